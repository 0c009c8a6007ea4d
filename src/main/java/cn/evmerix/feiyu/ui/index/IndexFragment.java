/*
 * Hosts the home screen's four-page ViewPager and a filter popup whose result goes to the page
 * currently shown. onCreateView inflates and binds the layout and registers with EventBus.
 * onActivityCreated then builds the adapter and listeners, and the listener setup relies on the
 * friends page that initViewPager creates. A page-change listener tracks mCurrentIndex and toggles
 * the toolbar, the screening icon, and the friends page's banner and app-bar listener. The popup
 * is built once and keeps its choices in fields; on confirm, mCurrentIndex decides which page
 * receives the FilterBean, and onDestroyView unbinds, closes the repositories and unregisters.
 */
package cn.evmerix.feiyu.ui.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseFragment;
import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.base.view.CustomViewPager;
import cn.evmerix.data.data.provider.account.MemberRepository;
import cn.evmerix.data.data.provider.banner.BannerRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.bean.FilterBean;
import cn.evmerix.feiyu.event.FilterConsultBean;
import cn.evmerix.feiyu.event.RefreshActivePerson;
import cn.evmerix.feiyu.event.ResetFilterEvent;
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent;
import cn.evmerix.feiyu.ui.index.child.ConsultFragment;
import cn.evmerix.feiyu.ui.index.child.MakeFriendsFragment;
import cn.evmerix.feiyu.ui.index.child.NearByFragment;
import cn.evmerix.feiyu.ui.index.child.NewsFragment;

