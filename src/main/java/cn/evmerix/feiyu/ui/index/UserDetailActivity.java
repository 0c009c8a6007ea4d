/*
 * Shows another user's profile and lets the viewer open a text chat or start a video call with
 * them. onCreate reads the user name from the launch intent, takes the viewer's own profile from
 * AccountRepository and asks SocialProfilesRepository for the viewed profile. The success callback
 * fills the status line, the detail rows and the bottom action bar. The loaded profile is kept in
 * mSocialProfileBean, and the chat and call actions check it because taps can come before it
 * loads. A video call passes YxHelper's check, a live-room request and a login check before the
 * call screen opens.
 */
package cn.evmerix.feiyu.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.MyApplication;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.helper.YxHelper;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 用户详情页
 */
public class UserDetailActivity extends BaseHeadActivity {

    @BindView(R.id.op_age)
    OptionViewImpl mOpAge;
    /**
     * 个人主页头部背景图
     */
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    /**
     * ID
     */
    @BindView(R.id.tv_id)
    TextView mTvId;
    /**
     * 昵称
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * 位置
     */
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    /**
     * 状态
     */
    @BindView(R.id.tv_chat_status)
    TextView mTvChatStatus;
    /**
     * 金币
     */
    @BindView(R.id.tv_chat_cost)
    TextView mTvChatCost;
    /**
     * 接通率
     */
    @BindView(R.id.tv_connect_chance)
    TextView mTvConnectChance;
    @BindView(R.id.op_income)
    OptionViewImpl mOpIncome;
    @BindView(R.id.op_high)
    OptionViewImpl mOpHigh;
    @BindView(R.id.op_emotion_status)
    OptionViewImpl mOpEmotionStatus;

    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    /**
     * 视频聊天
     */
    @BindView(R.id.tv_avChat)
    TextView mTvAvChat;
    /**
     * 文字
     */
    @BindView(R.id.tv_chat)
    TextView mTvChat;
    /**
     * 签名
     */
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    private Unbinder mUnbinder;
    private SocialProfileBean mUserProfiles;
    private SocialProfilesRepository mSocialProfilesRepository;
    private SocialProfileBean mSocialProfileBean;
    private String mUserName;
    private LiveRepository mLiveRepository;
    private String[] incomes;
    private String[] emotions;
    private Context mContext = this;
    private boolean isFollow = false;
    @BindView(R.id.line_view)
    View mLineView;

    @BindView(R.id.view1)
    View mView1;

    /**
     * The extra key "userName" must match the one onCreate reads.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Binding must come before any view field is touched below. The returned Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        mLiveRepository = new LiveRepository();
        incomes = getResources().getStringArray(R.array.tab_income);
        emotions = getResources().getStringArray(R.array.tab_emotion);
        // The status text and its divider start hidden.
        mTvChatStatus.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mUserProfiles = AccountRepository.getUserProfiles();
        mSocialProfilesRepository = new SocialProfilesRepository();
        mUserName = getIntent().getStringExtra("userName");
        initHead();
        getDetail();
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // The three UI steps run in this order so that buttonControl finds the profile already
        // stored in mSocialProfileBean. On error only a toast is shown, and the fields stay unset.
        if (mSocialProfilesRepository != null) {
            mSocialProfilesRepository.getSelfInfo(mUserName, new DataCallBack<SocialProfileBean>() {
                @Override
                public void onSuccess(SocialProfileBean socialProfileBean) {
                    mSocialProfileBean = socialProfileBean;
                    onLineStatus(socialProfileBean);
                    setAnchorInfo(socialProfileBean);
                    buttonControl();
                }

                @Override
                public void onError(ApiErrorBean apiErrorBean) {
                    ToastHelper.ShowToast(apiErrorBean.getInfo(), UserDetailActivity.this);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void setAnchorInfo(SocialProfileBean bean) {
        // A null age or height shows 保密; otherwise a unit is appended, so a height of 170 becomes
        // "170cm".
        mOpAge.setRightText(String.format("%s", bean.getAge() == null ? "保密" : bean.getAge() + "岁"));
        mOpHigh.setRightText(String.format("%s", bean.getHeight() == null ? "保密" : bean.getHeight() + "cm"));
        if (bean.getEmotionalState() != null) {
            // The emotional state and the income level are used directly as indexes into the
            // string arrays loaded in onCreate. Server values must fall inside those arrays'
            // bounds.
            String str = emotions[bean.getEmotionalState()];
            mOpEmotionStatus.setRightText(str);
        } else {
            mOpEmotionStatus.setRightText("保密");
        }
        if (bean.getIncomeLevel() != null) {
            String str = incomes[bean.getIncomeLevel()];
            mOpIncome.setRightText(String.format("%s/月", str));

        } else {
            mOpIncome.setRightText("保密");
        }
        mTvId.setText(String.format("ID：%s", bean.getId()));
        mTvName.setText(bean.getNickName());
        mTvLocation.setText(bean.getLocation());
        mTvSummary.setText(bean.getIntro());
        ImageLoaderHelper.loadImage(mContext, bean.getAvatarFull(), mIvBg, R.drawable.pho_default_square);
    }

    /**
     * 界面状态
     */
    private void onLineStatus(SocialProfileBean bean) {
        // The checks run in priority order: chatting wins over do-not-disturb, which wins over
        // online. Offline reuses the chatting icon, code 2.
        if (bean.isChattingStatus()) {
            setOLineStatusType("在聊中", 2);
        } else if (bean.isDisturbStatus()) {
            setOLineStatusType("勿扰", 1);
        } else if (bean.isOnlineStatus()) {
            setOLineStatusType("在线", 0);
        } else {
            setOLineStatusType("离线", 2);
        }
    }

