/*
 * Opens a date picker for the birthdate field of ApplyforFinancesFragment that starts at today and
 * does not allow later dates. Before showing it, the click sets the process default locale and the
 * application resources to US English. BirthdateDateSetListener receives this listener and uses it
 * to reach the fragment.
 */
package com.velvoto.Fragment

import android.app.DatePickerDialog
import android.content.res.Configuration
import android.view.View

import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class BirthdatePickerClickListener(val fragment: ApplyforFinancesFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val loc = Locale.US
        Locale.setDefault(loc)
        val config = Configuration(fragment.mContext!!.applicationContext.resources.configuration)
        config.locale = loc
        val ctx = fragment.mContext!!
        ctx.applicationContext.resources.updateConfiguration(config, null)
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(ctx, BirthdateDateSetListener(this), year, month, day)
        datePickerDialog.getDatePicker().setMaxDate(Date().getTime())
        datePickerDialog.show()
    }
}
