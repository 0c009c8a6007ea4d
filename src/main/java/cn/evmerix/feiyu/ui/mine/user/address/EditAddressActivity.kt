/*
 * Shows one saved delivery address for editing, saves the changes and can delete it. The start
 * method passes the address as JSON and launches this screen for a result. initView reads the
 * address back and fetches the current record by its id, which fills the form and the region ids.
 * The region picker replaces those ids, and submit sends them with the checked fields under the
 * address's id. A successful save or delete sets RESULT_OK and finishes, and a save also posts an
 * event so address lists can refresh.
 */
package cn.evmerix.feiyu.ui.mine.user.address

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import cn.evmerix.base.region.RegionDataHelper
import cn.evmerix.base.region.RegionSelectDialog
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.address.AddressBean
import cn.evmerix.data.data.bean.address.CreateAddress
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.event.UpdateAddressListEvent
import cn.evmerix.feiyu.toast

import org.greenrobot.eventbus.EventBus

class EditAddressActivity : BaseEditAddressManagerActivity() {
    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mRegionDataHelper: RegionDataHelper? = null
    private var mAddressBean: AddressBean? = null
    /**
     * The region ids sent on save stay 0 until the fetch or the picker sets them; the three name
     * fields below only feed the region label.
     */
    var mProvinceId: Int = 0
    var mCityId: Int = 0
    var mAreaId: Int = 0
    var mProvince: String? = null
    var mCity: String? = null
    var mArea: String? = null

    companion object {
        /**
         * The caller gets request code 11 in onActivityResult, with RESULT_OK after a successful
         * save or delete.
         */
        fun start(context: Activity, addressBean: AddressBean) {
            val intent = Intent(context, EditAddressActivity::class.java)
            intent.putExtra("addressBean", GsonUtil.objectToJson(addressBean))
            context.startActivityForResult(intent, 11)
        }
    }

    override fun initView() {
        mSocialProfilesRepository = SocialProfilesRepository()
        mRegionDataHelper = RegionDataHelper(this)
        // The bean is read back from the JSON extra written by start; only its id is used later,
        // for the fetch, the update and the delete.
        mAddressBean = GsonUtil.jsonToBean(intent.getStringExtra("addressBean"), AddressBean::class.java)
        setTitle("编辑地址")
        setRightTitle("保存", View.OnClickListener { submit() })
        // If the bean could not be read, the id falls back to 0, and that id is still sent to the
        // repository.
        getAddress(mAddressBean?.id ?: 0)
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("动态详情")
    }

