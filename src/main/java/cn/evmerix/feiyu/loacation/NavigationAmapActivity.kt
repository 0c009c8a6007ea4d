/*
 * Displays a location passed in through intent extras: the address text and the coordinates, shown
 * latitude first with six decimals. A missing coordinate extra reads 0.0, so an intent without
 * extras shows 0.000000, 0.000000.
 */
package cn.evmerix.feiyu.loacation

import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R
import kotlinx.android.synthetic.main.activity_navigation_amap.*

/**
 * 查看位置：聊天里一条位置消息的地址和经纬度（LocationExtras 的 longitude、latitude、address）
 */
class NavigationAmapActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_amap)
        baseHeadView.showTitle("位置信息")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

        val longitude = intent.getDoubleExtra(LocationExtras.LONGITUDE, 0.0)
        val latitude = intent.getDoubleExtra(LocationExtras.LATITUDE, 0.0)
        tv_address.text = intent.getStringExtra(LocationExtras.ADDRESS)
        tv_position.text = String.format("%.6f, %.6f", latitude, longitude)
    }
}
