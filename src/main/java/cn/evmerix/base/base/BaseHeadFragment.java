/*
 * Fragment base that wraps a subclass's view in the frame holding the empty placeholder and the
 * loading cover, and owns a progress dialog shown over the host activity. Subclasses pass their
 * inflated view to setContentView and return its result from onCreateView; until then, the two
 * view getters return null. onDestroyView closes and drops the dialog, so a recreated view builds
 * a fresh one.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.R;

/**
 * Fragment with the shared page frame: the page's own view with an empty placeholder and a loading
 * cover over it.
 */
public abstract class BaseHeadFragment extends BaseFragment {

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private ProgressDialog mProgressDialog;

    /**
     * Wraps the page view in the frame; onCreateView returns what this returns.
     */
    public View setContentView(View view) {
        View frame = LayoutInflater.from(view.getContext()).inflate(R.layout.base_fragment_head, null);
        // Layout params the page view already had move to the frame, so the frame takes the page's
        // place in the parent while the page itself fills the frame.
        if (view.getLayoutParams() != null) {
            frame.setLayoutParams(view.getLayoutParams());
        }
        ((ViewGroup) frame.findViewById(R.id.base_content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new EmptyView(frame);
        mLoadingView = new LoadingView(frame);
        return frame;
    }

    public EmptyView getBaseEmptyView() {
        return mEmptyView;
    }

    public LoadingView getBaseLoadingView() {
        return mLoadingView;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        // A detached fragment has no activity to host the dialog, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        // Dropping the reference means the next showProgressDialog() creates a dialog for whatever
        // activity is current then.
        mProgressDialog = null;
        super.onDestroyView();
    }
}
