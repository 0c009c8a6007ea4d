/*
 * Shows the result screen after an upload. It reads an application number and a WeChat id from its
 * launch intent, displays both, and lets the user copy the WeChat id to the clipboard or close the
 * screen. Views are bound in onCreate after the content view is set, and both buttons route to
 * onViewClicked.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.R;

public class UploadSuccessActivity extends BaseHeadActivity {
    @BindView(R.id.weChat_id)
    TextView mWeChatId;
    @BindView(R.id.copy_btn)
    ImageButton mCopyBtn;
    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.apply_id)
    TextView mApplyId;

    /**
     * Callers must launch the screen through this method or supply the same two extras, because
     * initData reads exactly the keys "id" and "wechatNo".
     */
    public static void start(Context context, int id, String wechatNo) {
        Intent intent = new Intent(context, UploadSuccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("wechatNo", wechatNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_success);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().showTitle("上传成功");
    }

    private void initData(){
        // Without an "id" extra the default -1 is used, so the label reads 您的申请编号为：-1.
        int id = getIntent().getIntExtra("id", -1);
        String wechatNo = getIntent().getStringExtra("wechatNo");
        mApplyId.setText(String.format("您的申请编号为：%s", id));
        mWeChatId.setText(wechatNo);
    }

    @OnClick({R.id.copy_btn, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_btn:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the text shown in the view rather than the intent extra, so the copied
                // value is exactly what the user sees.
                cmb.setPrimaryClip(ClipData.newPlainText("code", mWeChatId.getText().toString()));
                // The toast appears only if the clipboard reports a primary clip after the set.
                if (cmb.hasPrimaryClip()){
                    ToastHelper.ShowToast("复制成功", this);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
