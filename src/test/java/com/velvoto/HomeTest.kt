package com.velvoto

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun homeShowsTheDashboard() {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        assertEquals("Dental financing made simple", home.findViewById<TextView>(R.id.tv_dental_financing).text.toString())
    }
}
