/*
 * Shows a paged list of nearby profiles, fetched through SocialProfilesRepository using the last
 * coordinates reported by the AMap location client. initView binds views, registers for EventBus
 * events and builds the location client, which reports fixes between onResume and onPause and is
 * destroyed with the view. A new position, a call to setFilter, or a ResetFilterEvent restarts the
 * list through firstLoad, while loadMore fetches later pages with the same mode and parameters.
 * mType decides whether the stored FilterBean narrows the query; after a reset the filter stays
 * stored but is ignored in COMMON_LOCATION mode.
 */
package cn.evmerix.feiyu.ui.index.child;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evmerix.data.base.BaseVLayoutConfigBuilder;
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.index.NearbyTeacherListAdapter;
import cn.evmerix.feiyu.bean.FilterBean;
import cn.evmerix.feiyu.event.ResetFilterEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearByFragment extends BaseVLayoutLoadmoreFragment<SocialProfileBean> implements AMapLocationListener {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set in initView and used in onDestroyView, so onDestroyView relies on initView having run.
     */
    private Unbinder mUnbinder;

    private NearbyTeacherListAdapter mNearbyTeacherListAdapter;

    private SocialProfilesRepository mSocialProfilesRepository;

    private SocialProfileBean mSocialProfileBean;

    /**
     * Query modes kept in mType; only the fact that they differ matters to the switches in
     * firstLoad and loadMore.
     */
    public static final int FILTER_LOCATION = 17;
    public static final int COMMON_LOCATION = 18;
    private int mType = COMMON_LOCATION;

    /**
     * 定位
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    private FilterBean mFilterBean;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_near_by;
    }

    @Override
    public void initView(View view) {
        // vLayoutConfig reads mRecyclerView and mSwipeRefreshLayout, which stay null until this
        // bind.
        mUnbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView, so each view lifetime has exactly one
        // registration.
        EventBus.getDefault().register(this);

        mSocialProfilesRepository = new SocialProfilesRepository();

        // vLayoutConfig hands this adapter to the builder, so it has to exist before that config
        // is built.
        mNearbyTeacherListAdapter = new NearbyTeacherListAdapter(getActivity());

        getBaseEmptyView().setEmptyView(R.drawable.img_home_near_bg, "附近有趣的人正在路上...");

        // Only builds and configures the client; fixes start arriving once onResume calls
        // startLocation.
        startLocation(getActivity());
    }

    @Override
    public BaseVLayoutConfigBuilder.VLayoutConfigBean vLayoutConfig() {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(mRecyclerView)
                .setLoadMoreSwipeRefreshLayout(mSwipeRefreshLayout)
                .setAutoSetEmptyView(true)
                .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
                .addBaseVLayoutAdapter(mNearbyTeacherListAdapter, true)
                .build();
    }

    @Override
    public void initData() {
        // Loads only while the fragment is attached to an activity, since the adapter was built
        // from getActivity().
        if (isAdded()) {
            firstLoad();
        }
    }

    public void setFilter(FilterBean filterBean) {
        // Switching the mode and reloading restarts paging with the new filter; later loadMore
        // calls keep using it until a ResetFilterEvent arrives.
        mType = FILTER_LOCATION;
        mFilterBean = filterBean;
        firstLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    public void startLocation(Context context) {
        mLocationClient = new AMapLocationClient(context);

        mLocationOption = new AMapLocationClientOption();

        // The fragment itself receives every fix through onLocationChanged; the options below ask
        // for battery-saving mode with 5000 ms between fixes.
        mLocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Both stay 0.0 until the first good fix, and requests use whatever is stored.
     */
    private double longitude;
    private double latitude;

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix or one with an error code keeps the previous coordinates, and the list is
        // reloaded only when the position has moved.
        if (amapLocation == null || amapLocation.getErrorCode() != 0
                || amapLocation.getLongitude() == longitude && amapLocation.getLatitude() == latitude) {
            // && binds tighter than ||, so a fix is skipped as unmoved only when both coordinates
            // match. For example, stored (10.0, 20.0) and a fix at (10.0, 20.5) passes and
            // reloads.
            return;
        }
        // Stored before firstLoad so the reload queries the new position rather than the old one.
        longitude = amapLocation.getLongitude();
        latitude = amapLocation.getLatitude();

        //按最新位置重新加载列表
        firstLoad();
    }

    @Override
    public void firstLoad() {
        // firstLoad and loadMore send identical parameters except that this one passes
        // getPageNumber(true) with the first-load callback, and loadMore passes
        // getPageNumber(false) with the load-more callback.
        switch (mType) {
            case FILTER_LOCATION:
                // With no filter stored, FILTER_LOCATION sends no request at all, so neither
                // callback is invoked.
                if (mFilterBean != null) {
                    mSocialProfilesRepository
                            .getNearBysHostList(longitude, latitude,
                                    mFilterBean.getGender(),
                                    mFilterBean.getMinAge(),
                                    mFilterBean.getMaxAge(),
                                    mFilterBean.getFromProvinceId(),
                                    mFilterBean.getFromCityId(),
                                    mFilterBean.getMinPrice(),
                                    mFilterBean.getMaxPrice(),
                                    getPageNumber(true),
                                    getPageLength(),
                                    getFirstLoadCallback());
                }
                break;
            case COMMON_LOCATION:
                mSocialProfilesRepository.getNearBysHostList(longitude,latitude,getPageNumber(true), getPageLength(), getFirstLoadCallback());
                break;
        }
    }

    @Override
    public void loadMore() {
        // Has to stay in step with firstLoad so later pages use the same mode and filter as the
        // first one.
        switch (mType) {
            case FILTER_LOCATION:
                if (mFilterBean != null) {
                    mSocialProfilesRepository
                            .getNearBysHostList(longitude, latitude,
                                    mFilterBean.getGender(),
                                    mFilterBean.getMinAge(),
                                    mFilterBean.getMaxAge(),
                                    mFilterBean.getFromProvinceId(),
                                    mFilterBean.getFromCityId(),
                                    mFilterBean.getMinPrice(),
                                    mFilterBean.getMaxPrice(),
                                    getPageNumber(false),
                                    getPageLength(),
                                    getLoadMoreCallback());
                }
                break;
            case COMMON_LOCATION:
                mSocialProfilesRepository.getNearBysHostList(longitude,latitude,getPageNumber(false), getPageLength(), getLoadMoreCallback());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ResetFilterEvent msg) {
        // Only the mode changes; mFilterBean is kept until a later setFilter replaces it.
        mType = COMMON_LOCATION;

        firstLoad();
    }


    //在onResume中开启定位
    @Override
    public void onResume() {
        super.onResume();
        // Null only before initView has built the client; once it exists, fixes arrive every 5
        // seconds while the fragment is resumed.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }


    //在onPause中停止定位
    @Override
    public void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both bound views, so nothing after this point may use them.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);

        if (mLocationClient != null) {
            // Updates are stopped before onDestroy releases the client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
