/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.telvonia.safetyTips.android.model;

public class TyphoonLocalizer
{
}
