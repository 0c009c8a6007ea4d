package cn.evmerix.base.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.R;

/**
 * Activity with the shared page frame: a head bar (HeadView) above the page's own layout, and an
 * empty placeholder and a loading cover over it.
 */
public class BaseHeadActivity extends BaseActivity {

    private HeadView mHeadView;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;

    /**
     * The page layout goes into the frame's content area; its views stay reachable through
     * findViewById.
     */
    @Override
    public void setContentView(int layoutResID) {
        View frame = LayoutInflater.from(this).inflate(R.layout.base_activity_head, null);
        ViewGroup content = (ViewGroup) frame.findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(frame);
        mHeadView = new HeadView(frame);
        mEmptyView = new EmptyView(frame);
        mLoadingView = new LoadingView(frame);
    }

    public HeadView getBaseHeadView() {
        return mHeadView;
    }

    public EmptyView getBaseEmptyView() {
        return mEmptyView;
    }

    public LoadingView getBaseLoadingView() {
        return mLoadingView;
    }
}
