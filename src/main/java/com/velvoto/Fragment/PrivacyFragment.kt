/*
 * Shows the privacy policy page in a WebView inside the fragment. Once the view exists, it sets
 * the action bar title and shows a progress dialog. It then installs a WebViewClient and loads the
 * page, and the client dismisses the dialog each time a page finishes loading.
 */
package com.velvoto.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvoto.R

class PrivacyFragment : BaseFragment() {
    var mywebview: WebView? = null
    private var activity_code:String?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_privacy, container, false)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext?.setActionBarTitle(getString(R.string.privacy_police))
        mywebview = view.findViewById<WebView>(R.id.webview)

        showProgressDialog()


        // The client is set before loadUrl so that onPageFinished is in place to dismiss the
        // progress dialog on the first load.
        mywebview!!.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                if (view != null) {
                    view.loadUrl(url)
                }
                // Returning true after loading the link in this WebView keeps followed links
                // inside the fragment.
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissProgressDialog()

            }


        })
        mywebview!!.loadUrl("https://www.clinic.example/privacy-policy.html")





    }
}
