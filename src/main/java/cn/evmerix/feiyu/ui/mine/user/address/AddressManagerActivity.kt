/*
 * Shows the user's shipping addresses in a paged list via BaseVLayoutLoadmoreActivity, with pages
 * fetched by SocialProfilesRepository.addressList and shown by AddressListAdapter. Callers open it
 * for a result and pass an edMode flag that is forwarded to the adapter. Picking an address
 * returns it as JSON in the "addressBean" extra with RESULT_OK. The list reloads from the first
 * page when UpdateAddressListEvent arrives over EventBus, which is registered in initView and
 * unregistered in onDestroy, or when a child screen returns RESULT_OK.
 */
package cn.evmerix.feiyu.ui.mine.user.address

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.address.AddressBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.address.AddressListAdapter
import cn.evmerix.feiyu.bean.TestBean
import cn.evmerix.feiyu.event.UpdateAddressListEvent
import kotlinx.android.synthetic.main.activity_address_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收货地址管理 / 选择
 */
class AddressManagerActivity : BaseVLayoutLoadmoreActivity<AddressBean>() {
    private var mAddressListAdapter: AddressListAdapter? = null
    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mEdMode: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_address_manager
    }

    fun initHead() {
        baseHeadView.showTitle("收货地址管理")
        baseHeadView.showHeadRightButton("添加新地址", {
            AddAddressActivity.start(this@AddressManagerActivity)
        })
        baseHeadView.showBackButton({ finish() })
    }

    override fun initView() {
        baseEmptyView.setEmptyView(R.drawable.img_my_address_bg_blue, "还没新的地址哦，快添加一个吧~", ContextCompat.getColor(mContext, R.color.blue6))

        // Defaults to false when the caller omitted the extra.
        mEdMode = intent.getBooleanExtra("edMode", false)
        // Registration is paired with the unregister in onDestroy, so the activity does not keep
        // receiving events after it is destroyed.
        EventBus.getDefault().register(this)
        initHead()
        mSocialProfilesRepository = SocialProfilesRepository()
        mAddressListAdapter = AddressListAdapter(this)
        mAddressListAdapter?.setEditMode(mEdMode)
        mAddressListAdapter?.setOnSelectListener(object : AddressListAdapter.OnSelectListener {
            override fun onSelectAddressListener(position: Int, addressBean: AddressBean) {
                val intent = Intent()
                // The bean travels as a JSON string, so the receiver must parse the "addressBean"
                // extra back into an AddressBean.
                intent.putExtra("addressBean", GsonUtil.objectToJson(addressBean))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(ry_list)
                .setAutoSetEmptyView(true)
                .setLoadMoreSwipeRefreshLayout(swipe_refresh_layout)
                .addBaseVLayoutAdapter(mAddressListAdapter, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Passes true to getPageNumber here and false in loadMore, and results go to the
        // first-load and load-more callbacks respectively.
        mSocialProfilesRepository?.addressList(getPageNumber(true), pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        mSocialProfilesRepository?.addressList(getPageNumber(false), getPageLength(), loadMoreCallback)
    }

    /**
     * MAIN thread mode makes the reload run on the UI thread even when the event is posted from a
     * background callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateAddressListEvent) {
        firstLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads the list, whatever the requestCode.
        if (resultCode == Activity.RESULT_OK) {
            firstLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        val ADDRESS_CODE = 123
        /**
         * Uses startActivityForResult on the given activity, so that activity's onActivityResult
         * receives the chosen address.
         */
        fun start(context: FragmentActivity, edMode: Boolean, requestCode: Int) {
            val intent = Intent(context, AddressManagerActivity::class.java)
            intent.putExtra("edMode", edMode)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
