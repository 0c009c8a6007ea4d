/*
 * Hosts the activity_location layout with no further logic; callers open it through the companion
 * start helper from any Context.
 */
package cn.evmerix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import cn.evmerix.feiyu.R

class LocationActivity : AppCompatActivity() {
    companion object {
        /**
         * Builds an explicit Intent with no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LocationActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
    }

}
