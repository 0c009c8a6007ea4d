/*
 * Registers a new account by phone number, SMS code and password, with an optional invitation
 * code, from a form bound by Butter Knife. The send-code button first asks UserRepository whether
 * the phone already belongs to a user, and requests an SMS code only when none is found. The
 * returned VerifyCodeBean is kept in mVerifyCodeBean. check() will not let registration go ahead
 * until that bean exists. On success the new user's name and the password are passed to
 * InputUserInfoActivity, and this screen closes. A shared TextWatcher recolors the send-code
 * button as the phone field changes, and onDestroy releases the repositories and the countdown.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.RegexUtils;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.deepLink.DeepLinkBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.TokenRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.view.passwordInputView.PasswordInputView;
import cn.evmerix.view.smsButton.SmsButtonView;

/**
 * Views are injected by ButterKnife.bind in onCreate, so no bound field may be used before that
 * call.
 */
public class PhoneRegisterActivity extends BaseHeadActivity {
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.send_code_btn)
    SmsButtonView mSendCodeBtn;
    @BindView(R.id.tvErrorTip)
    TextView mErrorTip;
    @BindView(R.id.ivImg)
    ImageView mIvImg;
    @BindView(R.id.inputView)
    PasswordInputView mPasswordInputView;
    @BindView(R.id.edit_invitation_code)
    EditText mEditInvitationCode;
    @BindView(R.id.register_rules)
    TextView mRegisterRules;
    @BindView(R.id.view2)
    View mView2;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    private TokenRepository mTokenRepository = new TokenRepository();
    /**
     * Holds the response of the last successful SMS send and is passed to register(). It is null
     * until a send succeeds and is reset at the start of each new send.
     */
    private VerifyCodeBean mVerifyCodeBean;
    private UserRepository mUserRepository;
    private UserBean mUserBean;

    /**
     * Opens the screen with a plain Intent; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneRegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        ButterKnife.bind(this);
        mUserRepository = new UserRepository();
        initHead();
        initListener();
        initBottomRegisterRules();
        // The result is discarded here; reg() reads the same deep-link data again when no
        // invitation code was typed.
        AccountRepository.getDeepLinkData();
    }

    private void initHead() {
        getBaseHeadView().showTitle("注册");
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        // The same watcher is attached to the phone, password and code fields, so a change in any
        // of them re-runs its phone-length check.
        mEditPhone.addTextChangedListener(edTextWatcher);
        mPasswordInputView.getPasswordInputView().addTextChangedListener(edTextWatcher);
        mEditCode.addTextChangedListener(edTextWatcher);
    }

    @OnClick({R.id.send_code_btn, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_code_btn:
                toSendCode();
                break;
            case R.id.btn_register:
                toNext();
                break;
        }
    }

    /**
     * Disables the button before the network call so a second request cannot start while the first
     * is pending. Every failure branch restores the label and re-enables it.
     */
    private void toSendCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (!RegexUtils.checkMobile(phone)) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_phone), PhoneRegisterActivity.this);
            return;
        }
        // Clearing the old bean means check() blocks registration until this new request has
        // succeeded.
        mVerifyCodeBean = null;

        mSendCodeBtn.setText("获取中...");
        mSendCodeBtn.setClickable(false);

        mUserRepository.getSimpleUserByPhone(phone, new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                // A null user is taken to mean the phone is not registered yet; only then is a
                // code sent. A non-null user ends with an "already registered" toast.
                if (userBean == null) {
                    mUserRepository.sendVerifyCodePostBean(phone, new DataCallBack<VerifyCodeBean>() {
                        @Override
                        public void onSuccess(VerifyCodeBean verifyCodeBean) {
                            if (verifyCodeBean != null) {
                                // The countdown starts only once a non-null bean arrives; a null
                                // bean restores the button instead.
                                mSendCodeBtn.startCountTime();
                                ToastHelper.ShowToast("验证码已经成功发送，请查收", PhoneRegisterActivity.this);
                                mVerifyCodeBean = verifyCodeBean;
                            } else {
                                mSendCodeBtn.setText("获取验证码");
                                mSendCodeBtn.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(ApiErrorBean error) {
                            mSendCodeBtn.setText("获取验证码");
                            mSendCodeBtn.setClickable(true);
                            ToastHelper.ShowToast(error.getInfo(), PhoneRegisterActivity.this);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    mSendCodeBtn.setText("获取验证码");
                    mSendCodeBtn.setClickable(true);
                    ToastHelper.ShowToast("该手机号码已经被注册", PhoneRegisterActivity.this);
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                mSendCodeBtn.setText("获取验证码");
                mSendCodeBtn.setClickable(true);
                ToastHelper.ShowToast(error.getInfo(), PhoneRegisterActivity.this);
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Fields are trimmed before validation, so surrounding spaces never count toward the length
     * rules in check().
     */
    private void toNext() {
        String phone = mEditPhone.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        String password = mPasswordInputView.getPasswordInputView().getText().toString().trim();
        String invitationCode = mEditInvitationCode.getText().toString().trim();
        boolean isReadyNext = check(phone, code, password);
        if (!isReadyNext) return;
        // A blank invitation field passes null, which lets reg() fall back to the deep-link code.
        if (!TextUtils.isEmpty(invitationCode)) {
            showProgressDialog("邀请码验证中...");
            reg(phone, password, code, invitationCode);
        } else {
            reg(phone, password, code, null);
        }
    }

    /**
     * If no code was typed, the deep-link code is used, but only when deep-link data exists and
     * its isHost flag is false. The progress dialog is closed in onComplete. On success the plain
     * password is handed on to InputUserInfoActivity together with the returned userName.
     */
    private void reg(String phone, String pass, String code, String inviteCode) {
        if (StringUtils.isEmpty(inviteCode)) {
            DeepLinkBean deepLinkBean = AccountRepository.getDeepLinkData();
            if (deepLinkBean != null && !deepLinkBean.isHost) {
                inviteCode = deepLinkBean.code;
            }
        }

        showProgressDialog("注册中...");
        mUserRepository.register(phone, pass, code, inviteCode, mVerifyCodeBean, new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                mUserBean = userBean;
                ToastHelper.ShowToast("注册成功", PhoneRegisterActivity.this);
                InputUserInfoActivity.Companion.start(userBean.userName, pass, PhoneRegisterActivity.this);
                finish();
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), PhoneRegisterActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rules are checked in this order, and the first failure stops the check. The phone must have
     * at least 11 characters. The code must have exactly 6. The password must have at least 6 and
     * also pass RegexUtils.checkPassWord. An SMS code must have been fetched. For example, with an
     * 11-digit phone, the 5-character code "12345" fails the second rule, and the error tip points
     * at the code field.
     */
    private boolean check(String phone, String code, String pass) {
        if (phone.length() < 11) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_phone), PhoneRegisterActivity.this);
            showErrorTip(mEditPhone, R.string.please_input_right_phone);
            return false;
        }
        if (code.length() != 6) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_code), PhoneRegisterActivity.this);
            showErrorTip(mEditCode, R.string.please_input_right_code);
            return false;
        }
        if (pass.length() < 6) {
            ToastHelper.ShowToast(getResString(R.string.please_input_right_pass), PhoneRegisterActivity.this);
            showErrorTip(mPasswordInputView.getPasswordInputView(), R.string.please_input_right_pass);
            return false;
        }

        // This rule shows only the inline tip, without the toast the earlier rules also show.
        if (!RegexUtils.checkPassWord(pass)) {
            showErrorTip(mPasswordInputView.getPasswordInputView(), R.string.please_input_right_pass);
            return false;
        }

        if (mVerifyCodeBean == null) {
            ToastHelper.ShowToast("请先获取验证码", PhoneRegisterActivity.this);
            return false;
        }

        // Hides any tip left from an earlier failed attempt once every rule passes.
        mErrorTip.setVisibility(View.GONE);
        return true;
    }

    /**
     * Shows the message in the shared tip view and moves focus to the field at fault.
     */
    private void showErrorTip(EditText focusView, int stringId) {
        mErrorTip.setVisibility(View.VISIBLE);
        mErrorTip.setText(stringId);
        focusView.requestFocus();
    }

    /**
     * Builds the consent line from two clickable spans. Each span opens CommonRuleWebActivity with
     * a different key and title.
     */
    private void initBottomRegisterRules() {
        /**
         * 注册即代表了您同意《服务协议》《用户需知》
         */
        SpannableString spanString = new SpannableString("注册即代表了您同意《服务协议》《用户需知》");
        ClickableSpan clickSingleUse = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                /**
                 * 用户需知
                 */
                CommonRuleWebActivity.Companion.start(PhoneRegisterActivity.this, "register_proto", "用户需知");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.blue2));
                ds.setUnderlineText(false);
            }
        };

        // In the 21-character text, index 15 to the end covers the second bracketed title, 《用户需知》.
        // Changing the text means recomputing both ranges.
        spanString.setSpan(clickSingleUse, 15, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSingleUChangedPrice = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.blue2));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                CommonRuleWebActivity.Companion.start(PhoneRegisterActivity.this, "service_proto", "服务协议");
            }
        };

        // Index 9 up to 15 (exclusive) covers the first bracketed title, 《服务协议》.
        spanString.setSpan(clickSingleUChangedPrice, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mRegisterRules.setText(spanString);
        // LinkMovementMethod is needed, or the TextView would not deliver taps to the
        // ClickableSpans.
        mRegisterRules.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private TextWatcher edTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = mEditPhone.getText().toString();
            String password = mPasswordInputView.getPasswordInputView().getText().toString();
            String code = mEditCode.getText().toString();
            // Red marks a phone of exactly 11 characters, and any other length falls back to
            // black3. Only the color changes; clickability is left alone.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                mSendCodeBtn.setTextColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.red2));
            } else {
                mSendCodeBtn.setTextColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.black3));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTokenRepository.onDestroy();
        mUserRepository.onDestroy();
        // Stopping the countdown stops the button from ticking after the screen is gone.
        mSendCodeBtn.stopCountTime();
    }
}
