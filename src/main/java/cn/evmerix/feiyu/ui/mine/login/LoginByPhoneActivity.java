/*
 * Signs a user in with a phone number and password, or through WeChat authorization, and then logs
 * the same account into the NIM instant-messaging kit before closing. The phone path in toLogin is
 * one RxJava chain: look up the user by phone, fetch the profile, divert to InputUserInfoActivity
 * when no avatar exists, save the profile, then request an OAuth password token. The WeChat path
 * runs through UMShareAPI callbacks, two server login calls and checkUserInfo. Both paths end in
 * NIMLogin, which reads the profile saved earlier from AccountRepository, so that profile must be
 * stored before it runs. A LoginEvent posted on success is also received here and closes the
 * screen.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.InputManager;
import cn.evmerix.base.util.MD5Util;
import cn.evmerix.base.util.RegexUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.TokenRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.api.TokenApi;
import cn.evmerix.data.http.api.UserApi;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.observer.BaseHttpObserve;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.event.LoginEvent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header bar, progress dialog, mContext and the disposable-observer calls used in toLogin are all
 * inherited, since none is declared here.
 */
public class LoginByPhoneActivity extends BaseHeadActivity {

    @BindView(R.id.edit_pass)
    EditText mEditPass;
    @BindView(R.id.cb_hide_show)
    CheckBox mCbHideShow;
    @BindView(R.id.forget_pass)
    TextView mForgetPass;
    @BindView(R.id.tvErrorTip)
    TextView mErrorTip;

