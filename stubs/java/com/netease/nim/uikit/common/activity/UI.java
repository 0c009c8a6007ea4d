/* Stand-in for the NIM UIKit's base activity (fork: a progress dialog, the fork's ProgressBarDialog). */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nim.uikit.common.ui.widget.ProgressBarDialog;

public class UI extends AppCompatActivity {
    private ProgressBarDialog progressDialog;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressBarDialog().init();
        }
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager());
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }
}
