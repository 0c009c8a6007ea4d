/*
 * Shows one host's public profile, looked up by the user name passed in the launch intent, and
 * lets a logged-in viewer follow, chat, start a paid video call, befriend, block, report or add
 * the host to a think tank. onCreate binds the views and calls freshenDetailInfo. Its success
 * callback stores the SocialProfileBean in mSocialProfileBean and fills the header, status label,
 * tab pager and block state; most actions check that bean before doing anything. The flags
 * mIsBlackList, mIsAddFriend, mIsAddThinkTank and mShowMenu are shared with the options menu, so
 * each change to them is followed by invalidateOptionsMenu. A LoginEvent on the EventBus reloads
 * the whole page.
 */
package cn.evmerix.feiyu.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.event.FreshFollowListEvent;
import cn.evmerix.feiyu.event.FreshThinkTankEvent;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.helper.CommonHelper;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.helper.YxHelper;
import cn.evmerix.feiyu.ui.index.child.AllCommentFragment;
import cn.evmerix.feiyu.ui.index.child.TabCommunityFragment;
import cn.evmerix.feiyu.ui.index.child.TabInfoFragment;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;
import cn.evmerix.feiyu.ui.mine.user.RechargeOptionActivity;
import cn.evmerix.feiyu.utils.SpannableUtil;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;
import cn.evmerix.view.GlideApp;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.friend.FriendService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseHeadActivity, from which it inherits getBaseLoadingView and the showProgressDialog
 * and dismissProgressDialog helpers used during the load and the call flow.
 */
public class AnchorInfoDetailActivity extends BaseHeadActivity {

    /**
     * Menu titles set by onPrepareOptionsMenu: each pair is the add and undo label for the
     * blacklist, friend and think-tank items, picked by the matching boolean flag.
     */
    private static final String ADD_FRIEND_LIST = "加为好友";
    private static final String UN_FRIEND_LIST = "取消好友";
    private static final String ADD_BLICK_LIST = "拉黑";
    private static final String UN_BLICK_LIST = "取消拉黑";
    private static final String ADD_THINK_TANK = "加入智囊团";
    private static final String UN_THINK_TANK = "取消智囊团";

