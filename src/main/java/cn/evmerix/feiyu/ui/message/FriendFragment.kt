/*
 * Shows the user's friends by embedding the NIM UIKit ContactsFragment and tying it to this
 * fragment's empty view and search bar. onActivityCreated reuses a contacts fragment found by tag
 * or adds a new one, then registers contactEventListener with the UIKit. onDestroyView unregisters
 * the listener only if it is still the one installed. The listener opens a P2P chat on item click
 * and a detail screen on avatar click. On long press it opens a bottom menu whose delete action
 * removes the friend through FriendService.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.dialog.BaseNiceBottomDialog
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.dialog.MessageMenuSelectDialog
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.contact.ContactEventListener
import com.netease.nim.uikit.business.contact.ContactsFragment
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

/**
 * 好友
 */
class FriendFragment : BaseHeadFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view returned is the one setContentView hands back for the inflated fragment_friend
        // layout, not the base-class result.
        return setContentView(inflater.inflate(R.layout.fragment_friend, container, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        baseEmptyView.setEmptyView(R.drawable.img_memories_no_dynamic_bg, "暂无好友")

        // 联系人列表
        val existingContactsFragment = childFragmentManager.findFragmentByTag("contactsFragment") as? ContactsFragment
        // Looking up by tag lets a child fragment that was restored after recreation be reused
        // instead of adding a second copy.
        val contactsFragment = existingContactsFragment ?: ContactsFragment()
        // The data listener is set on both new and reused instances, so the empty view follows the
        // contact list in either case.
        contactsFragment.setOnDataListener(object : ContactsFragment.OnDataListener {
                override fun showEmpty() {
                    baseEmptyView.showEmptyView()
                }

                override fun hideEmpty() {
                    baseEmptyView.hideEmptyView()
                }
            })
        // Only a newly created instance is added, because a reused one is already attached under
        // this tag.
        if (existingContactsFragment == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.rl_layout, contactsFragment, "contactsFragment")
                    .commitAllowingStateLoss()
        }

        initListener()
    }

    private fun initListener() {
        // Registers this fragment's listener with the UIKit, and onDestroyView undoes this.
        NimUIKit.setContactEventListener(contactEventListener)

        // view!! relies on onCreateView having returned a view, which it has by the time
        // onActivityCreated runs.
        val rl_search = view!!.findViewById<RelativeLayout>(R.id.rl_search)
        rl_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // activity!! assumes the fragment is still attached when the click arrives.
                GlobalSearchActivity.start(activity!!)
            }
        })
    }

    override fun onDestroyView() {
        // Checks identity so that a listener installed by another screen after this one is left in
        // place.
        if (NimUIKitImpl.getContactEventListener() === contactEventListener) {
            NimUIKit.setContactEventListener(null)
        }
        super.onDestroyView()
    }

    /**
     * Kept as one property so that the instance registered in initListener is the same one
     * compared in onDestroyView.
     */
    private val contactEventListener = object : ContactEventListener {
        override fun onItemClick(context: Context, account: String) {
            NimUIKitImpl.startP2PSession(context, account, null)
        }

        override fun onItemLongClick(context: Context, account: String) {
            val fragment = MessageMenuSelectDialog()
            // Only the follow, think-tank and delete-friend entries are turned on, and of their
            // handlers only delete-friend does anything.
            fragment.showAddFollow(true)
            fragment.showAddThinkTank(true)
            fragment.showDeleteFriend(true)
            fragment.setListener(object : MessageMenuSelectDialog.OnMenuListener {
                override fun onAddFollow(dialogFragment: BaseNiceBottomDialog?) {
                }

                override fun onAddThinkTank(dialogFragment: BaseNiceBottomDialog?) {
                }

                override fun onDeleteFriend(dialogFragment: BaseNiceBottomDialog?) {
                    dialogFragment?.dismiss()
                    // account is the one captured from the long-pressed item, and the menu is
                    // dismissed before the friend is deleted.
                    NIMClient.getService(FriendService::class.java).deleteFriend(account)
                }

                override fun onCancelFollow(dialogFragment: BaseNiceBottomDialog?) {
                }

                override fun onAddFriend(dialogFragment: BaseNiceBottomDialog?) {
                }

                override fun onDeleteThinkTank(dialogFragment: BaseNiceBottomDialog?) {
                }
            }).show(childFragmentManager)
        }

        override fun onAvatarClick(context: Context, account: String) {
            // A tap on the avatar opens the anchor detail screen for that account instead of a
            // chat.
            AnchorInfoDetailActivity.start(context, account)
        }
    }
}
