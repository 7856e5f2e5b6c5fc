package com.velvoto.Activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.velvoto.Fragment.PrivacyFragment

/**
 * Shows the privacy policy: hosts PrivacyFragment in the content view.
 */
class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PrivacyFragment())
                .commit()
        }
    }
}
