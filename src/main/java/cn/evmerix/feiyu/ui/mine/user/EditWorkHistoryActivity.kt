/*
 * Edits the user's work-history text. On opening, the saved workExperience from AccountRepository
 * fills the text box, and a counter below it follows the text length. Pressing 保存 puts the text
 * into a PostSocialProfileBean's work-experience field and passes it to UpDateUserInfoService. The
 * screen then closes without waiting for a result. An empty box shows a toast, closes the screen
 * and sends nothing.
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

class EditWorkHistoryActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_work_history)
        initHead()
        initListener()
        // Loaded after initListener is attached, so setText fires afterTextChanged and the counter
        // starts at the saved text's length.
        val userProfiles = AccountRepository.getUserProfiles()
        if (!TextUtils.isEmpty(userProfiles.workExperience)) {
            findViewById<EditText>(R.id.ed_content).setText(userProfiles.workExperience)
            // Puts the cursor after the last character of the loaded text.
            findViewById<EditText>(R.id.ed_content).setSelection(userProfiles.workExperience.length)
        }
    }


    fun initHead() {
        baseHeadView.showTitle("个人工作经历")
        baseHeadView.showHeadRightButton("保存", object : View.OnClickListener {
            override fun onClick(v: View) {
                // Not trimmed, so a box holding only spaces or line breaks is not treated as empty
                // and is saved.
                val s = findViewById<EditText>(R.id.ed_content).text.toString()
                if (TextUtils.isEmpty(s)) {
                    toast(this@EditWorkHistoryActivity, "请输入内容")
                    finish()
                    return
                }
                val bean: PostSocialProfileBean = PostSocialProfileBean()
                bean.setWorkExperience(s)
                // Only workExperience is set on the bean; the update runs in the service, and
                // finish follows straight away.
                UpDateUserInfoService.start(mContext, bean)
                finish()
            }
        })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    fun initListener() {
        findViewById<EditText>(R.id.ed_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the character count of the whole text; a 12-character entry shows 12.
                findViewById<TextView>(R.id.tv_max_number).text = s?.toString()?.length?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    companion object {
        fun start(context: FragmentActivity) {
            context.startActivity(Intent(context, EditWorkHistoryActivity::class.java))
        }
    }
}
