/*
 * Asks for fine location permission before opening the map location picker. start saves the
 * caller's callback in a static field and then launches this activity. onCreate runs the
 * TedPermission check; if permission is granted, the saved callback is passed to
 * LocationAmapActivity. The activity finishes after either result.
 */
package cn.evmerix.feiyu.loacation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.netease.nim.uikit.api.model.location.LocationProvider

class LocationPermissionsActivity : BaseHeadActivity() {

    companion object {

        /**
         * This lives in the companion, so it outlives the activity, and each start call overwrites
         * it. The listener reads it only once the permission result arrives.
         */
        private var mCallback: LocationProvider.Callback? = null

        fun start(context: Context, callback: LocationProvider.Callback) {
            mCallback = callback
            context.startActivity(Intent(context, LocationPermissionsActivity::class.java))
        }
    }

    internal var listener: PermissionListener = object : PermissionListener {
        override fun onPermissionGranted() {
            LocationAmapActivity.start(this@LocationPermissionsActivity, mCallback)
            finish()
        }

        override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permissions)
        initPermissions()
    }

    private fun initPermissions() {
        TedPermission.with(this)
                .setPermissionListener(listener)
                .setGotoSettingButton(true)
                .setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .check()
    }

}
