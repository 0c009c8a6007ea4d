/*
 * Base activity that gives subclasses a self reference, one reusable progress dialog and a
 * CompositeDisposable for RxJava observers. Observers added through addDisposableObserver are
 * disposed together, either by cancelDisposableObserver() or when the activity is destroyed.
 * onDestroy also closes the dialog, so it does not outlive its window.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 基础Activity: 上下文、进度对话框、可取消的网络订阅
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The activity itself, set in onCreate.
     */
    public BaseActivity mContext;

    private ProgressDialog mProgressDialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * One dialog per activity: a second call only changes the message.
     */
    public void showProgressDialog(String message) {
        // A finishing activity has no window left to show a dialog in, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Touches outside the dialog do not close it.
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

    public String getResString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    /**
     * Keeps the observer so cancelDisposableObserver can stop it.
     */
    public void addDisposableObserver(DisposableObserver<?> observer) {
        mDisposables.add(observer);
    }

    /**
     * Disposes every kept observer; later ones can still be added.
     */
    public void cancelDisposableObserver() {
        // clear() disposes the observers but keeps the container usable, unlike dispose(), so
        // observers added afterwards still run and can be cancelled.
        mDisposables.clear();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away.
        dismissProgressDialog();
        mDisposables.clear();
        super.onDestroy();
    }
}
