/*
 * Runs the profile page: it inflates fragment_mine, binds its views, and switches between a
 * signed-in layout filled from the profile cached in AccountRepository and a signed-out layout
 * with login and register prompts. showLogin is the main refresh path. It runs once in
 * onActivityCreated and again whenever a login, logout, user-load or profile-load event arrives
 * over EventBus. Switch listeners write mute and do-not-disturb choices to AccountRepository,
 * VoiceManager or the server, and the entry rows open other screens only after a login check. The
 * view binding and EventBus registration made in onCreateView are both released in onDestroyView.
 */
package cn.evmerix.feiyu.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.MyApplication;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.VoiceManager;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.event.LogoutEvent;
import cn.evmerix.feiyu.event.UserInfoLoadSuccessEvent;
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent;
import cn.evmerix.feiyu.helper.CommonHelper;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.service.UpLoadLocationIntentService;
import cn.evmerix.feiyu.ui.anchorWorkstation.InviteAnchorRewardActivity;
import cn.evmerix.feiyu.ui.mine.anchor.UserLevelActivity;
import cn.evmerix.feiyu.ui.mine.live.OpenLiveSettingActivity;
import cn.evmerix.feiyu.ui.mine.login.PhoneRegisterActivity;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;
import cn.evmerix.feiyu.ui.mine.setting.SettingActivity;
import cn.evmerix.feiyu.ui.mine.user.MyBalanceActivity;
import cn.evmerix.feiyu.ui.mine.user.UserEditActivity;
import cn.evmerix.feiyu.ui.mine.user.address.AddressManagerActivity;
import cn.evmerix.libUmeng.helper.ShareHelper;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseHeadFragment {

    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK reloads the
     * profile views.
     */
    private static final int EDIT_USER = 62;

    @BindView(R.id.op_share)
    OptionViewImpl mOpShare;

    /**
     * Host activity, captured in onActivityCreated and used as the Context for drawables, toasts
     * and starting activities, so it is null before then.
     */
    private FragmentActivity mContext;
    private UserRepository mUserRepository;
    /**
     * Released in onDestroyView alongside mUserRepository.
     */
    private SocialProfilesRepository mHostRepository = new SocialProfilesRepository();
    /**
     * Sends do-not-disturb changes to the server in upDateDisturbStatus.
     */
    private SocialProfilesRepository mSocialProfilesRepository = new SocialProfilesRepository();
    /**
     * Last profile read from AccountRepository by initUserInfo; null when none is cached.
     */
    private SocialProfileBean mUserProfileBean;

    /*设置账号免打扰*/
    @BindView(R.id.tbSettingBtn)
    Switch mTroubleModeBtn;
    @BindView(R.id.trouble_mode)
    RelativeLayout mTroubleMode;
    @BindView(R.id.itemMineTopView)
    RelativeLayout mItemMineTopView;
    /*性别*/
    @BindView(R.id.tv_gender)
    TextView mTvGender;

    /*未登录提示*/
    @BindView(R.id.tv_unLogin_title)
    TextView mTvUnLoginTitle;

    /*登录按钮*/
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    /*注册按钮*/
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    /*消息静音*/
    @BindView(R.id.st_message_silence)
    Switch mStMessageSilence;
    @BindView(R.id.rl_message_silence)
    RelativeLayout mRlMessageSilence;
    /*视频静音*/
    @BindView(R.id.st_video_silence)
    Switch mStVideoSilence;
    @BindView(R.id.rl_video_silence)
    RelativeLayout mRlVideoSilence;
    @BindView(R.id.op_invitation_reward)
    OptionViewImpl mOpInvitationReward;

    @BindView(R.id.op_open_live)
    OptionViewImpl mOpOpenLive;

    @BindView(R.id.op_address_manage)
    OptionViewImpl mOpAddressManage;

    @BindView(R.id.op_feedback)
    OptionViewImpl mOpFeedback;

    @BindView(R.id.op_setting)
    OptionViewImpl mOpSetting;

    @BindView(R.id.iv_bg)
    ImageView mIvBg;

    @BindView(R.id.tv_follow_number)
    TextView mTvFollowNumber;
    @BindView(R.id.tvUserName)
    TextView userName;

    @BindView(R.id.tvLevel)
    TextView mUserLevel;

    @BindView(R.id.tvUserId)
    TextView userId;

    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;

    @BindView(R.id.ll_balance)
    OptionViewImpl myWallet;

    Unbinder unbinder;

    /**
     * Link handed to the share panel by share().
     */
    String webUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.evmerix.feiyu";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setContentView(inflater.inflate(R.layout.fragment_mine, container, false));
        // Binding happens before the view is returned, so every @BindView field is set before
        // onActivityCreated uses it; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Registration lasts for the lifetime of the view; the matching unregister in
        // onDestroyView means events only reach showLogin while the bound views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before showLogin, because initUserInfo passes it to
        // ContextCompat.getDrawable for the gender icon.
        mContext = getActivity();
        mUserRepository = new UserRepository();
        showLogin();

        // Listeners are attached after the first showLogin, so the setChecked calls in that first
        // refresh do not reach the switch listeners; later refreshes that change a switch's state
        // do reach them.
        initListener();

        //启动上传定位
        UpLoadLocationIntentService.start(MyApplication.getInstance());
    }

    /**
     * Toggles every login-dependent view as a group. The signed-in branch then fills those views
     * from the cached profile, while the signed-out branch also resets the avatar and background
     * to their default drawables, since no profile load will overwrite them.
     */
    private void showLogin() {
        if (AccountRepository.isLogin()) {
            userName.setVisibility(View.VISIBLE);
            mTvGender.setVisibility(View.VISIBLE);
            userId.setVisibility(View.VISIBLE);
            mTroubleMode.setVisibility(View.VISIBLE);
            mRlMessageSilence.setVisibility(View.VISIBLE);
            mRlVideoSilence.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
            mTvRegister.setVisibility(View.GONE);
            mTvUnLoginTitle.setVisibility(View.GONE);
            mTvFollowNumber.setVisibility(View.VISIBLE);
            mUserLevel.setVisibility(View.VISIBLE);
            initUserInfo();
        } else {
            userName.setVisibility(View.GONE);
            mTvGender.setVisibility(View.GONE);
            userId.setVisibility(View.GONE);
            mTroubleMode.setVisibility(View.GONE);
            mRlMessageSilence.setVisibility(View.GONE);
            mRlVideoSilence.setVisibility(View.GONE);
            mUserLevel.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            mTvRegister.setVisibility(View.VISIBLE);
            mTvUnLoginTitle.setVisibility(View.VISIBLE);
            userAvatar.setImageResource(R.drawable.img_avatar_default);
            mIvBg.setImageResource(R.drawable.img_personal_top_bg);
            mTvFollowNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the signed-in views from AccountRepository's cached profile and syncs the three
     * switches.
     */
    private void initUserInfo() {
        mUserProfileBean = AccountRepository.getUserProfiles();
        if (mUserProfileBean == null) {
            // With no cached profile the views keep whatever text and images they last showed;
            // showLogin has only changed their visibility.
            return;
        }

        userName.setText(mUserProfileBean.getNickName());
        // For example, a consumption rank of 5 displays as "Lv.5".
        mUserLevel.setText(String.format("Lv.%s", mUserProfileBean.getConsumptionRank()));
        // The same avatar URL feeds both the round avatar and, through loadGlassImage, the header
        // background, each with its own fallback drawable.
        ImageLoaderHelper.loadImage(getActivity(), mUserProfileBean.getAvatarFull(), userAvatar, R.drawable.img_avatar_default);
        ImageLoaderHelper.loadGlassImage(getActivity(), mUserProfileBean.getAvatarFull(), mIvBg, R.drawable.img_mine_top_bg);
        userId.setText(String.format("ID：%s", mUserProfileBean.id));
        mTvFollowNumber.setText(String.format("%s 粉丝", mUserProfileBean.getFollowerCount()));
        // A missing gender is written into the cached bean as 1, because the switch below unboxes
        // the Integer and would throw on null.
        if (mUserProfileBean.getGender() == null) {
            mUserProfileBean.setGender(1);
        }
        // Only 1 and 2 change the badge; any other value leaves the icon and background from the
        // previous refresh in place.
        switch (mUserProfileBean.getGender()) {
            case 1:
                //男
                Drawable drawBoy = ContextCompat.getDrawable(mContext, R.drawable.ic_host_detail_boy_white);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size.
                drawBoy.setBounds(0, 0, drawBoy.getMinimumWidth(), drawBoy.getMinimumHeight());
                mTvGender.setCompoundDrawables(drawBoy, null, null, null);
                mTvGender.setBackgroundResource(R.drawable.bg_girl_orange);
                break;
            case 2:
                //女
                Drawable drawGirl = ContextCompat.getDrawable(mContext, R.drawable.ic_host_detail_girl_white);
                drawGirl.setBounds(0, 0, drawGirl.getMinimumWidth(), drawGirl.getMinimumHeight());
                mTvGender.setCompoundDrawables(drawGirl, null, null, null);
                mTvGender.setBackgroundResource(R.drawable.bg_man_bule);
                break;
        }

        // The badge text is the age, or the placeholder text when the age is null.
        mTvGender.setText(mUserProfileBean.getAge() == null ? "保密" : String.valueOf(mUserProfileBean.getAge()));

        // The do-not-disturb state comes from the saved profile, while the two mute switches come
        // from separate flags stored in AccountRepository.
        mTroubleModeBtn.setChecked(mUserProfileBean.isDisturbStatus());

        /*设置视频静音*/
        mStVideoSilence.setChecked(AccountRepository.getVideoMute());
        setMessageMute();
    }

    /**
     * Reads both mute flags from AccountRepository so the switches mirror what is stored; the
     * video switch is set again here even though initUserInfo has just set it.
     */
    private void setMessageMute() {
        /*设置消息静音*/
        boolean messageMute = AccountRepository.getMessageMute();
        boolean videoMute = AccountRepository.getVideoMute();
        mStMessageSilence.setChecked(messageMute);
        mStVideoSilence.setChecked(videoMute);
    }

    private void initListener() {

        mOpShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        mUserLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLevelActivity.start(mContext);
            }
        });

        mTroubleModeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sends a server request, and the cached profile changes only if that
                // request succeeds.
                upDateDisturbStatus(isChecked);
            }
        });

        mStMessageSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored first, then both switches are re-synced from storage, then
                // VoiceManager gets the new value.
                AccountRepository.setMessageMute(isChecked);
                setMessageMute();
                VoiceManager.getInstance().upDateMessageMute(isChecked);
            }
        });

        mStVideoSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Video mute goes to storage and to VoiceManager only; unlike message mute, no
                // re-sync of the switches follows.
                AccountRepository.setVideoMute(isChecked);
                VoiceManager.getInstance().upDateVideoMute(isChecked);
            }
        });

        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhoneRegisterActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sends the new do-not-disturb flag. On success the cached profile is replaced by the returned
     * bean, so the next initUserInfo shows that state. On error the switch stays where the user
     * left it and only a toast with the error info appears.
     */
    private void upDateDisturbStatus(boolean isChecked) {
        mSocialProfilesRepository.upDateDisturbStatus(isChecked, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean socialProfileBean) {
                AccountRepository.saveUserProfiles(socialProfileBean);
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), getActivity());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the share panel with a fixed title, text, icon and webUrl; of the callbacks, only
     * onError reacts, by toasting the throwable's message.
     */
    private void share() {
        ShareHelper.openHelper(mContext, "美女一对一私密视频，等你来撩！", "来匣子，每天100+有颜有趣的小姐姐，在线等你来约！",
                R.drawable.pho_login_logo_small_square, webUrl, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastHelper.ShowToast(throwable.getMessage(), mContext);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    /**
     * All four subscribers run on the main thread because showLogin touches views, and each one
     * reruns the full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfile(UserProfileInfoLoadSuccessEvent event) {
        showLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUser(UserInfoLoadSuccessEvent event) {
        showLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        showLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        showLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only EDIT_USER with RESULT_OK refreshes the views; cancelled results and other request
        // codes are ignored.
        switch (requestCode) {
            case EDIT_USER:
                if (resultCode == Activity.RESULT_OK) {
                    initUserInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every listed view requires login. tv_login has no case below, so tapping it only runs the
     * CommonHelper.isLogin check.
     */
    @OnClick({R.id.itemMineTopView, R.id.ll_balance, R.id.op_address_manage, R.id.op_feedback, R.id.op_invitation_reward,
            R.id.op_open_live, R.id.tv_login, R.id.op_setting})
    public void onViewClicked(View view) {
        // When isLogin returns false, no screen is opened.
        if (!CommonHelper.isLogin(mContext)) return;
        switch (view.getId()) {
            case R.id.itemMineTopView:
                UserEditActivity.start(getActivity());
                break;
            case R.id.ll_balance:
                MyBalanceActivity.start(mContext);
                break;
            case R.id.op_address_manage:
                //地址管理
                AddressManagerActivity.Companion.start(mContext, false, AddressManagerActivity.Companion.getADDRESS_CODE());
                break;
            case R.id.op_feedback:
                //意见反馈
                AdverseActivity.start(mContext);
                break;
            case R.id.op_invitation_reward:
                //邀人有奖
                InviteAnchorRewardActivity.Companion.start(mContext);
                break;
            case R.id.op_open_live:
                //开启直播
                OpenLiveSettingActivity.Companion.start(mContext);
                break;
            case R.id.op_setting:
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field and detaches the click listeners; a second call
        // throws, so it must run once per onCreateView.
        unbinder.unbind();
        if (null != mUserRepository) {
            mUserRepository.onDestroy();
        }

        if (null != mHostRepository) {
            mHostRepository.onDestroy();
        }
        // Without this, later login or profile events would call showLogin on the nulled view
        // fields.
        EventBus.getDefault().unregister(this);
    }
}
