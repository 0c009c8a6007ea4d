/*
 * Collects a real name, an ID number and front and back ID photos, then passes them on to
 * QualificationCertificateActivity inside the ApplyExpertBean given by the caller. The bean comes
 * in as JSON in the intent: start writes it and onCreate parses it. Tapping a photo slot opens
 * PhotoPickerHelper with a request code for that side, and onActivityResult stores the first
 * compressed image path and shows it. Text edits and picker results both call upDateSubmit to
 * enable or disable btn_next, and btn_next checks all four inputs again before moving on. A
 * FreshSpecialtyStatusEvent on the EventBus closes the page.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.data.data.bean.live.ApplyExpertBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.FreshSpecialtyStatusEvent
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.mine.anchor.QualificationCertificateActivity
import kotlinx.android.synthetic.main.activity_real_name_authentication.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 实名认证页
 */
class RealNameAuthenticationActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private var mSocialProfilesRepository: SocialProfilesRepository? = null


    /**
     * Parsed from the "applyExpertBean" extra. If it is null, btn_next fills nothing and does not
     * navigate.
     */
    private var mApplyExpertBean: ApplyExpertBean? = null

    /**
     * Request codes passed to the picker and matched in onActivityResult to decide which side a
     * result fills.
     */
    private val REQUESTCODE_FRONT = 11

    private val REQUESTCODE_REVERSE = 22

    private val UPLOAD_CAR_IMAGE_FRONT = 33

    private val UPLOAD_CAR_IMAGE_REVERSE = 44

    /**
     * 身份证正面照本地路径
     */
    var frontCarUrl = ""

    /**
     * 身份证反面照本地路径
     */
    var reverseCarUrl = ""

    /**
     * 身份证正面照oss路径
     */
    var frontCarUrlOssPath = ""

    /**
     * 身份证反面照oss路径
     */
    var reverseCarUrlOssPath = ""


    /**
     * Attached to both ed_name and ed_id_car, so every edit to either field re-evaluates btn_next.
     */
    private val mTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            upDateSubmit()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_authentication)
        // Paired with unregister in onDestroy, so onMessage can finish the page at any point
        // between the two calls.
        EventBus.getDefault().register(this)
        mSocialProfilesRepository = SocialProfilesRepository()
        // Reads the JSON that start writes under the same key, so the two keys must stay equal.
        mApplyExpertBean = GsonUtil.jsonToBean(intent.getStringExtra("applyExpertBean"), ApplyExpertBean::class.java)
        initHead()
        initListener()
    }


    fun initHead() {
        baseHeadView.showTitle("实名认证")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }


    private fun initListener() {
        rl_add_front.setOnClickListener(this)
        rl_add_reverse.setOnClickListener(this)
        iv_front_id_car.setOnClickListener(this)
        iv_reverse_id_car.setOnClickListener(this)
        iv_delete_front.setOnClickListener(this)
        iv_delete_reverse.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        ed_name.addTextChangedListener(mTextWatcher)
        ed_id_car.addTextChangedListener(mTextWatcher)

    }


    override fun onClick(v: View?) {

        when (v?.id) {
            // Each side uses its own request code, so onActivityResult knows which slot to fill.
            R.id.rl_add_front -> //身份证正面照
                PhotoPickerHelper.chooseMedia(this, REQUESTCODE_FRONT, 1, PhotoPickerHelper.Mode.MULTI_IMG)
            R.id.rl_add_reverse -> //身份证反面照
                PhotoPickerHelper.chooseMedia(this, REQUESTCODE_REVERSE, 1, PhotoPickerHelper.Mode.MULTI_IMG)
            // Clearing empties the stored path, so the next-step checks below ask for this photo
            // again.
            R.id.iv_delete_front -> //删除正面照
                showFrontCar(false)
            R.id.iv_delete_reverse -> //删除反面照
                showReverseCar(false)
            // The checks run in order, and the first failure shows a toast and returns. For
            // example, an empty name stops the click before the ID number is looked at.
            R.id.btn_next -> {  //下一步
                val name = ed_name.text.toString()
                val idCar = ed_id_car.text.toString()
                if (TextUtils.isEmpty(name)) {
                    toast(this, "请填写姓名")
                    return
                }
                // Only the name is tested for emptiness, so an empty ID number reaches
                // RegexUtils.checkIdCard and is judged there.
                if (!RegexUtils.checkIdCard(idCar)) {
                    toast(this, "身份证号不规范")
                    return
                }
                if (TextUtils.isEmpty(frontCarUrl)) {
                    toast(this, "请添加正面照")
                    return
                }
                if (TextUtils.isEmpty(reverseCarUrl)) {
                    toast(this, "请添加反面照")
                    return
                }
                // The local file paths, not the oss-path fields, go into idCardP1 and idCardP2.
                // The ?. calls skip a null bean.
                mApplyExpertBean?.realName = name
                mApplyExpertBean?.idCardNo = idCar
                mApplyExpertBean?.idCardP1 = frontCarUrl
                mApplyExpertBean?.idCardP2 = reverseCarUrl
                // Forwards the filled bean. Nothing happens when the bean is null.
                if (mApplyExpertBean != null) QualificationCertificateActivity.start(mContext, mApplyExpertBean!!)

            }
        }

    }


    /**
     * 显示或清除身份证正面照
     */
    private fun showFrontCar(show: Boolean) {

        // show=true expects frontCarUrl to be set first, as onActivityResult does.
        if (show) {
            ImageLoaderHelper.loadImage(this, frontCarUrl, iv_front_id_car, R.drawable.pho_default_dynamic)
            iv_front_id_car.visibility = View.VISIBLE
            iv_delete_front.visibility = View.VISIBLE
        } else {
            frontCarUrl = ""
            iv_front_id_car.visibility = View.GONE
            iv_delete_front.visibility = View.GONE

        }
    }

    /**
     * 显示或清除身份证反面照
     */
    private fun showReverseCar(show: Boolean) {

        // show=true expects reverseCarUrl to be set first. show=false also clears that path.
        if (show) {
            ImageLoaderHelper.loadImage(this, reverseCarUrl, iv_reverse_id_car, R.drawable.pho_default_dynamic)
            iv_reverse_id_car.visibility = View.VISIBLE
            iv_delete_reverse.visibility = View.VISIBLE
        } else {
            reverseCarUrl = ""
            iv_reverse_id_car.visibility = View.GONE
            iv_delete_reverse.visibility = View.GONE
        }
    }


    /**
     * Enabled only when all four values are non-empty. For example, a typed name and number with
     * no back photo keep the button disabled. The ID format is not checked here; the click handler
     * does that.
     */
    private fun upDateSubmit() {
        val submit = btn_next
        val name = ed_name.text.toString()
        val idCar = ed_id_car.text.toString()
        submit.isEnabled = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCar) && !TextUtils.isEmpty(frontCarUrl) && !TextUtils.isEmpty(reverseCarUrl)
    }

    /**
     * Any FreshSpecialtyStatusEvent posted while this page is registered closes it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FreshSpecialtyStatusEvent) {
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent returns without changing either photo or the button.
        data ?: return
        when (requestCode) {
            REQUESTCODE_FRONT -> {
                val compressImg = PhotoPickerHelper.getCompressImg(this, data)
                // Only the first compressed path is used. An empty list keeps the previous path,
                // and the button state is refreshed either way.
                if (compressImg.isNotEmpty()) {
                    val imgPath = compressImg[0]
                    frontCarUrl = imgPath
                    showFrontCar(true)
                }
                upDateSubmit()
            }
            REQUESTCODE_REVERSE -> {
                val compressImg = PhotoPickerHelper.getCompressImg(this, data)
                if (compressImg.isNotEmpty()) {
                    val imgPath = compressImg[0]
                    reverseCarUrl = imgPath
                    showReverseCar(true)
                }
                upDateSubmit()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
        mSocialProfilesRepository?.onDestroy()
    }


    companion object {
        /**
         * Serializes the bean to JSON under "applyExpertBean" for onCreate to parse back.
         */
        fun start(context: FragmentActivity, applyExpertBean: ApplyExpertBean) {
            val intent = Intent(context, RealNameAuthenticationActivity::class.java)
            intent.putExtra("applyExpertBean", GsonUtil.objectToJson(applyExpertBean))
            context.startActivity(intent)
        }
    }


}
