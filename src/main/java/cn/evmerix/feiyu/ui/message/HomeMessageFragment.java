/*
 * Shows five message pages in a ViewPager under five tab labels, keeping the label colors in step
 * with the current page through showTab. Login and logout events make the adapter re-check its
 * pages, so the call page at position 1 switches between VideoRecordFragment and a plain empty
 * Fragment. getItem, getItemId and getItemPosition must agree on that switch, otherwise the pager
 * keeps showing the stale page. The 评论 button opens the community notices only for a logged-in
 * user.
 */
package cn.evmerix.feiyu.ui.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.base.BaseFragment;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.event.LogoutEvent;
import cn.evmerix.feiyu.helper.CommonHelper;
import cn.evmerix.feiyu.ui.message.child.MessageRecordFragment;
import cn.evmerix.feiyu.ui.message.child.VideoRecordFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息 (tab 4)：会话与系统消息、通话记录、好友、关注、智囊团，各占一页；“评论”打开动态的互动通知
 */
public class HomeMessageFragment extends BaseFragment {

    /**
     * Order matches the pager's positions, and its length sets the page count.
     */
    private TextView[] mTabs;
    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabs = new TextView[]{view.findViewById(R.id.tv_tab_message), view.findViewById(R.id.tv_tab_call),
                view.findViewById(R.id.tv_tab_friend), view.findViewById(R.id.tv_tab_follow),
                view.findViewById(R.id.tv_tab_think_tank)};
        // Registered while the view exists so onLogin and onLogout can refresh the pager; undone
        // in onDestroyView.
        EventBus.getDefault().register(this);
        final ViewPager viewPager = view.findViewById(R.id.vp_message);
        mViewPager = viewPager;
        // FragmentPagerAdapter keeps created pages in the child fragment manager, tagged by
        // getItemId, so getItem runs only for an id it has not created yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MessageRecordFragment();
                    case 1:
                        // The call records are the logged-in user's: logged out, the page stays empty.
                        return AccountRepository.isLogin() ? new VideoRecordFragment() : new Fragment();
                    case 2:
                        return new FriendFragment();
                    case 3:
                        // Positions 3 and 4 (default) share ContactsTabFragment, differing only in
                        // the kind passed to getInstance.
                        return ContactsTabFragment.Companion.getInstance(ContactsTabFragment.Companion.getFOLLOW());
                    default:
                        return ContactsTabFragment.Companion.getInstance(ContactsTabFragment.Companion.getTHINK_TANK());
                }
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public long getItemId(int position) {
                // The empty page has an id of its own, so that a login or logout swaps it with the call records.
                return position == 1 && !AccountRepository.isLogin() ? -1 : position;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Only the call page, VideoRecordFragment or an exact plain Fragment (the class
                // comparison excludes subclasses), answers POSITION_NONE, so notifyDataSetChanged
                // rebuilds it and leaves the other four pages in place.
                boolean callPage = object instanceof VideoRecordFragment || object.getClass() == Fragment.class;
                return callPage ? POSITION_NONE : POSITION_UNCHANGED;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here to recolor the tabs.
                showTab(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // onPageSelected does not fire for the starting page, so the first tab is highlighted
        // here.
        showTab(0);

        view.findViewById(R.id.tv_community_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonHelper.isLogin(getActivity())) {
                    CommunityMessageActivity.Companion.start(v.getContext());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Makes the pager ask getItemPosition again, which rebuilds only the call page.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab is blue, all others black.
            mTabs[i].setTextColor(ContextCompat.getColor(mTabs[i].getContext(), i == position ? R.color.blue : R.color.black));
        }
    }
}
