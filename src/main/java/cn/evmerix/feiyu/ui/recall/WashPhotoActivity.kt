/*
 * Lets the user set print options for album photos passed in as JSON, shows the running cost, and
 * submits a print order with a delivery address. Each photo bean carries its own size, quality,
 * frame, count and unit price. Tapping a photo in the horizontal list makes it the current one and
 * pushes its options into the radio groups and counter; any change in those controls is written
 * back into that bean, refreshed in the adapter, and the total is rebuilt from all adapter items.
 * Submitting loads the default address, shows a bottom sheet where it can be confirmed or replaced
 * through the address manager, then sends one order holding every photo.
 */
package cn.evmerix.feiyu.ui.recall

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.dialog.ViewHolder
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.address.AddressBean
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
import cn.evmerix.data.data.bean.gallery.CreateGalleryBean
import cn.evmerix.data.data.bean.gallery.GalleryBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.WashPhotoAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.dialog.NiceBottomSheetDialog
import cn.evmerix.feiyu.dialog.ShareDialog
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.mine.user.address.AddressManagerActivity
import cn.evmerix.feiyu.view.ItemAddView
import cn.evmerix.view.divideritemdecoration.VerticalDividerItemDecoration
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import kotlinx.android.synthetic.main.activity_wash_photo.*

class WashPhotoActivity : BaseHeadActivity() {

    // Photos decoded from the "bean" extra in onCreate and handed to the adapter; totals and the
    // order are later read back from the adapter's data.
    private var mPhotoBeans: ArrayList<PhotoAlbumBean>? = null

    private var mWashPhotoAdapter: WashPhotoAdapter? = null

    // Last chosen spec strings; the init block below sets them to 5寸, 普通 and 普通 during
    // construction, before onCreate runs.
    private var mSpec_size = ""
    private var mSpec_quality = ""
    private var mSpec_frame = ""
    // Photo whose options the radio groups and counter currently edit, paired with mSelectPosition
    // for adapter refreshes; it stays null when the passed list is null or empty.
    private var mSelectPhotoAlbumBean: PhotoAlbumBean? = null
    // Sum of unit price times count over all photos, rebuilt by showTotalMoney and sent as
    // payAmount.
    private var mTotalMoney: Int = 0

    private var mCommunityRepository: CommunityRepository? = null

    private var mSocialProfilesRepository: SocialProfilesRepository? = null

    // Views from the address bottom sheet, kept so onActivityResult can show an address picked in
    // the address manager while the sheet is open.
    internal var mTvAddress: TextView? = null
    internal var mTvOtherAddress: TextView? = null

    private var mSelectCourseDialog: NiceBottomSheetDialog? = null

    // Address used for the order, filled from the first default address or from the address
    // manager result; a later lookup that returns nothing does not clear it.
    internal var mAddressBean: AddressBean? = null

    // Adapter index of mSelectPhotoAlbumBean; stays 0 until an item is tapped, which matches the
    // first photo chosen by reset.
    private var mSelectPosition: Int = 0

