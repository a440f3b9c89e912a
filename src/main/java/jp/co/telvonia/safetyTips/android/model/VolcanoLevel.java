/*
 * Classifies volcano alert level text into LEVEL1 to LEVEL5 by searching it for a digit in several
 * scripts, and returns UNKNOWN when none appears.
 */
package jp.co.telvonia.safetyTips.android.model;

public enum VolcanoLevel
{
    LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, UNKNOWN;

    /**
     * Uses contains, not equality, and tests 1 first, so the lowest matching level wins; e.g.
     * "レベル3" gives LEVEL3, but text holding both 1 and 5 gives LEVEL1.
     */
    public static VolcanoLevel judgeLevel(String level)
    {
        // full-width, ASCII, Devanagari and Myanmar digits
        if (level.contains("１") || level.contains("1") || level.contains("१") || level.contains("၁"))
        {
        	return LEVEL1;
        }
        else if (level.contains("２") || level.contains("2") || level.contains("२") || level.contains("၂"))
        {
        	return LEVEL2;
        }
        else if (level.contains("３") || level.contains("3") || level.contains("३") || level.contains("၃"))
        {
        	return LEVEL3;
        }
        else if (level.contains("４") || level.contains("4") || level.contains("४") || level.contains("၄"))
        {
        	return LEVEL4;
        }
        else if (level.contains("５") || level.contains("5") || level.contains("५") || level.contains("၅"))
        {
        	return LEVEL5;
        }
        else
        {
        	return UNKNOWN;
        }
    }
}
