/*
 * Lets the user pick a province, city and area and then a nearby place, and returns both to the
 * calling screen. A caller launches it with firstStart or start, which pass the current region and
 * a status extra that initAddr reads in onCreate. A tap on the region row opens
 * RegionSelectDialog, whose listener rewrites the region fields and drops any chosen place. A tap
 * on the detail row opens NearbyAddressActivity, whose result arrives in onActivityResult as mPoi.
 * The header confirm button sends back mPoi plus the region only once a place has been picked.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import com.amap.api.services.core.PoiItem;

/**
 * 描述：修改地址
 */
public class ChangeAddrActivity extends BaseHeadActivity {

    /**
     * Taps on this row and on mDetailView reach onViewClicked through
     * ChangeAddrActivity_ViewBinding.
     */
    @BindView(R.id.cityView)
    OptionViewImpl  mCityView;//省市区
    @BindView(R.id.detailView)
    OptionViewImpl  mDetailView;//详细地址

    /**
     * Chosen place; null until NearbyAddressActivity returns one and set back to null on every
     * region change, and while null the confirm button only shows a toast.
     */
    private PoiItem mPoi;

    /**
     * Region ids and names start from the launch extras and are replaced by each
     * RegionSelectDialog pick; they are sent back on confirm and used to preselect the dialog.
     */
    private int mProvinceId;
    private int mCityId;
    private int mAreaId;
    private String mProvince;
    private String mCity;
    private String mArea;


    /**
     * Request code that matches NearbyAddressActivity's result in onActivityResult.
     */
    private static final int POI_SEARCH = 888;

    /**
     * First mode, with no detail text passed; context is cast to Activity, so it must be one, and
     * the result reaches that activity's onActivityResult under requestCode.
     */
    public static void firstStart(Context context, int prociveID, int cityID, int areaID,String Province, String City, String Area,int requestCode){
        Intent intent = new Intent(context, ChangeAddrActivity.class);
        intent.putExtra("prociveID",prociveID);
        intent.putExtra("cityID",cityID);
        intent.putExtra("areaID",areaID);
        intent.putExtra("province",Province);
        intent.putExtra("city",City);
        intent.putExtra("area",Area);
        // The ordinal is stored, so first arrives in initAddr as 0.
        intent.putExtra("status", CH_TYPE.first.ordinal());

        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * Same extras as firstStart plus the current detail text, in the second mode (ordinal 1), so
     * the detail row opens filled.
     */
    public static void start(Context context, int prociveID, int cityID, int areaID,String Province, String City, String Area,  String Detail,int requestCode){
        Intent intent = new Intent(context, ChangeAddrActivity.class);
        intent.putExtra("prociveID",prociveID);
        intent.putExtra("cityID",cityID);
        intent.putExtra("areaID",areaID);
        intent.putExtra("province",Province);
        intent.putExtra("city",City);
        intent.putExtra("area",Area);
        intent.putExtra("detail",Detail);
        intent.putExtra("status", CH_TYPE.second.ordinal());

        ((Activity) context).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_addr);
        // Binding must come before initAddr, which writes to mCityView and mDetailView.
        ButterKnife.bind(this);

        initHead();

        initAddr();
    }


    /**
     * 从Intent中读取省市区信息并初始化控件
     * */
    private void initAddr(){
        // Missing ids default to 1; missing names stay null.
        mProvinceId = getIntent().getIntExtra("prociveID",1);
        mCityId = getIntent().getIntExtra("cityID",1);
        mAreaId = getIntent().getIntExtra("areaID",1);
        mProvince = getIntent().getStringExtra("province");
        mCity = getIntent().getStringExtra("city");
        mArea = getIntent().getStringExtra("area");

        // A missing status counts as second; case 1 is second's ordinal, so only the start path
        // shows the passed detail text and the first mode (0) leaves the row empty.
        switch (getIntent().getIntExtra("status",CH_TYPE.second.ordinal())){
            case 1:
                mDetailView.setRightText(getIntent().getStringExtra("detail"));
                break;
        }
        // Example: names "A" and "B" with an empty area show "A-B"; with area "C" they show
        // "A-B-C".
        if (StringUtils.isEmpty(mArea)){
            mCityView.setRightText(String.format("%s-%s",mProvince,mCity));
        }else {
            mCityView.setRightText(String.format("%s-%s-%s",mProvince,mCity,mArea));
        }

    }

    private void initHead() {
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().showTitle("常出没的地方");
        // On confirm the result carries the parcelable "poi" plus the region under the same keys
        // used by the launch extras; without a place it shows a toast and stays open.
        getBaseHeadView().showHeadRightButton("确定", R.color.main_red_1,this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPoi != null){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("poi",mPoi);
                    intent.putExtras(bundle);
                    intent.putExtra("prociveID",mProvinceId);
                    intent.putExtra("cityID",mCityId);
                    intent.putExtra("areaID",mAreaId);
                    intent.putExtra("province",mProvince);
                    intent.putExtra("city",mCity);
                    intent.putExtra("area",mArea);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    ToastHelper.ShowToast("请选择详细地址",ChangeAddrActivity.this);
                }

            }
        });
    }


    @OnClick({R.id.cityView, R.id.detailView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityView:
                // The dialog opens at the current ids, and its pick comes back through
                // mRegionSelectDialogListener.
                RegionSelectDialog.build(mProvinceId,mCityId,mAreaId).setListener(mRegionSelectDialogListener).show(getSupportFragmentManager(), RegionSelectDialog.class.getSimpleName());
                break;
            case R.id.detailView:
                // A city name is required because it is handed to NearbyAddressActivity.
                if (TextUtils.isEmpty(mCity)){
                    ToastHelper.ShowToast("请先选择省市区",this);
                }else {
                    NearbyAddressActivity.start(this,POI_SEARCH,mCity);
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and non-OK results are ignored, leaving mPoi and the detail row as
        // they were.
        if (requestCode == POI_SEARCH && resultCode == RESULT_OK){
            mPoi = data.getParcelableExtra("poi");
            mDetailView.setRightText(mPoi.toString());
        }

    }

    /**
     * The ordinals 0 and 1 travel as the "status" extra.
     */
    public enum CH_TYPE{
        /**修改初次填写*/
        first,
        /**修改常出没的地方,默认*/
        second
    }

    private RegionSelectDialog.Listener mRegionSelectDialogListener = new RegionSelectDialog.Listener() {

        @Override
        public void onSelect(int provinceId, int cityId, int areaId, String province, String city, String area) {
            mProvince = province;
            mCity = city;
            mArea = area;
            // areaId is the area id. All three ids are stored so the next RegionSelectDialog opens on
            // this selection.
            mProvinceId = provinceId;mCityId = cityId;mAreaId = areaId;
            if (StringUtils.isEmpty(area)){
                mCityView.setRightText(String.format("%s-%s",province, mCity));
            }else {
                mCityView.setRightText(String.format("%s-%s-%s",province, mCity, area));
            }
            // Clearing the detail text and mPoi after a region change means a place picked under
            // an earlier city cannot be confirmed with the new region; the user has to pick one
            // again.
            mDetailView.setRightText("");
            mPoi = null;
        }
    };
}
