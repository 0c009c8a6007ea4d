/*
 * Shows the user's saved addresses in a paged, pull-to-refresh list and lets them add new ones.
 * initView builds the two repositories and the adapter, vLayoutConfig hands that adapter with the
 * refresh layout and recycler view to the base activity, and firstLoad and loadMore fetch pages
 * from SocialProfilesRepository into the base class's callbacks. An UpdateAddressListEvent posted
 * on EventBus reloads the list, so the activity stays registered from initView until onDestroy.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.Context
import android.content.Intent
import android.view.View

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.address.AddressListAdapter
import cn.evmerix.data.data.bean.address.AddressBean
import cn.evmerix.feiyu.bean.TestBean
import cn.evmerix.feiyu.event.UpdateAddressListEvent
import cn.evmerix.feiyu.ui.mine.user.address.AddAddressActivity

import kotlinx.android.synthetic.main.activity_select_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectAddressActivity : BaseVLayoutLoadmoreActivity<AddressBean>() {

    private var mAddressListAdapter: AddressListAdapter? = null
    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mCommunityRepository: CommunityRepository? = null

    companion object {
        /**
         * Writes photoNumber and specSize into the intent as extras, then starts the screen from
         * the given context.
         */
        fun start(context: Context, photoNumber: Int, specSize: Int, specQuality: Int, specFrame: Int) {
            val intent = Intent(context, SelectAddressActivity::class.java)
            intent.putExtra("photoNumber", photoNumber)
            intent.putExtra("specSize", specSize)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // EventBus rejects a subscriber class with no @Subscribe method, so registration relies on
        // onEvent below.
        EventBus.getDefault().register(this)
        initHead()

        mCommunityRepository = CommunityRepository()
        mSocialProfilesRepository = SocialProfilesRepository()

        mAddressListAdapter = AddressListAdapter(this)
        // Edit mode is set before the adapter is handed to the list setup in vLayoutConfig.
        mAddressListAdapter?.setEditMode(true)
    }

    fun initHead() {
        baseHeadView.showTitle("选址收货地址")
        baseHeadView.showHeadRightButton("添加新地址", View.OnClickListener { AddAddressActivity.start(this) })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // The adapter cast fails if mAddressListAdapter is still null, so initView must have run
        // before this builder is used.
        return BaseVLayoutConfigBuilder.newBuilder()
                .setLoadMoreSwipeRefreshLayout(swipe_refresh_layout)
                .setRecyclerView(ry_list)
                .addBaseVLayoutAdapter(mAddressListAdapter as BaseVLayoutAdapter<*, *>, true)
                .build()
    }

    override fun initData() {
        initListener()

    }

    override fun firstLoad() {
        // firstLoad asks getPageNumber with true and loadMore with false, each passing the base
        // class's matching callback, and both use the same getPageLength page size.
        mSocialProfilesRepository?.addressList(getPageNumber(true), getPageLength(), firstLoadCallback)
    }

    override fun loadMore() {
        mSocialProfilesRepository?.addressList(getPageNumber(false), getPageLength(), loadMoreCallback)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload starts there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateAddressListEvent) {
        firstLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_address
    }
}
