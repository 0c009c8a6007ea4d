/*
 * Dialog that binds a phone number with an SMS code. Sending a code first checks the number
 * format, then asks UserRepository whether a user already has that number. Only when none does, it
 * requests a code, keeps the returned VerifyCodeBean and starts the button countdown. The bind
 * button does nothing but toast until such a bean exists; then it stops the countdown and hands
 * the phone, code and bean to the Listener. One TextWatcher on both fields enables binding only
 * for an 11-character phone and a non-empty code.
 */
package cn.evmerix.feiyu.dialog;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.base.util.RegexUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.view.smsButton.SmsButtonView;

public class BindPhoneDialog extends BaseDialog {

    private Listener mListener;
    /**
     * Set only by a successful send-code response, with a later response replacing an earlier one.
     * Its presence is the bind button's precondition.
     */
    private VerifyCodeBean mVerifyCodeBean;
    private UserRepository mUserRepository = new UserRepository();
    /**
     * Package-visible views assigned in convertView. textWatcher reads them and is attached only
     * after they are assigned.
     */
    EditText editPhone, editCode;
    Button tvBind;
    private SmsButtonView sendCodeBtn;

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_bind_phone;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {

    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        ImageView iv_close = (ImageView) holder.getView(R.id.iv_close);
        editPhone = (EditText) holder.getView(R.id.loginPhoneNumberEdt);
        editCode = (EditText) holder.getView(R.id.loginMessageCodeEdt);
        tvBind = (Button) holder.getView(R.id.btn_bindPhoneNumber);
        sendCodeBtn = (SmsButtonView) holder.getView(R.id.loginMessageCodeGetTv);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also stops the SMS button's countdown so its timer does not keep running after
                // the dialog closes.
                dialog.dismiss();
                sendCodeBtn.stopCountTime();
            }
        });

        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values go on without further checks here. The length rule lives only
                // in textWatcher's enabling of this button.
                String phone = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                if (mVerifyCodeBean == null) {
                    ToastHelper.ShowToast("请获取验证码", getActivity());
                    return;
                }
                // Without a listener the click does nothing and the countdown keeps running.
                if (mListener != null) {
                    sendCodeBtn.stopCountTime();
                    mListener.bindPhone(phone, code, mVerifyCodeBean);
                }
            }
        });

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();

                // RegexUtils decides whether the format is valid. On a failure the dialog shows a
                // toast and makes no request.
                if (!RegexUtils.checkPhone(phone)) {
                    ToastHelper.ShowToast("手机号不正确", getActivity());
                    return;
                }

                // The label shows progress until the lookup's onComplete restores it.
                sendCodeBtn.setText("获取中...");
                // The lookup doubles as a registration check. A null result means the phone is
                // unused, so a code is sent; a user found blocks sending with an
                // already-registered toast.
                mUserRepository.getSimpleUserByPhone(phone, new DataCallBack<UserBean>() {
                    @Override
                    public void onSuccess(UserBean result) {
                        if (result == null) {
                            mUserRepository.sendVerifyCodePostBean(phone, new DataCallBack<VerifyCodeBean>() {

                                @Override
                                public void onSuccess(VerifyCodeBean result) {
                                    // A null bean leaves mVerifyCodeBean unchanged and starts no
                                    // countdown.
                                    if (result != null) {
                                        ToastHelper.ShowToast("验证码已经成功发送，请查收", getActivity());
                                        mVerifyCodeBean = result;
                                        sendCodeBtn.startCountTime();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(ApiErrorBean apiErrorBean) {
                                    ToastHelper.ShowToast(apiErrorBean.getInfo(), getActivity());
                                }
                            });
                        } else {
                            ToastHelper.ShowToast("该账号已注册", getActivity());
                        }
                    }

                    @Override
                    public void onError(ApiErrorBean apiErrorBean) {
                        ToastHelper.ShowToast(apiErrorBean.getInfo(), getActivity());
                    }

                    @Override
                    public void onComplete() {
                        // Resets the label when the lookup finishes, separately from the nested
                        // send request.
                        sendCodeBtn.setText("获取验证码");
                    }
                });
            }
        });

        editPhone.addTextChangedListener(textWatcher);
        editCode.addTextChangedListener(textWatcher);
    }

    /**
     * One watcher serves both fields and recomputes from both texts, so editing either field keeps
     * the button state and colour in step.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String phone = editPhone.getText().toString();
            String code = editCode.getText().toString();

            // For example, an 11-digit phone with code 1234 enables binding, while a 10-digit
            // phone or an empty code disables it. Length counts raw, untrimmed characters, unlike
            // the trimmed values used on click.
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || TextUtils.isEmpty(code)) {
                tvBind.setEnabled(false);
            } else {
                tvBind.setEnabled(true);
            }

            // Only the colour changes: red2 at 11 characters, black3 otherwise. The send button
            // stays clickable and relies on RegexUtils to reject bad input.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                sendCodeBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.red2));
            } else {
                sendCodeBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.black3));
            }
        }
    };

    /**
     * Applies the BaseDialog settings: cancelable by touching outside, match-parent width and a
     * margin of 16.
     */
    public BindPhoneDialog init() {
        setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(16);
        return this;
    }

    public BindPhoneDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }


    /**
     * Receives the trimmed phone and code plus the bean from the send response, so the caller can
     * complete the binding.
     */
    public interface Listener {
        void bindPhone(String phone, String code, VerifyCodeBean verifyBeanData);
    }
}
