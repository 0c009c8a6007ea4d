/*
 * Shows one short video fetched by id, along with actions on its uploader: follow, like, send a
 * gift, start a video call, and a popup that either deletes or reports the video. onCreate reads
 * the id and menu type from the intent, creates four repositories and requests the video detail.
 * The uploader profile, playback and popup menu are set up only when that request succeeds, so
 * most handlers return early while mVideoShowBean or mAnchorProfileBean is still null. Follow and
 * like changes update the UI at once and undo it in their error callbacks. Gift and call actions
 * first check the cached account balance and show a recharge dialog when it is too low.
 */
package cn.evmerix.feiyu.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.data.data.bean.gift.PostGiftBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.video.VideoShowBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.LiveShowRepository;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.gift.GiftRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.MyApplication;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.video.GiftListAdapter;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.NiceBottomSheetDialog;
import cn.evmerix.feiyu.event.DeleteVideoEvent;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.helper.YxHelper;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.service.DownloadGifResourceIntentService;
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;
import cn.evmerix.feiyu.ui.mine.user.MyBalanceActivity;
import cn.evmerix.feiyu.view.video.CustomStandardGSYVideoPlayer;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;

import com.danikula.videocache.HttpProxyCacheServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity for a single video. The two MENU constants decide what the popup's only button does.
 */
public class CustomPlayVideoActivity extends BaseHeadActivity {
    /**
     * Accepted values of the menuType extra. Any other value leaves the popup button with its
     * layout text and makes its click do nothing.
     */
    public final static int MENU_DELETE = 1;
    public final static int MENU_REPORT = 2;

