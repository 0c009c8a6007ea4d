/*
 * Comment input bar inflated from a layout with a text field and a send button. Pressing send
 * trims the text; if it is empty, a toast is shown and nothing else happens. Otherwise the trimmed
 * text goes to the listener and the field is cleared.
 */
package cn.evmerix.feiyu.view.sendCommonView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.evmerix.base.util.InputManager;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.R;

/**
 * 评论输入栏：输入框和发送按钮
 */
public class SendCommonViewImpl extends LinearLayout implements SendCommonView {
    private final EditText mEditText;
    private Listener mListener;

    public SendCommonViewImpl(Context context) {
        // Delegates with null attributes, so instances built in code run the same inflation and
        // click wiring.
        this(context, null);
    }

    public SendCommonViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_send_common, this);
        mEditText = findViewById(R.id.ed_content);
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.ShowToast("请输入内容", getContext());
                    return;
                }
                if (mListener != null) {
                    mListener.ButtonClick(v, content);
                }
                // The field is cleared even when no listener is set, so the typed text is then
                // discarded.
                mEditText.setText("");
            }
        });
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void setHint(String hint) {
        // A null hint clears the hint; otherwise a name such as "abc" shows as "回复 abc".
        mEditText.setHint(hint == null ? "" : "回复 " + hint);
    }

    @Override
    public EditText getEdiText() {
        return mEditText;
    }

    @Override
    public void hideSoftInput() {
        InputManager.getInstances(getContext()).hideSoftInput(mEditText);
    }
}
