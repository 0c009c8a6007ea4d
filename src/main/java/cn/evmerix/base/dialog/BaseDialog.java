/*
 * Base for dialog fragments that a subclass fills in. The subclass supplies the layout through
 * setLayoutRes, sets up views once in convertView when the view is created, and binds data in
 * bindView on every onStart. The chained setters store size, margin, dim, alpha, cancel and bottom
 * settings before show. initParams then applies them to the dialog window in onStart.
 * onSaveInstanceState and onCreate carry these settings across fragment recreation.
 */
package cn.evmerix.base.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.evmerix.base.R;
import cn.evmerix.base.util.CommonUtil;

/**
 * 通用DialogFragment
 */

public abstract class BaseDialog extends DialogFragment {

    /**
     * Read from setLayoutRes in onCreate and inflated in onCreateView, so it is always set before
     * inflation.
     */
    @LayoutRes
    protected int layoutId;

    /**
     * Width in dp, where -1 (MATCH_PARENT) and 0 have special meanings; see initParams.
     */
    private int width;
    /**
     * Margin in dp for each side. It is used only when width is -1.
     */
    private int margin;
    private int height;

    /**
     * These defaults apply until a setter or restored state replaces them.
     */
    private float dimAmount = 0.5f;
    private float alpha = 1.0f;
    private boolean outCancel = true;
    private View mView;
    private boolean showBottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = setLayoutRes();
        // Restores what onSaveInstanceState wrote. The keys must match exactly, or the values fall
        // back to 0, false or the field defaults.
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt("width");
            margin = savedInstanceState.getInt("margin");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount", dimAmount);
            alpha = savedInstanceState.getFloat("alpha", alpha);
            outCancel = savedInstanceState.getBoolean("out_cancel", outCancel);
            showBottom = savedInstanceState.getBoolean("show_bottom");
        }
        // The style is set in onCreate because it must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NiceDialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept so that onStart can build a fresh ViewHolder for bindView.
        mView = inflater.inflate(layoutId, container, false);
        // convertView and bindView each receive their own ViewHolder, so their lookup caches are
        // separate.
        convertView(ViewHolder.create(mView), this);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, when the dialog window exists, so the stored settings are
        // reapplied each time the dialog becomes visible.
        initParams();
        bindView(ViewHolder.create(mView), this);
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 显示底部
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            // 设置宽
            switch (width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:// 屏幕宽度减去两侧间距
                    // The margin is converted and cast before doubling. For example, if 16 dp
                    // converts to 48 px on a 1080 px wide screen, the width is 1080 - 48*2 = 984
                    // px.
                    lp.width = getContext().getResources().getDisplayMetrics().widthPixels - (int) CommonUtil.convertDpToPixel(margin, getContext()) * 2;
                    break;
                // Zero means the width was never set.
                case 0:// 未设置时自适应
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    // Any other value, such as 300, is treated as dp and converted to pixels.
                    lp.width = (int) CommonUtil.convertDpToPixel(width, getContext());
                    break;
            }
            // 设置高
            switch (height) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;// 全屏
                    break;
                case 0:
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    lp.height = (int) CommonUtil.convertDpToPixel(height, getContext());
                    break;
            }
            lp.dimAmount = dimAmount;
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
        // false also stops the back key from cancelling, not just outside touches.
        setCancelable(outCancel);
    }

    public abstract int setLayoutRes();

    public abstract void convertView(ViewHolder viewHolder, BaseDialog dialog);

    public abstract void bindView(ViewHolder viewHolder, BaseDialog dialog);

    /**
     * 设置Dialog宽度(dp),-1为屏幕宽度减去两侧间距,0为自适应
     */
    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置Dialog高度(dp),-1为全屏,0为自适应
     */
    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置Dialog与屏幕边框间距
     */
    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 设置遮罩层透明度 0f-1f
     */
    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * @param alpha 设置对话框窗口透明度 0f-1f
     */
    public BaseDialog setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * @param outCancel 是否点击外部取消
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * @param showBottom 是否显示在底部
     */
    public BaseDialog showBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public void show(final FragmentManager manager) {
        // 避免重复调用
        final FragmentTransaction transaction = manager.beginTransaction();
        // The isAdded check stops a second add while the fragment is attached.
        if (!isAdded()) {
            // The tag comes from the current time, so separate instances never clash on tags.
            transaction.add(this, String.valueOf(System.currentTimeMillis()));
            // commitAllowingStateLoss does not throw when called after the host has saved its
            // state, but such a commit may be lost on restore.
            transaction.commitAllowingStateLoss();
        }


    }

    /**
     * 忽略关闭时抛出的异常
     */
    @Override
    public void dismiss() {
        // Any exception from dismissing, for example after the host has saved its state, is
        // printed rather than thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("width", width);
        outState.putInt("margin", margin);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putFloat("alpha", alpha);
        outState.putBoolean("out_cancel", outCancel);
        outState.putBoolean("show_bottom", showBottom);
    }
}
