package cn.evmerix.feiyu.ui.message.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.community.MessageBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.system.CountBean;
import cn.evmerix.data.data.bean.system.ReadStatusBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.system.SystemRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.MessageMenuSelectDialog;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.helper.YxHelper;
import cn.evmerix.feiyu.reminder.ReminderManager;
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity;
import cn.evmerix.feiyu.ui.message.SystemMessageActivity;
import cn.evmerix.feiyu.view.ItemContactsView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 */
public class MessageRecordFragment extends BaseHeadFragment {
    /**
     * Shows the recent-contacts list with a "系统消息" header row on top. That row's unread badge and
     * summary come from the "System" message group.
     */
    private static final String TAG = "Message";
    Unbinder unbinder;
    ItemContactsView mItemContactsView;

    //保存到内存中的地址key
    private static final String RECENTCONTACTSFRAGMENT_TAG = "recentContactsFragment_tag";
    private FragmentManager mFragmentManager;
    private RecentContactsFragment mRecentContactsFragment;
    private SessionEventListener sessionEventListener;//自定义用户头像点击事件用到

    private UserRepository mUserRepository;
    private SocialProfilesRepository mUserProfilesRepository;
    private SystemRepository mSystemRepository;

    {
        // Built once per instance. It is handed to NimUIKit in initRepository, and an avatar tap
        // opens the detail page for the message sender's account.
        sessionEventListener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                AnchorInfoDetailActivity.start(context, message.getFromAccount());
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setContentView(inflater.inflate(R.layout.fragment_message_record, container, false));
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // Must be set before onViewCreated, because addRecentContactsFragment uses it right away.
        mFragmentManager = getChildFragmentManager();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This can fire before onActivityCreated has created the repositories.
            // unReadSystemMessageCount returns early while mSystemRepository is null.
            unReadSystemMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the system badge each time the page comes back to the front.
        unReadSystemMessageCount();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repositories are created here, after onViewCreated. Code reached from onViewCreated must
        // not rely on them existing yet.
        initRepository();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Also reached from the login event. The method does nothing while logged out.
        addRecentContactsFragment();
    }

    /**
     * 仓库初始化
     */
    private void initRepository() {
        mUserRepository = new UserRepository();
        mUserProfilesRepository = new SocialProfilesRepository();
        mSystemRepository = new SystemRepository();

        // Avatar clicks inside chat sessions go to this fragment's listener from here on.
        NimUIKit.setSessionListener(sessionEventListener);
    }

    /**
     * 系统通知添加入列表顶部作为第一个消息
     */
    private void initHeadSystemItem() {
        // Built only when the list fragment is newly added. It becomes the adapter header once
        // contacts have loaded.
        mItemContactsView = new ItemContactsView(getActivity());
        mItemContactsView.setAvatar(R.drawable.img_assistant_blue);
        mItemContactsView.setName("系统消息");
    }

