/*
 * Base for bottom-sheet dialog fragments. The subclass supplies the layout, whether to use the
 * default list layout, an adapter and context for that list, whether to open expanded, and
 * convertView to set up views. onCreateView inflates the layout, optionally wires the
 * RecyclerView, then calls convertView. onStart expands the sheet when asked. show adds the
 * fragment under one fixed tag, and only if nothing already holds that tag.
 */
package cn.evmerix.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.evmerix.base.R;
import cn.evmerix.base.util.CommonUtil;

/**
 * 底部弹出的通用BottomSheetDialogFragment
 */

public abstract class BaseNiceBottomDialog extends BottomSheetDialogFragment {
    /**
     * Taken from setLayoutRes in onCreate, before onCreateView inflates it.
     */
    @LayoutRes
    protected int layoutId;
    protected RecyclerView.Adapter mAdapter;
    protected boolean defaultStyle;
    /**
     * Taken from the sheet container in onStart when isExpanded is true.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private int height;

    private float dimAmount = 0.5f;
    private float alpha = 1.0f;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = setLayoutRes();

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so the sheet is forced open each time rather than only on
        // first show.
        if (isExpanded()) {// 默认显示的是展开的状态
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // The container comes from the design library's own sheet id. The null check skips
            // expansion if that container is missing.
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layoutId, container, false);
        // The adapter is wired only when setDefaultLayout returns true and layoutId is the default
        // bottom-sheet layout.
        if (setDefaultLayout()) {
            setAdapter(view);
        }
        // convertView runs after the adapter is wired, so the subclass sees the RecyclerView
        // already set up.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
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
    }

    public BaseNiceBottomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * @param dimAmount 设置遮罩层透明度 0f-1f
     */
    public BaseNiceBottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * @param alpha 设置对话框窗口透明度 0f-1f
     */
    public BaseNiceBottomDialog setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    private void setAdapter(View view) {
        if (layoutId == R.layout.dialog_default_bottom_sheet) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The layout manager uses the subclass's setContext rather than getContext.
            recyclerView.setLayoutManager(new LinearLayoutManager(setContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(setDefaultAdapter());
        }
    }


    /**
     * 简单对话框的默认RV的adapter
     */
    public abstract RecyclerView.Adapter setDefaultAdapter();

    /**
     * 是否默认以展开状态显示BottomSheet
     */
    public abstract boolean isExpanded();

    /**
     * 是否使用系统默认的Layout
     */
    public abstract boolean setDefaultLayout();

    public abstract Context setContext();

    public abstract int setLayoutRes();

    public abstract void convertView(ViewHolder viewHolder, BaseNiceBottomDialog dialog);

    /**
     * All instances share this one tag, so show lets only one instance with it exist in a
     * FragmentManager at a time.
     */
    private String ADD_TAG = "dialog";

    public void show(final FragmentManager manager) {
        final FragmentTransaction transaction = manager.beginTransaction();
        if (!isAdded()) {// 避免重复调用
            // This catches a different instance that already holds the tag, which isAdded on this
            // instance cannot see.
            if (findFragment(manager) == null) {
                transaction.add(this, ADD_TAG);
                // Unlike BaseDialog, plain commit is used, which throws IllegalStateException if
                // called after the host has saved its state.
                transaction.commit();
            }
        }
    }

    private Fragment findFragment(FragmentManager manager) {
        return manager.findFragmentByTag(ADD_TAG);
    }

    /**
     * 忽略关闭时抛出的异常
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
