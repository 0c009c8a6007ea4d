/*
 * Wraps an already inflated page header so that pages can configure it without looking up views
 * themselves. The constructor finds every header child by id once. After that, the show, hide and
 * change methods only set visibility, text, icons, colors and click listeners on those stored
 * views. Every method assumes that its view was found, so the root passed in must contain all of
 * the header ids with matching widget types.
 */
package cn.evmerix.base.base;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

public class HeadView {

    /**
     * The container that showBaseHead and hideBaseHead toggle and that changeHeadBackground
     * repaints, so hiding it hides the whole header at once.
     */
    private RelativeLayout headArea;// 页面中出现的头部区域

    // 返回按钮
    private ImageButton headBackButton;
    private TextView headTitle;// 标题
    private Button headRightButton;// 右侧文字按钮
    private ImageButton HeadRightImageButton;// 第二个按钮
    private ImageButton HeadRightImageButton2;//第三个按钮
    //分割线
    private View headDivideLine;
    /**
     * The left-side text alternative to the image back button. Only the String overloads of
     * showBackButton and the show, hide and get text-button methods touch it.
     */
    private TextView headBackTextButton;

    /**
     * 寻找头部中的所有元素
     */
    private void findViews(View root) {
        // Each cast assumes that the layout declares this id with a matching widget type. A
        // different type throws ClassCastException here, during construction, rather than later.
        headBackButton = (ImageButton) root
                .findViewById(R.id.headBackButton);
        headTitle = (TextView) root
                .findViewById(R.id.headTitle);
        headRightButton = (Button) root.findViewById(R.id.headRightButton);
        HeadRightImageButton2 = (ImageButton) root.findViewById(R.id.HeadRightImageButton2);
        HeadRightImageButton = (ImageButton) root
                .findViewById(R.id.HeadRightImageButton);
        // The divider is kept as a plain View because only its visibility is ever changed.
        headDivideLine = root.findViewById(R.id.head_divide_line);
        headArea = (RelativeLayout) root.findViewById(R.id.headArea);

        headBackTextButton = (TextView) root.findViewById(R.id.headBackTextButton);
    }

    public ImageButton getHeadBackButton() {
        return headBackButton;
    }

    public ImageButton getHeadRightImageButton2() {
        return HeadRightImageButton2;
    }

    public ImageButton getHeadRightImageButton() {
        return HeadRightImageButton;
    }

