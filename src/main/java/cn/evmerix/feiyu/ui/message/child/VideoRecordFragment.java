/*
 * Shows a paged list of video call records and lets the user open a chat from a row. onCreateView
 * binds views, registers for events, builds the list and requests the first page. The base list
 * class supplies the paging values and the callbacks that receive first-load and load-more
 * results. Tapping a row's chat control looks the user up by name; only for anchors does it fetch
 * their profile and open a peer-to-peer session that carries the host's per-minute fee. A
 * RefreshVideoRecordEvent reloads from the first page, and onDestroyView releases the bindings,
 * the repositories and the event subscription.
 */
package cn.evmerix.feiyu.ui.message.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.BaseLoadMore.BaseListLoadMoreFragment;
import cn.evmerix.data.data.bean.profiles.UserProfileBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.profiles.UserProfilesRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.message.VideoRecordAdapter;
import cn.evmerix.feiyu.event.RefreshVideoRecordEvent;
import cn.evmerix.view.divideritemdecoration.HorizontalDividerItemDecoration;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频通话记录
 */
public class VideoRecordFragment extends BaseListLoadMoreFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    /**
     * The user and profile repositories are built with the fragment, while the live repository is
     * built in onCreateView; all three are released in onDestroyView.
     */
    private UserRepository mUserRepository;
    private UserProfilesRepository mUserProfilesRepository;
    private LiveRepository mLiveRepository;
    private VideoRecordAdapter mAdapter;

    public VideoRecordFragment() {
        mUserRepository = new UserRepository();
        mUserProfilesRepository = new UserProfilesRepository();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setContentView(inflater.inflate(R.layout.fragment_video_record, container, false));
        // Binding must come before initRecyclerView, which dereferences mRecyclerView and
        // mSwipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view subscribes once.
        EventBus.getDefault().register(this);

        // Must exist before firstLoad, which calls into it.
        mLiveRepository = new LiveRepository();
        initRecyclerView();
        firstLoad();
        return view;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(1)
                .color(ContextCompat.getColor(getActivity(), R.color.divide_line))
                .build());

        mAdapter = new VideoRecordAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Handing over the adapter and the refresh layout lets the base class drive paging and
        // pull-to-refresh through them.
        setLoadMoreAdapter(mAdapter);
        setRefreshLayout(mSwipeRefreshLayout);

        mAdapter.setOnChatClickListener(new VideoRecordAdapter.OnChatClickListener() {
            @Override
            public void onChatClickListener(String userName) {
                //查询展示信息
                userInfo(userName);
            }
        });
    }

    /**
     * 查询信息
     */
    private void userInfo(String userName) {
        showProgressDialog("查询用户信息");
        mUserRepository.getUserByUserName(userName, new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // For a non-anchor user nothing else happens; the outer onComplete only dismisses
                // the dialog.
                if (data.isAnchor()) {
                    showProgressDialog("查询用户信息");
                    // The profile is fetched only for hostFeePerMinute, which becomes the last
                    // argument of startP2PSession.
                    mUserProfilesRepository.getUserProfilesByUserId(data.id, new DataCallBack<UserProfileBean>() {
                        @Override
                        public void onSuccess(UserProfileBean userProfileBean) {
                            NimUIKitImpl.startP2PSession(getActivity(), data.userName, true, userProfileBean.hostFeePerMinute);
                        }

                        @Override
                        public void onError(ApiErrorBean error) {
                            ToastHelper.ShowToast(error.getInfo(), getActivity());
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), getActivity());
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void firstLoad() {
        super.firstLoad();
        // super.firstLoad() runs before getPageNumber() is read, so any paging state it sets
        // applies to this request.
        this.mLiveRepository.videoCallList(true, getPageNumber(), getPageLength(), getFirstLoadCallback());
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // This is the same request as in firstLoad, but results go to the load-more callback,
        // using whatever page number super.loadMore() leaves.
        this.mLiveRepository.videoCallList(true, getPageNumber(), getPageLength(), getLoadMoreCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshVideoRecordEvent refreshFollowEvent) {
        // Any posted RefreshVideoRecordEvent reloads the list on the main thread.
        firstLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mRecyclerView and mSwipeRefreshLayout are null, so later callbacks must not
        // touch them.
        unbinder.unbind();

        mLiveRepository.onDestroy();
        mUserRepository.onDestroy();
        mUserProfilesRepository.onDestroy();

        EventBus.getDefault().unregister(this);
    }

}
