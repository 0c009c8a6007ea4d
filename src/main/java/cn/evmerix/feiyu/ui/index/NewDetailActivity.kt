/*
 * Shows one news item. It fetches the item by id, wraps its HTML body in a styled page inside a
 * Tencent X5 WebView, and lets a logged-in user post comments from an input bar that also shows
 * the comment count and opens the comment list. onCreate reads the id, registers with EventBus,
 * then builds the header, the WebView and the listeners before requesting the detail.
 * mDiscussCount starts from the server value and then only grows locally, on each successful send
 * and each RefreshCommentEvent. Back steps through WebView history before finishing, and onDestroy
 * unregisters and releases both repositories.
 */
package cn.evmerix.feiyu.ui.index

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.PublishCommentPostBean
import cn.evmerix.data.data.bean.newInfo.NewBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.NewRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.ApiConfig
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.RefreshCommentEvent
import cn.evmerix.feiyu.helper.CommonHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.index.child.NewCommentActivity
import cn.evmerix.feiyu.view.inputLikeView.InputLikeView

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewDetailActivity : BaseHeadActivity() {
    private var mNewId: Int = 0
    private var mNewRepository: NewRepository = NewRepository()
    private var mCommunityRepository: CommunityRepository? = null
    /**
     * Comment count shown in the input bar; after the first load it is a local tally that is never
     * re-fetched.
     */
    private var mDiscussCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_detail)



        // Needed for onEvent to receive RefreshCommentEvent; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)

        // Falls back to -1 when the "mNewId" extra is absent, and that value is then passed
        // unchanged to getNewDetail and sendComment.
        mNewId=intent.getIntExtra("mNewId",-1)

        mCommunityRepository= CommunityRepository()

        initHead()
        initView()

    }

    fun initHead() {
        baseHeadView.showTitle("新闻详情")
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                attemptBack()
            }

        })


    }

    private fun initView() {
        window.setFormat(PixelFormat.TRANSLUCENT)

        findViewById<WebView>(R.id.web_view).apply {
            val webSettings = settings
            webSettings.javaScriptEnabled = true
            setWebViewClient(object : WebViewClient() {
                // Keeps every link click inside this WebView; returning true means the WebView
                // does not handle the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                    view?.loadUrl(url)
                    return true
                }
            })
            setWebChromeClient(object : WebChromeClient() {

                override fun onProgressChanged(view: WebView?, newProgress: Int) {//这个返回的是进度0-100
                    // A value of 100 hides the bar; any lower value shows it and sets its
                    // progress, so the bar reappears for each new page load.
                    if (newProgress == 100)
                        this@NewDetailActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    else {
                        this@NewDetailActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        this@NewDetailActivity.findViewById<ProgressBar>(R.id.progressBar).progress = newProgress


                    }
                }

            })

            if (x5WebViewExtension != null) {
                println("已加载X5")

            }
        }

        initListener()


        getDetail()
    }


    private fun initListener() {

        findViewById<InputLikeView>(R.id.newCommentView).getInput().setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is handled, and only for a logged-in user; any other case
                // falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (CommonHelper.isLogin(mContext)) {
                        if (TextUtils.isEmpty(findViewById<InputLikeView>(R.id.newCommentView).getInput().text.toString())) {
                            toast(this@NewDetailActivity, "请输入内容")
                            // Blank input gets a prompt and the event is consumed, so no request
                            // is made.
                            return true
                        }
                        // The text is read before the field is cleared so that sendComment still
                        // gets it; even after sending, the listener returns false.
                        val text = findViewById<InputLikeView>(R.id.newCommentView).getInput().text.toString()
                        CommonUtil.hideSoftInput(this@NewDetailActivity.mContext, findViewById<InputLikeView>(R.id.newCommentView).getInput())
                        findViewById<InputLikeView>(R.id.newCommentView).getInput().setText("")
                        sendComment(mNewId, text)
                    }

                }
                return false
            }

        })
        findViewById<InputLikeView>(R.id.newCommentView).getTvLike().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the comment list for the same id that this screen loaded.
                NewCommentActivity.start(mContext, mNewId)
            }


        })
    }


    private fun sendComment(newId: Int, content: String) {


        //发送评论
        val bean = PublishCommentPostBean(newId, content, AccountRepository.getUserProfiles().id, "NEWS")
        mCommunityRepository?.sendComment(bean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                // Bumps the count locally instead of reloading the detail, so the bar updates
                // right away.
                mDiscussCount++
                findViewById<InputLikeView>(R.id.newCommentView).setCommentNumber(mDiscussCount)

                toast(this@NewDetailActivity, "已发送")

            }

            override fun onError(response: ApiErrorBean?) {
                // The message comes from response?.info and may therefore be null.
                toast(this@NewDetailActivity, response?.info)

            }

            override fun onComplete() {
            }

        })
    }


    private fun getDetail() {
        // The loading view stays up until onComplete hides it, whether the request succeeded or
        // failed.
        baseLoadingView.showLoading()
        mNewRepository.getNewDetail(mNewId, object : DataCallBack<NewBean> {
            override fun onSuccess(data: NewBean?) {
                findViewById<TextView>(R.id.tv_title).setText(data?.title)

                // A missing count becomes 0.
                mDiscussCount = data?.discussCount?:0
                findViewById<InputLikeView>(R.id.newCommentView).setCommentNumber(mDiscussCount)

                // Null content becomes "", which load ignores, so the WebView stays blank.
                val content = data?.content ?: ""
                load(content)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@NewDetailActivity, response?.info)

            }

            override fun onComplete() {
                baseLoadingView.hideLoading()

            }

        })
    }

    private fun load(data: String) {
        if (TextUtils.isEmpty(data)) {
            return
        }
        // Wraps the body fragment in a page whose CSS pads the body by 12px and stretches images,
        // videos and tables to full width, so server HTML fits the phone screen.
        val result = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                "    <title></title>\n" +
                "    <style type=\"text/css\">\n" +
                "        body{\n" +
                "        margin:0px;     padding:12px;}\n" +
                "        img{\n" +
                "        height:auto;\n" +
                "        text-align:center;\n" +
                "        width:100%;\n" +
                "        margin:10px 0px 10px 0px\n" +
                "        }\n" +
                "        video{\n" +
                "        text-align:center;\n" +
                "        width:100%;\n" +
                "        margin:0px\n" +
                "        max-width:100%;\n" +
                "        }\n\n table{\n            width: 100% !important;\n        }"+
                "    </style>\n" +
                "</head>\n" +
                "<body>" + data+
                "</body style='width:100%'>\n" +
                "</html>"
        // Uses the API base URL as the page origin, so relative links and image paths in the
        // content resolve against it.
        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(ApiConfig.getBaseApiUrl(), result, "text/html", "utf-8", null)
    }

    /**
     * Delivered on the main thread, so the view can be updated directly; each event adds exactly
     * one to the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshCommentEvent) {
        mDiscussCount++;
        findViewById<InputLikeView>(R.id.newCommentView).setCommentNumber(mDiscussCount)
    }

    companion object {

        fun start(context: Context, newId: Int) {
            val intent = Intent(context, NewDetailActivity::class.java)
            intent.putExtra("mNewId", newId)

            context.startActivity(intent)
        }
    }

    private fun attemptBack() {
        // Steps back through pages opened inside the WebView first, and closes the screen only
        // when there is no history left.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mNewRepository.onDestroy()
        mCommunityRepository?.onDestroy()
    }


}
