/*
 * Supplies strings to a list with a side index whose sections are the individual characters of the
 * index string resource. Tapping a section searches the items for their first character: section 0
 * matches digits, the character 他 matches anything outside the Katakana block, and other sections
 * match through StringMatcher. Sections with no match fall back to the nearest earlier section.
 * Every item must be non-empty, since each search reads its first character.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.StringMatcher;

public class IndexListAdapter extends ArrayAdapter<String> implements SectionIndexer {
	private String mSections;
	
	public IndexListAdapter(Context context, int layoutResourceId, List<String> objects) {
		super(context, layoutResourceId, objects);
		
		mSections = context.getString(R.string.index);
	}

	@Override
	public int getPositionForSection(int section) {
		// The search counts down from the requested section, so if section 3 has no match,
		// sections 2, 1 and 0 are tried in that order before 0 is returned.
		for(int i = section; i >= 0; i--) {
			for(int j = 0; j < getCount(); j++) {
				// 数字
				if(i == 0) {
					String firstChar = String.valueOf(getItem(j).charAt(0));
					for(int k = 0; k <= 9; k++) {
						if(StringMatcher.match(firstChar, String.valueOf(k))) {
							Log.d("indexer", "section" + section + " num j=" + j);
							return j;
						}
					}
				}
				else {
					String subStr = String.valueOf(mSections.charAt(i));
					String firstChar = String.valueOf(getItem(j).charAt(0));
					if(subStr.equals("他")) {
						// カタカナ以外
						if(!firstChar.matches("^[\\u30A0-\\u30FF]+$"))
							return j;
					}
					else {
						if(StringMatcher.match(firstChar, subStr))
							return j;
					}
				}
			}
		}
		
		return 0;
	}	

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for(int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, so the side index does not follow the scroll position.
		return 0;
	}

}
