/*
 * Stand-in for XLHRatingBar (com.example.xlhratingbar_lib): a row of countNum stars of which the
 * first countSelected are lit. Tapping a star selects up to it and reports the new rating.
 */
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private int countNum;
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to LinearLayout, so the bar always starts with 5 stars and none
     * selected, drawn with the platform's star drawables. XLHRatingBar instead takes the count,
     * selection and star images from its XML attributes.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setCountNum(5);
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = Math.max(0, countNum);
        countSelected = Math.min(countSelected, this.countNum);
        removeAllViews();
        for (int i = 0; i < this.countNum; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(getContext());
            star.setOnClickListener(v -> {
                setCountSelected(rating);
                if (onRatingChangeListener != null) onRatingChangeListener.onChange(countSelected);
            });
            addView(star);
        }
        showStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(countSelected, countNum));
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageResource(i < countSelected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            star.setSelected(i < countSelected);
        }
        setContentDescription(countSelected + "/" + countNum);
    }
}
