/*
 * Searches the user's friends as they type: each edit of ed_search rebuilds the result list from
 * the full friend account list, and a tap on a row opens a one-to-one chat with that account.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import kotlinx.android.synthetic.main.activity_global_search.*

/**
 * 搜索好友：按昵称或账号筛选云信好友，点一个打开与他的聊天
 */
class GlobalSearchActivity : BaseHeadActivity() {

    // Accounts in the same order as the adapter's names; the click handler maps a row position to
    // its account through this list.
    private val mAccounts = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_search)
        baseHeadView.showTitle("搜索")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList())
        lv_result.adapter = adapter
        lv_result.setOnItemClickListener { _, _, position, _ -> NimUIKit.startP2PSession(this, mAccounts[position]) }
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimmed key; blank input leaves the list empty rather than listing every friend.
                val key = s.toString().trim()
                mAccounts.clear()
                adapter.clear()
                if (key.isEmpty()) return
                for (account in NIMClient.getService(FriendService::class.java).friendAccounts) {
                    // Falls back to the account when the provider has no info or no name for it.
                    val name = NimUIKit.getUserInfoProvider().getUserInfo(account)?.name ?: account
                    // Case-sensitive substring match on either the name or the account; e.g. key
                    // "an" matches account "dan" even when the name does not contain it.
                    if (name.contains(key) || account.contains(key)) {
                        mAccounts.add(account)
                        adapter.add(name)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GlobalSearchActivity::class.java))
        }
    }
}