    @BindView(R.id.customWidthVideoView)
    CustomStandardGSYVideoPlayer mVideoView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.more)
    ImageButton mMore;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.star_operation)
    RelativeLayout mStarOperation;
    @BindView(R.id.like)
    TextView mLike;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.identificationTag)
    ImageView mIdentificationTag;
    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;
    @BindView(R.id.cb_star)
    CheckBox mCbStar;
    @BindView(R.id.tv_avChat)
    TextView mTvAvChat;
    @BindView(R.id.messageList)
    FrameLayout mMessageList;
    @BindView(R.id.iv_gift)
    ImageView mIvGift;
    @BindView(R.id.fl_cb_layout)
    FrameLayout cb_layout;

    /**
     * Created only after the video detail loads. Until then the more button ignores taps.
     */
    private PopupWindow mPopupWindow;
    /**
     * Comes from the menuType extra, and is -1 when the extra is absent.
     */
    private int mMenuType;

    private HttpProxyCacheServer proxy;
    private CommentFragment commentFragment;
    private static final int KEY_IDENTIFICATION_CODE = 0x21D;
    private static final String KEY_IDENTIFICATION = "identification";
    private boolean isPause;
    private boolean isFollow;
    private int mVideoId;
    private OrientationUtils mOrientationUtils;
    /**
     * Holds the result of the player's setUp. onDestroy releases the player only when this is
     * true.
     */
    private boolean isPlay;
    private String mVideoUrl;
    private SocialProfileBean mAnchorProfileBean;
    /**
     * Mirrors whether the viewer currently likes the video, and decides whether a tap on the like
     * label adds or removes a like.
     */
    private boolean mLikeStatus;
    private LiveRepository mLiveRepository;
    private int mType;
    /**
     * The logged-in user's profile, read once in onCreate and compared with the uploader in
     * buttonControl and startLive.
     */
    private SocialProfileBean mUserProfiles;
    private GiftRepository mGiftRepository;
    private AlertDialog mRechargeDialog;
    private BaseNiceBottomDialog mGiftDialog;
    /**
     * Stays null until getVideoDetail succeeds. The like handlers change its likeCount in place to
     * keep the label in step.
     */
    private VideoShowBean mVideoShowBean;
    private SocialProfilesRepository mSocialProfilesRepository;
    private LiveShowRepository mLiveShowRepository;

    /**
     * Both extras are ints. A caller that leaves out videoId gets -1, and initData then closes the
     * screen.
     */
    public static void start(Context context, int videoId, int menuType) {
        Intent starter = new Intent(context, CustomPlayVideoActivity.class);
        starter.putExtra("videoId", videoId);
        starter.putExtra("menuType", menuType);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_play_video);
        ButterKnife.bind(this);

        // The -1 default matches neither MENU constant, so the popup button then has no action.
        mMenuType = getIntent().getIntExtra("menuType", -1);
        mUserProfiles = AccountRepository.getUserProfiles();

        // Every repository created here is torn down in onDestroy.
        mLiveRepository = new LiveRepository();
        mGiftRepository = new GiftRepository();
        mSocialProfilesRepository = new SocialProfilesRepository();
        mLiveShowRepository = new LiveShowRepository();


        // initData needs mLiveShowRepository, so it must run after the repositories above are
        // created.
        mVideoId = getIntent().getIntExtra("videoId", -1);
        initData(mVideoId);

        // The listeners are attached before any data arrives. Each handler it calls checks for
        // loaded data itself.
        initHeadListener();
    }

    private void initHeadListener() {
        // The click fires after the checkbox has toggled, so isChecked gives the new state:
        // checked means the user has just asked to follow.
        mCbStar.setOnClickListener((View v) -> {
            if (mCbStar.isChecked()) {
                addFollow();
            } else {
                unFollow();
            }
        });
        mMore.setOnClickListener((View v) -> {
            // Stays null until initPopupWindows runs after a successful detail load, so taps
            // before that do nothing.
            if (mPopupWindow != null) {
                mPopupWindow.showAsDropDown(mMore);
            }
        });
        mLike.setOnClickListener((View v) -> {
            // The request is chosen from mLikeStatus, not from the label's icon.
            if (mLikeStatus) {
                deleteLike();
            } else {
                addLike();
            }
        });
    }

    /**
     * Inflates the popup layout at 128 by 60 dp and reuses its week_rank button as the single
     * action. mMenuType sets the button's label and its behaviour. The constructor's last argument
     * makes the window focusable.
     */
    private void initPopupWindows() {
        View view = View.inflate(this, R.layout.popup, null);
        mPopupWindow = new PopupWindow(view, (int) CommonUtil.convertDpToPixel(128, this), (int) CommonUtil.convertDpToPixel(60, this), true);
        Button settingBtn = (Button) view.findViewById(R.id.week_rank);

        switch (mMenuType) {
            case MENU_DELETE:
                settingBtn.setText("删除");
                break;
            case MENU_REPORT:
                settingBtn.setText("举报");
                break;
        }

        // Delete keeps the popup open until the server confirms. Report dismisses it right after
        // opening the report screen for this video's id.
        settingBtn.setOnClickListener((View btnView) -> {
            switch (mMenuType) {
                case MENU_DELETE:
                    deleteVideo();
                    break;
                case MENU_REPORT:
                    AdverseActivity.startForVideo(this, mVideoShowBean.id);
                    mPopupWindow.dismiss();
                    break;
            }
        });

        // Together with the focusable flag, this lets a tap outside the popup close it.
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(000000000));
    }

    /**
     * Does nothing until the detail has loaded. On success it posts DeleteVideoEvent for any
     * EventBus subscribers, then finishes the screen. On error the popup stays open and only a
     * toast appears. onComplete closes the progress dialog in both cases.
     */
    private void deleteVideo() {
        if (mVideoShowBean != null) {
            showProgressDialog("正在处理...");
            mLiveShowRepository.deleteShowVideo(mVideoShowBean.id, new DataCallBack<EmptyBean>() {
                @Override
                public void onSuccess(EmptyBean data) {
                    mPopupWindow.dismiss();
                    EventBus.getDefault().post(new DeleteVideoEvent());
                    ToastHelper.ShowToast("已删除", CustomPlayVideoActivity.this);
                    finish();
                }

                @Override
                public void onError(ApiErrorBean apiErrorBean) {
                    ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * The parameter shadows the field of the same name and holds the same value. -1 means the
     * intent carried no id. A null body closes the screen. A request error only shows a toast and
     * leaves the screen open. onComplete hides the base loading view in every case.
     */
    private void initData(int mVideoId) {
        if (mVideoId == -1) {
            ToastHelper.ShowToast("网络错误或该视频不存在，请稍后重试", this);
            finish();
            return;
        }
        mLiveShowRepository.getVideoDetail(mVideoId, new DataCallBack<VideoShowBean>() {
            @Override
            public void onSuccess(VideoShowBean videoShowBean) {
                if (videoShowBean != null) {
                    // Both fields are set before videoInfo and initPopupWindows run, because both
                    // of those read them.
                    mVideoShowBean = videoShowBean;
                    mAnchorProfileBean = videoShowBean.userProfile;
                    videoInfo(videoShowBean);
                    initVideoView(videoShowBean.previewFull, videoShowBean.urlFull);
                    // The popup is built last, so the more button becomes active only once
                    // playback has been set up.
                    initPopupWindows();
                } else {
                    ToastHelper.ShowToast("视频不存在", CustomPlayVideoActivity.this);
                    finish();
                }
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
            }

            @Override
            public void onComplete() {
                getBaseLoadingView().hideLoading();
            }
        });
    }

    /**
     * Uses the default scaling, shows the preview image as the cover, then calls setUp. In the GSY
     * player, setUp's second argument turns on caching while playing and the empty string is the
     * title. Playback starts at once, and setUp's return value is kept for onDestroy.
     */
    private void initVideoView(String previewFull, String urlFull) {

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        //设置默认封面
        ImageLoaderHelper.loadLargerImage(this,previewFull,mVideoView.getCoverImage(),R.drawable.pho_default_square);
        isPlay = mVideoView.setUp(urlFull, true, "");
        mVideoView.startPlayLogic();
    }

    /**
     * Fills in the uploader's name, the like count and the avatar. It then sets the like icon, the
     * follow checkbox and button visibility from the server's flags. An isLike or isFollow value
     * counts as true whenever it is non-null, whatever it contains.
     */
    private void videoInfo(VideoShowBean videoShowBean) {
        mName.setText(mAnchorProfileBean.getNickName());
        mLike.setText(String.valueOf(videoShowBean.likeCount));
        ImageLoaderHelper.loadAvatar(this, mAnchorProfileBean.getAvatarFull(), mAvatarImg, R.drawable.img_avatar_default);
        if (videoShowBean.isLike == null) {
            mLikeStatus = false;
        } else {
            mLikeStatus = true;
        }

        // Compares the viewer's id with the uploader's id. buttonControl runs afterwards and sets
        // cb_layout again using its own rule.
        if (AccountRepository.getUserProfiles().id == mAnchorProfileBean.id) {
            cb_layout.setVisibility(View.VISIBLE);
        } else {
            cb_layout.setVisibility(View.GONE);
        }
        if (mAnchorProfileBean != null) {
            // A null isFollow shows the unchecked "follow" label. Any other value shows the
            // checked "followed" label.
            if (mAnchorProfileBean.getIsFollow() == null) {
                mCbStar.setChecked(false);
                mCbStar.setText("关注+");
            } else {
                mCbStar.setChecked(true);
                mCbStar.setText("已关注+");
            }
        }
        upDateLike(mLikeStatus);
        if (videoShowBean != null) {
            buttonControl();
        }
    }

    /**
     * Because && binds tighter than ||, the condition means "same user name" or "both accounts are
     * hosts". For example, a host watching another host's video gets the own-video layout: call
     * and follow hidden, gift invisible, cb_layout shown. In every other case follow is shown and
     * cb_layout hidden, and call and gift are shown except in audit mode.
     */
    private void buttonControl() {
        if (mVideoShowBean.userProfile.getUserName().equals(mUserProfiles.getUserName()) ||
                mVideoShowBean.userProfile.isHostStatus() && mUserProfiles.isHostStatus()) { //当登陆账号为主播，播放视频为主播，隐藏底部布局
            mTvAvChat.setVisibility(View.GONE);
            mCbStar.setVisibility(View.GONE);
            cb_layout.setVisibility(View.VISIBLE);
            // Replaces the GONE set a few lines above. INVISIBLE keeps the view's space in the
            // layout.
            mTvAvChat.setVisibility(View.INVISIBLE);
            mIvGift.setVisibility(View.INVISIBLE);
        } else {
            mTvAvChat.setVisibility(View.VISIBLE);
            mCbStar.setVisibility(View.VISIBLE);
            cb_layout.setVisibility(View.GONE);
            // Replaces the VISIBLE set just above. In audit mode both the call button and the gift
            // button are removed.
            mTvAvChat.setVisibility(MyApplication.isAuditMode()?View.GONE:View.VISIBLE);
            mIvGift.setVisibility(MyApplication.isAuditMode()?View.GONE:View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        // Pauses the player before the base class handles the pause.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the same player that onPause paused.
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }

    /**
     * The screen has only one player, so every lifecycle call goes to mVideoView.
     */
    private CustomStandardGSYVideoPlayer getCurPlay() {
        return mVideoView;
    }


    /**
     * The more id is bound here too, but no case handles it. initHeadListener runs after
     * ButterKnife.bind and sets its own listener on that button, which replaces this one.
     */
    @OnClick({R.id.back, R.id.iv_gift, R.id.tv_avChat, R.id.star_operation, R.id.avatar_img,R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_gift:
                // A gift needs both the video and its uploader, because the sheet targets the
                // uploader's user name and the post uses the video id.
                if (mVideoShowBean == null)
                    return;
                if (mAnchorProfileBean == null)
                    return;
                initGiftDialog(this, mAnchorProfileBean.userName);
                break;
            case R.id.tv_avChat:
                // The balance is checked first. The session request in startLive is made only if
                // YxHelper.startAvChat also returns true.
                if (mAnchorProfileBean != null && isSufficientBalance()) { //余额充足
                    if (YxHelper.startAvChat(mVideoShowBean.userProfile, mUserProfiles, this)) {
                        startLive();
                    }
                }
                break;
            case R.id.star_operation:
                // Tapping the header area or the avatar both open the uploader's detail page.
                gotoMaster();
                break;
            case R.id.avatar_img:
                gotoMaster();
                break;
        }
    }

    /**
     * Returns false with a toast when no account is cached. Otherwise it compares the host's
     * per-minute fee with the available balance. With a fee of 5 and a balance of 3, the recharge
     * dialog opens and it returns false. With both at 5 it returns true, because the test is
     * strictly greater-than.
     */
    private boolean isSufficientBalance() {
        AccountBean accountBean = AccountRepository.getAccountBean();
        if (accountBean == null){
            ToastHelper.ShowToast("账户信息读取失败",CustomPlayVideoActivity.this);
            return false;
        }

        if (mAnchorProfileBean.getHostFeePerMinute() > accountBean.getBaseAvailable()){ // 主播话费每分钟大于余额，弹出余额不足弹窗
            showRechargeDialog("余额不足，无法发起通话");
            return false;
        }

        return true;
    }
    /**
     * 调用开始直播接口
     */
    private void startLive() {
        // Asks the server to open a session between the viewer and the uploader. The call screen
        // opens only after the request succeeds and only if the NIM client is logged in; otherwise
        // a toast explains why. onComplete closes the progress dialog for every outcome.
        if (mVideoShowBean != null) {
            showProgressDialog("创建中...");
            mLiveRepository.startLive( mUserProfiles.id, mAnchorProfileBean.id, new DataCallBack<LiveBean>() {
                @Override
                public void onSuccess(LiveBean liveBean) {
                    if (NIMClient.getStatus() != StatusCode.LOGINED) {
                        ToastHelper.ShowToast("视频聊天系统登录失败，无法聊天", CustomPlayVideoActivity.this);
                        return;
                    }

                    if (mAnchorProfileBean != null) {
                        // The uploader's id is passed to the call screen together with the
                        // uploader's user name.
                        int localId = mAnchorProfileBean.id;
                        CommonAVChatActivity.launch(CustomPlayVideoActivity.this, mAnchorProfileBean.userName, AVChatType.VIDEO.getValue(), AVChatActivity.FROM_INTERNAL, localId);
                        Log.d("main", "发起通话");
                    } else {
                        ToastHelper.ShowToast("请检查网络", CustomPlayVideoActivity.this);
                    }
                }

                @Override
                public void onError(ApiErrorBean apiErrorBean) {
                    ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 跳转到主播详情页
     */
    private void gotoMaster() {
        // Taps are ignored until the uploader profile has arrived.
        if (mAnchorProfileBean == null) {
            return;
        }
        AnchorInfoDetailActivity.start(this, mAnchorProfileBean.getUserName());
    }


    /**
     * The dialog is built once and reused. Because the content is reset on every call, a gift
     * shortfall followed by a call shortfall shows the call message the second time.
     */
    private void showRechargeDialog(String content) {
        if (mRechargeDialog == null) {
            mRechargeDialog = new AlertDialog().init().setTitle("提示")
                    .setContent(content)
                    .setLeftButton("取消", new AlertDialog.LeftListener() {
                        @Override
                        public void onListener(BaseDialog baseDialog) {
                            baseDialog.dismiss();
                        }
                    }).setRightButton("充值", new AlertDialog.RightListener() {
                        @Override
                        public void onListener(BaseDialog baseDialog) {
                            baseDialog.dismiss();
                            MyBalanceActivity.start(CustomPlayVideoActivity.this);
                        }
                    });
        }
        mRechargeDialog.setContent(content);
        mRechargeDialog.show(getSupportFragmentManager());
    }



    /**
     * When the cached gift list is missing or empty, it starts the download service, shows a toast
     * and stops. Otherwise it builds a new bottom sheet each time. The callback fills the sheet
     * with the balance and a four-column grid of cached gifts, and wires up send and recharge.
     * account is the uploader's user name, passed through to postGift.
     */
    private void initGiftDialog(FragmentActivity activity, String account) {
        if (AccountRepository.getGiftData() == null || AccountRepository.getGiftData().size() == 0) {
            DownloadGifResourceIntentService.start(this);
            ToastHelper.ShowToast("礼物数据加载错误", activity);
            return;
        }
        mGiftDialog = new NiceBottomSheetDialog()
                .setLayoutId(R.layout.dialog_gift_layout)
                .setListener(new NiceBottomSheetDialog.Listener() {
                    @Override
                    public void listener(ViewHolder holder, NiceBottomSheetDialog dialog) {
                        RecyclerView giftList = (RecyclerView) holder.getView(R.id.giftList);
                        TextView recharge = (TextView) holder.getView(R.id.recharge);
                        TextView money = (TextView) holder.getView(R.id.money);
                        TextView send = (TextView) holder.getView(R.id.send);
                        AccountBean accountBean = AccountRepository.getAccountBean();
                        if (accountBean != null) {
                            // The balance line is filled only when an account is cached, and it is
                            // formatted by MoneyHelper.
                            money.setText(String.format("%s", MoneyHelper.format(accountBean.getBaseAvailable())));
                        }
                        giftList.setLayoutManager(new GridLayoutManager(activity, 4));
                        GiftListAdapter adapter = new GiftListAdapter(activity);
                        adapter.setData(AccountRepository.getGiftData());
                        giftList.setAdapter(adapter);

                        send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selection is read from each GiftBean's isSelect flag in the
                                // adapter's list.
                                List<GiftBean> data = adapter.getData();
                                sendGift(data, dialog, activity, account);
                            }
                        });

                        recharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyBalanceActivity.start(activity);
                            }
                        });
                    }
                });
        // Starts another download so the cached gift data is fresh the next time the sheet opens.
        DownloadGifResourceIntentService.start(this);  //更新礼物数据
        mGiftDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * The first pass counts unselected gifts; if every gift is unselected, it shows a toast and
     * returns. The second pass checks each selected gift against the cached balance and posts it.
     * Hitting a missing account or a gift that costs too much stops the loop at that gift. Any
     * selected gifts earlier in the list have already been posted by then.
     */
    private void sendGift(List<GiftBean> giftList, NiceBottomSheetDialog dialog, FragmentActivity activity, String account) {
        AccountBean accountBean = AccountRepository.getAccountBean();

        int no_select_num = 0;
        for (int position = 0; position < giftList.size(); position++) { //有选择一个以上的礼物，则向下执行，否则提示请选择一个礼物
            boolean select = giftList.get(position).isSelect();
            if (!select) {
                no_select_num++;
            }
        }
        // An empty list also ends here, because 0 equals size 0.
        if (no_select_num == giftList.size()) {
            ToastHelper.ShowToast("您未选择礼物", activity);
            return;
        }

        for (int i = 0; i < giftList.size(); i++) {//礼物数据循环，初始化选中的礼物
            boolean select = giftList.get(i).isSelect();
            if (select) { // 发送选中礼物
                GiftBean g_bean = giftList.get(i); //此次对象携带了礼物的Id
                if (accountBean == null) {
                    ToastHelper.ShowToast("余额读取失败", CustomPlayVideoActivity.this);
                    AccountInfoIntentService.start(this);
                    return;
                }

                // The strict comparison allows a gift priced exactly at the balance. With a
                // balance of 10, a gift priced 12 opens the recharge dialog instead.
                if (g_bean.getPrice() > accountBean.getBaseAvailable()) { // 此次余额大于礼物的价格，则发送礼物，否则弹出余额不足弹窗
                    showRechargeDialog("余额不足，无法送出礼物");
                    return;
                }

                postGift(g_bean, account, activity);//即将要发送的礼物对象
                // The sheet is dismissed after each gift is posted.
                dialog.dismiss();
            }
        }
    }

    /**
     * 请求发送礼物
     *
     * @param g_bean   选中的礼物对象
     */
    private void postGift(GiftBean g_bean, String account, FragmentActivity activity) {
        // Looks up the receiver's profile by account name to get its numeric id. It then posts a
        // gift aimed at this video, using the SHOW scene given by the enum constant's name. On
        // success it refreshes account info so the balance updates. Both failure paths show the
        // server's message on the passed activity.
        mSocialProfilesRepository.getSelfInfo(account, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean socialProfileBean) {
                PostGiftBean post_bean = new PostGiftBean();
                post_bean.setGiftId(g_bean.getId());
                post_bean.setReceiverId(socialProfileBean.id);
                // The gift's target is the loaded video's id, so this path needs mVideoShowBean,
                // which onViewClicked has already checked.
                post_bean.setGiftScenesTargetId(mVideoShowBean.id);
                post_bean.setGiftScenes(PostGiftBean.giftTyle.SHOW.name());
                mGiftRepository.sendGift(post_bean, new DataCallBack<GiftBean>() {
                    @Override
                    public void onSuccess(GiftBean giftBean) {
                        ToastHelper.ShowToast("礼物已送出", CustomPlayVideoActivity.this);
                        AccountInfoIntentService.start(CustomPlayVideoActivity.this);
                    }

                    @Override
                    public void onError(ApiErrorBean apiErrorBean) {
                        ToastHelper.ShowToast(apiErrorBean.getInfo(), activity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), activity);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void addFollow() {
        if (mAnchorProfileBean == null) {
            return;
        }
        // The label changes before the request is sent. The error callback restores both the check
        // state and the label.
        mCbStar.setText("已关注");
        mSocialProfilesRepository.addFollow(mAnchorProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast(R.string.follow, CustomPlayVideoActivity.this);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                mCbStar.setChecked(false);
                mCbStar.setText("关注+");
                ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void unFollow() {
        if (mAnchorProfileBean == null) {
            return;
        }
        // Same optimistic pattern as addFollow: on error the checkbox is re-checked and the
        // followed label restored.
        mCbStar.setText("关注+");
        mSocialProfilesRepository.unFollow(mAnchorProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast("已取消", CustomPlayVideoActivity.this);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                mCbStar.setChecked(true);
                mCbStar.setText("已关注");
                ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void addLike() {
        if (mVideoShowBean == null) {
            return;
        }
        // Updates the UI before the request is sent. A count of 7 shows 8 at once and falls back
        // to 7 if the request fails. The request uses the id from the intent, not the bean's id.
        mLikeStatus = true;
        upDateLike(mLikeStatus);
        mLike.setText(String.valueOf(++mVideoShowBean.likeCount));
        // The server call runs after the local count is raised. Only the error path touches the
        // state again.
        mLiveShowRepository.addVideoLike(mVideoId, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast("已点赞", CustomPlayVideoActivity.this);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                mLikeStatus = false;
                upDateLike(mLikeStatus);
                mLike.setText(String.valueOf(--mVideoShowBean.likeCount));
                ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void deleteLike() {
        if (mVideoShowBean == null) {
            return;
        }
        // The reverse of addLike: 8 shows 7 at once, and a failed request restores 8 and the liked
        // icon.
        mLikeStatus = false;
        upDateLike(mLikeStatus);
        mLike.setText(String.valueOf(--mVideoShowBean.likeCount));
        mLiveShowRepository.deleteVideoLike(mVideoId, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
                ToastHelper.ShowToast("已取消", CustomPlayVideoActivity.this);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                mLikeStatus = true;
                upDateLike(mLikeStatus);
                mLike.setText(String.valueOf(++mVideoShowBean.likeCount));
                ToastHelper.ShowToast(apiErrorBean.getInfo(), CustomPlayVideoActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Puts the coloured or grey like icon above the label's text. setCompoundDrawables draws
     * nothing unless the drawable has bounds, so each branch sets them from the drawable's minimum
     * size.
     */
    private void upDateLike(boolean likeStatus) {
        if (likeStatus) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_chat_suspension_give_a_like);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLike.setCompoundDrawables(null, drawable, null, null);

        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_chat_suspension_give_a_like_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLike.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // setUp returned true only when the player accepted the URL, so release is skipped when
        // setup failed or never ran.
        if (isPlay) {
            getCurPlay().release();
        }
        // Each repository created in onCreate gets its own onDestroy call here.
        mGiftRepository.onDestroy();
        mLiveRepository.onDestroy();
        mSocialProfilesRepository.onDestroy();
        mLiveShowRepository.onDestroy();
    }
}