    /**
     * 设置状态
     */
    public void setOLineStatusType(String type, int code) {
        mTvChatStatus.setText(type);
        // Codes other than 0, 1 and 2 change only the text and leave the previous icon in place.
        switch (code) {
            case 0:
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_free_point_5), null, null, null);
                break;
            case 1:
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_red_busy_5), null, null, null);
                break;
            case 2:
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_chating_point_5), null, null, null);
                break;
        }
        // Converts 6 dp to pixels for the current screen density.
        mTvChatStatus.setCompoundDrawablePadding(((int) CommonUtil.convertDpToPixel(6, mContext)));
    }

    /**
     * 按钮控制
     */
    private void buttonControl() {
        // The two profiles are compared by user name. A match means the viewer is looking at their
        // own profile.
        if (mSocialProfileBean.getUserName().equals(mUserProfiles.getUserName())) {//如果是自己
            mLayoutBottom.setVisibility(View.GONE);
        } else if (!mSocialProfileBean.isHostStatus() && !mUserProfiles.isHostStatus() ||//如果都不是 主播
                mSocialProfileBean.isHostStatus() && mUserProfiles.isHostStatus()) {// 或者都是主播
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            // Reached only when exactly one side is a host, for example a viewer who is not a host
            // looking at a host. Two hosts, or two non-hosts, get no buttons.
            mLayoutBottom.setVisibility(View.VISIBLE);
            // Audit mode hides only the video button; text chat stays available.
            mTvAvChat.setVisibility(MyApplication.isAuditMode() ? View.GONE : View.VISIBLE);
        }
    }

    private void initHead() {

    }

    @OnClick({R.id.tv_chat, R.id.tv_avChat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                chat();
                break;
            case R.id.tv_avChat:
                acChat();
                break;
        }
    }

    /**
     * 文字聊天
     */
    private void chat() {
        // Taps that come before the profile loads, or without the viewer's profile, are ignored
        // silently.
        if (mSocialProfileBean == null) {
            return;
        }
        if (mUserProfiles == null) {
            return;
        }
        //如果是自己
        if (mSocialProfileBean.getUserName().equals(mUserProfiles.getUserName())) {
            ToastHelper.ShowToast("不可以和自己聊天", this);
        } else {
            // Passes the viewed user's host flag and per-minute fee along with the account name.
            NimUIKitImpl.startP2PSession(this, mSocialProfileBean.userName, mSocialProfileBean.isHostStatus(), mSocialProfileBean.getHostFeePerMinute());
        }
    }

    /**
     * 视频通话
     */
    private void acChat() {
        // YxHelper checks the two profiles; only a true result goes on to create the live room.
        if (YxHelper.startAvChat(mSocialProfileBean, mUserProfiles, this)) {//判断用户是否匹配房间类型
            startLive();
        }
    }

    /**
     * 开始直播间
     */
    private void startLive() {
        if (mSocialProfileBean != null) {
            // The dialog is closed only in onComplete.
            showProgressDialog("创建中...");
            mLiveRepository.startLive(mSocialProfileBean.id, mUserProfiles.id, new DataCallBack<LiveBean>() {
                @Override
                public void onSuccess(LiveBean liveBean) {
                    // The live room is created on the server first. The call screen opens only if
                    // the messaging client is also logged in; otherwise a toast reports it.
                    if (NIMClient.getStatus() != StatusCode.LOGINED) {//当前未连接
                        ToastHelper.ShowToast("视频聊天系统登录失败，无法聊天", UserDetailActivity.this);
                        return;
                    }
                    if (mSocialProfileBean != null) {
                        int accountId = mSocialProfileBean.id;
                        // Launched as a video call, marked as started from inside the app, with
                        // the viewed user's numeric id.
                        CommonAVChatActivity.launch(UserDetailActivity.this, mSocialProfileBean.userName, AVChatType.VIDEO.getValue(), AVChatActivity.FROM_INTERNAL, accountId);
                        Log.d("main", "发起通话");
                    } else {
                        ToastHelper.ShowToast("请检查网络", UserDetailActivity.this);
                    }
                }

                @Override
                public void onError(ApiErrorBean apiErrorBean) {
                    ToastHelper.ShowToast(apiErrorBean.getInfo(), UserDetailActivity.this);
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 更新关注
     */
    private void upDateFollow() {
        // Blocks following oneself, compared by user name, then calls unFollow or addFollow
        // depending on isFollow.
        if (mSocialProfileBean == null) {
            return;
        }
        if (mSocialProfileBean.getUserName().equals(mUserProfiles.getUserName())) {
            ToastHelper.ShowToast("不可以关注自己", this);
        } else {
            if (isFollow) {//已关注
                unFollow();
            } else {//没关注
                addFollow();
            }
        }
    }

    /**
     * 取消关注
     */
    private void unFollow() {
        // isFollow changes before the request is sent, and the callbacks leave it as it is; they
        // only show a toast.
        isFollow = false;
        mSocialProfilesRepository.unFollow(mSocialProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), UserDetailActivity.this);
            }

            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast("已取消", UserDetailActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加关注
     */
    private void addFollow() {
        // Same pattern as unFollow: the flag is set first, and success shows the follow string
        // resource.
        isFollow = true;
        mSocialProfilesRepository.addFollow(mSocialProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast(R.string.follow, UserDetailActivity.this);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), UserDetailActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both repositories created in onCreate, then unbinds the views.
        mLiveRepository.onDestroy();
        mSocialProfilesRepository.onDestroy();
        mUnbinder.unbind();
    }
}
