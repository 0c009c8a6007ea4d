/*
 * Runs the forgot-password screen, where the user enters a phone number, requests an SMS code,
 * types a new password twice and submits. One shared TextWatcher rereads all four inputs on every
 * edit. It enables the submit button and recolours the code button. Requesting a code takes two
 * chained repository calls: a user lookup by phone, then the send. A successful send keeps the
 * returned VerifyCodeBean. Submitting validates locally in check, then passes phone, password,
 * code and that kept bean to resetPassword. On success it opens the phone login screen and closes
 * this one.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.RegexUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.view.passwordInputView.PasswordInputView;
import cn.evmerix.view.smsButton.SmsButtonView;

public class FindLostPasswordActivity extends BaseHeadActivity {

    @BindView(R.id.btn_find)
    Button mBtnFind;
    @BindView(R.id.register_rules)
    TextView mRegisterRules;
    @BindView(R.id.tvErrorTip)
    TextView mTvErrorTip;

    @BindView(R.id.inputView)
    PasswordInputView mInputPasswordView;
    @BindView(R.id.againPasswordInputView)
    PasswordInputView mAgainPasswordInputView;

    @BindView(R.id.sms_btn)
    SmsButtonView mSendCodeBtn;

    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.edit_code)
    EditText mEditCode;

    /**
     * Bean from the last successful code send. It is cleared at the start of each new request and
     * handed to resetPassword, so it is null until a send succeeds.
     */
    private VerifyCodeBean mVerifyCodeBean;

    /**
     * Created in onCreate and released in onDestroy; every network call on this screen goes
     * through it.
     */
    private UserRepository mUserRepository;

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FindLostPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_lost_password);
        // Binding has to come before initListener, which dereferences the bound views.
        ButterKnife.bind(this);

        mUserRepository = new UserRepository();

        initHead();
        initListener();
    }

    private void initHead() {
        getBaseHeadView().showTitle("忘记密码");
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The same watcher is attached to all four fields, so any edit re-evaluates the whole form
     * rather than only the changed field.
     */
    private void initListener() {
        mEditPhone.addTextChangedListener(edTextWatcher);
        mInputPasswordView.getPasswordInputView().addTextChangedListener(edTextWatcher);
        mAgainPasswordInputView.getPasswordInputView().addTextChangedListener(edTextWatcher);
        mEditCode.addTextChangedListener(edTextWatcher);
    }

    @OnClick({R.id.sms_btn, R.id.btn_find})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sms_btn:
                toSendCode();
                break;
            case R.id.btn_find:
                toFind();
                break;
        }
    }

    private TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Ignores the passed Editable and rereads every field, trimmed. For example, an
        // 11-character phone with an empty code leaves submit disabled but turns the code button
        // red2. Only presence is checked here; length and format rules are left to check.
        @Override
        public void afterTextChanged(Editable s) {
            String mobile = mEditPhone.getText().toString().trim();
            String code = mEditCode.getText().toString().trim();
            String pass = mInputPasswordView.getPasswordInputView().getText().toString().trim();
            String againPass = mAgainPasswordInputView.getPasswordInputView().getText().toString().trim();

            if (TextUtils.isEmpty(mobile)
                    || TextUtils.isEmpty(code)
                    || TextUtils.isEmpty(pass)
                    || TextUtils.isEmpty(againPass)
                    ) {
                mBtnFind.setEnabled(false);
            } else {
                mBtnFind.setEnabled(true);
            }

            // This is a colour hint only: it does not change clickability, and toSendCode still
            // runs RegexUtils.checkMobile on the number.
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                mSendCodeBtn.setTextColor(ContextCompat.getColor(FindLostPasswordActivity.this, R.color.red2));
            } else {
                mSendCodeBtn.setTextColor(ContextCompat.getColor(FindLostPasswordActivity.this, R.color.black3));
            }
        }
    };

    /**
     * The code button is made unclickable while the request runs, and every failure path restores
     * its label and clickability so the user can try again.
     */
    private void toSendCode() {
        final String phone = mEditPhone.getText().toString().trim();

        if (!RegexUtils.checkMobile(phone)) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_phone), this);
            return;
        }

        // Dropping the previous bean means a submit made during or after a failed request passes
        // null rather than a stale bean.
        mVerifyCodeBean = null;

        mSendCodeBtn.setText("获取中...");
        mSendCodeBtn.setClickable(false);

        // The lookup must succeed with a non-null user before any code is sent; a null result is
        // reported as an unregistered number.
        mUserRepository.getSimpleUserByPhone(phone, new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                if (result != null) {
                    mUserRepository.sendVerifyCodePostBean(phone, new DataCallBack<VerifyCodeBean>() {
                        @Override
                        public void onSuccess(VerifyCodeBean result) {
                            if (result != null) {
                                // Only a non-null send result starts the countdown and is kept for
                                // resetPassword.
                                mSendCodeBtn.startCountTime();

                                ToastHelper.ShowToast("验证码已经成功发送，请查收", FindLostPasswordActivity.this);
                                mVerifyCodeBean = result;
                            } else {
                                mSendCodeBtn.setText("获取验证码");
                                mSendCodeBtn.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(ApiErrorBean error) {
                            mSendCodeBtn.setText("获取验证码");
                            mSendCodeBtn.setClickable(true);
                            ToastHelper.ShowToast(error.getInfo(), FindLostPasswordActivity.this);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    mSendCodeBtn.setText("获取验证码");
                    mSendCodeBtn.setClickable(true);
                    ToastHelper.ShowToast("该手机号码还未注册", FindLostPasswordActivity.this);
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                mSendCodeBtn.setText("获取验证码");
                mSendCodeBtn.setClickable(true);
                ToastHelper.ShowToast(error.getInfo(), FindLostPasswordActivity.this);
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the same four trimmed values as the watcher; nothing is sent if check rejects them.
     */
    private void toFind() {
        String phone = mEditPhone.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        String pass = mInputPasswordView.getPasswordInputView().getText().toString().trim();
        String againPass = mAgainPasswordInputView.getPasswordInputView().getText().toString().trim();

        if (!check(phone, code, pass, againPass)) {
            return;
        }

        // The dialog is dismissed in onComplete. A success also launches the phone login screen
        // and finishes this activity.
        showProgressDialog("找回中...");
        mUserRepository.resetPassword(phone, pass, code, mVerifyCodeBean, new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                ToastHelper.ShowToast("成功找回", FindLostPasswordActivity.this);
                LoginByPhoneActivity.start(FindLostPasswordActivity.this);
                finish();
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), FindLostPasswordActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Applies the rules in order and stops at the first failure, showing its message in
     * mTvErrorTip. The phone must pass checkMobile, the code must be exactly 6 characters, and the
     * password must be at least 6 characters and pass checkPassWord. The repeat must then equal
     * the password. For example, a 5-character code fails at the second rule even if the passwords
     * also differ.
     */
    private boolean check(String phone, String code, String pass, String againPass) {
        if (!RegexUtils.checkMobile(phone)) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_phone), this);
            showErrorTip(mTvErrorTip, R.string.please_input_right_phone);
            return false;
        }

        if (code.length() != 6) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_code), this);
            showErrorTip(mTvErrorTip, R.string.please_input_right_code);
            return false;
        }

        if (pass.length() < 6) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_pass), this);
            showErrorTip(mTvErrorTip, R.string.please_input_right_pass);
            return false;
        }
        if (!RegexUtils.checkPassWord(pass)) {
            showErrorTip(mTvErrorTip, R.string.please_input_right_pass);
            return false;
        }
        if (!againPass.equals(pass)) {
            ToastHelper.ShowToast(getResString(R.string.please_again_input_pass_work), this);
            showErrorTip(mTvErrorTip, R.string.please_again_input_pass_work);
            return false;
        }

        // The shared tip is hidden on success.
        mTvErrorTip.setVisibility(View.GONE);
        return true;
    }

    /**
     * Makes the tip visible before setting its text; check hides it again once every rule passes.
     */
    private void showErrorTip(TextView textView, int stringId) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(stringId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The repository is created per activity in onCreate, so it is released here together with
        // the activity.
        mUserRepository.onDestroy();
    }
}
