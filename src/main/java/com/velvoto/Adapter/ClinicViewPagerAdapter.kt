/*
 * Supplies the five fragment tabs of a clinic detail screen to a ViewPager, in the fixed order
 * about us, offers, services, finance and ratings, with matching upper-case titles. Every tab
 * except ratings gets a Bundle with OFFICE_ID. About us, offers and services also get OFFICE_NAME,
 * while offers, services and finance get the state list under STATE. The services fragment is also
 * constructed with the ViewPager itself. getItem, getPageTitle and getCount must stay in step when
 * tabs change.
 */
package com.velvoto.Adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsAboutus
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsFinance
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsOffers
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsRating
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsServices
import com.velvoto.ModelClass.HomeScreen.State

import java.io.Serializable

class ClinicViewPagerAdapter
(
    fm: FragmentManager,
    val officeid: Int,
    val officename: String,
    val viewpager: ViewPager,
    val stateees: List<State>
) : FragmentPagerAdapter(fm)
{
    // Positions outside 0–4 yield null. FragmentPagerAdapter calls this only when no fragment
    // exists yet for a position.
    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        if (position == 0) {
           var    aboutUsFragment= ClinicDetailsAboutus()
            var bundle = Bundle()
            bundle.putInt("OFFICE_ID", officeid);
            bundle.putString("OFFICE_NAME", officename);
            aboutUsFragment.arguments=bundle
            fragment= aboutUsFragment
        } else if (position == 1) {
            val offersfragarg=ClinicDetailsOffers()
            var bundle = Bundle()
            bundle.putInt("OFFICE_ID", officeid)
            bundle.putString("OFFICE_NAME", officename);
            // The cast lets the list travel as a Serializable and throws at runtime if the
            // concrete List type is not Serializable.
            bundle.putSerializable("STATE", stateees as Serializable)
            offersfragarg.arguments=bundle
            fragment = offersfragarg
        } else if (position == 2) {
            val servicefragarg = ClinicDetailsServices(viewpager)
            var bundle = Bundle()
            bundle.putInt("OFFICE_ID", officeid);
            bundle.putString("OFFICE_NAME", officename);
            bundle.putSerializable("STATE", stateees as Serializable)
            servicefragarg.arguments=bundle
            fragment = servicefragarg
        }
        else if(position==3)
        {
            val financefragment=ClinicDetailsFinance()
            var bundle = Bundle()
            bundle.putInt("OFFICE_ID", officeid);
            // Finance gets no OFFICE_NAME, unlike the first three tabs.
            bundle.putSerializable("STATE", stateees as Serializable)
            financefragment.arguments=bundle
            fragment=financefragment
        }
        else if(position==4)
        {
            // The ratings fragment gets no arguments Bundle.
            val ratingfragarg= ClinicDetailsRating()
            fragment=ratingfragarg
        }

        return fragment
    }

    // Titles follow the same position order as getItem, and positions outside 0–4 have no title.
    override fun getPageTitle(position: Int): CharSequence? {
        var title: String? = null
        if (position == 0) {
            title = "ABOUT US"
        } else if (position == 1) {
            title = "OFFERS"
        } else if (position == 2) {
            title = "SERVICES"
        } else if (position == 3) {
            title = "FINANCE"
        } else if (position == 4) {
            title = "RATINGS"
        }
        return title
    }

    override fun getCount(): Int {
        // Fixed at five, the number of branches in getItem and getPageTitle.
        return 5
    }
}
