/*
 * Serves both feedback and reports: the start helpers put a type and a target id into the intent,
 * onCreate reads them back and shapes the title, reason list and hint, and submit builds a JSON
 * body and posts it through GeneralApi to one of two paths. A progress dialog covers the request
 * until its callback completes. The pending call is kept in mCall so onDestroy can cancel it.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.feiyu.R;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * 意见反馈 / 举报. Feedback sends the typed text; a report of a host, photo or video sends the
 * chosen reason, the target and the optional text.
 */
public class AdverseActivity extends BaseHeadActivity {

    /**
     * Besides choosing the screen's mode, a report sends its type string as targetType, so these
     * values are part of the request.
     */
    private static final String FEEDBACK = "FEEDBACK";
    private static final String HOST = "HOST";
    private static final String PHOTO = "PHOTO";
    private static final String VIDEO = "VIDEO";

    private String mType;
    /**
     * Stays 0 for feedback, which never sends it.
     */
    private int mTargetId;
    private RadioGroup mRgReason;
    private EditText mEdContent;
    private Call<ApiResponseBean<JsonObject>> mCall;

    /**
     * 意见反馈
     */
    public static void start(FragmentActivity activity) {
        start(activity, FEEDBACK, 0);
    }

    /**
     * 举报主播
     */
    public static void startForHost(Context context, int hostId) {
        start(context, HOST, hostId);
    }

    /**
     * 举报照片
     */
    public static void startForPhoto(Context context, int photoId) {
        start(context, PHOTO, photoId);
    }

    /**
     * 举报视频
     */
    public static void startForVideo(Context context, int videoId) {
        start(context, VIDEO, videoId);
    }

    /**
     * The intent keys "type" and "targetId" must match the reads in onCreate.
     */
    private static void start(Context context, String type, int targetId) {
        Intent intent = new Intent(context, AdverseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adverse);
        mType = getIntent().getStringExtra("type");
        mTargetId = getIntent().getIntExtra("targetId", 0);
        mRgReason = (RadioGroup) findViewById(R.id.rg_reason);
        mEdContent = (EditText) findViewById(R.id.ed_content);

        // A missing type counts as a report, since only an exact FEEDBACK match selects feedback.
        boolean feedback = FEEDBACK.equals(mType);
        getBaseHeadView().showTitle(feedback ? "意见反馈" : "举报");
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reasons apply to reports only.
        mRgReason.setVisibility(feedback ? View.GONE : View.VISIBLE);
        mEdContent.setHint(feedback ? "请输入您的意见或建议" : "补充说明（选填）");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed text: feedback requires it to be non-empty, while a report may send it empty as
        // "content".
        String content = mEdContent.getText().toString().trim();
        JsonObject body = new JsonObject();
        String path;
        if (FEEDBACK.equals(mType)) {
            if (TextUtils.isEmpty(content)) {
                ToastHelper.ShowToast("请输入内容", this);
                return;
            }
            path = "logic-general/app:feedbacks";
        } else {
            // With nothing checked the group returns -1, findViewById gives null, and the report
            // stops here.
            RadioButton reason = (RadioButton) findViewById(mRgReason.getCheckedRadioButtonId());
            if (reason == null) {
                ToastHelper.ShowToast("请选择举报原因", this);
                return;
            }
            path = "face-live-social/social:reports";
            body.addProperty("targetType", mType);
            body.addProperty("targetId", mTargetId);
            // The reason is sent as the button's visible text, not as an id.
            body.addProperty("reason", reason.getText().toString());
        }
        body.addProperty("content", content);

        // Dismissed in onComplete.
        showProgressDialog("提交中...");
        mCall = GeneralApi.getInstance().postData(path, body);
        // GeneralApiCallBack parses the reply as EmptyBean and passes the outcome to the
        // DataCallBack.
        mCall.enqueue(new GeneralApiCallBack<>(EmptyBean.class, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                ToastHelper.ShowToast("提交成功，感谢您的反馈", AdverseActivity.this);
                // Success closes the screen; on error it stays open with the text kept for another
                // try.
                finish();
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                ToastHelper.ShowToast(errorBean.getInfo(), AdverseActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCall is null when submit never reached the request.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