    private fun getAddress(id: Int) {
        baseLoadingView.showLoading()
        mSocialProfilesRepository?.getAddress(id, object : DataCallBack<AddressBean> {
            override fun onSuccess(data: AddressBean?) {
                // The ids are stored here, so a save made without opening the picker resends the
                // loaded region unchanged.
                mProvinceId = data?.provinceId ?: 0
                mCityId = data?.cityId ?: 0
                mAreaId = data?.districtId ?: 0
                val default = data?.isDefaultStatus
                val switch = findViewById<Switch>(R.id.defaultAddressSwitch)
                switch.isChecked = default == true
                // Names are looked up locally by id; a missing one becomes empty in the label, so
                // with only a province found the label shows just that province.
                val province = mRegionDataHelper?.getRegionFromId(data?.provinceId ?: 0)
                val city = mRegionDataHelper?.getRegionFromId(data?.cityId ?: 0)
                val area = mRegionDataHelper?.getRegionFromId(data?.districtId ?: 0)
                mProvince = province?.n
                mCity = city?.n
                mArea = area?.n
                findViewById<EditText>(R.id.editName).setText(data?.receiver)
                findViewById<EditText>(R.id.editPhone).setText(data?.mobile)
                findViewById<TextView>(R.id.region).text = String.format("%s%s%s", mProvince.orEmpty(), mCity.orEmpty(), mArea.orEmpty())
                findViewById<EditText>(R.id.editAddress).setText(data?.location ?: null)

            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@EditAddressActivity, response?.info)
            }

            // Hides the loading view that getAddress showed before the request.
            override fun onComplete() {
                baseLoadingView.hideLoading()
            }

        })
    }

    override fun initListener() {
        // The delete request goes out only from the confirm button, and only after the progress
        // dialog is shown.
        getDelete().setOnClickListener {
            AlertDialog()
                    .init()
                    .setTitle("温馨提示")
                    .setContent("确定删除该地址？")
                    .setLeftButton("取消") { baseDialog ->
                        baseDialog.dismiss()
                    }
                    .setRightButton("确定") { baseDialog ->
                        showProgressDialog()
                        mSocialProfilesRepository?.deleteAddress(mAddressBean?.id ?: 0, object : DataCallBack<EmptyBean> {
                            override fun onSuccess(data: EmptyBean?) {
                                toast(this@EditAddressActivity, "已删除")
                                // Unlike a save, a delete posts no UpdateAddressListEvent, so the
                                // caller learns of it only through the activity result.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            override fun onError(response: ApiErrorBean?) {
                                toast(this@EditAddressActivity, response?.info)
                            }

                            override fun onComplete() {
                                dismissProgressDialog()
                            }

                        })
                    }
                    .show(supportFragmentManager)
        }
        // Tapping the region label opens the picker instead of free text entry.
        findViewById<TextView>(R.id.region).setOnClickListener { selectAddress() }
    }

    /**
     * The checks run in order and stop at the first failure with a toast, so an empty name is
     * reported before a bad phone number.
     */
    fun submit() {
        val phone = findViewById<EditText>(R.id.editPhone).text.toString()
        val name = findViewById<EditText>(R.id.editName).text.toString()
        val region = findViewById<TextView>(R.id.region).text.toString()
        val address = findViewById<EditText>(R.id.editAddress).text.toString()

        if (TextUtils.isEmpty(name)) {
            toast(this, "请填写收货人")
            return
        }

        if (TextUtils.isEmpty(phone)) {
            toast(this, "请填写手机号")
            return
        }

        // Runs only once the phone is known to be non-empty, and tests its format with
        // RegexUtils.checkMobile.
        if (!RegexUtils.checkMobile(phone)) {
            toast(this, "请输入正确的手机号码")
            return
        }

        // Only the label text is checked here; the ids sent below come from the fields, not from
        // this text.
        if (TextUtils.isEmpty(region)) {
            toast(this, "请填写所在地")
            return
        }


        if (TextUtils.isEmpty(address)) {
            toast(this, "请填写详细地址")
            return
        }

        val status = findViewById<Switch>(R.id.defaultAddressSwitch)
        val isDefault = status.isChecked

        val createAddress = CreateAddress()
        createAddress.cityId = mCityId
        createAddress.provinceId = mProvinceId
        createAddress.districtId = mAreaId
        createAddress.defaultStatus = isDefault
        createAddress.mobile = phone
        createAddress.receiver = name
        // The stored location is the street alone, as the add screen stores it and as it was
        // loaded into the field; the region goes by its ids.
        createAddress.location = address
        showProgressDialog()
        // Updates the record under its original id, falling back to 0 like the fetch; the progress
        // dialog shown just before is dismissed in onComplete.
        mSocialProfilesRepository?.updateAddress(mAddressBean?.id ?: 0, createAddress, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast(this@EditAddressActivity, "保存成功")
                // Posted before finish so that list screens listening on EventBus can reload while
                // this screen closes.
                EventBus.getDefault().post(UpdateAddressListEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@EditAddressActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }


    private fun selectAddress() {
        // The picker opens at the current ids, which are 0 if nothing has been loaded or picked
        // yet.
        val dialog = RegionSelectDialog.build(mProvinceId, mCityId, mAreaId)
        dialog.setListener(object : RegionSelectDialog.Listener {
            override fun onSelect(provinceId: Int, cityId: Int, areaId: Int, province: String?, city: String?, area: String?) {
                mProvince = province
                mCity = city
                mArea = area

                // The new ids replace the loaded ones, so the next save sends the picked region.
                mProvinceId = provinceId
                mCityId = cityId
                mAreaId = areaId

                findViewById<TextView>(R.id.region).text = province + city + area
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }


}
