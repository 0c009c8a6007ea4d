/*
 * Places image views in a grid of equal square cells, at most three rows by three columns, sized
 * from the measured width. setImagesData picks rows and columns from the image count, adds or
 * removes child views to match, and keeps the list. layoutChildrenView then sets each child's URL,
 * click handler and bounds, and sets this view's height to fit the rows. The width is read in
 * onMeasure and shared through totalWidth, so a measure pass must happen before data is set.
 */
package cn.evmerix.feiyu.view.NineGridlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridlayout extends ViewGroup {

    private int totalWidth;
    private int gap = 5;
    private int rows;
    private int columns;
    private List listData;
    private OnImageClickListener mOnImageClickListener;

    public NineGridlayout(Context context) {
        super(context);

    }

    public NineGridlayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();

    }

    private void layoutChildrenView() {
        int childCount = listData.size();
        // Three cells and two gaps fill the width. With totalWidth 310 and gap 5, each cell is
        // (310 - 10) / 3 = 100 pixels, and two rows give a height of 2 * 100 + 5 = 205.
        int singleWidth = (totalWidth - 2 * gap) / 3;
        int totalHeight = rows * singleWidth + (rows - 1) * gap;
        LayoutParams lp = getLayoutParams();
        lp.height = totalHeight;
        setLayoutParams(lp);
        int[] left;
        int[] top;
        int right;
        int bottom;
        for (int i = 0; i < childCount; i++) {
            // The cast holds because children are only added through generateImageView.
            CustomImageView childrenView = (CustomImageView) getChildAt(i);
            childrenView.setImageUrl(((Image) listData.get(i)).getUrl());
            int[] position = findPosition(i);
            // position is {row, column}. With three columns, child 4 sits at row 1, column 1, so
            // its left and top are both (100 + 5) * 1 = 105.
            left = new int[]{(singleWidth + gap) * position[1]};
            top = new int[]{(singleWidth + gap) * position[0]};
            final int finalI = i;
            childrenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalI and listData are read when the tap happens, so the listener reports
                    // the URL found at that index in the current list.
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(finalI,((Image)listData.get(finalI)).getUrl());
                    }
                }
            });
            right = left[0] + singleWidth;
            bottom = top[0] + singleWidth;
            childrenView.layout(left[0], top[0], right, bottom);
        }
    }

    /**
     * Scans the grid row by row for the cell whose index, row * columns + column, equals childNum.
     * When no cell matches, the zero-filled array places the child at row 0, column 0.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns) + j == childNum) {
                    position[0] = i;
                    position[1] = j;
                    break;
                }
            }
        }
        return position;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<Image> lists) {
        // Null or empty input leaves the current children and layout untouched.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        generateChildrenLayout(lists.size());
        //判断对立中是否已有图片view，没有：添加，  有：判断是否可以重用
        if (listData == null) {
            for (int i = 0; i < lists.size(); i++) {
                addView(generateImageView(), generateDefaultLayoutParams());
            }
        } else {
            if (listData.size() > lists.size()) {
                removeViews(lists.size() - 1, listData.size() - lists.size());
            } else if (listData.size() < lists.size()) {
                for (int i = 0; i < lists.size() - listData.size(); i++) {
                    addView(generateImageView(), generateDefaultLayoutParams());
                }
            }
        }
        // listData must be stored before layoutChildrenView runs, because it reads the list's size
        // and URLs.
        listData = lists;
        layoutChildrenView();
    }

    private void generateChildrenLayout(int length) {
        // Up to three images use one row with that many columns. Four images use a 2 x 2 grid,
        // five or six use 2 x 3, and seven or more use 3 x 3.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4){
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private CustomImageView generateImageView() {
        CustomImageView imageView = new CustomImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return imageView;
    }

    /**
     * Receives the tapped cell's index and its image URL.
     */
    public interface OnImageClickListener {
        void onClick(int position,String url);
    }
    public void setOnImgaeClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }
}
