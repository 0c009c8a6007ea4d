/*
 * Shows the feed and the cloud album as two pages of a ViewPager under two tab labels. showTab
 * recolors the tabs and decides which of the send and upload buttons is visible, while the album's
 * OnAlbumMenuListener toggles edit-done and upload as its edit mode starts and ends. openMenu and
 * openUploadPhoto start pickers through the host activity; onActivityResult reads a shot video
 * from the file kept in mShootVideoFile and forwards code 156 to the album page captured in
 * instantiateItem. The album menu listener is a global slot, set in onViewCreated and cleared in
 * onDestroyView.
 */
package cn.evmerix.feiyu.ui.recall

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.bean.MediaBean
import cn.evmerix.feiyu.constant.RequestCode
import cn.evmerix.feiyu.dialog.SelectMediaDialog
import cn.evmerix.feiyu.helper.CommonHelper
import cn.evmerix.feiyu.helper.MediaHelper
import cn.evmerix.feiyu.listener.ListenerImpl
import cn.evmerix.feiyu.listener.OnAlbumMenuListener
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import java.io.File
import java.io.IOException

/**
 * 回忆 (tab 2): my feed (动态) and my cloud album (相册) side by side. Pickers are started from the
 * main activity, which hands the results of codes 2 (shot video) and 156 (photos to upload) back
 * here; the album and video picks of the send menu (codes 18 and 17) it handles itself.
 */
class RecallFragment : BaseFragment() {

    private var mViewPager: ViewPager? = null
    private var mPhotoAlbumFragment: PhotoAlbumFragment? = null
    /**
     * Set when the camera starts and read when its result returns; it stays null if the
     * permissions were never granted, and then the result is dropped.
     */
    private var mShootVideoFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = arrayOf(view.findViewById<TextView>(R.id.tv_tab_community), view.findViewById<TextView>(R.id.tv_tab_album))
        val send = view.findViewById<TextView>(R.id.tv_send)
        val upload = view.findViewById<TextView>(R.id.tv_upload)
        val editDone = view.findViewById<TextView>(R.id.tv_edit_done)
        mViewPager = view.findViewById(R.id.vp_recall)
        mViewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Page 0 is the feed and page 1 the album; getCount fixes two pages.
                return if (position == 0) CommunityFragment() else PhotoAlbumFragment.getInstance(false)
            }

            override fun getCount(): Int = 2

            // Keeps the album page, created or restored, for forwarding picker results.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After recreation super returns the stored fragment without calling getItem, so
                // capturing here rather than in getItem also catches a restored album page.
                val fragment = super.instantiateItem(container, position)
                if (fragment is PhotoAlbumFragment) mPhotoAlbumFragment = fragment
                return fragment
            }
        }
        // Upload shows only on the album page and only outside edit mode, read from editDone's
        // visibility; e.g. switching to page 1 while editDone is visible keeps upload hidden.
        val showTab = { position: Int ->
            tabs.forEachIndexed { index, tab ->
                tab.setTextColor(ContextCompat.getColor(view.context, if (index == position) R.color.blue else R.color.black))
            }
            send.visibility = if (position == 0) View.VISIBLE else View.GONE
            upload.visibility = if (position == 1 && editDone.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showTab(position)
            }
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { mViewPager?.currentItem = index } }
        // onPageSelected does not fire for the starting page, so the buttons and colors are set
        // here.
        showTab(0)

        send.setOnClickListener { openMenu() }
        upload.setOnClickListener { openUploadPhoto() }
        // The album's edit mode (entered by a long press on a photo) is left through 完成.
        editDone.setOnClickListener { ListenerImpl.getOnPhotoListener()?.onEditModeClickListener(true) }
        ListenerImpl.setOnAlbumMenuListener(object : OnAlbumMenuListener {
            override fun onUpdate(isShow: Boolean) {
                editDone.visibility = if (isShow) View.VISIBLE else View.GONE
                // Same rule as showTab: leaving edit mode brings upload back only while the album
                // page is current.
                upload.visibility = if (!isShow && mViewPager?.currentItem == 1) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onDestroyView() {
        // Cleared before the views go, so the global slot no longer holds a listener over this
        // fragment's destroyed views.
        ListenerImpl.setOnAlbumMenuListener(null)
        super.onDestroyView()
    }

    /**
     * The send menu: photos from the album, a video from the album, or a newly shot video.
     */
    fun openMenu() {
        val activity = activity ?: return
        // Nothing opens without an activity, or when CommonHelper.isLogin returns false.
        if (!CommonHelper.isLogin(activity)) return
        SelectMediaDialog().setListener(object : SelectMediaDialog.Listener {
            override fun selectPhotoAlbum() {
                // Up to 9 images.
                PhotoPickerHelper.chooseMedia(activity, 18, 9, PhotoPickerHelper.Mode.MULTI_IMG)
            }

            override fun selectVideo() {
                PhotoPickerHelper.chooseMedia(activity, 17, 1, PhotoPickerHelper.Mode.VIDEO)
            }

            override fun shootVideo() {
                // The camera starts only once storage and camera permissions are all granted; a
                // denial does nothing, and the settings button lets the user grant them later.
                TedPermission.with(activity)
                        .setPermissionListener(object : PermissionListener {
                            override fun onPermissionGranted() {
                                // Keeps the target file so onActivityResult can read the shot
                                // video from it.
                                mShootVideoFile = MediaHelper.chooseVideoFromCamera(activity, RequestCode.RECALL_SHOOT_VIDEO)
                            }

                            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                            }
                        })
                        .setGotoSettingButton(true)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .check()
            }
        }).show(childFragmentManager)
    }

    /**
     * Picks up to 9 photos for the cloud album; the album page asks before uploading them.
     */
    fun openUploadPhoto() {
        val activity = activity ?: return
        if (!CommonHelper.isLogin(activity)) return
        // Moves to the album page first, where the picked photos will be handled.
        mViewPager?.currentItem = 1
        PhotoPickerHelper.chooseMedia(activity, 156, 9, PhotoPickerHelper.Mode.MULTI_IMG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.RECALL_SHOOT_VIDEO -> {
                // Without a stored file the result is dropped; an IOException from
                // getVideoAndSetPreview leaves mediaBean null and nothing is sent.
                val file = mShootVideoFile ?: return
                val mediaBean: MediaBean? = try {
                    PhotoPickerHelper.getVideoAndSetPreview(file)
                } catch (e: IOException) {
                    null
                }
                val context = context ?: return
                if (mediaBean != null) {
                    // Opens the composer with the video's local path and its preview path.
                    SendCommunityActivity.sendVideo(context, SendCommunityActivity.VIDEO, mediaBean.urlPath, mediaBean.previewPath)
                }
            }
            // Forwarded with the same code; if the album page was never instantiated the field is
            // null and the photos are dropped.
            156 -> mPhotoAlbumFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
