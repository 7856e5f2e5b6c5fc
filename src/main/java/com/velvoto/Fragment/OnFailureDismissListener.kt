package com.velvoto.Fragment

import android.app.AlertDialog
import android.view.View

/**
 * Dismisses [mAlertDialog] when clicked.
 */
internal class OnFailureDismissListener(private val mAlertDialog: AlertDialog) : View.OnClickListener {
    /**
     * Keeps the dialog it closes, so create it after that dialog.
     */
    override fun onClick(v: View?) {
        mAlertDialog.dismiss()
    }
}