    private val UPLOAD_PHOTO = 130

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wash_photo)
        mCommunityRepository = CommunityRepository()
        mSocialProfilesRepository = SocialProfilesRepository()
        // The extra written by start is a JSON array; it is cast to ArrayList so the same list can
        // be handed to the adapter.
        mPhotoBeans = GsonUtil.fromJsonArray(intent.getStringExtra("bean"), PhotoAlbumBean::class.java) as ArrayList<PhotoAlbumBean>
        // reset runs before the adapter receives the list, so the list it gets already has the
        // first photo marked checked.
        reset()
        // Counter starts at 1 to match mPhotoNumber's initial value.
        addView.currentNumber = 1
        initHead()
        initPhotoList()
        initListener()
        // The first total comes from the beans' existing unit prices and counts, since no control
        // has changed yet.
        showTotalMoney()
    }

    // Clears every isCheck flag and marks only the first photo, making it current and loading its
    // full preview into iv_bg. With a null or empty list nothing is selected, and the later
    // setters do nothing because mSelectPhotoAlbumBean stays null.
    private fun reset() {
        if (mPhotoBeans != null && mPhotoBeans!!.size > 0) {
            for (bean in mPhotoBeans!!) {
                bean.isCheck = false
            }
            mPhotoBeans!![0].isCheck = true
            mSelectPhotoAlbumBean = mPhotoBeans!![0]
            ImageLoaderHelper.loadImage(mContext, mSelectPhotoAlbumBean?.previewFull
                    , iv_bg, R.drawable.pho_host_detail_default_square)
        }
    }

    private fun initHead() {
        baseHeadView.showTitle("冲洗照片")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // Of the share options, only save-to-local does more than dismiss the dialog: it goes
        // through the permission request before saving.
        baseHeadView.showHeadRightImageButton(R.drawable.ic_print_photo_top_share_black, View.OnClickListener {
            ShareDialog().setListener(object : ShareDialog.OnListener {
                override fun onLetter(dialog: BaseDialog) {
                    dialog.dismiss()
                }

                override fun onQQ(dialog: BaseDialog) {
                    dialog.dismiss()
                }

                override fun onWeiBo(dialog: BaseDialog) {
                    dialog.dismiss()
                }

                override fun onSaveLocal(dialog: BaseDialog) {
                    dialog.dismiss()
                    requestedPermissions()
                }

                override fun onFriends(dialog: BaseDialog) {
                    dialog.dismiss()
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })?.init()?.show(supportFragmentManager)
        })
    }

    // Asks for external storage read and write. saveImage runs only when they are granted; a
    // denial does nothing beyond the library's prompt, which offers a button to system settings.
    internal fun requestedPermissions() {
        TedPermission.with(this)
                .setPermissionListener(object : PermissionListener {
                    override fun onPermissionGranted() {
                        saveImage()
                    }

                    override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {

                    }
                })
                .setGotoSettingButton(true)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check()
    }

    // Saves whatever iv_bg currently draws, taken from its drawing cache, so the saved bitmap has
    // the view's size rather than the source image's.
    fun saveImage() {
        iv_bg.isDrawingCacheEnabled = true
        iv_bg!!.buildDrawingCache()
        val drawingCache = iv_bg!!.drawingCache
        showProgressDialog("请稍后")
        // A null cache, as for a view with zero width or height, ends with an error toast instead
        // of a save.
        if (null == drawingCache) {
            dismissProgressDialog()
            toast(this, "加载错误")
            return
        }

        CommonUtil.saveImageToGallery(this, drawingCache)
        dismissProgressDialog()
    }

    // Horizontal strip of photos separated by 32px white dividers; tapping an item makes it the
    // current photo.
    private fun initPhotoList() {
        mWashPhotoAdapter = WashPhotoAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        ry_photo_list
                .addItemDecoration(VerticalDividerItemDecoration.Builder(mContext)
                        .color(ContextCompat.getColor(mContext, R.color.white))
                        .size(32).build())
        ry_photo_list.layoutManager = layoutManager
        ry_photo_list!!.adapter = mWashPhotoAdapter
        if (null != mPhotoBeans && mWashPhotoAdapter != null) {
            mWashPhotoAdapter!!.setDate(mPhotoBeans!!)
        }
        if (mWashPhotoAdapter != null) {
            mWashPhotoAdapter!!.setOnItemListener(object : WashPhotoAdapter.OnItemListener {
                override fun onItemListener(beans: PhotoAlbumBean, position: Int) {
                    // Current bean and position are updated before showSpec, because checking
                    // radio buttons there fires the group listeners, which write into
                    // mSelectPhotoAlbumBean; if the old bean were still current, it would receive
                    // the new photo's options.
                    mSelectPhotoAlbumBean = beans
                    mSelectPosition = position
                    ImageLoaderHelper.loadImage(mContext, beans.previewFull
                            , iv_bg, R.drawable.pho_host_detail_default_square)
                    showSpec(beans)
                }
            })
        }
        (ry_photo_list?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // Count and unit price applied by the listeners; 10 is the 5寸 price, matching the default
    // size.
    private var mPhotoNumber = 1
    private var mPayPrice: Int = 10

    // Every control follows the same path: update the field, write it into the current bean
    // through a setter, then recompute the total.
    private fun initListener() {
        addView.setOnNumChangeListener(object : ItemAddView.OnNumChangeListener {
            override fun onChange(num: Int) {
                mPhotoNumber = num
                setPhotoNumber(mPhotoNumber)
                showTotalMoney()
            }
        })

        // Size alone sets the unit price: 5寸 = 10, 7寸 = 15, 10寸 = 20; quality and frame never
        // change it.
        rg_size.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_size_10 -> {
                    mSpec_size = SPEC_10
                    mPayPrice = 20
                    setSize(mSpec_size)
                    showTotalMoney()
                }
                R.id.rb_size_5 -> {
                    mSpec_size = SPEC_5
                    mPayPrice = 10
                    setSize(mSpec_size)
                    showTotalMoney()
                }
                R.id.rb_size_7 -> {
                    mSpec_size = SPEC_7
                    mPayPrice = 15
                    setSize(mSpec_size)
                    showTotalMoney()
                }
            }
        }
        rg_quality.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_quality_common -> {
                    mSpec_quality = SPEC_QUALITY_COMMON
                    setQuality(mSpec_quality)
                    showTotalMoney()
                }
                R.id.rb_quality_lines -> {
                    mSpec_quality = SPEC_QUALITY_LINE
                    setQuality(mSpec_quality)
                    showTotalMoney()
                }
                R.id.rb_quality_waterproof -> {
                    mSpec_quality = SPEC_QUALITY_WATERPROOF
                    setQuality(mSpec_quality)
                    showTotalMoney()
                }
            }
        }
        rg_frame.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_frame_common -> {
                    mSpec_frame = SPEC_FRAME_COMMON
                    setFrame(mSpec_frame)
                    showTotalMoney()
                }
                R.id.rb_frame_wave -> {
                    mSpec_frame = SPEC_FRAME_WAVE
                    setFrame(mSpec_frame)
                    showTotalMoney()
                }
                R.id.rb_frame_decorative_border -> {
                    mSpec_frame = SPEC_FRAME_DECORATIVE_BORDER
                    setFrame(mSpec_frame)
                    showTotalMoney()
                }
            }
        }

        tv_submit.setOnClickListener { submit() }
    }

    // Each setter copies one value into the current bean and asks the adapter to redraw it at
    // mSelectPosition; with no current bean they do nothing.
    private fun setSize(specSize: String) {
        // Unit price is stored per bean, so photos with different sizes keep different prices side
        // by side.
        mSelectPhotoAlbumBean?.payPrice = mPayPrice
        mSelectPhotoAlbumBean?.specSize = specSize
        mSelectPhotoAlbumBean?.let { mWashPhotoAdapter?.upDateItem(it, mSelectPosition) }
    }

    private fun setQuality(specQuality: String) {
        mSelectPhotoAlbumBean?.specQuality = specQuality
        mSelectPhotoAlbumBean?.let { mWashPhotoAdapter?.upDateItem(it, mSelectPosition) }
    }

    private fun setFrame(specFrame: String) {
        mSelectPhotoAlbumBean?.specFrame = specFrame
        mSelectPhotoAlbumBean?.let { mWashPhotoAdapter?.upDateItem(it, mSelectPosition) }
    }

    private fun setPhotoNumber(number: Int) {
        mSelectPhotoAlbumBean?.photoNumber = number
        mSelectPhotoAlbumBean?.let { mWashPhotoAdapter?.upDateItem(it, mSelectPosition) }
    }

    // Mirrors a bean's stored options into the controls. A value matching none of the three
    // constants, such as null, leaves that group showing its previous choice while the bean keeps
    // its own value. Checking a button that is already checked fires no listener, so the bean is
    // not rewritten then.
    private fun showSpec(beans: PhotoAlbumBean) {
        // Counter shows the bean's own count rather than carrying over the previous photo's.
        addView.currentNumber = beans.photoNumber
        var specSize = beans.specSize
        if (specSize == SPEC_5) {
            rb_size_5.isChecked = true
        } else if (specSize == SPEC_7) {
            rb_size_7.isChecked = true
        } else if (specSize == SPEC_10) {
            rb_size_10.isChecked = true
        }
        val specQuality = beans.specQuality
        if (specQuality == SPEC_QUALITY_COMMON) {
            rb_quality_common.isChecked = true
        } else if (specQuality == SPEC_QUALITY_LINE) {
            rb_quality_lines.isChecked = true
        } else if (specQuality == SPEC_QUALITY_WATERPROOF) {
            rb_quality_waterproof.isChecked = true
        }
        val specFrame = beans.specFrame
        // SPEC_QUALITY_COMMON and SPEC_FRAME_COMMON hold the same text; they never interfere
        // because each is compared only with its own field.
        if (specFrame == SPEC_FRAME_COMMON) {
            rb_frame_common.isChecked = true
        } else if (specFrame == SPEC_FRAME_WAVE) {
            rb_frame_wave.isChecked = true
        } else if (specFrame == SPEC_FRAME_DECORATIVE_BORDER) {
            rb_frame_decorative_border.isChecked = true
        }
    }

    // Sums payPrice × photoNumber over all adapter items, not only the current one. Example: a 7寸
    // photo ×2 and a 10寸 photo ×1 give 15·2 + 20·1 = 50, shown as 冲洗需消耗50克. A bean whose size was
    // never set contributes whatever payPrice it arrived with.
    private fun showTotalMoney() {
        mTotalMoney = 0
        if (mWashPhotoAdapter != null && mWashPhotoAdapter!!.getDate() != null) {
            for (bean in mWashPhotoAdapter!!.getDate()!!) {
                mTotalMoney += bean!!.payPrice * bean.photoNumber
            }
        }
        tv_submit.text = String.format("冲洗需消耗%s克", mTotalMoney)
    }

    /**
     * 照片规格
     */

    /**
     * 照片规格 -- 尺寸 5寸
     */
    val SPEC_5 = "5寸"
    /**
     * 照片规格 -- 尺寸 7寸
     */
    val SPEC_7 = "7寸"
    /**
     * 照片规格 -- 尺寸 10寸
     */
    val SPEC_10 = "10寸"


    /**
     * 照片规格 -- 质感 普通
     */
    val SPEC_QUALITY_COMMON = "普通"
    /**
     * 照片规格 -- 质感 纹理
     */
    val SPEC_QUALITY_LINE = "纹理"
    /**
     * 照片规格 -- 质感 防水
     */
    val SPEC_QUALITY_WATERPROOF = "防水"


    /**
     * 照片规格 -- 相框 普通
     */
    val SPEC_FRAME_COMMON = "普通"
    /**
     * 照片规格 -- 相框 波浪
     */
    val SPEC_FRAME_WAVE = "波浪"
    /**
     * 照片规格 -- 相框 花边
     */
    val SPEC_FRAME_DECORATIVE_BORDER = "花边"

    // Default spec, set once the spec values above are initialized
    init {
        // Runs in the constructor after the SPEC_ property initializers, since Kotlin runs
        // initializers and init blocks in declaration order; moved above them, it would read unset
        // values.
        mSpec_size = SPEC_5
        mSpec_quality = SPEC_QUALITY_COMMON
        mSpec_frame = SPEC_FRAME_COMMON
    }


    // Each submit starts with a fresh default-address lookup, which replaces an address chosen
    // earlier whenever the list is non-empty.
    private fun submit() {
        getDefaultAddress()
    }

    private fun getDefaultAddress() {

        // Asks for page 0 with 20 entries and uses only the first; the sheet opens even when the
        // list is empty, but an error shows a toast and no sheet.
        mSocialProfilesRepository?.defaultAddressList(0, 20, object : DataListCallBack<AddressBean>() {
            override fun onSuccess(data: ListData<AddressBean>?) {
                if ((data?.list?.size ?: 0) > 0) {
                    mAddressBean = data?.list?.get(0)
                }
                showAddressDialog()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@WashPhotoActivity, response?.info)
            }

            override fun onComplete() {
            }

        })
    }

    // The sheet shows the known address with 其他地址 to change it, or hides the address line and
    // offers 添加地址 when none is known. Either link opens the address manager, whose result is
    // handled in onActivityResult.
    private fun showAddressDialog() {


        mSelectCourseDialog = NiceBottomSheetDialog()
                .setLayoutId(R.layout.layout_address_dialog)
                .setExpanded(true)
                .setListener(object : NiceBottomSheetDialog.Listener {
                    override fun listener(holder: ViewHolder?, dialog: NiceBottomSheetDialog?) {
                        mTvAddress = holder?.getView(R.id.tv_address) as TextView?
                        mTvOtherAddress = holder?.getView(R.id.tv_other_address) as TextView?
                        val btnSubmit = holder?.getView(R.id.btn_submit_login) as Button?

                        if (mAddressBean != null) {
                            mTvAddress?.visibility = View.VISIBLE
                            mTvAddress?.text = mAddressBean?.location
                            mTvOtherAddress?.text = "其他地址"
                        } else {
                            mTvAddress?.visibility = View.GONE
                            mTvOtherAddress?.text = "添加地址"
                        }

                        mTvOtherAddress?.setOnClickListener {
                            AddressManagerActivity.start(mContext, true, AddressManagerActivity.ADDRESS_CODE)
                        }

                        // Confirming dismisses the sheet before sending the order; it goes ahead
                        // even when no address is known.
                        btnSubmit?.setOnClickListener {
                            dialog?.dismiss()
                            submitOrder()
                        }
                    }
                })
        mSelectCourseDialog?.show(supportFragmentManager)
    }

    // Builds one order from every adapter item, not just the current photo, carrying the total
    // last computed by showTotalMoney.
    internal fun submitOrder() {

        showProgressDialog("正在创建...")
        val createGalleryBean = CreateGalleryBean()
        // Without an address the id sent is 0.
        createGalleryBean.expressAddressId = mAddressBean?.id ?: 0
        createGalleryBean.payAmount = mTotalMoney
        val arrayList = ArrayList<GalleryBean>()
        if (mWashPhotoAdapter != null && mWashPhotoAdapter?.getDate() != null) {
            for (date in mWashPhotoAdapter?.getDate()!!) {
                val galleryBean = GalleryBean()
                // The order carries preview, while the screen loads previewFull.
                galleryBean.photo = date?.preview
                galleryBean.material = date?.specQuality
                galleryBean.photoFrame = date?.specFrame
                galleryBean.specification = date?.specSize
                galleryBean.quantity = date.photoNumber
                arrayList.add(galleryBean)
            }
        }
        createGalleryBean.photos = arrayList
        // onComplete closes the progress dialog opened at the start of this method. On success a
        // notice appears whose two buttons both only dismiss it.
        mCommunityRepository?.createPhotoAlbumOrder(createGalleryBean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                AlertDialog().setTitle("温馨提示")
                        .setContent("我们已收到您的打印单申请，请耐心等待审核")
                        .setLeftButton("取消", object : AlertDialog.LeftListener {
                            override fun onListener(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        })
                        .setRightButton("确定", object : AlertDialog.RightListener {
                            override fun onListener(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        }).init().show(supportFragmentManager)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@WashPhotoActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })

    }

    // Accepts only an address-manager result with RESULT_OK; the address arrives as JSON under
    // "addressBean" and updates the sheet's views if they exist.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AddressManagerActivity.ADDRESS_CODE && resultCode == Activity.RESULT_OK) {
            mAddressBean = GsonUtil.jsonToBean(data?.getStringExtra("addressBean"), AddressBean::class.java)
            mTvAddress?.visibility = View.VISIBLE
            mTvAddress?.text = mAddressBean?.location
            mTvOtherAddress?.text = "其他地址"
        }
    }

    companion object {

        /**
         * Serializes the photo list to JSON under "bean", the key onCreate reads.
         */
        fun start(context: Context, beans: ArrayList<PhotoAlbumBean>) {
            val starter = Intent(context, WashPhotoActivity::class.java)
            starter.putExtra("bean", GsonUtil.objectToJson(beans))
            context.startActivity(starter)
        }
    }
}
