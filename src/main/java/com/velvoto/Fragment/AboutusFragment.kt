/*
 * Shows the About Us screen from two values stored in appPref: an image URL loaded with Glide and
 * an HTML description rendered with Html.fromHtml. onCreateView inflates the layout. onViewCreated
 * then looks up the views, fills them and sets the action-bar title through mContext.
 */
package com.velvoto.Fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.R

class AboutusFragment:BaseFragment(){
    private var image:String?=null
    private var description:String?=null
    private var aboutusimage:ImageView?=null
    private var aboutusdescription:TextView?=null
    private var tvnotavailable:TextView?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_aboutus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext!!.setActionBarTitle(getString(R.string.about_us))
        aboutusimage=view.findViewById(R.id.aboutusimage)
        aboutusdescription=view.findViewById(R.id.aboutusdescription)
        tvnotavailable=view.findViewById(R.id.tvnotavailable)
       // Both keys default to an empty string, so a missing image sends the screen into the
       // not-available state below.
       image=appPref!!.getValue("ABOUTUS_IMAGE","")
       description=appPref!!.getValue("ABOUTUS_DESC","")

        // Only an empty image shows the not-available text. Execution still goes on to set the
        // description and start the image load below.
        if (image.isNullOrEmpty()){
            aboutusimage!!.visibility=View.GONE
            aboutusdescription!!.visibility=View.GONE
            tvnotavailable!!.visibility=View.VISIBLE
        }
        aboutusdescription!!.text= Html.fromHtml(description)
        // Glide.with(this) ties the load to the fragment's lifecycle. app_logo shows while the
        // image loads and again if the load fails.
        Glide.with(this)
                .load(image)
                .apply(RequestOptions()
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo ))
                .into(aboutusimage!!)
    }
}