    /**
     * 显示头部左侧文字
     */
    public void showHeadBackTxtButton() {
        headBackTextButton.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏头部左侧文字
     */
    public void hideHeadBackTxtButton() {
        headBackTextButton.setVisibility(View.GONE);
    }

    /**
     * 获取headtextBackview
     */
    public TextView getHeadBackTxtButton() {
        return headBackTextButton;
    }

    /**
     * All lookups happen here, so every other method can only be used on an instance built from a
     * root that actually contains the header.
     */
    public HeadView(View rootView) {
        findViews(rootView);
    }

    /**
     * 显示头部分栏
     */
    public void showBaseHead() {
        headArea.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏头部分栏
     */
    public void hideBaseHead() {
        headArea.setVisibility(View.GONE);
    }

    /**
     * 展示主要的文字
     */
    public void showTitle(String str) {
        headTitle.setText(str);
    }

    public void showTitle(int resid) {
    }

    /**
     * 获取头部title文字
     */
    public String getTitle() {
        return headTitle.getText().toString();
    }

    /**
     * 需要展示后退按钮
     */
    public void showBackButton(View.OnClickListener onClickListener) {
        headBackButton.setOnClickListener(onClickListener);
        headBackButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示指定图标的后退按钮
     */
    public void showBackButton(int resid,
                               View.OnClickListener onClickListener) {
        // The icon is replaced before the button is made visible, so the old icon is never shown
        // with the new listener.
        headBackButton.setOnClickListener(onClickListener);
        headBackButton.setImageResource(resid);
        headBackButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示左侧文字按钮
     */
    public void showBackButton(String text, View.OnClickListener onClickListener) {
        // Only the text view is set up here. An image back button made visible earlier stays
        // visible, so hide it separately if only text is wanted.
        headBackTextButton.setOnClickListener(onClickListener);
        headBackTextButton.setText(text);
        headBackTextButton.setVisibility(View.VISIBLE);
    }
    /**
     * 显示左侧文字按钮
     */
    public void showBackButton(String text, int color, View.OnClickListener onClickListener) {
        headBackTextButton.setOnClickListener(onClickListener);
        headBackTextButton.setText(text);
        // Here color is a ready ARGB value passed straight to setTextColor, unlike the
        // right-button overload, which takes a color resource id.
        headBackTextButton.setTextColor(color);
        headBackTextButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示右侧按钮
     */
    public void showHeadRightButton(String pText, View.OnClickListener onClickListener) {
        headRightButton.setOnClickListener(onClickListener);
        headRightButton.setVisibility(View.VISIBLE);
        headRightButton.setText(pText);
    }

    /**
     * 显示右侧按钮
     */
    public void showHeadRightButton(String pText, @ColorRes int color, Context context, View.OnClickListener onClickListener) {
        headRightButton.setOnClickListener(onClickListener);
        headRightButton.setVisibility(View.VISIBLE);
        // Here color is a resource id resolved through context, so passing an ARGB value such as
        // Color.RED would be looked up as an id rather than used directly.
        headRightButton.setTextColor(ContextCompat.getColor(context, color));
        headRightButton.setText(pText);
    }

    /**
     * 显示第一个图标按钮
     */
    public void showHeadRightImageButton(int pResourceid, View.OnClickListener onClickListener) {
        HeadRightImageButton.setOnClickListener(onClickListener);
        HeadRightImageButton.setVisibility(View.VISIBLE);
        HeadRightImageButton.setImageResource(pResourceid);
    }

    /**
     * 显示一个文字或者图标的按钮
     *
     * @param type 0 显示文字按钮，其他值显示图标按钮
     */
    public void replaceRightButton(int type, String pString, int pResourceid, @ColorRes int color, Context context,
                                   View.OnClickListener onClickListener) {
        // Type 0 shows the text button; any other value, such as 1 or -1, shows the icon. Each
        // branch hides the other control, so only one right-side control is visible afterwards.
        // pResourceid is ignored in the text branch, and color and context are ignored in the icon
        // branch.
        if (type == 0) {
            // 先影藏图标按钮
            HeadRightImageButton.setVisibility(View.GONE);
            headRightButton.setOnClickListener(onClickListener);
            headRightButton.setVisibility(View.VISIBLE);
            headRightButton.setTextColor(ContextCompat.getColor(context, color));
            headRightButton.setText(pString);
        } else {
            // 影藏文本
            headRightButton.setVisibility(View.GONE);
            HeadRightImageButton.setOnClickListener(onClickListener);
            HeadRightImageButton.setVisibility(View.VISIBLE);
            HeadRightImageButton.setImageResource(pResourceid);
        }
    }

    /**
     * 显示第2个图标按钮
     */
    public void showHeadRightImageButton2(int pResourceid, View.OnClickListener onClickListener) {
        HeadRightImageButton2.setOnClickListener(onClickListener);
        HeadRightImageButton2.setVisibility(View.VISIBLE);
        HeadRightImageButton2.setImageResource(pResourceid);
    }

    /**
     * res is a drawable or color resource id, not a color value.
     */
    public void changeHeadBackground(int res) {
        headArea.setBackgroundResource(res);
    }

    /**
     * Applies the primary-color look: primary background, white title, a different back icon and
     * no divider. The back button's visibility is left as it was.
     */
    public void changeThemeStyle() {
        changeHeadBackground(R.color.colorPrimary);
        changeTitleTextColor(Color.WHITE);
        headBackButton.setImageResource(R.drawable.nav_icon_back);
        hideDivideLine();
    }

    public void changeTitleTextColor(int color) {
        headTitle.setTextColor(color);
    }

    /**
     * Sets the text color of the right text button, taking a ready ARGB value rather than a
     * resource id.
     */
    public void changeTitleRightTextColor(int color) {
        headRightButton.setTextColor(color);
    }

    public void hideDivideLine() {
        headDivideLine.setVisibility(View.GONE);
    }

    public void showDivideLine() {
        headDivideLine.setVisibility(View.VISIBLE);
    }
}
