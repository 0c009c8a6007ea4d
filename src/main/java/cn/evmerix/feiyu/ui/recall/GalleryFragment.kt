/*
 * Shows one image, from the URL in its arguments, through ImageLoaderHelper and hides the loading
 * overlay once loading succeeds or fails. A tap goes to the OnItemListener. A long press opens
 * SelectSaveLocalDialog, and choosing save runs checkPermissionAndLoad. That either calls
 * saveImage at once or asks for storage permissions, whose result comes back through
 * onRequestPermissionsResult to onRequestPermissionSuc or onRequestPermissionError. saveImage
 * copies the ImageView's drawing cache to the gallery through CommonUtil and closes the dialog
 * only on success.
 */
package cn.evmerix.feiyu.ui.recall

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.toast
import com.bilibili.boxing_impl.SelectSaveLocalDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GalleryFragment : PermissionsFragment() {

    private var mOnItemListener: OnItemListener? = null

    /**
     * A new dialog is made on each long press and kept so that saveImage can dismiss it after a
     * successful save.
     */
    var mSelectSaveLocalDialog: SelectSaveLocalDialog? = null

    /**
     * The order matters, because index 0 (write) is what onRequestPermissionSuc and
     * onRequestPermissionError compare against.
     */
    val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * onRequestPermissionsResult reacts only to this code and ignores all others.
     */
    private val REQUEST_CODE_PERMISSION = 233

    companion object {
        fun newInstance(urls: String): GalleryFragment {
            val args = Bundle()
            args.putString("urls", urls)
            val fragment = GalleryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return setContentView(inflater.inflate(R.layout.fragment_gallery, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is null when no arguments were set, and it is passed to the loader unchanged.
        val mUrls = arguments?.getString("urls")
        ImageLoaderHelper.loadImage(activity, mUrls, view!!.findViewById<ImageView>(R.id.iv_image), R.drawable.pho_host_detail_default_square, object : RequestListener<Drawable> {
            // Returning false lets Glide apply its normal failure handling after the placeholder
            // is set. The loading overlay is hidden on failure too.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                view!!.findViewById<ImageView>(R.id.iv_image)?.setImageResource(R.drawable.pho_host_detail_default_square)
                view!!.findViewById<FrameLayout>(R.id.layout_loading)?.visibility = View.GONE
                return false
            }

            // Returning false lets Glide also set the resource on its target. The overlay is
            // hidden here as well.
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                view!!.findViewById<ImageView>(R.id.iv_image)?.setImageDrawable(resource)
                view!!.findViewById<FrameLayout>(R.id.layout_loading)?.visibility = View.GONE
                return false
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_image).setOnLongClickListener {
            mSelectSaveLocalDialog =  SelectSaveLocalDialog()
            mSelectSaveLocalDialog?.setOnItemListener(object :SelectSaveLocalDialog.OnItemListener{
                override fun saveImage(dialog: SelectSaveLocalDialog) {
                    checkPermissionAndLoad()
                }
            })
            mSelectSaveLocalDialog?.show(childFragmentManager, "dialog")

            // Returning true consumes the long press, so the click listener below does not fire
            // for it.
            true
        }
        view!!.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            mOnItemListener?.onImageListener()
        }
    }

    fun setOnItemListener(mOnItemListener: OnItemListener) {
        this.mOnItemListener = mOnItemListener
    }

    private fun saveImage() {
        view!!.findViewById<ImageView>(R.id.iv_image).isDrawingCacheEnabled = true
        view!!.findViewById<ImageView>(R.id.iv_image).buildDrawingCache()
        // The snapshot is of what the ImageView currently shows, which is the placeholder if
        // loading failed; the null case is handled below.
        val bitmap = view!!.findViewById<ImageView>(R.id.iv_image).drawingCache
        // The progress dialog is dismissed on every outcome.
        showProgressDialog("请稍后")
        if (bitmap == null) {
            dismissProgressDialog()
            toast("加载错误")
            return
        }
        if (CommonUtil.saveImageToGallery(activity, bitmap)) {
            dismissProgressDialog()
            mSelectSaveLocalDialog?.dismiss()
        } else {
            dismissProgressDialog()
        }
    }

    // Saves right away when either storage permission is already granted, otherwise asks for them
    fun checkPermissionAndLoad() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // && binds tighter than ||, so an attached activity with either permission granted
                // is enough to save.
                if (activity != null && ContextCompat.checkSelfPermission(activity!!, STORAGE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED || activity != null && ContextCompat.checkSelfPermission(activity!!, STORAGE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
                    saveImage()
                } else {
                    requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_PERMISSION)
                }
            } else {
                // Below API 23 no runtime request is made, and the save runs directly.
                saveImage()
            }
        } catch (e: IllegalArgumentException) {
            onRequestPermissionError(STORAGE_PERMISSIONS, e)
        } catch (e: IllegalStateException) {
            onRequestPermissionError(STORAGE_PERMISSIONS, e)
        }

    }

    override fun onRequestPermissionError(permissions: Array<String>?, exception: Exception?) {
        // A toast appears only when the first permission is write-storage or camera; any other
        // list fails silently. For example, a denial of STORAGE_PERMISSIONS starts with write, so
        // the storage-denied text is shown.
        if ((permissions?.size ?: 0) > 0) {
            if (permissions?.get(0) == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(activity, R.string.boxing_storage_permission_deny, Toast.LENGTH_SHORT).show()
                Log.e("exception", exception?.message ?: "")
            } else if (permissions?.get(0) == Manifest.permission.CAMERA) {
                Toast.makeText(activity, R.string.boxing_camera_permission_deny, Toast.LENGTH_SHORT).show()
                Log.e("exception", exception?.message ?: "")
            }
        }
    }

    override fun onRequestPermissionSuc(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The save runs only when the first requested permission is write-storage.
        if (permissions[0] == STORAGE_PERMISSIONS[0]) {
            saveImage()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first grant result is checked, so granted write with denied read still
            // saves, while a denied write leads to the error path.
            if (grantResults.isNotEmpty() && grantResults[0] === PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionSuc(requestCode, permissions, grantResults)
            } else {
                onRequestPermissionError(permissions, SecurityException("request android.permission.READ_EXTERNAL_STORAGE error."))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The host implements this to react to a single tap on the image, and registers it through
     * setOnItemListener.
     */
    interface  OnItemListener {
        fun onImageListener()
    }
}
