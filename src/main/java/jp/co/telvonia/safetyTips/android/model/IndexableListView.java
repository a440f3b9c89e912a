/*
 * A plain ListView subclass that only adds the two-argument constructor, which is needed to
 * inflate it from an XML layout.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 索引付きリスト。索引は IndexListAdapter (SectionIndexer) と高速スクロールで表示する。
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
