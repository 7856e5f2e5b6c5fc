/*
 * Can be attached to any view, such as a button inside the dialog, because the clicked view is
 * ignored.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.view.View

/**
 * Dismisses [mAlertDialog] when clicked.
 */
internal class OnFailureDismissListener(private val mAlertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        mAlertDialog.dismiss()
    }
}
