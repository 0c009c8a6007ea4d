package cn.evmerix.base.base;

import android.view.View;

import cn.evmerix.base.R;

/**
 * The loading cover over the page content; it takes the touches while shown.
 */
public class LoadingView {

    private View loadingLayout;

    public LoadingView(View root) {
        loadingLayout = root.findViewById(R.id.base_loading_layout);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }
}