    /**
     * 创建消息 Fragment
     */
    private void addRecentContactsFragment() {

        // Logged out, no list is created. The LoginEvent handler calls this method again after
        // login.
        if (AccountRepository.isLogin()) {
            // A fragment found under this tag is reused, so the list is not stacked twice after a
            // restore.
            Fragment fragment = mFragmentManager.findFragmentByTag(RECENTCONTACTSFRAGMENT_TAG);

            if (fragment == null) {
                // 1.如果需要重新创建 Fragment
                mRecentContactsFragment = new RecentContactsFragment();
            } else {
                // 2.如果从栈中恢复 Fragment
                if (fragment instanceof RecentContactsFragment) {
                    mRecentContactsFragment = (RecentContactsFragment) fragment;
                } else {
                    mRecentContactsFragment = new RecentContactsFragment();
                }
            }

            // Only an unadded fragment is committed. A repeat call, such as a second login event,
            // does not add a second copy.
            if (!mRecentContactsFragment.isAdded()) {
                initHeadSystemItem();
                // Allowing state loss lets this commit run even after state has been saved. The
                // event handler can reach it at any time.
                mFragmentManager.beginTransaction()
                        .add(R.id.frame_layout, mRecentContactsFragment)
                        .commitAllowingStateLoss();
            }

            // Runs on every call, so the callbacks are set again on a reused fragment.
            initListener();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mItemContactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageActivity.Companion.start(Objects.requireNonNull(getActivity()));
                // Marks the system group read while the system message page opens. The badge is
                // refreshed when that succeeds.
                readMessage();
            }
        });

        mRecentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // The header is added only after the contact list has loaded, and the badge is
                // fetched again for it.
                mRecentContactsFragment.getRecentContactAdapter().addHeaderView(mItemContactsView);
                unReadSystemMessageCount();
                Log.d(TAG, "消息加载完毕");
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                Log.d(TAG, "未读消息" + unreadCount);
                // Session unread counts go to ReminderManager, separately from the system count.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only peer-to-peer sessions open a chat. Every other session type is ignored.
                switch (recent.getSessionType()) {
                    case P2P:
                        NimUIKit.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLongItemClick(final RecentContact recent, final int position) {
                new MessageMenuSelectDialog()
                        .showAddFollow(true)
                        .showAddThinkTank(true)
                        .showAddFriend(true)
                        .showDeleteRecent(true)
                        .setListener(new MessageMenuSelectDialog.OnMenuListener() {
                            @Override
                            public void onCancelFollow(BaseNiceBottomDialog dialog) {

                            }

                            @Override
                            public void onAddFollow(BaseNiceBottomDialog dialog) {
                                dialog.dismiss();
                                isAddFollow(recent.getContactId());
                            }

                            @Override
                            public void onAddFriend(BaseNiceBottomDialog dialog) {
                                dialog.dismiss();
                                YxHelper.addFriend(recent.getContactId(), getActivity());
                            }

                            @Override
                            public void onDeleteFriend(BaseNiceBottomDialog dialog) {
                            }

                            @Override
                            public void onAddThinkTank(BaseNiceBottomDialog dialog) {
                                dialog.dismiss();
                                isAddThinkTank(recent.getContactId());
                            }

                            @Override
                            public void onDeleteThinkTank(BaseNiceBottomDialog dialog) {
                            }
                        })
                        .setOnDeleteRecentListener(new MessageMenuSelectDialog.OnDeleteRecentListener() {
                            @Override
                            public void onDeleteRecentListener(BaseNiceBottomDialog dialog) {
                                dialog.dismiss();
                                // Uses the position captured at long-press time, together with the
                                // contact.
                                mRecentContactsFragment.removeRecentContact(recent, position);
                            }
                        })
                        .show(getChildFragmentManager());
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // No custom digest is supplied for attachments or tip messages.
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }

    /**
     * 标记为已读
     */
    private void readMessage() {
        // Both guards make this a no-op when logged out or before initRepository has run.
        if (!AccountRepository.isLogin()) {
            return;
        }

        if (mSystemRepository == null) {
            return;
        }

        ReadStatusBean bean = new ReadStatusBean();
        bean.setBizGroup("System");
        bean.setReadStatus(true);

        // Sends read status true for the "System" group, then re-reads the unread count to update
        // the badge.
        mSystemRepository.getReadStatus(bean, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                unReadSystemMessageCount();
            }

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 未读消息数量
     */
    private void unReadSystemMessageCount() {
        if (!AccountRepository.isLogin()) {
            return;
        }

        if (mSystemRepository == null) {
            return;
        }

        // The false argument goes with the unread count request. On success the count goes to both
        // the header row and ReminderManager, and then the summary is refreshed.
        mSystemRepository.getMessageCount("System", false, new DataCallBack<CountBean>() {
            @Override
            public void onSuccess(CountBean data) {
                int count = data.getCount();

                // The header row exists only after the list fragment has been added, so it can
                // still be null here.
                if (mItemContactsView != null) {
                    mItemContactsView.setUnreadNumber(count);
                }

                ReminderManager.getInstance().updateSystemMessageUnreadNum(count);
                newestSystemMessage();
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
     * 最新一条消息
     */
    private void newestSystemMessage() {
        // Page 0 with length 1 fetches only the newest system message for the summary line.
        mSystemRepository.getMessages("System", 0, 1, new DataListCallBack<MessageBean>() {
            @Override
            public void onSuccess(ListData<MessageBean> data) {
                // An empty list shows the "no new messages" text instead of a summary.
                if (data.getList().size() > 0 ) {
                    MessageBean messageBean = data.getList().get(0);

                    // A message without a source leaves the previous summary unchanged.
                    if (mItemContactsView != null && messageBean.getMsgSource() != null) {
                        mItemContactsView.setSummary(messageBean.getMsgSource().getText());
                    }
                } else if (mItemContactsView != null) {
                    mItemContactsView.setSummary("暂无收到新消息");
                }
            }

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 是否添加智慧团 提示
     */
    private void isAddThinkTank(String recent) {
        // Looks up the contact's profile by account id, then checks membership before adding.
        mUserProfilesRepository.getSelfInfo(recent, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean profile) {
                addThinkTank(profile);
            }

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加智慧团
     */
    private void addThinkTank(SocialProfileBean profile) {
        if (profile == null) {
            return;
        }

        // Any existing THINKTANK entry means a toast and no add. A null or empty list goes on to
        // add the member.
        mUserProfilesRepository.getExistContact(profile.userName, profile.id, "THINKTANK", new DataListCallBack<EmptyBean>() {
            @Override
            public void onSuccess(ListData<EmptyBean> dataBean) {
                if (dataBean.getList() != null && dataBean.getList().size() > 0) {
                    ToastHelper.ShowToast("对方已经是您的智慧团成员", getActivity());
                    return;
                }
                // Runs only after the existence check succeeded. Errors from either call are
                // silent.
                mUserProfilesRepository.addContactThinkTank(profile.id, new DataCallBack<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean data) {
                        ToastHelper.ShowToast("已添加", getActivity());
                    }

                    @Override
                    public void onError(ApiErrorBean error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 是否关注 提示
     */
    private void isAddFollow(String recent) {
        // Same flow as isAddThinkTank: the profile lookup comes first, then the existence check.
        mUserProfilesRepository.getSelfInfo(recent, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean profile) {
                addFollow(profile);
            }

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 关注
     */
    private void addFollow(SocialProfileBean profile) {
        if (profile == null) {
            return;
        }

        // Any existing FOLLOW entry means a toast and no add. A null or empty list goes on to the
        // add call.
        mUserProfilesRepository.getExistContact(profile.userName, profile.id, "FOLLOW", new DataListCallBack<EmptyBean>() {
            @Override
            public void onSuccess(ListData<EmptyBean> dataBean) {
                if (dataBean.getList() != null && dataBean.getList().size() > 0) {
                    ToastHelper.ShowToast("您已经关注了对方", getActivity());
                    return;
                }
                mUserProfilesRepository.addContactFollow(profile.id, new DataCallBack<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean data) {
                        ToastHelper.ShowToast("已添加", getActivity());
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

            @Override
            public void onError(ApiErrorBean error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs on the main thread because it commits fragment transactions and builds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginEvent loginEvent) {
        addRecentContactsFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This assumes onActivityCreated ran, so all three repositories exist.
        mUserProfilesRepository.onDestroy();
        mUserRepository.onDestroy();
        mSystemRepository.onDestroy();

        // Pairs with the register call in onCreateView, keeping one registration per view.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

}
