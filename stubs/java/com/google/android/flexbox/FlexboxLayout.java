/*
 * Stand-in for Flexbox's FlexboxLayout (com.google.android.flexbox; the served 3.0.0 is built on
 * AndroidX): lays its children out in rows that wrap, as flexWrap="wrap" does, honouring the
 * children's margins. The row wrapping is that of the FlowLayout stand-in; other flex attributes
 * are not read.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