    /**
     * Views below are injected by ButterKnife.bind in onCreate, so they are null before that call
     * and are released by unbinder.unbind in onDestroy.
     */
    @BindView(R.id.codLayout)
    CoordinatorLayout mCodLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.cv_avatar)
    ImageView mCvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_id)
    TextView mTvId;

    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.tv_chatStatus)
    TextView mTvChatStatus;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_connect_odds)
    TextView mTvConnectOdds;
    @BindView(R.id.ratingBar)
    XLHRatingBar mRatingBar;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_avChat)
    TextView mTvAvChat;
    @BindView(R.id.tv_chat)
    TextView mTvChat;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    /**
     * Handle returned by ButterKnife.bind; onDestroy releases the view bindings through it.
     */
    private Unbinder unbinder;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    ImageView mIvMore;
    @BindView(R.id.tab_layout)
    TabLayout mMTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * User name read from the launch intent extra "userName"; it is the only key freshenDetailInfo
     * uses to fetch the profile.
     */
    private String mUserName;
    private AlertDialog mNiceDialog;
    /**
     * The activity itself, used as the Context for toasts, drawable lookups and image loads.
     */
    private Context mContext = this;
    private LiveRepository mLiveRepository;

    private PopupWindow mPopupWindow;
    /**
     * True while the host is on the viewer's blacklist; set from the profile's isBlock field and
     * by addBlacklist and unBlacklist, and read by the menu, the bottom buttons and the community
     * page.
     */
    private boolean mIsBlackList;
    private RechargeRepository mRechargeRepository;
    private SocialProfilesRepository mSocialProfilesRepository;
    /**
     * Viewer's own profile, filled only when AccountRepository reports a login; for a guest it
     * stays null, so chat and upDateFollow return early and the self checks have nothing to
     * compare with.
     */
    private SocialProfileBean mUserProfiles;
    /**
     * True when the NIM friend service lists the host as a friend, or set right after a friend
     * request is sent successfully.
     */
    private boolean mIsAddFriend;
    /**
     * True when getExistContact returns a non-empty list for the host under the THINKTANK kind.
     */
    private boolean mIsAddThinkTank;
    /**
     * Mirrors the follow button; addFollow and unFollow flip it before the server answers.
     */
    private boolean isFollow = false;
    /**
     * Cleared only when the viewer's id equals the host's id, which hides the blacklist, friend
     * and think-tank items.
     */
    private boolean mShowMenu = true;  //是否显示菜单
    /**
     * Tab titles from R.array.tab_titles; their count is the number of pages the adapter reports.
     */
    private String[] titles;
    /**
     * Page fragments created once on the first successful load and reused on later reloads;
     * onActivityResult forwards results to the comment fragment.
     */
    private AllCommentFragment mAllCommentFragment;
    private TabCommunityFragment mTabCommunityFragment;
    private SocialProfileBean mSocialProfileBean;
    /**
     * Current pager adapter, replaced on every initTabLayout; updateBlackListStatus asks it for
     * page 0 to pass the block state to the community fragment.
     */
    private MainTabViewPager mMainTabViewPager;

    /**
     * Launches the detail screen; the name travels as the "userName" extra that onCreate reads
     * back.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, AnchorInfoDetailActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_detail);
        // Paired with the unregister in onDestroy; it lets onMessage(LoginEvent) reload the
        // profile once the viewer logs in.
        EventBus.getDefault().register(this);
        mRechargeRepository = new RechargeRepository();
        mLiveRepository = new LiveRepository();
        mSocialProfilesRepository = new SocialProfilesRepository();
        mUserName = getIntent().getStringExtra("userName");
        // Order matters: the repositories and mUserName must exist and the views must be bound
        // before initHead touches the toolbar and freshenDetailInfo starts the load whose callback
        // writes into those views.
        unbinder = ButterKnife.bind(this);
        initHead();
        freshenDetailInfo();
    }

    /**
     * Installs the toolbar as the action bar without a title, applies the window flags, and sets
     * the back arrow and overflow icon; the back arrow just finishes the activity.
     */
    private void initHead() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initTheme();
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_return_bg);
        // The overflow icon opens the menu inflated in onCreateOptionsMenu.
        mToolbar.setOverflowIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_the_host_details_top_more_bg));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnchorInfoDetailActivity.this.finish();
            }
        });
    }

    /**
     * On Lollipop (API 21) and up, content is laid out behind the system bars through system UI
     * flags; older versions use translucent status and navigation bar window flags instead.
     */
    private void initTheme() {
        //沉浸式代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Fetches the host profile for mUserName and rebuilds the page from it; runs from onCreate and
     * again on each LoginEvent.
     */
    private void freshenDetailInfo() {
        // onComplete hides the loading view again.
        getBaseLoadingView().showLoading();
        if (mSocialProfilesRepository != null) {
            mSocialProfilesRepository.getSelfInfo(mUserName, new DataCallBack<SocialProfileBean>() {
                @Override
                public void onSuccess(final SocialProfileBean bean) {
                    // Stored before anything else so that the later steps, the menu and the click
                    // handlers all see the new profile.
                    mSocialProfileBean = bean;
                    // The viewer profile and the menu state are set up only when logged in; for a
                    // guest mUserProfiles stays null and mShowMenu keeps its default of true.
                    if (AccountRepository.isLogin()) {
                        mUserProfiles = AccountRepository.getUserProfiles();
                        controlMenu(mSocialProfileBean);
                    }
                    // Both fragments must exist before initTabLayout, because the adapter hands
                    // out these fields for pages 0 and 2 rather than building new ones. A reload
                    // keeps the first ones: the pager shows them again under the same tags.
                    if (mTabCommunityFragment == null) {
                        mAllCommentFragment = AllCommentFragment.Companion.getInstance(String.valueOf(mSocialProfileBean.getUserName()));
                        mTabCommunityFragment = TabCommunityFragment.Companion.getInstance(mSocialProfileBean.getId());
                    }
                    // Status label and header first, then the pager, so that updateBlackListStatus
                    // below finds the new adapter and can pass the block flag to page 0.
                    onLineStatus(bean);
                    setAnchorInfo(bean);
                    initTabLayout();   //加载页卡
                    buttonControl();
                    // Any non-null isBlock counts as blocked, whatever its value; only null means
                    // not blocked.
                    if (bean.getIsBlock() != null) {
                        updateBlackListStatus(true);
                    } else {
                        updateBlackListStatus(false);
                    }
                }

                @Override
                public void onError(ApiErrorBean bean) {
                    // On failure only a toast appears; views, flags and pager keep their previous
                    // state, which on the first load means the pager has no adapter yet.
                    ToastHelper.ShowToast(bean.getInfo(), mContext);
                }

                @Override
                public void onComplete() {
                    getBaseLoadingView().hideLoading();
                }
            });
        }
    }

    /**
     * @param bean 当自己看自己的主播信息时隐藏菜单
     */
    private void controlMenu(SocialProfileBean bean) {
        // The menu is hidden when the viewer's id matches the host's id, that is, on the viewer's
        // own page.
        if (mUserProfiles.id == bean.id) {
            mShowMenu = false;
        } else {
            mShowMenu = true;
        }
        // Friend state comes from the local NIM friend service, looked up by user name, not from
        // the server profile.
        if (NIMClient.getService(FriendService.class).isMyFriend(bean.userName)) {
            mIsAddFriend = true;
        } else {
            mIsAddFriend = false;
        }
        // Redraws the menu with the new visibility and friend title; the think-tank lookup that
        // follows is asynchronous and invalidates the menu again when it answers.
        invalidateOptionsMenu();
        isAddContactThinkTank();
    }

    /**
     * Applies the block state to the UI: gray icons and disabled call, chat and share buttons when
     * blocked, blue icons and enabled buttons otherwise, then the menu title and the community
     * page.
     */
    private void updateBlackListStatus(boolean isBlackList) {
        mIsBlackList = isBlackList;
        this.invalidateOptionsMenu();
        if (isBlackList) {
            Drawable chatDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_the_host_details_bottom_chat_gray);
            // setCompoundDrawables draws nothing without bounds, so each icon gets explicit bounds
            // before it is attached.
            chatDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());
            mTvChat.setCompoundDrawables(chatDrawable, null, null, null);

            Drawable shareDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_the_host_details_bottom_share_gray);
            shareDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());
            mTvShare.setCompoundDrawables(shareDrawable, null, null, null);

            mTvAvChat.setEnabled(false);
            mTvChat.setEnabled(false);
            mTvShare.setEnabled(false);
        } else {
            Drawable chatDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_the_host_details_bottom_chat_blue);
            chatDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());
            mTvChat.setCompoundDrawables(chatDrawable, null, null, null);

            Drawable shareDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_the_host_details_bottom_share_blue);
            shareDrawable.setBounds(0, 0, chatDrawable.getMinimumWidth(), chatDrawable.getMinimumHeight());
            mTvShare.setCompoundDrawables(shareDrawable, null, null, null);

            mTvAvChat.setEnabled(true);
            mTvChat.setEnabled(true);
            mTvShare.setEnabled(true);
        }
        // Null until the first successful load builds the pager; getItem(0) returns the shared
        // mTabCommunityFragment field, so the flag reaches the fragment the pager shows.
        if (mMainTabViewPager != null) {
            Fragment item = mMainTabViewPager.getItem(0);
            if (item instanceof TabCommunityFragment) {
                ((TabCommunityFragment) item).setBlackList(isBlackList);
            }
        }
    }

    /**
     * Fills the header from the profile: fan count, name, id, age and gender badge, intro, level,
     * connect rate, rating, fee, images and the follow button.
     */
    private void setAnchorInfo(final SocialProfileBean bean) {
        // The span colors the last two characters, the suffix after the count; for a count of 12
        // the text is "12 粉丝", five characters, and the span covers indices 3 to 5.
        String s = String.format("%s 粉丝", bean.getFollowerCount());
        mTvFans.setText(SpannableUtil.setSpannableStyle(s, ContextCompat.getColor(mContext, R.color.black3), s.length() - 2, s.length()));

        mTvName.setText(bean.getNickName());
        mTvId.setText(String.format("ID：%s", bean.id));   //显示id

        // A null age shows the privacy placeholder text instead of a number.
        mTvAge.setText(bean.getAge() == null ? "保密" : String.format("%s岁", bean.getAge()));
        // With no gender the boy icon is shown and the background is left as it is; gender values
        // other than 1 and 2 change neither icon nor background.
        if (bean.getGender() == null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_host_detail_boy_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAge.setCompoundDrawables(drawable, null, null, null);

        } else {
            switch (bean.getGender()) {
                case 1:
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_host_detail_boy_white);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvAge.setCompoundDrawables(drawable, null, null, null);
                    mTvAge.setBackgroundResource(R.drawable.bg_girl_orange);
                    break;
                case 2:
                    Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.ic_host_detail_girl_white);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mTvAge.setCompoundDrawables(drawable1, null, null, null);
                    mTvAge.setBackgroundResource(R.drawable.bg_man_bule);
                    break;
            }
        }
        mTvSummary.setText(bean.getIntro());  //简介
        mTvLevel.setText(String.format("LV.%s", bean.getConsumptionRank()));  //等级
        // The doubled percent sign prints one literal %, so a rate of 80 renders as "接通率80 %".
        mTvConnectOdds.setText(String.format("接通率%s %%", bean.getHostConnectionRate()));  //接通率

        // The score is rounded half up to a whole number for both the stars and the label, e.g.
        // 4.5 becomes 5 and 4.4 becomes 4.
        mRatingBar.setCountSelected((int) Math.round(bean.getHostAppraiseScore()));  //评分
        mTvScore.setText(String.format("%s评分", (int) Math.round(bean.getHostAppraiseScore())));  //评分
        // The fee's own string length bounds the orange span, so only the number is highlighted; a
        // fee of 30 colors indices 0 to 2 of "30钻石/10分钟".
        String s1 = String.valueOf(bean.getHostFeePerMinute());
        SpannableString spannableString = SpannableUtil.setSpannableStyle(String.format("%s钻石/10分钟", bean.getHostFeePerMinute()), ContextCompat.getColor(mContext, R.color.orange1), 0, s1.length());
        mTvCost.setText(spannableString);  //钻石

        // The same full avatar URL fills both the background image and the avatar, each with its
        // own placeholder.
        ImageLoaderHelper.loadImage(mContext, bean.getAvatarFull(), mIvBg, R.drawable.pho_host_detail_default_square);
        ImageLoaderHelper.loadAvatar(mContext, bean.getAvatarFull(), mCvAvatar, R.drawable.img_avatar_default);

        // Any non-null isFollow counts as followed and gives the gray R.string.follow look; null
        // gives the blue R.string.unFollow look.
        mTvFollow.setVisibility(View.VISIBLE);
        if (bean.getIsFollow() == null) {
            isFollow = false;
            mTvFollow.setBackgroundResource(R.drawable.bg_blue_circle);
            mTvFollow.setText(R.string.unFollow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            isFollow = true;
            mTvFollow.setBackgroundResource(R.drawable.bg_gray_circle);
            mTvFollow.setText(R.string.follow);
            mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
        }
    }

    /**
     * Picks one status label by priority: chatting beats do-not-disturb, which beats online, and
     * anything else is offline; chatting and offline share icon type 2.
     */
    private void onLineStatus(SocialProfileBean bean) {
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
     * Every bottom action first passes CommonHelper.isLogin and runs only when it returns true.
     */
    @OnClick({R.id.tv_avChat, R.id.tv_chat, R.id.tv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_avChat:
                if (CommonHelper.isLogin(mContext)) {
                    avChat();
                }
                break;
            case R.id.tv_chat:
                if (CommonHelper.isLogin(mContext)) {
                    chat();
                }
                break;
            case R.id.tv_follow:
                if (CommonHelper.isLogin(mContext)) {
                    upDateFollow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu and shows or hides the blacklist, friend and
     * think-tank items together from mShowMenu; the report item is left as the menu resource
     * defines it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blacklist, menu);
        MenuItem item = menu.findItem(R.id.blacklist);
        MenuItem addFriend = menu.findItem(R.id.addFriend);
        MenuItem addThinkTank = menu.findItem(R.id.addThinkTank);
        if (mShowMenu) {
            item.setVisible(true);
            addFriend.setVisible(true);
            addThinkTank.setVisible(true);
        } else {
            item.setVisible(false);
            addFriend.setVisible(false);
            addThinkTank.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Acts only for a logged-in viewer, and always returns false, so the selection is not reported
     * as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (CommonHelper.isLogin(mContext)) {
            switch (item.getItemId()) {
                case R.id.blacklist:  //拉黑
                    // A blocked host gets a short confirmation before unBlacklist, an unblocked
                    // one a longer warning before addBlacklist; each confirm button dismisses its
                    // dialog before running the action.
                    if (mIsBlackList) {  //解除拉黑
                        new AlertDialog()
                                .setContent("确定取消？")
                                .setLeftButton("取消", new AlertDialog.LeftListener() {
                                    @Override
                                    public void onListener(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setRightButton("确定", new AlertDialog.RightListener() {
                                    @Override
                                    public void onListener(BaseDialog dialog) {
                                        dialog.dismiss();
                                        unBlacklist();
                                    }
                                })
                                .init()
                                .show(getSupportFragmentManager());
                    } else {  //加入黑名单
                        new AlertDialog().setTitle("确定加入黑名单？")
                                .setContent("加入黑名单后，您将不再收到对方的消息，并且无法互相看到对方的动态更新。\n加入黑名单后，在“设置-黑名单”中移除。")
                                .setLeftButton("取消", new AlertDialog.LeftListener() {
                                    @Override
                                    public void onListener(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setRightButton("确定", new AlertDialog.RightListener() {
                                    @Override
                                    public void onListener(BaseDialog dialog) {
                                        dialog.dismiss();
                                        addBlacklist();
                                    }
                                })
                                .init()
                                .show(getSupportFragmentManager());
                    }
                    break;
                case R.id.addFriend: //加为好友
                    // The friend and think-tank items each both add and remove, switching on their
                    // flags; onPrepareOptionsMenu makes the title say which one a tap will do.
                    if (mIsAddFriend) {
                        deleteFriend();
                    } else {
                        addFriend();
                    }
                    break;
                case R.id.addThinkTank://添加智囊团
                    if (mIsAddThinkTank) {
                        deleteContactThinkTank();//取消智囊团
                    } else {
                        addContactThinkTank();
                    }
                    break;
                case R.id.report://举报
                    // Reporting needs the loaded profile and passes the host's id.
                    if (mSocialProfileBean != null) {
                        AdverseActivity.startForHost(mContext, mSocialProfileBean.id);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 查看是否添加了智囊团
     */
    private void isAddContactThinkTank() {
        // Asks the server whether a THINKTANK contact exists between viewer and host; a non-empty
        // list means added, and on error the flag keeps its last value.
        if (mSocialProfileBean == null) {
            return;
        }
        mSocialProfilesRepository.getExistContact(mSocialProfileBean.userName, mSocialProfileBean.id, "THINKTANK", new DataListCallBack<EmptyBean>() {
            @Override
            public void onSuccess(ListData<EmptyBean> data) {
                if (data.getList() != null && data.getList().size() > 0) {
                    mIsAddThinkTank = true;
                } else {
                    mIsAddThinkTank = false;
                }
                // Only refreshes the menu; onPrepareOptionsMenu turns the new flag into the item
                // title.
                invalidateOptionsMenu();
            }

            @Override
            public void onError(ApiErrorBean bean) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void addContactThinkTank() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Viewer and host are compared by user name, so a viewer cannot add themselves.
        if (mUserProfiles.userName.equals(mSocialProfileBean.userName)) {
            ToastHelper.ShowToast("不可以添加自己为智囊团", mContext);
            return;
        }
        // On success, FreshThinkTankEvent tells other screens to refresh, and the flag is read
        // back from the server through isAddContactThinkTank instead of being set here.
        mSocialProfilesRepository.addContactThinkTank(mSocialProfileBean.id, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                EventBus.getDefault().post(new FreshThinkTankEvent());
                ToastHelper.ShowToast("已添加", mContext);
                isAddContactThinkTank(); //查看是否被添加为智囊团
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void deleteContactThinkTank() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Same flow as addContactThinkTank in reverse, without the self check: on success the
        // event is posted and the flag is read back from the server.
        mSocialProfilesRepository.deleteContactThinkTank(mSocialProfileBean.id, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                EventBus.getDefault().post(new FreshThinkTankEvent());
                ToastHelper.ShowToast("已取消", mContext);
                isAddContactThinkTank();
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 面板准备被显示的时候刷新title
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each title follows its flag, so a caller only changes a flag and calls
        // invalidateOptionsMenu.
        if (mIsBlackList) {
            menu.findItem(R.id.blacklist).setTitle(UN_BLICK_LIST);
        } else {
            menu.findItem(R.id.blacklist).setTitle(ADD_BLICK_LIST);
        }
        if (mIsAddFriend) {
            menu.findItem(R.id.addFriend).setTitle(UN_FRIEND_LIST);
        } else {
            menu.findItem(R.id.addFriend).setTitle(ADD_FRIEND_LIST);
        }
        if (mIsAddThinkTank) {
            menu.findItem(R.id.addThinkTank).setTitle(UN_THINK_TANK);
        } else {
            menu.findItem(R.id.addThinkTank).setTitle(ADD_THINK_TANK);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void addFriend() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Same self check by user name as the think-tank action.
        if (mUserProfiles.userName.equals(mSocialProfileBean.userName)) {
            ToastHelper.ShowToast("不可以加自己为好友", mContext);
            return;
        }
        // CommonHelper.addFriend hands back a dialog that each callback dismisses; on success the
        // flag is set directly, without asking the friend service again.
        CommonHelper.addFriend(mSocialProfileBean.userName, this, new CommonHelper.Callback() {
            @Override
            public void onSuccess(BaseDialog dialog) {
                ToastHelper.ShowToast("已发送好友申请", mContext);
                mIsAddFriend = true;
                invalidateOptionsMenu();
                dialog.dismiss();
            }

            @Override
            public void onFailed(int code, BaseDialog dialog) {
                // Failures show the numeric code itself as the toast text.
                ToastHelper.ShowToast(code + "", mContext);
                dialog.dismiss();
            }

            @Override
            public void onException(Throwable exception, BaseDialog dialog) {
                ToastHelper.ShowToast(exception.getMessage(), mContext);
                dialog.dismiss();
            }
        });
    }

    private void deleteFriend() {
        // Removes the friend through NIM by user name, then clears the flag and refreshes the menu
        // without waiting for a result.
        NIMClient.getService(FriendService.class).deleteFriend(mSocialProfileBean.userName);
        mIsAddFriend = false;
        invalidateOptionsMenu();
    }

    /**
     * 加入黑名单
     */
    private void addBlacklist() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Blocks on the server first; only after success is the UI changed through
        // updateBlackListStatus and the block copied into the NIM blacklist by user name.
        int id = mSocialProfileBean.getId();
        mSocialProfilesRepository.addBlacklist(id, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                mIsBlackList = true;
                invalidateOptionsMenu();
                ToastHelper.ShowToast("已拉黑", mContext);
                updateBlackListStatus(true);
                addBlackYx();
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 加入云信黑名单
     */
    private void addBlackYx() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Adds the host's user name to the NIM blacklist; success only logs, code 408 shows the
        // network-unavailable string, and any other failure code is shown in the toast.
        NIMClient.getService(FriendService.class)
                .addToBlackList(mSocialProfileBean.userName)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        Log.d("main", "加入黑名单成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 408) {
                            Toast.makeText(AnchorInfoDetailActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AnchorInfoDetailActivity.this, "on failed：" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * 取消黑名单
     */
    private void unBlacklist() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Reverse of addBlacklist: server first, then UI, then NIM removal; on a server error
        // nothing changes and no message is shown.
        int id = mSocialProfileBean.getId();
        mSocialProfilesRepository.unBlacklist(id, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                mIsBlackList = false;
                invalidateOptionsMenu();
                ToastHelper.ShowToast("已取消", mContext);
                updateBlackListStatus(false);
                unBlackListYx();
            }

            @Override
            public void onError(ApiErrorBean bean) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 移除云信黑名单
     */
    private void unBlackListYx() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Same failure handling as addBlackYx: 408 maps to the network-unavailable string and any
        // other code is shown in the toast.
        NIMClient.getService(FriendService.class)
                .removeFromBlackList(mSocialProfileBean.userName)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        Log.d("main", "移除黑名单成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 408) {
                            Toast.makeText(AnchorInfoDetailActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AnchorInfoDetailActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void chat() {
        if (mSocialProfileBean == null) {
            return;
        }
        // Guests have no mUserProfiles, so chat returns here without a message.
        if (mUserProfiles == null) {
            return;
        }
        if (mSocialProfileBean.getUserName().equals(mUserProfiles.getUserName())) {
            ToastHelper.ShowToast("不可以和自己聊天", this);
            return;
        }
        // Opens a one-to-one NIM session with the host by user name, passing along the host's
        // per-minute fee.
        NimUIKitImpl.startP2PSession(this, mSocialProfileBean.userName, true,mSocialProfileBean.getHostFeePerMinute());
    }

    /**
     * Starts a paid video call in stages: reopen an ongoing call if there is one, confirm the fee
     * in a dialog, let YxHelper.startAvChat decide whether to go on, check the balance, then call
     * startLive.
     */
    private void avChat() {
        if (mSocialProfileBean == null) {
            return;
        }
        // An ongoing call is reopened instead of starting a second one.
        if (AVChatProfile.getInstance().isAVChatting()) {
            CommonAVChatActivity.launch(this);
            return;
        }
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setTitle("温馨提示")
                .setContent(String.format(getString(R.string.avChat_hint), String.valueOf(mSocialProfileBean.getHostFeePerMinute())))
                .setLeftButton("取消", new AlertDialog.LeftListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton("确定", new AlertDialog.RightListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                        // The balance request and startLive run only if YxHelper.startAvChat
                        // returns true; the balance is fetched again on every attempt.
                        if (YxHelper.startAvChat(mSocialProfileBean, mUserProfiles, AnchorInfoDetailActivity.this)) {
                            mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
                                @Override
                                public void onSuccess(AccountBean bean) {
                                    // The fee is compared with the available base balance: with a
                                    // fee of 30 and a balance of 20 the recharge prompt opens and
                                    // no call starts, while a balance of exactly 30 goes on to
                                    // startLive.
                                    if (mSocialProfileBean.getHostFeePerMinute() > bean.getBaseAvailable()) {
                                        // Closes the progress dialog before the recharge prompt
                                        // appears.
                                        dismissProgressDialog();
                                        AlertDialog rechargeDialog = new AlertDialog();
                                        rechargeDialog.setTitle("温馨提示")
                                                .setContent("余额不足，立即充值？")
                                                .setLeftButton("取消", new AlertDialog.LeftListener() {
                                                    @Override
                                                    public void onListener(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setRightButton("去充值", new AlertDialog.RightListener() {
                                                    @Override
                                                    public void onListener(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        RechargeOptionActivity.Companion.start(mContext);
                                                    }
                                                })
                                                .init()
                                                .show(getSupportFragmentManager());
                                        return;
                                    }
                                    startLive();
                                }

                                @Override
                                public void onError(ApiErrorBean bean) {
                                    ToastHelper.ShowToast(bean.getInfo(), mContext);
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }
                })
                .init()
                .show(getSupportFragmentManager());
    }

    private void startLive() {
        // Creates the call session on the server for viewer and host; the progress dialog shown
        // here is closed in onComplete.
        if (mSocialProfileBean != null) {   //发起通话
            showProgressDialog("创建中...");
            mLiveRepository.startLive(mUserProfiles.id, mSocialProfileBean.id, new DataCallBack<LiveBean>() {
                @Override
                public void onSuccess(LiveBean bean) {
                    // A session created on the server is not enough: without a logged-in NIM
                    // client no call screen opens.
                    if (NIMClient.getStatus() != StatusCode.LOGINED) {
                        ToastHelper.ShowToast("视频聊天系统登录失败，无法聊天", AnchorInfoDetailActivity.this);
                        return;
                    }
                    // Checked again because this runs in a later callback; the id passed to the
                    // call screen is the host's.
                    if (mSocialProfileBean != null) {   //发起通话
                        int id = mSocialProfileBean.id;
                        CommonAVChatActivity.launch(AnchorInfoDetailActivity.this, mSocialProfileBean.userName, AVChatType.VIDEO.getValue(), AVChatActivity.FROM_INTERNAL, id);
                        Log.d("main", "发起通话");
                    } else {
                        ToastHelper.ShowToast("请检查网络", AnchorInfoDetailActivity.this);
                    }
                }

                @Override
                public void onError(ApiErrorBean bean) {
                    ToastHelper.ShowToast(bean.getInfo(), AnchorInfoDetailActivity.this);
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Guards against a missing profile, a guest viewer and following oneself, then toggles on
     * isFollow.
     */
    private void upDateFollow() {
        if (mSocialProfileBean == null) {
            return;
        }
        if (mUserProfiles == null) {
            return;
        }
        if (mSocialProfileBean.getUserName().equals(mUserProfiles.getUserName())) {
            ToastHelper.ShowToast("不可以关注自己", this);
            return;
        }
        if (isFollow) {
            unFollow();
        } else {
            addFollow();
        }
    }

    private void addFollow() {
        // The button flips before the request goes out; on success FreshFollowListEvent lets
        // follow lists refresh, and on error only a toast appears.
        isFollow = true;
        mTvFollow.setText(R.string.follow);
        mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
        mTvFollow.setBackgroundResource(R.drawable.bg_gray_circle);
        mSocialProfilesRepository.addFollow(mSocialProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                EventBus.getDefault().post(new FreshFollowListEvent());
                ToastHelper.ShowToast(R.string.follow, AnchorInfoDetailActivity.this);
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), AnchorInfoDetailActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void unFollow() {
        // The button flips first, then two requests go out separately: unFollow, and
        // deleteContactFollow, which removes the contact entry.
        isFollow = false;
        mTvFollow.setText(R.string.unFollow);
        mTvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvFollow.setBackgroundResource(R.drawable.bg_blue_line);
        mSocialProfilesRepository.unFollow(mSocialProfileBean.getId(), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), AnchorInfoDetailActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
        mSocialProfilesRepository.deleteContactFollow(mSocialProfileBean.getId(), new DataCallBack<EmptyBean>() {  //删除通讯录
            @Override
            public void onSuccess(EmptyBean bean) {
                // The refresh event and the toast come only from the contact deletion, not from
                // the unFollow request.
                EventBus.getDefault().post(new FreshFollowListEvent());
                ToastHelper.ShowToast("已取消", AnchorInfoDetailActivity.this);
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), AnchorInfoDetailActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets the status text and the dot icon to its left by type; a type outside 0 to 2 keeps the
     * previous icon.
     */
    public void setOLineStatusType(String status, int type) {
        mTvChatStatus.setText(status);
        switch (type) {
            case 0:   //空闲
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_free_point_5), null, null, null);
                break;
            case 1:   //忙碌
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_red_busy_5), null, null, null);
                break;
            case 2:  //在聊中、离线
                mTvChatStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_chating_point_5), null, null, null);
                break;
        }
        // The 6 dp gap is converted to pixels for the current screen density.
        mTvChatStatus.setCompoundDrawablePadding((int) (CommonUtil.convertDpToPixel(6, mContext)));
    }

    /**
     * Builds a new adapter each time; its pages are found again in the fragment manager by tag, so
     * a reload after login shows the fragments of the first load.
     */
    private void initTabLayout() {
        // Titles are loaded first because getCount and getPageTitle read them.
        titles = getResources().getStringArray(R.array.tab_titles);
        mMainTabViewPager = new MainTabViewPager(getSupportFragmentManager());
        mViewPager.setAdapter(mMainTabViewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        // Builds the tabs from the adapter's page titles.
        mMTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Serves the known pages from the activity's fields; any position past 2 gets a new community
     * fragment for the host's id.
     */
    private class MainTabViewPager extends FragmentPagerAdapter {

        MainTabViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:  //圈子
                    return mTabCommunityFragment;
                case 1:  //资料
                    // The info page is built from the profile stored by the load that set up this
                    // adapter.
                    return TabInfoFragment.Companion.getInstance(mSocialProfileBean);
                case 2:  //评论
                    return mAllCommentFragment;
                default:
                    return TabCommunityFragment.Companion.getInstance(mSocialProfileBean.getId());
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Runs on the main thread because the reload touches views; after a login the viewer-specific
     * menu, flags and buttons get set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent message) {   //登录成功重新刷新
        freshenDetailInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases each repository, drops the EventBus registration made in onCreate, clears
        // Glide's memory cache and unbinds the views.
        super.onDestroy();
        mRechargeRepository.onDestroy();
        mSocialProfilesRepository.onDestroy();
        mLiveRepository.onDestroy();
        EventBus.getDefault().unregister(this);
        //清除gilde缓存
        GlideApp.get(mContext).clearMemory();
        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the comment fragment, which exists only after a successful load
        // has created it.
        mAllCommentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called at the end of each successful load, after the tabs are built.
     */
    private void buttonControl() {
    }
}
