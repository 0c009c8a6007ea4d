/*
 * Right-button handler for the phone-binding AlertDialog; onListener performs no action.
 */
package cn.evmerix.feiyu.ui.mine.live

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.feiyu.dialog.AlertDialog

internal object BindDialogRightListener : AlertDialog.RightListener {
    override fun onListener(dialog: BaseDialog?) {
    }
}
