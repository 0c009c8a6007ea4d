/*
 * Shows a login prompt that either closes or forwards to phone login. It registers with the
 * default EventBus in onCreate and unregisters in onDestroy. While it is alive, any posted
 * LoginEvent closes it on the main thread.
 */
package cn.evmerix.feiyu.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginDialogActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginDialogActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_dialog)
        EventBus.getDefault().register(this)
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ic_close).setOnClickListener(View.OnClickListener { finish() })
        findViewById<Button>(R.id.btn_login).setOnClickListener(View.OnClickListener {
            val intent = (Intent(this, LoginByPhoneActivity::class.java))
            startActivity(intent)
            // Because this finishes right after starting the phone login screen, going back from
            // that screen does not show this prompt again.
            finish()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: LoginEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
