/*
 * Shows search results for a keyword as three tabbed pages, label ID, partner ID and nickname,
 * each a SearchResultIndexFragment. The keyword arrives in the arguments bundle from getInstance,
 * or later through setSearchResult, and filter decides which pages receive it. A numeric keyword
 * goes to the user-ID and label-ID pages; any other keyword sends 0 to both of those and goes to
 * the nickname page. The three page fields are shared by filter's helpers and the pager adapter: a
 * helper either forwards the query to an existing page or creates the page with it, and the
 * adapter reuses what the helpers created.
 */
package cn.evmerix.feiyu.ui.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.R;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchResultFragment extends Fragment {

    /**
     * Read from the arguments under "keyWork", the same key getInstance writes.
     */
    private String mkeyWork;

    @BindView(R.id.tab_index)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private ArrayList<String> historyDate = new ArrayList<>();

    private SearchResultIndexFragment mSearchResultIndexFragmentLabelId;//标签ID
    private SearchResultIndexFragment mSearchResultIndexFragmentUserId;//用户ID
    private SearchResultIndexFragment mSearchResultIndexFragmentNickName;//昵称
    private String LABEL = "标签";
    private String USERID = "伙伴ID";
    private String NICKNAME = "昵称";
    /**
     * Tab titles in page order. Their count is the adapter's page count, and the positions must
     * line up with getItem's cases: 0 label, 1 user ID, 2 nickname.
     */
    private String[] titles = {LABEL, USERID, NICKNAME};
    /**
     * Used with matches(), so it accepts only whole strings of ASCII digits, including the empty
     * string because of the * quantifier.
     */
    private Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");
    private Pattern LETTER_PATTERN = Pattern.compile("[a-zA-Z]");
    private Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
    private SocialProfilesRepository mSocialProfilesRepository;

    public static SearchResultFragment getInstance(String keyWork) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWork", keyWork);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_result_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // filter runs before initTab, so the first query creates the page fragments with the
        // keyword already set. getItem then returns those instances instead of blank ones.
        // getArguments() assumes the fragment was built through getInstance.
        mkeyWork = getArguments().getString("keyWork");
        filter(mkeyWork);
        mSocialProfilesRepository = new SocialProfilesRepository();
        initTab();
        initListener();
    }

    private void initTab() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Three equals the page count, so every page stays attached while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Entry point for a new keyword while the fragment is showing; it uses the same routing as at
     * creation.
     */
    public void setSearchResult(String keyWork) {
        filter(keyWork);
    }

    //过滤
    private void filter(String key) {
        // Example: "12345" matches and parses to 12345. "" matches, but parseInt throws, so it is
        // handled as text. "99999999999" matches but overflows int, so it is also handled as text.
        boolean isNumber = NUMBER_PATTERN.matcher(key).matches();          // 纯数字
        int number = 0;
        if (isNumber) {
            try {
                number = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                isNumber = false;
            }
        }

        if (isNumber) {//如果是纯数字
            searchForUserId(number);//用户ID
            searchForLabelId(number);//标签ID
        } else {//如果是文字
            // For text, both numeric pages get 0 instead of keeping their last query.
            searchForUserId(0);
            searchForLabelId(0);
            searchForNickName(key);
        }
    }

    /**
     * 用户ID
     */
    private void searchForUserId(int id) {
        // If the page exists, the new query is forwarded to it. Otherwise the id becomes the
        // page's starting query, and the adapter later shows this same instance.
        if (mSearchResultIndexFragmentUserId != null) {
            mSearchResultIndexFragmentUserId.searchForUserId(id);
        } else {
            mSearchResultIndexFragmentUserId = SearchResultIndexFragment.Companion.getInstanceUserId(id);
        }
    }

    /**
     * 标签ID
     */
    private void searchForLabelId(int id) {
        if (mSearchResultIndexFragmentLabelId != null) {
            mSearchResultIndexFragmentLabelId.searchForLabelId(id);
        } else {
            mSearchResultIndexFragmentLabelId = SearchResultIndexFragment.Companion.getInstanceLabelId(id);
        }
    }

    /**
     * 昵称
     */
    private void searchForNickName(String key) {
        if (mSearchResultIndexFragmentNickName != null) {
            mSearchResultIndexFragmentNickName.searchForNickName(key);
        } else {
            mSearchResultIndexFragmentNickName = SearchResultIndexFragment.Companion.getInstanceNickName(key);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The repository is created in onViewCreated, so it is released with the view rather than
        // with the fragment.
        mSocialProfilesRepository.onDestroy();
    }

    private void initListener() {

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (mSearchResultIndexFragmentLabelId == null) {//如果没有创建，新创建实例
                        mSearchResultIndexFragmentLabelId = SearchResultIndexFragment.Companion.getInstanceLabelId(0);
                    }
                    return mSearchResultIndexFragmentLabelId;
                case 1:
                    if (mSearchResultIndexFragmentUserId == null) {//如果没有创建，新创建实例
                        mSearchResultIndexFragmentUserId = SearchResultIndexFragment.Companion.getInstanceUserId(0);
                    }
                    return mSearchResultIndexFragmentUserId;
                case 2:
                    if (mSearchResultIndexFragmentNickName == null) {//如果没有创建，新创建实例
                        mSearchResultIndexFragmentNickName = SearchResultIndexFragment.Companion.getInstanceNickName("");
                    }
                    return mSearchResultIndexFragmentNickName;
                default:
                    // Not reached while getCount returns 3. It returns a fresh label-ID page
                    // without storing it.
                    return SearchResultIndexFragment.Companion.getInstanceLabelId(0);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getItem is only asked for positions the FragmentManager has no fragment for.
            // Reassigning the fields here makes them point at the fragments actually shown,
            // including ones restored after recreation, so filter reaches the visible pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    mSearchResultIndexFragmentLabelId = (SearchResultIndexFragment) fragment;
                    break;
                case 1:
                    mSearchResultIndexFragmentUserId = (SearchResultIndexFragment) fragment;
                    break;
                case 2:
                    mSearchResultIndexFragmentNickName = (SearchResultIndexFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
