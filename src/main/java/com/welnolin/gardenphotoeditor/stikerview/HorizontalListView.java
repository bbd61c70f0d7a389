package com.welnolin.gardenphotoeditor.stikerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A strip that lays out every item of its adapter in one scrolling row; a tap on an item goes to
 * the item click listener set last (its AdapterView argument is null).
 */
public class HorizontalListView extends HorizontalScrollView {

    public final LinearLayout row;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one child a HorizontalScrollView may hold; a LinearLayout is horizontal by default.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter listAdapter) {
        adapter = listAdapter;
        // Each call rebuilds all items, with no view reuse, so every item's view exists at once.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each item's handler keeps its own position.
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so a listener set after setAdapter still applies.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
