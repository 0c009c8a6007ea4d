package cn.evmerix.feiyu.ui.recall

import cn.evmerix.feiyu.CheckPermissionsActivity

import com.bilibili.boxing_impl.SelectSaveLocalDialog

/**
 * Saves the video only after storage permissions are granted. Only the allow path is handled here.
 */
class SaveLocalItemListener constructor(private val activity: CommunityCollectActivity, private val selectSaveLocalDialog: SelectSaveLocalDialog) : SelectSaveLocalDialog.OnItemListener {
    override fun saveImage(dialog: SelectSaveLocalDialog) {
        activity!!.startCheckPermissions(activity.STORAGE_PERMISSIONS, activity.REQUEST_CODE_PERMISSION, object : CheckPermissionsActivity.OnPermissionsListener {
            override fun allow() {
                // The picker dialog is closed before saveVideo starts.
                selectSaveLocalDialog.dismiss()
                activity.saveVideo()
            }
        })
    }
}
