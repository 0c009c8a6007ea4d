/*
 * Shows the comments on one news item and lets the user post a new one. onCreate builds the
 * repository and header, reads the news id, wires the send view, and on a fresh start adds the
 * comment list fragment for that id. A send-button tap goes through sendComment to the repository.
 * Success posts a RefreshCommentEvent on EventBus and shows a toast, and an error shows the
 * server's message. start() writes the id under the same "newId" key that onCreate reads, so the
 * two must stay in step.
 */
package cn.evmerix.feiyu.ui.index.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.Constants
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.PublishCommentPostBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.RefreshCommentEvent
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.recall.CommentDetailFragment
import cn.evmerix.feiyu.view.sendCommonView.SendCommonView
import cn.evmerix.feiyu.view.sendCommonView.SendCommonViewImpl

import org.greenrobot.eventbus.EventBus

class NewCommentActivity : BaseHeadActivity() {

    /**
     * Created in onCreate before the send listener is wired, so the null-safe call in sendComment
     * only skips if the field is cleared.
     */
    private var mCommunityRepository: CommunityRepository? = null
    private var mNewId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_comment)
        mCommunityRepository = CommunityRepository()
        initHead()
        // A launch without this extra leaves the id at -1.
        mNewId = intent.getIntExtra("newId", -1)
        initListener()
        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy over the first.
        if (savedInstanceState == null) initCommentFragment()
    }

    fun initHead() {
        baseHeadView.showTitle("新闻评论")
        baseHeadView.showBackButton(
                View.OnClickListener {
                    // The keyboard is hidden before finishing so it does not stay on screen over
                    // the previous activity.
                    findViewById<SendCommonViewImpl>(R.id.sendCommonView).hideSoftInput()
                    finish()
                })
    }

    fun initListener() {
        findViewById<SendCommonViewImpl>(R.id.sendCommonView).setListener(
                object : SendCommonView.Listener {
                    override fun ButtonClick(view: View?, content: String) {
                        // The field is read at click time rather than captured when the listener
                        // is set, so it always uses the id from the intent.
                        sendComment(mNewId, content)
                    }
                })
    }

    private fun sendComment(newId: Int, content: String) {
        // The bean carries the news id, the typed text, the signed-in user's id and a fixed "PYQ"
        // tag; the input field is not cleared here.
        mCommunityRepository?.sendComment(
                PublishCommentPostBean(newId, content, AccountRepository.getUserProfiles().id, "PYQ"),
                object : DataCallBack<EmptyBean> {
                    override fun onSuccess(data: EmptyBean?) {
                        // Subscribers to this event reload the list; this activity itself does not
                        // refresh anything.
                        EventBus.getDefault().post(RefreshCommentEvent())
                        toast("已发送")
                    }

                    override fun onError(response: ApiErrorBean?) {
                        // The response can be null, in which case a null message is passed to
                        // toast.
                        toast(response?.info)
                    }

                    override fun onComplete() {
                    }

                })
    }

    private fun initCommentFragment() {
        // An id of exactly 0 leaves the content area empty.
        if (mNewId == 0) {
            return
        }
        supportFragmentManager.beginTransaction()
                .add(
                        R.id.fl_content,
                        CommentDetailFragment.getInstance(mNewId, Constants.COMMENT_NEWS),
                        "CommentDetailFragment"
                )
                .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context, newId: Int) {
            val intent = Intent(context, NewCommentActivity::class.java)
            intent.putExtra("newId", newId)
            context.startActivity(intent)
        }
    }
}
