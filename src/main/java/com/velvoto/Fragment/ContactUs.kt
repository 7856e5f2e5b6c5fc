/*
 * Shows a contact page inside a WebView and sets the host's title to Contact Us. It also ties a
 * progress dialog to page loading. The WebViewClient keeps link navigation inside the same WebView
 * and dismisses the dialog when a page finishes. The WebChromeClient shows the dialog for each
 * progress report below 100.
 */
package com.velvoto.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.velvoto.R

class ContactUs : BaseFragment() {
    var  mywebview: WebView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view:View =inflater.inflate(R.layout.fragment_contact_us, container, false)
        onViewCreated(view,savedInstanceState)
        return view
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext must already be set when this runs, or the !! throws.
        mContext!!.setActionBarTitle("Contact Us")
        mywebview =view.findViewById(R.id.webview)

        mywebview!!.settings.javaScriptEnabled = true
        mywebview!!.settings.allowFileAccess = true

        mywebview!!.webViewClient = object : WebViewClient() {
            // This loads the URL itself and returns true, so the link opens in this WebView
            // instead of being handed to another app; if view is null, nothing loads and the
            // navigation is still consumed.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissProgressDialog()
            }
        }

        mywebview!!.webChromeClient = object:WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Shows the dialog while the page loads; onPageFinished is what dismisses it, and the
                // final report of 100 may come after it.
                if (newProgress < 100) showProgressDialog()
            }
        }

        // Loading starts only after both clients are attached, so the first page's progress and
        // finish callbacks reach them.
        mywebview!!.loadUrl("https://dental-portal.example/contact_us")
        mywebview!!.settings.allowFileAccess = true
    }

}
