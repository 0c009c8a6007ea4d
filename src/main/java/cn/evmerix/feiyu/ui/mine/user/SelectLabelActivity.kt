/*
 * Lets the user pick labels of one type and hands the checked ones back to the screen that opened
 * it. The type comes from the launch intent, and it must be read first because the title, the list
 * request and label creation all depend on it. firstLoad fills the adapter from the repository. A
 * dialog stores typed text in createLabel; createLabel() sends it to the server and then reloads
 * the list. result() sends the checked items back as a JSON string under "label" with RESULT_OK.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.socialProfile.TabsBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectLabelAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_select_label.*

class SelectLabelActivity  : BaseHeadActivity(){

    companion object {
        var PERSONALITY = "PERSONALITY"
        var EXPERT = "EXPERT"

        private var LABEL_TYPE="labelType"

        /**
         * Starts this screen for a result, with type as the request code, so the caller gets the
         * chosen labels in its own onActivityResult under that code.
         */
        fun start(context: FragmentActivity,labelType: String,type:Int) {
            var intent=Intent(context, SelectLabelActivity::class.java)
            intent.putExtra(LABEL_TYPE, labelType)
            context.startActivityForResult(intent, type)
        }
    }


    private var mAdapter: SelectLabelAdapter? = null

    private var mSocialProfilesRepository: SocialProfilesRepository?=null

    var mType: String =""
    // Holds the text typed into the create dialog, written by its input listener and read by the
    // confirm button and createLabel().
    var createLabel:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_label)

        // Read before showType() and firstLoad() run, since both compare or send this value.
        mType = intent.getStringExtra(LABEL_TYPE)
        mSocialProfilesRepository= SocialProfilesRepository()

        initHead()
        initList()
        initListener()
        showType()
        firstLoad()
    }

    fun initHead() {
        baseHeadView.showHeadRightButton("确定", View.OnClickListener { result() })
        baseHeadView.showBackButton({ finish() })
    }

    private fun result() {
        // Shows the same toast when the list is empty and when nothing is checked, and in both
        // cases keeps the screen open.
        if (mAdapter?.mDates?.size == 0) {
            toast(this, "请选择标签")
            return
        }
        if (mAdapter?.isSelect()==false) {
            toast(this, "请选择标签")
            return
        }
        // Copies only the checked items, so the JSON array holds just the labels the user
        // selected.
        val arrayList = ArrayList<TabsBean>()
        mAdapter?.getDate()?.forEach {
            if(it.isCheck){
                arrayList.add(it)
            }
        }

        var intent=Intent()
        intent.putExtra("label", GsonUtil.objectToJson(arrayList))
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    private fun showType() {
        // Any type other than the two constants leaves the title unset.
        if (mType == SelectLabelActivity.PERSONALITY) {
            baseHeadView.showTitle("个性标签")
        } else if (mType == SelectLabelActivity.EXPERT) {
            baseHeadView.showTitle("专业标签")
        }
    }

    private fun initList() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mAdapter = SelectLabelAdapter(this)

        ry_label.layoutManager = mLinearLayoutManager
        ry_label.adapter = mAdapter

    }



    private fun initListener() {
        tv_add_label.setOnClickListener {
            //创建标签
            showCreateLabel()
        }
    }

    private fun showCreateLabel() {
        // Cleared on every open so text from an earlier dialog cannot pass the empty check.
        createLabel = ""
        AlertDialog()
                .setTitle("创建标签")
                .setIsInput(true)
                .setHint("请输入您想输入的标签名称，最多不超过10个字符")
                .setMaxLength(10)
                .setLeftButton("取消", { dialog ->
                    dialog.dismiss()

                })
                .setRightButton("确定", { dialog ->
                    if (TextUtils.isEmpty(createLabel)) {
                        toast(this, "请输入标签名称")
                        // Returns without dismissing, so the dialog stays open for the user to
                        // type a name.
                        return@setRightButton
                    }
                    dialog.dismiss()
                    createLabel()
                })
                .setOnInPutListener({ _, mInPutText -> createLabel = mInPutText })
                .init()
                .show(supportFragmentManager)
    }

    private fun createLabel() {
        showProgressDialog("正在创建...")

        mSocialProfilesRepository?.createTabs(createLabel,mType,object :DataCallBack<EmptyBean>{
            override fun onSuccess(data: EmptyBean?) {
                toast(this@SelectLabelActivity,"已创建")
                // Reloads the whole list so the new label appears in it.
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@SelectLabelActivity,response?.info)
            }

            override fun onComplete() {
                // Runs after both success and error, so the progress dialog always closes.
                dismissProgressDialog()
            }

        })
    }


    private fun firstLoad() {
        baseLoadingView.showLoading()

        // Passes 0 and Integer.MAX_VALUE with the type, so this call sets no smaller limit on how
        // many labels come back.
        mSocialProfilesRepository?.getTabs(mType,0,Integer.MAX_VALUE,object : DataListCallBack<TabsBean>(){
            override fun onSuccess(data: ListData<TabsBean>?) {
                if(data?.list!=null){
                    // The adapter's list is replaced, not added to, so each reload shows the
                    // server's current labels.
                    mAdapter?.setDate(data?.list as ArrayList<TabsBean>)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@SelectLabelActivity,response?.info)
            }

            override fun onComplete() {
                baseLoadingView.hideLoading()
            }
        })

    }

}
