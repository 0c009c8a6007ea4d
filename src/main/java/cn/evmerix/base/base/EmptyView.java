package cn.evmerix.base.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * The placeholder shown over the page content when a list has nothing to show. It takes no
 * touches, so a pull-to-refresh below it keeps working.
 */
public class EmptyView {

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    public EmptyView(View root) {
        emptyLayout = root.findViewById(R.id.base_empty_layout);
        emptyImage = (ImageView) root.findViewById(R.id.base_empty_image);
        emptyText = (TextView) root.findViewById(R.id.base_empty_text);
    }

    /**
     * Sets the picture and text without showing them.
     */
    public void setEmptyView(@DrawableRes int imageRes, String text) {
        emptyImage.setImageResource(imageRes);
        emptyText.setText(text);
    }

    public void setEmptyView(@DrawableRes int imageRes, String text, @ColorInt int textColor) {
        setEmptyView(imageRes, text);
        emptyText.setTextColor(textColor);
    }

    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void showEmptyView(@DrawableRes int imageRes, String text) {
        setEmptyView(imageRes, text);
        showEmptyView();
    }

    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }
}
