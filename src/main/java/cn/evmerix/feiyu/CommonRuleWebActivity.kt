/*
 * Shows a rule text in a WebView under a titled header. The start helper packs a position key and
 * a title into the Intent. onCreate reads them back, sets up the header, then asks
 * ProtocolRepository for the protocols under that position. On success the first protocol's
 * content goes to WebViewUtils, and errors surface as a toast of the server's info text. The
 * repository's onDestroy is called when the activity is destroyed.
 */
package cn.evmerix.feiyu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.protocol.ProtocolBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.protocol.ProtocolRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.utils.WebViewUtils

class CommonRuleWebActivity : BaseHeadActivity() {

    /**
     * Filled from the "position" extra and passed as the key for the protocol request.
     */
    var mPosition: String = ""
    var mTitle: String = ""

    private val mProtocolRepository: ProtocolRepository = ProtocolRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_rule_web)
        // Both extras must be read before initHead and rule run, since those use them.
        mPosition = intent.getStringExtra("position")
        mTitle = intent.getStringExtra("title")

        initHead()
        rule()
    }

    fun initHead() {
        baseHeadView.showTitle(mTitle)
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun rule() {
        mProtocolRepository.getProtocols(mPosition, object : DataListCallBack<ProtocolBean>() {
            override fun onSuccess(data: ListData<ProtocolBean>?) {
                data?.apply {
                    // A null or empty list leaves the WebView blank and shows no message.
                    if (list.isNullOrEmpty()) {

                    } else {
                        val mWebView: WebView = findViewById(R.id.web_view)
                        // Only the first protocol is rendered, and any further entries are
                        // ignored.
                        WebViewUtils.openWithoutBody(mWebView, "", data.list[0].content)
                    }
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, this@CommonRuleWebActivity)
            }

            override fun onComplete() {
            }
        })
    }

    companion object {
        fun start(context: Context, position: String, title: String) {
            var intent = Intent(context, CommonRuleWebActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mProtocolRepository.onDestroy()
    }
}
