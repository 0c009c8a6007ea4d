package cn.evmerix.feiyu.ui.recall

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.feiyu.dialog.AlertDialog

/**
 * Same behaviour as DismissLeftListener: it closes the dialog and does nothing else.
 */
object DismissLeftListenerTwo: AlertDialog.LeftListener {
    override fun onListener(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
