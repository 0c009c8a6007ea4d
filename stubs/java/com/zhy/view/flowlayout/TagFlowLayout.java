/*
 * Stand-in for hongyang's TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout filled from a
 * TagAdapter. Tapping a tag toggles its selected state and reports the tag to the listener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null || adapter.datas == null) return;
        for (int i = 0; i < adapter.datas.size(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.datas.get(i));
            tag.setOnClickListener(v -> {
                tag.setSelected(!tag.isSelected());
                if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
            });
            // Each tag view is added here as a direct child, whereas the library's TagFlowLayout
            // puts each tag view inside its own TagView container.
            addView(tag);
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }
}