import com.androidkun.xtablayout.XTabLayout;
import com.example.xlhratingbar_lib.XLHRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class IndexFragment extends BaseFragment {


    /**
     * Pager that holds the four child pages; paging is switched on in initViewPager.
     */
    @BindView(R.id.index_viewpager)
    CustomViewPager mIndexViewpager;

    /**
     * Pager indices as laid out by the adapter's getItem: 0 is the friends page and 2 the news
     * page, and on both the screening icon is hidden.
     */
    private static int MAKE_FRIENDS = 0;    // 交友
    private static int NEWS = 2;    // 资讯
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.iv_screening)
    ImageView mIvScreening;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.ll_toolbar)
    RelativeLayout mLlToolbar;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which also nulls
     * the bound fields.
     */
    Unbinder unbinder;

    /**
     * Host activity, captured in onCreateView; it is used to start SearchActivity and to inflate
     * and style the filter popup.
     */
    private Context mContext;
    /**
     * Child pages are created lazily by getItem and cached here so the listeners and the filter
     * confirm can reach them. The friends page is also created early, in initViewPager.
     */
    private ConsultFragment mConsultFragment;
    private MakeFriendsFragment mMakeFriendsFragment;
    private NearByFragment mNearByFragment;
    private NewsFragment mNewsFragment;

    /**
     * True while the friends page's app bar counts as expanded, which keeps the toolbar hidden.
     * The slipping listener flips it, and it is read when the pager settles on page 0.
     */
    private boolean mIsExpanded = true;
    /**
     * Index of the page the pager last settled on, updated only when the scroll offset reaches
     * zero; it picks the page that receives the filter on confirm.
     */
    private int mCurrentIndex = 0;

    /**
     * Each repository lives as long as the fragment and is closed with onDestroy in onDestroyView.
     */
    private BannerRepository mRepository = new BannerRepository();
    private MemberRepository mMemberRepository = new MemberRepository();
    private UserRepository mUserRepository = new UserRepository();
    private LiveRepository mLiveRepository = new LiveRepository();

    public IndexFragment() {

    }


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        // Binding has to happen before onActivityCreated, because that setup reads
        // mIndexViewpager, mTabLayout and the other bound views.
        unbinder = ButterKnife.bind(this, rootView);
        mContext = getActivity();
        // Registered here and unregistered in onDestroyView, so the subscriptions last as long as
        // the view does.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViewPager must run first, because initListener calls methods on
        // mMakeFriendsFragment, which initViewPager creates.
        initViewPager();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the host's hidden state on to child pages that already exist; the friends page
        // also receives it through pauseBanner.
        if (mMakeFriendsFragment != null) {
            mMakeFriendsFragment.pauseBanner(hidden);
            mMakeFriendsFragment.onHiddenChanged(hidden);
        }
        if (mNewsFragment != null) {
            mNewsFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化
     */
    private void initViewPager() {
        // Creating the friends page before the adapter means getItem(0) returns this same
        // instance, so the listeners added in initListener are attached to the page the pager
        // actually shows.
        mMakeFriendsFragment = new MakeFriendsFragment();
        mIndexViewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        mIndexViewpager.setPagingEnabled(true);
        // Tab titles come from the adapter's getPageTitle, so the tabs follow the adapter's page
        // order.
        mTabLayout.setupWithViewPager(mIndexViewpager);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 搜索主播
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchActivity.class);

                mContext.startActivity(intent);
            }
        });

        // AppBarLayout伸展状态监听
        mMakeFriendsFragment.setOnSlippingListener(new MakeFriendsFragment.OnSlippingListener() {
            @Override
            public void showTitle(int offset) {
                // The null check covers callbacks that arrive after onDestroyView has nulled the
                // bound views. Showing the toolbar marks the app bar as collapsed, and hiding it
                // marks it as expanded.
                if (mLlToolbar != null) {
                    mLlToolbar.setVisibility(View.VISIBLE);
                    mIsExpanded = false;
                }
            }

            @Override
            public void hideTitle(int offset) {
                if (mLlToolbar != null) {
                    mLlToolbar.setVisibility(View.GONE);
                    mIsExpanded = true;
                }
            }
        });

        // 切换到指定页
        mMakeFriendsFragment.setOnShowPageTypeListener(new MakeFriendsFragment.OnShowPageTypeListener() {
            @Override
            public void onShowPageTypeListener(int pageType) {
                if (mIndexViewpager != null) {
                    // pageType is used directly as a pager index, in the order that getItem lays
                    // out.
                    mIndexViewpager.setCurrentItem(pageType);
                }
            }
        });

        // 滑动监听
        mIndexViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //positionOffsetPixels === 0 滑动到目标页
                Log.i("Viewpager", "onPageScrolled position-" + position + " -positionOffset- " + positionOffset + " --positionOffsetPixels-- " + positionOffsetPixels);
                // With the offset at zero, the pager rests exactly on a page, so this block runs
                // when a swipe settles rather than on every frame, and position is the settled
                // page.
                if (positionOffsetPixels == 0) {
                    if (position == MAKE_FRIENDS) {
                        // On the friends page the toolbar mirrors the app bar: expanded hides it
                        // and collapsed shows it.
                        if (mIsExpanded) {
                            mLlToolbar.setVisibility(View.GONE);
                            mMakeFriendsFragment.pauseBanner(true);
                        } else {
                            mLlToolbar.setVisibility(View.VISIBLE);
                            mMakeFriendsFragment.pauseBanner(false);
                        }

                        // Turning the app-bar listener back on lets the slipping callbacks drive
                        // the toolbar again while this page is shown.
                        if (mMakeFriendsFragment != null) {
                            mMakeFriendsFragment.pauseAppBarLayoutListener(false);
                            mMakeFriendsFragment.pauseBanner(mIsExpanded);
                        }
                    } else {
                        // Every other page always shows the toolbar and stops the friends page's
                        // app-bar listener and banner, so those callbacks cannot hide the toolbar
                        // behind a different page.
                        mLlToolbar.setVisibility(View.VISIBLE);

                        if (mMakeFriendsFragment != null) {
                            mMakeFriendsFragment.pauseAppBarLayoutListener(true);
                            mMakeFriendsFragment.pauseBanner(true);
                        }
                    }

                    // Example: a swipe from page 0 to page 3 settles with position 3 and offset 0,
                    // so mCurrentIndex becomes 3, the screening icon is shown, and confirm sends
                    // the filter to the nearby page.
                    mCurrentIndex = position;
                    if (position == MAKE_FRIENDS) {
                        mIvScreening.setVisibility(View.INVISIBLE);
                    } else if (position == NEWS) {
                        mIvScreening.setVisibility(View.INVISIBLE);
                    } else {
                        mIvScreening.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("Viewpager", "onPageSelected position-" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //这个回调在 IDLE -> DRAGGING -> SETTLING  -> IDLE 之间调用
                Log.i("Viewpager", "onPageScrollStateChanged position-" + state);
            }
        });

        // 筛选
        mIvScreening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilter();
            }
        });
    }

    // 筛选 --------------------------------------------------------------------------------------------------------------

    private int fromProvinceId;   // 原籍省id
    private int fromCityId;   // 原籍市id
    private int mGender = 2;   // 性别
    private int minAge;
    private int maxAge;
    private int minPrice;   //  单价
    private int maxPrice;   //  单价
    private int hostAppraiseScoreMin;   //  评价
    private int hostAppraiseScoreMax;   //  评价


    /**
     * Builds a FilterBean from the popup's current state, so findFilterView must already have run.
     * Only non-empty text fields overwrite the stored bounds, which means an emptied field keeps
     * its last parsed value until resetFilter zeroes it. Region and gender come from their own
     * listeners. The rating sets both score bounds to the same star count: four stars give a
     * minimum of 4 and a maximum of 4.
     */
    public FilterBean getFilterContent() {

        if (!TextUtils.isEmpty(mFilterEdPriceMin.getText().toString())) {
            minPrice = Integer.valueOf(mFilterEdPriceMin.getText().toString());
        }
        if (!TextUtils.isEmpty(mFilterEdPriceMax.getText().toString())) {
            maxPrice = Integer.valueOf(mFilterEdPriceMax.getText().toString());
        }

        if (!TextUtils.isEmpty(mFilterEdMinAge.getText().toString())) {
            minAge = Integer.valueOf(mFilterEdMinAge.getText().toString());
        }

        if (!TextUtils.isEmpty(mFilterEdMaxAge.getText().toString())) {
            maxAge = Integer.valueOf(mFilterEdMaxAge.getText().toString());
        }
        hostAppraiseScoreMax = hostAppraiseScoreMin = mFilterRatingBar.getCountSelected();

        FilterBean filterBean = new FilterBean();
        filterBean.setFromProvinceId(fromProvinceId);
        filterBean.setFromCityId(fromCityId);
        filterBean.setGender(mGender);
        filterBean.setMinAge(minAge);
        filterBean.setMaxAge(maxAge);
        filterBean.setMinPrice(minPrice);
        filterBean.setMaxPrice(maxPrice);
        filterBean.setHostAppraiseScoreMin(hostAppraiseScoreMin);
        filterBean.setHostAppraiseScoreMax(hostAppraiseScoreMax);

        return filterBean;
    }

    /**
     * Created on the first showFilter call and then reused, so field values and selections carry
     * over between openings.
     */
    private PopupWindow mPopupFilter;


    private void showFilter() {


        // The popup and its views are built only once, and findFilterView has to run here before
        // confirm or reset can read those views.
        if (mPopupFilter == null) {
            @SuppressLint("InflateParams")
            View inflateFilter = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_friend, null, false);

            findFilterView(inflateFilter);
            //设置PopupWindow中内容的宽高
            mPopupFilter = new PopupWindow(inflateFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            //设置PopupWindow的背景图，这是为了设置当点击外围的时候关闭弹出框
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.img_home_top_choose_bg_white);
            mPopupFilter.setBackgroundDrawable(drawable);

            mPopupFilter.setOutsideTouchable(true);
            mPopupFilter.setTouchable(true);
        }
        // The popup is anchored below the screening icon, shifted up by 30 pixels, with centre
        // gravity.
        mPopupFilter.showAsDropDown(mIvScreening, 0, -30, Gravity.CENTER);
    }

    /**
     * Views of the filter popup, assigned in findFilterView; they stay null until showFilter runs
     * for the first time.
     */
    private RelativeLayout mFilterRyAddress;
    private TextView mFilterTvAddress;

    private RadioGroup mFilterRadGender;
    private RadioButton mFilterRibUnlimited;
    private RadioButton mFilterRibGirl;
    private RadioButton mFilterRibMan;

    private EditText mFilterEdMinAge;
    private EditText mFilterEdMaxAge;

    private XLHRatingBar mFilterRatingBar;

    private TextView mFilterTvConfirm;
    private TextView mFilterTvReset;
    private EditText mFilterEdPriceMin;
    private EditText mFilterEdPriceMax;

    /**
     * Looks up the popup's views and attaches their listeners; it runs once, since showFilter
     * builds the popup only once.
     */
    private void findFilterView(View inflateFilter) {

        mFilterRyAddress = (RelativeLayout) inflateFilter.findViewById(R.id.ry_address);
        mFilterTvAddress = (TextView) inflateFilter.findViewById(R.id.tv_address);

        mFilterRadGender = (RadioGroup) inflateFilter.findViewById(R.id.rg_gender);

        mFilterRibGirl = (RadioButton) inflateFilter.findViewById(R.id.rib_girl);
        mFilterRibMan = (RadioButton) inflateFilter.findViewById(R.id.rib_man);

        mFilterEdMinAge = (EditText) inflateFilter.findViewById(R.id.ed_age_min);
        mFilterEdMaxAge = (EditText) inflateFilter.findViewById(R.id.ed_age_max);

        mFilterEdPriceMin = (EditText) inflateFilter.findViewById(R.id.ed_price_min);
        mFilterEdPriceMax = (EditText) inflateFilter.findViewById(R.id.ed_price_max);

        mFilterRatingBar = (XLHRatingBar) inflateFilter.findViewById(R.id.ratingBar);

        mFilterTvConfirm = (TextView) inflateFilter.findViewById(R.id.tv_confirm);
        mFilterTvReset = (TextView) inflateFilter.findViewById(R.id.tv_reset);

        mFilterRyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the stored province and city. On selection both ids are
                // stored for the next getFilterContent, and the label shows the province and city
                // names joined together.
                RegionSelectDialog.build2(fromProvinceId, fromCityId, 0)
                        .setListener(new RegionSelectDialog.Listener() {
                            @Override
                            public void onSelect(int provinceId, int cityId, int districtId, String provinceName, String cityName, String districtName) {
                                IndexFragment.this.fromProvinceId = provinceId;
                                IndexFragment.this.fromCityId = cityId;

                                mFilterTvAddress.setText(String.format("%s%s", provinceName, cityName));
                            }

                        })
                        .show(getChildFragmentManager(), RegionSelectDialog.class.getSimpleName());
            }


        });

        mFilterRadGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the checked button to a gender code: unlimited 0, male 1, female 2. A
                // clearCheck from resetFilter reports -1, which matches no case, so mGender keeps
                // the 0 that reset has already set.
                switch (checkedId) {
                    case R.id.rib_unlimited:
                        mGender = 0;
                        break;
                    case R.id.rib_girl:
                        mGender = 2;
                        break;
                    case R.id.rib_man:
                        mGender = 1;
                        break;
                }
            }
        });

        mFilterTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routes the filter by the last settled page. Index 0 calls the friends page
                // directly, 1 wraps the filter in a FilterConsultBean and posts it on EventBus,
                // and 3 calls the nearby page. Any other index only dismisses the popup.
                switch (mCurrentIndex) {
                    case 0:
                        if (mMakeFriendsFragment != null) {
                            mMakeFriendsFragment.setFilterData(getFilterContent());
                        }
                        break;
                    case 1:
                        FilterBean filterBean = getFilterContent();
                        FilterConsultBean filterConsultBean = new FilterConsultBean();
                        filterConsultBean.setFilterBean(filterBean);
                        EventBus.getDefault().post(filterConsultBean);
                        break;
                    case 3:
                        mNearByFragment.setFilter(getFilterContent());
                        break;
                }
                mPopupFilter.dismiss();
            }
        });

        mFilterTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilter();
                mPopupFilter.dismiss();
            }
        });
    }

    /*重置筛选内容*/
    private void resetFilter() {
        // Sets every stored choice to zero, and gender 0 matches the unlimited code. Clearing the
        // rating bar means the next getFilterContent reads 0 for both score bounds.
        // ResetFilterEvent is then posted so subscribers elsewhere can drop their own filters.
        fromProvinceId = 0;
        fromCityId = 0;
        mGender = 0;
        mFilterRadGender.clearCheck();
        mFilterEdMinAge.setText("");
        mFilterEdMaxAge.setText("");
        mFilterEdPriceMin.setText("");
        mFilterEdPriceMax.setText("");
        minAge = maxAge = minPrice = maxPrice = 0;
        mFilterTvAddress.setText("请选择筛选地址");
        mFilterRatingBar.setCountSelected(0);

        EventBus.getDefault().post(new ResetFilterEvent());
    }
    // 筛选---END

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are null from here on, so callbacks that outlive the view have to
        // null-check them, as the slipping and page-type listeners do.
        unbinder.unbind();
        mRepository.onDestroy();
        mMemberRepository.onDestroy();
        mUserRepository.onDestroy();
        mLiveRepository.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshActivePerson person) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileLoadSucess(UserProfileInfoLoadSuccessEvent event) {
    }

    /**
     * Serves the pages in a fixed order: friends, consult, news, nearby. The page count comes from
     * the index_tab_title array, so that array's length decides how many of the getItem cases are
     * ever reached.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private String[] stringArray;

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            stringArray = getResources().getStringArray(R.array.index_tab_title);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created once and cached in its field, so the fragment's listeners and
            // the filter confirm act on the instance the pager shows. An index outside 0 to 3 gets
            // a new friends page that is not cached.
            switch (position) {
                case 0:
                    if (mMakeFriendsFragment == null) {
                        mMakeFriendsFragment = new MakeFriendsFragment();
                    }
                    return mMakeFriendsFragment;
                case 1:
                    if (mConsultFragment == null) {
                        mConsultFragment = new ConsultFragment();
                    }
                    return mConsultFragment;
                case 2:
                    if (mNewsFragment == null) {
                        mNewsFragment = new NewsFragment();
                    }
                    return mNewsFragment;
                case 3:
                    if (mNearByFragment == null) {
                        mNearByFragment = new NearByFragment();
                    }
                    return mNearByFragment;

            }
            return new MakeFriendsFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments bypass getItem, so the cached nearby field is taken from here.
            Object item = super.instantiateItem(container, position);
            if (position == 3 && item instanceof NearByFragment) {
                mNearByFragment = (NearByFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // The page count equals the length of the title array; for example, four titles give
            // four pages.
            return stringArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringArray[position];
        }
    }
}
