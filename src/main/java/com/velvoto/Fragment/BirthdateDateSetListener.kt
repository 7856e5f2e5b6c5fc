package com.velvoto.Fragment

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * Listener for date picker dialog
 *
 * @param clickListener the click listener that opened the picker
 */
internal class BirthdateDateSetListener(private val clickListener: BirthdatePickerClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, hence the +1. There is no zero padding: year 1990, month 0,
        // day 5 gives "1990-1-5".
        val date = year.toString() + "-" + (monthOfYear + 1) +"-"+ dayOfMonth
        clickListener.fragment.birthdate = date
       clickListener.fragment.edtdateofbirth!!.setText(clickListener.fragment.birthdate)
    }
}
