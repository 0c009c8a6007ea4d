/*
 * Collects a new shipping address on the shared edit form from BaseEditAddressManagerActivity,
 * validates it and sends it through SocialProfilesRepository.createAddress. A region picked in
 * RegionSelectDialog is kept in the id fields, and submit later copies those ids into the
 * CreateAddress request. On success it posts UpdateAddressListEvent so a registered address list
 * reloads, then sets RESULT_OK and finishes.
 */
package cn.evmerix.feiyu.ui.mine.user.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.region.RegionSelectDialog
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.address.CreateAddress
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UpdateAddressListEvent
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_base_edit_address_manager.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加新地址
 */
class AddAddressActivity : BaseEditAddressManagerActivity() {
    var mProvince: String? = null
    var mCity: String? = null
    var mArea: String? = null
    /**
     * Ids stay 0 until the region dialog reports a selection, and submit sends whatever they hold
     * at that moment.
     */
    var mProvinceId: Int = 0
    var mCityId: Int = 0
    var mAreaId: Int = 0
    private var mSocialProfilesRepository: SocialProfilesRepository? = null

    override fun initView() {
        // initView runs from the base onCreate after setContentView, so the repository exists
        // before the save button can call submit.
        mSocialProfilesRepository = SocialProfilesRepository()
        setTitle("添加新地址")
        setRightTitle("保存", View.OnClickListener { submit() })
    }

    override fun initListener() {
        region.setOnClickListener { selectAddress() }
    }

    /**
     * 保存
     */
    fun submit() {
        val phone = editPhone.text.toString()
        val receiver = editName.text.toString()
        val regionText = region.text.toString()
        val detailAddress = editAddress.text.toString()

        // Checks run in this order and stop at the first failure with a single toast, so the phone
        // format is only tested once the phone is non-empty.
        if (TextUtils.isEmpty(receiver)) {
            toast("请填写收货人")
            return
        }

        if (TextUtils.isEmpty(phone)) {
            toast("请填写手机号")
            return
        }

        if (!RegexUtils.checkMobile(phone)) {
            toast("请输入正确的手机号码")
            return
        }

        if (TextUtils.isEmpty(regionText)) {
            toast("请填写所在地")
            return
        }

        if (TextUtils.isEmpty(detailAddress)) {
            toast("请填写详细地址")
            return
        }

        val isDefault = defaultAddressSwitch.isChecked

        // The region goes into the request only as the three ids; the text shown in the region
        // field is used just for the emptiness check.
        val address = CreateAddress()
        address.cityId = mCityId
        address.provinceId = mProvinceId
        address.districtId = mAreaId
        address.defaultStatus = isDefault
        address.mobile = phone
        address.receiver = receiver
        address.location = detailAddress

        // The progress dialog opened here is closed in the callback's onComplete.
        showProgressDialog()
        mSocialProfilesRepository?.createAddress(address, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast("保存成功")
                // AddressManagerActivity subscribes to this event and reloads its first page, so a
                // list already on screen shows the new address.
                EventBus.getDefault().post(UpdateAddressListEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                // On failure the server's info text is shown and the screen stays open, keeping
                // the input so the user can save again.
                toast(response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * 选择所在地
     */
    private fun selectAddress() {
        val dialog = RegionSelectDialog.build()
        dialog.setListener(object : RegionSelectDialog.Listener {
            // The displayed text is the three names joined with no separator, e.g. "A", "B" and
            // "C" become "ABC".
            override fun onSelect(provinceId: Int, cityId: Int, areaId: Int, province: String?, city: String?, area: String?) {
                mProvince = province
                mCity = city
                mArea = area
                mProvinceId = provinceId
                mCityId = cityId
                mAreaId = areaId
                region.text = "$province$city$area"
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    companion object {

        fun start(context: Context) {
            // Plain startActivity, so the caller learns about the save through the posted event,
            // not through onActivityResult.
            context.startActivity(Intent(context, AddAddressActivity::class.java))
        }
    }
}