    /**
     * Kept so onDestroy can unbind; unbinding sets every bound view field back to null.
     */
    private Unbinder mUnbinder;
    /**
     * Only ever released, in myFinish and onDestroy; the WeChat calls go through mRepository
     * instead.
     */
    private UserRepository mUserRepository;
    /**
     * Used by checkUserInfo; released both by myFinish and by onDestroy.
     */
    private SocialProfilesRepository mSocialProfilesRepository = new SocialProfilesRepository();
    @BindView(R.id.etPhone)
    EditText mEditPhone;
    @BindView(R.id.btnLogin)
    Button mLoginBtn;
    @BindView(R.id.tv_shortcut_login)
    TextView mTvShortcutLogin;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_qq)
    ImageView mIvQq;
    @BindView(R.id.iv_weibo)
    ImageView mIvWeibo;
    @BindView(R.id.iv_wexin)
    ImageView mIvWexin;

    private UserRepository mRepository=new UserRepository();
    /**
     * Passes no extras; the activity reads nothing from its intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginByPhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // Binding must happen before initListener, which attaches listeners to the bound views and
        // would hit null fields otherwise.
        this.mUnbinder = ButterKnife.bind(this);
        mUserRepository = new UserRepository();
        // Registered so a LoginEvent, including the one NIMLogin posts, closes this screen; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initHead();
        initListener();
    }

    private void initHead() {
        getBaseHeadView().showTitle("账号登录");
        // This back button only finishes, skipping the repository release and data clearing that
        // myFinish does on the hardware back key.
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue));
        // Registration opens on top of this screen, which stays on the back stack.
        getBaseHeadView().showHeadRightButton("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneRegisterActivity.start(LoginByPhoneActivity.this);
            }
        });
    }

    private void initListener() {
        // Checked shows the password in plain text; unchecked masks it again.
        mCbHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TransformationMethod method;
                if (isChecked) {
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    method = PasswordTransformationMethod.getInstance();
                }
                mEditPass.setTransformationMethod(method);
            }
        });
        // One watcher on both fields, so the button state is recomputed whenever either one
        // changes.
        mEditPhone.addTextChangedListener(edTextWatcher);
        mEditPass.addTextChangedListener(edTextWatcher);
    }

    private TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        // Enables login only for exactly 11 phone characters and a non-empty password; a
        // 10-character phone keeps it disabled. Text is untrimmed here, so spaces count, while
        // toLogin trims before validating.
        @Override
        public void afterTextChanged(Editable s) {
            String phone = mEditPhone.getText().toString();
            String pass = mEditPass.getText().toString();
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || TextUtils.isEmpty(pass)) {
                mLoginBtn.setEnabled(false);
            } else {
                mLoginBtn.setEnabled(true);
            }
        }
    };

    /**
     * forget_pass opens password recovery, btnLogin runs the phone flow and iv_wexin starts WeChat
     * sign-in.
     */
    @OnClick({R.id.forget_pass, R.id.btnLogin,R.id.iv_qq, R.id.tv_shortcut_login,R.id.iv_weibo,R.id.iv_wexin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pass:
                FindLostPasswordActivity.start(this);
                break;
            case R.id.btnLogin:
                toLogin();
                break;
            case R.id.iv_wexin:
                // Despite its name, logOutWx clears any earlier WeChat authorization and then
                // starts a fresh WeChat login.
                logOutWx();
                break;
        }
    }

    /**
     * Validates the trimmed input, then runs the request chain; success reaches the observer with
     * a token, and every early exit dismisses the dialog itself.
     */
    private void toLogin() {
        String username = mEditPhone.getText().toString().trim();
        String password = mEditPass.getText().toString().trim();
        // A failing check has already cleared the bad field and shown the error tip, so no request
        // is sent.
        if (!check(username, password)) {
            return;
        }
        showProgressDialog("登录中...");
        // onSuccess only fires after both filters pass; it hides the keyboard and hands the token
        // to NIMLogin, which finishes the screen on success.
        BaseHttpObserve observer = new BaseHttpObserve<AccessTokenBean>() {
            @Override
            public void onSuccess(AccessTokenBean data) {
                InputManager.getInstances(mContext).hideSoftInput(mEditPass);
                NIMLogin(data);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), LoginByPhoneActivity.this);
            }

            @Override
            public void onApiComplete() {
                dismissProgressDialog();
            }
        };

        // Filters run on the main thread because they show toasts, dismiss the dialog or start an
        // activity; each network flatMap hops back to the io scheduler.
        UserApi.getInstance().getRxSimpleUserByPhone(username,password)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponseBean<UserBean>>() {
                    @Override
                    public boolean test(ApiResponseBean<UserBean> userBeanApiResponseBean) throws Exception {
                        // Missing data or a null userName means no account for this phone: the
                        // item is dropped after a toast and the dialog is dismissed, so no later
                        // stage runs.
                        if(userBeanApiResponseBean.getData()!=null&&userBeanApiResponseBean.getData().userName != null){
                            return true;
                        }else {
                            ToastHelper.ShowToast("用户不存在",LoginByPhoneActivity.this);
                            cancelDisposableObserver();
                            dismissProgressDialog();
                            return false;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<UserBean>, ObservableSource<ApiResponseBean<SocialProfileBean>>>() {
                             @Override
                             public ObservableSource<ApiResponseBean<SocialProfileBean>> apply(ApiResponseBean<UserBean> userBeanApiResponseBean) throws Exception {
                                 // The earlier filter rejects only null, so a userName of ""
                                 // passes it and reaches the second branch, requesting the profile
                                 // with an empty name.
                                 if(userBeanApiResponseBean!=null&&!TextUtils.isEmpty(userBeanApiResponseBean.getData().userName)){
                                     return UserApi.getInstance().getRxSelfInfo(userBeanApiResponseBean.getData().userName);
                                 }else {
                                     return UserApi.getInstance().getRxSelfInfo("");
                                 }
                             }
                         }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponseBean<SocialProfileBean>>() {
                    @Override
                    public boolean test(ApiResponseBean<SocialProfileBean> socialProfileBeanApiResponseBean) throws Exception {
                        // A profile without a full avatar counts as incomplete: the chain stops
                        // and the user enters their details with the server user name and the
                        // trimmed typed password.
                        if(TextUtils.isEmpty(socialProfileBeanApiResponseBean.getData().getAvatarFull())){

                            dismissProgressDialog();
                            InputUserInfoActivity.Companion.start(socialProfileBeanApiResponseBean.getData().userName,password,LoginByPhoneActivity.this);

                            return false;
                        }else {
                            return true;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponseBean<SocialProfileBean>,
                        ObservableSource<AccessTokenBean>>() {
                    @Override
                    public ObservableSource<AccessTokenBean> apply(ApiResponseBean<SocialProfileBean> socialProfileBeanApiResponseBean) throws Exception {
                        // Saved before the token request because NIMLogin later reads this profile
                        // back from AccountRepository.
                        AccountRepository.saveUserProfiles(socialProfileBeanApiResponseBean.getData());
                        // Password grant using the MD5 hash of the trimmed password, not the raw
                        // text.
                        return TokenApi.getInstance().getRxToken("password",socialProfileBeanApiResponseBean.getData().userName, MD5Util.md5(password));
                    }

                })


                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Tracked through the inherited disposable bookkeeping, which the first filter also calls
        // into when it cancels.
        addDisposableObserver(observer);

    }

    /**
     * Uses the stored profile's user name as both NIM account and token. The OAuth tokens are
     * persisted only inside onSuccess, so a NIM failure saves nothing from this attempt.
     */
    private void NIMLogin(final AccessTokenBean data) {
        SocialProfileBean userProfiles = AccountRepository.getUserProfiles();

        // 登录
        LoginInfo loginInfo = new LoginInfo(userProfiles.getUserName(), userProfiles.getUserName());
        NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AccountRepository.saveToken(data.access_token);
                AccountRepository.saveRefreshToken(data.refresh_token);
                AccountRepository.saveTokenType(data.token_type);
                // Reads the field again, so this value is untrimmed, unlike the trimmed one hashed
                // for the token request.
                AccountRepository.savePassword(mEditPass.getText().toString());
                ToastHelper.ShowToast(R.string.login_success, LoginByPhoneActivity.this);
                // Set false on every NIM success, including when reached through the WeChat path
                // via checkUserInfo.
                AccountRepository.setWxLogin(false);
                // This activity receives the event too, so onEvent calls finish again on the main
                // thread.
                EventBus.getDefault().post(new LoginEvent());
                finish();
                Log.d("main", "云信登录成功");
                dismissProgressDialog();

            }

            @Override
            public void onFailed(int code) {
                // The NIM failure code is appended to the message so it can be reported.
                ToastHelper.ShowToast("云信IM登录失败" + code, LoginByPhoneActivity.this);
                dismissProgressDialog();

            }

            @Override
            public void onException(Throwable exception) {
                dismissProgressDialog();
                ToastHelper.ShowToast("云信IM登录失败" + exception.getMessage(), LoginByPhoneActivity.this);

            }
        });
    }


    /**
     * A phone shorter than 11 characters is rejected, and the password must pass
     * RegexUtils.checkPassWord and be at least 6 long; "12345" fails on length. The failing field
     * is cleared and focused, and the phone is checked first so only one tip shows.
     */
    private boolean check(String username, String pass) {
        if (username.length() < 11) {
            ToastHelper.ShowToast("请输入正确的手机号码", this);
            mEditPhone.setText("");
            showErrorTip(mEditPhone,"请输入正确的手机号码");
            return false;
        }
        if(!RegexUtils.checkPassWord(pass)||pass.length()<6){
            ToastHelper.ShowToast("密码格式不正确，请重新输入", this);
            mEditPass.setText("");
            showErrorTip(mEditPass,"密码格式不正确，请重新输入");
            return false;
        }
        // Hides any tip left from an earlier failed attempt once both fields pass.
        mErrorTip.setVisibility(View.GONE);
        return true;
    }

    /**
     * Shows the tip text under the form and moves focus to the field that failed.
     */
    private void showErrorTip(EditText editText,String tip){
        mErrorTip.setVisibility(View.VISIBLE);
        mErrorTip.setText(tip);
        editText.requestFocus();
    }

    private void logOutWx() {
        // When already authorized, login continues only from onComplete of deleteOauth; an error
        // or cancel there leaves WeChat login unstarted.
        if (UMShareAPI.get(mContext).isAuthorize(mContext, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Log.d("deleteOauth", "回调成功");
                    toLoginByWx();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.d("deleteOauth", throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        } else {
            toLoginByWx();
        }
    }


    private void toLoginByWx() {
        // getPlatformInfo yields a map holding access_token and openid; these go to
        // checkLoginByWX, whose login cert supplies the user name and weak password for loginByWX,
        // and the resulting token goes to checkUserInfo.
        UMShareAPI.get(LoginByPhoneActivity.this).getPlatformInfo(LoginByPhoneActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LoginByPhoneActivity.this.showProgressDialog();
                System.out.println("开始授权");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String token= data.get("access_token");
                String openid = data.get("openid");
                // The dialog was already shown in onStart; this shows it again before the server
                // round trips.
                LoginByPhoneActivity.this.showProgressDialog();
                mRepository.checkLoginByWX(new WXLoginPostBean(token, openid), new DataCallBack<WXLoginBean>() {
                    @Override
                    public void onSuccess(WXLoginBean data) {
                        final WXLoginBean.LoginCertBean loginCert = data.getLoginCert();
                        final String password = loginCert.getWeakPassword();
                        mRepository.loginByWX(loginCert.getUserName(), loginCert.getWeakPassword(), new TokenRepository(), new DataCallBack<AccessTokenBean>() {
                            @Override
                            public void onSuccess(AccessTokenBean data) {
                                // Uses the user name from the token response together with the
                                // cert's weak password, which checkUserInfo may pass on for
                                // profile entry.
                                checkUserInfo(data.username, password, data);
                            }

                            @Override
                            public void onError(ApiErrorBean apiErrorBean) {
                                LoginByPhoneActivity.this.dismissProgressDialog();
                                ToastHelper.ShowToast(apiErrorBean.getInfo(), LoginByPhoneActivity.this);
                            }

                            // Dialog dismissal is left to the error branch or the later NIM
                            // callbacks.
                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onError(ApiErrorBean apiErrorBean) {
                        LoginByPhoneActivity.this.dismissProgressDialog();
                        ToastHelper.ShowToast(apiErrorBean.getInfo(), LoginByPhoneActivity.this);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LoginByPhoneActivity.this.dismissProgressDialog();
                ToastHelper.ShowToast(t.getMessage(), LoginByPhoneActivity.this);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LoginByPhoneActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the profile for the logged-in name: an empty user name means no profile exists yet,
     * otherwise it is saved and NIM login follows.
     */
    private void checkUserInfo(final String username, final String password, final AccessTokenBean accessTokenBean) {
        showProgressDialog("检查用户信息");
        mSocialProfilesRepository.getSelfInfo(username, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean data) {
                if (TextUtils.isEmpty(data.getUserName())) {
                    //手机号注册
                    dismissProgressDialog();
                    // The WeChat-derived user name and weak password become the credentials for
                    // completing the profile.
                    InputUserInfoActivity.Companion.start(username,password,mContext);
                } else {
                    // Must precede NIMLogin, which reads this profile from AccountRepository.
                    AccountRepository.saveUserProfiles(data);
                    NIMLogin(accessTokenBean);
                }
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                dismissProgressDialog();
                ToastHelper.ShowToast(apiErrorBean.getInfo(), LoginByPhoneActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so WeChat authorization callbacks are delivered.
        UMShareAPI.get(LoginByPhoneActivity.this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Hardware back goes through myFinish, which also clears stored account data, unlike the
        // header back button.
        myFinish();
    }

    private void myFinish() {
        mUserRepository.onDestroy();
        mSocialProfilesRepository.onDestroy();
        // Runs before finish, so account data from any unfinished sign-in is cleared when leaving
        // by the back key.
        AccountRepository.clearUseData();
        finish();
    }

    /**
     * Delivered on the main thread because it closes the activity and touches the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        finish();
        dismissProgressDialog();
    }


    @Override
    protected void onDestroy() {
        // Unbinds views, unregisters from EventBus and releases all three repositories; after
        // unbind the view fields are null.
        super.onDestroy();
        this.mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        mUserRepository.onDestroy();
        mRepository.onDestroy();
        mSocialProfilesRepository.onDestroy();
    }
}
