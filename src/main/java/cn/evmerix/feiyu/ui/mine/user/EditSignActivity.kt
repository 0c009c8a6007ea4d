/*
 * Edits the user's personal signature. On opening, the saved intro from AccountRepository fills
 * the text box, and a counter beside it shows the current length. Pressing 保存 puts the text into a
 * PostSocialProfileBean and hands it to UpDateUserInfoService. The screen then closes without
 * waiting for the update's result. Empty text shows a toast and also closes the screen without
 * sending anything.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.service.UpDateUserInfoService
import cn.evmerix.feiyu.toast

class EditSignActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_intro)
        initHead()
        initListener()
        // Runs after initListener, so setText here triggers afterTextChanged and the counter shows
        // the saved intro's length as soon as the screen opens.
        val userProfiles = AccountRepository.getUserProfiles()
        if (!TextUtils.isEmpty(userProfiles.intro)) {
            findViewById<EditText>(R.id.ed_content).setText(userProfiles.intro)
            // Places the cursor after the last character of the loaded text.
            findViewById<EditText>(R.id.ed_content).setSelection((userProfiles.intro.length))
        }
    }

    fun initHead() {
        baseHeadView.showTitle("个性签名")
        baseHeadView.showHeadRightButton("保存", object : View.OnClickListener {
            override fun onClick(v: View) {
                // The text is not trimmed, so content made only of spaces passes the empty check
                // and is sent.
                val s = findViewById<EditText>(R.id.ed_content).text.toString()
                if (TextUtils.isEmpty(s)){
                    toast(this@EditSignActivity,"请输入内容")
                    finish()
                    return
                }
                val bean: PostSocialProfileBean = PostSocialProfileBean()
                bean.setIntro(s)
                // Only the intro field is set on the bean; the service is started and the activity
                // finishes at once.
                UpDateUserInfoService.start(mContext, bean)
                finish()
            }
        })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    fun initListener() {
        findViewById<EditText>(R.id.ed_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the character count of the whole text; typing hello shows 5.
                findViewById<TextView>(R.id.tv_max_number).text = s?.toString()?.length?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    companion object {
        fun start(context: FragmentActivity){
            context.startActivity(Intent(context, EditSignActivity::class.java))
        }
    }
}
