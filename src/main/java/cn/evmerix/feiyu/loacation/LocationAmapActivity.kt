/*
 * Lets the user send the current position. onCreate starts one AMap location fix and stores its
 * latitude and longitude, then asks GeocodeSearch to turn them into an address. The header's send
 * button calls send, which refuses until that address has arrived. It then passes longitude,
 * latitude and address to the callback stored by start, and finishes. The callback lives in the
 * companion object, so start must set it before the activity opens.
 */
package cn.evmerix.feiyu.loacation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.feiyu.R
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.netease.nim.uikit.api.model.location.LocationProvider
import kotlinx.android.synthetic.main.activity_location_amap.*

/**
 * 发送位置：定位到当前位置并查出地址，点“发送”把经纬度和地址交给聊天页的回调
 */
class LocationAmapActivity : BaseHeadActivity() {

    companion object {
        /**
         * Kept here for the same reason as in LocationPermissionsActivity: an Intent cannot carry the
         * callback.
         */
        private var mCallback: LocationProvider.Callback? = null

        fun start(context: Context, callback: LocationProvider.Callback?) {
            mCallback = callback
            context.startActivity(Intent(context, LocationAmapActivity::class.java))
        }
    }

    private var mLocationClient: AMapLocationClient? = null
    private var mLatitude = 0.0
    private var mLongitude = 0.0
    private var mAddress: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_amap)
        baseHeadView.showTitle("位置")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showHeadRightButton("发送", View.OnClickListener { send() })

        val geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener { result, rCode ->
            if (rCode == 1000) {
                // Only a result code of 1000 fills mAddress. Any other code leaves it null, so
                // send keeps showing the waiting toast.
                mAddress = result.regeocodeAddress.formatAddress
                tv_address.text = mAddress
            }
        }
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient?.setLocationListener { location ->
            // 定位一次就够了
            mLocationClient?.stopLocation()
            mLatitude = location.latitude
            mLongitude = location.longitude
            // Six decimals, so 31.2304 shows as 31.230400.
            tv_position.text = String.format("%.6f, %.6f", mLatitude, mLongitude)
            geocodeSearch.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(mLatitude, mLongitude), 200f, "autonavi"))
        }
        mLocationClient?.startLocation()
    }

    private fun send() {
        val address = mAddress
        if (address == null) {
            ToastHelper.ShowToast("正在定位，请稍候", this)
            return
        }
        // Longitude comes before latitude in this call. The callback is cleared afterwards so the
        // companion no longer holds it once this activity finishes.
        mCallback?.onSuccess(mLongitude, mLatitude, address)
        mCallback = null
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client together with the activity, including when no fix ever
        // arrived.
        mLocationClient?.onDestroy()
    }
}
