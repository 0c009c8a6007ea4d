/*
 * In getItemOffsets(), reserves mSize px to the right of each item except the one at the last
 * adapter position. In onDraw(), paints a rectangle of that width into the reserved gap, with the
 * colour and size taken from the Builder.
 */
package cn.evmerix.view.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical line after every column of a horizontal list except the last.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private VerticalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 3 items and size 2, positions 0 and 1 get 2 px on their right and position 2 gets
        // none.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the last item, as the offsets do, so no line trails the list.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // Adding the horizontal translation keeps the line with columns that move during item
            // animations.
            int left = child.getRight() + (int) child.getTranslationX();
            c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        /**
         * Defaults: light gray, 1 px.
         */
        private int color = Color.LTGRAY;
        private int size = 1;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * @param size line width in px
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
