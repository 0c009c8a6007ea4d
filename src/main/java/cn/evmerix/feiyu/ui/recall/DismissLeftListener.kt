package cn.evmerix.feiyu.ui.recall

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.feiyu.dialog.AlertDialog

/**
 * A stateless listener that only closes the dialog, so one shared instance can serve every dialog.
 */
object DismissLeftListener : AlertDialog.LeftListener {
    override fun onListener(dialog: BaseDialog) {
        dialog.dismiss()
    }

}
