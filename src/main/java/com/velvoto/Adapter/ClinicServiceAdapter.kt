/*
 * Pages a clinic's services in a ViewPager. Each page inflates clinicservice_item and shows the
 * service image, HTML description, price and name, plus an apply-for-finance button. Tapping that
 * button stores the service id and a true flag in PrefManager, moves the shared ViewPager to page
 * 3 and asks that pager's adapter to refresh. Pages are the inflated views themselves, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.velvoto.Adapter

import Utils.PrefManager

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsFragment
import com.velvoto.ModelClass.ClinicServices.Result
import com.velvoto.R
import com.joooonho.SelectableRoundedImageView

class ClinicServiceAdapter( val servicelist: List<Result>,val mContext: HomeActivity?, viewpagers: ViewPager?) : PagerAdapter()
{
    private var clinicDetailsFragment: ClinicDetailsFragment? = null
    /**
     * The inflater is built once from mContext and reused for every page.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    private var viewpager:ViewPager?=viewpagers
    var tvapplyforfinance: TextView? = null
    /**
     * mContext is dereferenced here, so constructing the adapter with a null context throws at
     * once.
     */
    private var prefManager: PrefManager = PrefManager(mContext!!)

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.clinicservice_item, collection, false)
        val servicelistItem = servicelist[position]
        val imageView = view.findViewById(R.id.image) as SelectableRoundedImageView
        val descView = view.findViewById(R.id.tvdesc) as? TextView
        val priceView = view.findViewById(R.id.tvprice) as? TextView
        val nameView = view.findViewById(R.id.tvname) as? TextView
         // This field is overwritten by every page created, so it holds the button of the most
         // recent page; the ViewPager also creates neighbouring pages ahead of display.
         tvapplyforfinance = view.findViewById(R.id.tvapplyforfinance) as? TextView
        // With no image, the image view keeps whatever its layout sets.
        if (servicelistItem.image != null)
        {
            Glide.with(mContext!!)
                .load(servicelistItem.image)
                .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
                .into(imageView)

            // Clips the image to its view's outline.
            imageView.setClipToOutline(true)


        }
        // Remembers the chosen service, then switches to the finance page, which selects it
        tvapplyforfinance!!.setOnClickListener(View.OnClickListener {
            prefManager.setValue("APP_SERVICES",servicelistItem.id)
            prefManager.setValue("APP_SERVICES_CODE",true)
            // Index 3 is the FINANCE page in ClinicViewPagerAdapter's order.
            viewpager!!.setCurrentItem(3,true)
            viewpager!!.getAdapter()!!.notifyDataSetChanged() })

       // Parsed as HTML, so tags in the description format the text instead of appearing
       // literally.
       descView?.setText(Html.fromHtml(servicelistItem.serviceDescription))
        // Shown as the dollar_symbol string, a space, then the price.
        priceView!!.setText(mContext!!.getString(R.string.dollar_symbol)+" "+servicelistItem.servicePrice);
        nameView!!.setText(servicelistItem.serviceName);
        collection.addView(view)
        return view
    }
    override fun getPageTitle(position: Int): CharSequence? {
        // Pages have no titles.
        return null
    }
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return servicelist.size
    }

}
