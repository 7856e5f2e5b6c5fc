/*
 * Builds the home screen: it inflates the layout, sizes the top section from the screen height,
 * then requests the home-screen data and shows each section only when the answer holds content for
 * it. setAllData fills the sections, stores the disclosure form, state list and about-us text in
 * preferences, and wires the "more" links and list taps to other fragments or to HomeActivity.
 * Every resume also fetches the profile and copies its fields into PrefManager. Both requests
 * close the inherited progress dialog when they finish, and the height field must be set in
 * onCreateView before setAllData uses it for a margin.
 */
package com.velvoto.Fragment

import Utils.PrefManager

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsAboutus
import com.velvoto.ModelClass.HomeScreen.CustomerReview
import com.velvoto.ModelClass.HomeScreen.Dentist
import com.velvoto.ModelClass.HomeScreen.HomeScreen
import com.velvoto.ModelClass.HomeScreen.Offer
import com.velvoto.ModelClass.HomeScreen.Result
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.ModelClass.HomeScreen.our_partner
import com.velvoto.ModelClass.ProfileData.ProfileData
import com.velvoto.ModelClass.ProfileData.Resulta
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener

import java.io.Serializable
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sections are switched to VISIBLE only in setAllData, and nothing in this class hides them again,
 * so a section stays as the layout defines it until the response holds data for it.
 */
class HomeFragment : BaseFragment(){

    /**
     * View references stay null until onCreateView looks them up, and the methods that touch them
     * unwrap with !!, so none of those methods may run before onCreateView.
     */
    private var img_home_header: ImageView? = null
    private var imgappname: ImageView? = null
    private var tv_header_applayforfinances: TextView? = null
    private var cons_home: LinearLayout? = null
    private var rvOfferce: RecyclerView? = null
    private var rvOverdentist: RecyclerView? = null
    private var rvour_partner: RecyclerView? = null
    private var rvCustomerreview: RecyclerView? = null
    private var cons_aboutus: ConstraintLayout? = null
    private var cons_offers: ConstraintLayout? = null
    private var cons_ourdentist: ConstraintLayout? = null
    private var cons_our_partner: ConstraintLayout? = null
    private var cons_cust_review: ConstraintLayout? = null
    private var tv_offer_more: TextView? = null
    private var tv_our_dentist_more: TextView? = null
    private var tvaboutusmore: TextView? = null
    private var tv_dental_financing: TextView? = null
    private var tv_aboutus_text: TextView? = null
    private var img_aboutus: ImageView? = null

    /**
     * Built in onCreateView from the host context; the about-us branch and serPrefDatas write
     * through it, while the disclosure form and state list go through appPref.
     */
    private var prefManager: PrefManager? = null

    /**
     * Screen height in pixels, read in onCreateView; it sizes cons_home there and sets the title's
     * top margin later in setAllData.
     */
    var height: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_home, container, false)

        //GET HEIGHT
        val displayMetrics = DisplayMetrics()
        // mContext is used here as something that owns a window manager, and its default display
        // supplies the metrics.
        val windowmanager = mContext!!.getWindowManager()
        val d = windowmanager.getDefaultDisplay()
        // getMetrics fills the empty DisplayMetrics in place; on a screen 1920 pixels tall,
        // heightPixels becomes 1920.
        d.getMetrics(displayMetrics)
        height = displayMetrics.heightPixels

        tv_dental_financing = view.findViewById(R.id.tv_dental_financing)
        tv_header_applayforfinances = view.findViewById(R.id.tv_header_applayforfinances)
        tv_aboutus_text = view.findViewById(R.id.tv_aboutus_text)
        tvaboutusmore = view.findViewById(R.id.tvaboutusmore)
        img_aboutus = view.findViewById(R.id.img_aboutus)
        img_home_header = view.findViewById(R.id.img_home_header)
        rvOfferce = view.findViewById(R.id.rvOfferce)
        rvOverdentist = view.findViewById(R.id.rvOverdentist)
        rvour_partner = view.findViewById(R.id.rvour_partner)
        rvCustomerreview = view.findViewById(R.id.rvcustomerreview)
        cons_home = view.findViewById(R.id.cons_home)
        cons_aboutus = view.findViewById(R.id.cons_aboutus)
        cons_offers = view.findViewById(R.id.cons_offers)
        cons_ourdentist = view.findViewById(R.id.cons_ourdentist)
        cons_our_partner = view.findViewById(R.id.cons_our_partner)
        cons_cust_review = view.findViewById(R.id.cons_cust_review)
        tv_offer_more = view.findViewById(R.id.tv_offer_more)
        tv_our_dentist_more = view.findViewById(R.id.tv_our_dentist_more)
        imgappname = view.findViewById(R.id.imgappname)

        prefManager = PrefManager(mContext!!)


        // The existing LayoutParams object is changed in place before the first layout pass. With
        // height 1920, height / 7 is 274 by integer division, so the section gets 1920 - 274 + 50
        // = 1696 pixels.
        val parms = cons_home!!.layoutParams
        parms.height = height - height / 7 + 50
        // The request starts only after every view above is bound, because its callback writes
        // into those views.
        initView()

        return view
    }

    /**
     * Shows the progress dialog and enqueues the home-screen request; the result comes back
     * asynchronously through the callback below, not as a return value.
     */
    private fun initView() {

        showProgressDialog()



        // Retrofit delivers these callbacks on the main thread, so views and dialogs can be
        // touched directly. An answer that comes after the fragment is gone is dropped; every other
        // path ends by closing the progress dialog.
        apiService.homeScreenData().enqueue(object : Callback<HomeScreen> {
            // A network or conversion failure logs the message and shows the no-data dialog built
            // from the shared layout; its OK button only closes that dialog.
            override fun onFailure(call: Call<HomeScreen>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=" + t?.message)
                val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                val dialog = AlertDialog.Builder(context)
                    .setView(view)
                    .show()
                view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                view.findViewById<Button>(R.id.btnok).setOnClickListener {
                    dialog.dismiss()
                }

                dismissProgressDialog()
            }

            override fun onResponse(call: Call<HomeScreen>?, response: Response<HomeScreen>?) {
                if (!isAdded) return
                // Two kinds of failed answer lead to the same no-data dialog: a non-2xx HTTP
                // status, and a 2xx answer whose isError flag is set.
                if (response!!.isSuccessful) {

                    if (!response.body()!!.isError) {

                        Log.d("homeScreenResp ", "homeScreenResp : " + response.body())

                        // Only this branch fills the screen; the other branches leave every
                        // section as the layout defines it.
                        setAllData(response.body()!!.result)
                    }else{
                        val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                        val dialog = AlertDialog.Builder(context)
                            .setView(view)
                            .show()
                        view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                        view.findViewById<Button>(R.id.btnok).setOnClickListener {
                            dialog.dismiss()
                        }
                    }


                } else {
                    val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                    val dialog = AlertDialog.Builder(context)
                        .setView(view)
                        .show()
                    view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                    view.findViewById<Button>(R.id.btnok).setOnClickListener {
                        dialog.dismiss()
                    }
                }
                // This runs after both the success and the error branches, so the dialog opened in
                // initView is closed.
                dismissProgressDialog()
            }


        })
    }

    /**
     * This runs each time the view is created again, including on return from the back stack, so
     * the title is set again then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        //custom action bar
        mContext!!.setActionBarTitle(getString(R.string.app_name))

    }

    /**
     * Replaces whatever is in frame_container and adds the step to the back stack, so Back returns
     * to this screen; a null fragment is only logged.
     */
    fun setFragment(fragment: Fragment?) {
        if (fragment != null) {
            fragmentManager!!.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit()
        } else {
            Log.e("Error", "Error in creating fragment")
        }
    }

    /**
     * Each section is guarded, by a null check for the single objects or by a size check for the
     * lists. The offers, dentists, customer_review and our_partner lists are read with .size
     * without a null check, so the response must carry them.
     */
    private fun setAllData(result: Result) {

        result.disclouserForm?.let {
            // Stored in appPref under DESC_FORM; the finance link below also passes the same text
            // straight into its arguments.
            appPref!!.setValue("DESC_FORM", result.disclouserForm.disclouser_form)
        }

        //SAVE STATE ARRAY IN PREFFERENCE
        result.statelist?.let {
            // The whole state list goes into appPref as an array under STATE, apart from the
            // copies passed to the offer, finance and office screens.
            appPref!!.setArray("STATE", result.statelist)
        }
        //SET SLIDER DATA
        result.homeSlider?.let {
            cons_home!!.visibility = View.VISIBLE
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The top margin scales with the screen: with height 1920 it is 1920 / 25 = 76 pixels.
            params.setMargins(0, (height / 25), 0, 0)

            tv_dental_financing!!.text = result.homeSlider.title
            // These new params take the place of whatever params the layout gave the title.
            tv_dental_financing!!.layoutParams = params
        }

        //SET OUR ABOUTUS
        result.aboutUs?.let {
            cons_aboutus!!.visibility = View.VISIBLE
            // Glide ties the load to this fragment's lifecycle and shows app_logo both while the
            // image loads and when the load fails.
            Glide.with(this)
                .load(result.aboutUs.image)
                .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
                .into(img_aboutus!!)

            // fromHtml turns the HTML markup in the about-us text into styled text.
            tv_aboutus_text!!.text = Html.fromHtml(result.aboutUs.text)


            // Both the whole about-us section and its "more" link open AboutusFragment with
            // ACTIVITY_CODE "0", while every other link in this method passes "1".
            cons_aboutus!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val fragment = AboutusFragment()
                    val bundle = Bundle()
                    bundle.putString("ACTIVITY_CODE", "0")
                    fragment.setArguments(bundle)
                    setFragment(fragment)
                }
            })

            tvaboutusmore!!.setOnClickListener {
                val fragment = AboutusFragment()
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "0")
                fragment.setArguments(bundle)
                setFragment(fragment)
            }

            // These values come from aboutUsPage, not from aboutUs, even though only aboutUs is
            // checked for null above.
            prefManager!!.setValue("ABOUTUS_DESC", result.aboutUsPage.text)
            prefManager!!.setValue("ABOUTUS_IMAGE", result.aboutUsPage.image)
        }
        //SET OFFER DISCOUNT
        if (result.offers.size != 0) {
            // The offers section shows only for a non-empty list; the "more" link also passes the
            // state list on to OfferDiscountFragment under STATE.
            cons_offers!!.visibility = View.VISIBLE
            initOfferc(result.offers, result.statelist)
            tv_offer_more!!.setOnClickListener {

                mContext!!.hideActionbar(false)

                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "1")
                bundle.putSerializable(
                    "STATE",
                    result.statelist
                )
                val fragment = OfferDiscountFragment()
                fragment.setArguments(bundle)
                setFragment(fragment)
            }
        }

        //SET OUR DENTIST
        if (result.dentists.size != 0) {
            // The "more" link hands the whole dentist list to DenetistFragment under
            // dentist_array, while a tap on one row in initOurDentist passes a single Dentist
            // under the same key.
            cons_ourdentist!!.visibility = View.VISIBLE
            initOurDentist(result.dentists)
            tv_our_dentist_more!!.setOnClickListener {

                mContext!!.hideActionbar(false)
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "1")
                bundle.putSerializable(
                    "dentist_array",
                    result.dentists
                )
                val fragment = DenetistFragment()
                fragment.setArguments(bundle)
                setFragment(fragment)
            }
        }

        if (result.customer_review.size != 0) {
            // Customer reviews and partners are display-only: no click handlers are attached to
            // these two lists.
            cons_cust_review!!.visibility = View.VISIBLE
            initCustomerreview(result.customer_review)
        }

        if (result.our_partner.size != 0) {
            cons_our_partner!!.visibility = View.VISIBLE
            initourPartner(result.our_partner)
        }

        //SET APPLAY FOR FINANCES DATA

        mContext!!.setApplayForFinacesData(
            result.offices,
            result.service,
            result.statelist
        )
        // The office, service and state lists go both to the host through setApplayForFinacesData
        // and into these arguments. Offices and service are cast to Serializable, so their runtime
        // lists must implement it. Unlike the other links, this one navigates through the host's
        // setFragment and not through this class's.
        tv_header_applayforfinances!!.setOnClickListener {
            val fragment = ApplyforFinancesFragment()
            val bundle = Bundle()
            bundle.putSerializable(
                "APP_FIN_OFFICE",
                result.offices as Serializable
            )
            bundle.putSerializable(
                "APP_FIN_SER",
                result.service as Serializable
            )
            bundle.putSerializable("STATE", result.statelist)
            // The safe call stores null under APP_FIN_DESC when the response held no disclosure
            // form.
            bundle.putString("APP_FIN_DESC", result.disclouserForm?.disclouser_form)
            bundle.putString("ACTIVITY_CODE", "1")
            fragment.setArguments(bundle)
            mContext!!.setFragment(fragment)
        }
    }

    /**
     * A horizontal, non-reversed list, so the first review appears at the left.
     */
    private fun initCustomerreview(customer_review: List<CustomerReview>) {
        rvCustomerreview!!.setLayoutManager(
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        rvCustomerreview!!.setAdapter(CustomerReviewAdapter(customer_review, mContext))
    }

    private fun initourPartner(list: List<our_partner>) {
        rvour_partner!!.setLayoutManager(
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        rvour_partner!!.setAdapter(OurPartnerAdapter(list, mContext))
    }

    /**
     * offers and states are unwrapped with !! when the adapter is built, so the tap handler below
     * reads the same list objects the adapter was given.
     */
    private fun initOfferc(offers: List<Offer>?, states: List<State>?) {
        rvOfferce!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        rvOfferce!!.setAdapter(OffercAdapter(offers!!, states!!, mContext))

        rvOfferce?.addOnItemClickListener(object : OnItemClickListener, AdapterView.OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                mContext!!.hideActionbar(false)
                // position indexes into the same offers list the adapter shows, so the adapter
                // must keep that order for the tap to pick the right offer.
                var offer = offers[position]
                // Unlike a dentist tap, an offer tap starts a new HomeActivity with OFFICE_ID,
                // OFFICE_NAME, STATE and ACTIVITY_CODE "1" as extras, instead of swapping a
                // fragment.
                val i = Intent(context, HomeActivity::class.java)
                val b = Bundle()

                b.putInt("OFFICE_ID", offer.officeid)
                b.putSerializable("STATE", states as Serializable)
                b.putString("OFFICE_NAME", offer.officename)
                b.putString("ACTIVITY_CODE", "1")
                i.putExtras(b)
                startActivity(i)
            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
        })
    }

    /**
     * Same horizontal layout as the other lists; the tap handler reads from the same dentists list
     * the adapter displays.
     */
    private fun initOurDentist(dentists: ArrayList<Dentist>) {
        rvOverdentist!!.setLayoutManager(
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        rvOverdentist!!.setAdapter(ourDentistAdapter(dentists, mContext))

        rvOverdentist?.addOnItemClickListener(object : OnItemClickListener, AdapterView.OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                mContext!!.hideActionbar(false)
                // The chosen Dentist is put into the bundle under dentist_array, the same key the
                // "more" link uses for the whole list.
                var dentist = dentists.get(position)
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "1")
                bundle.putSerializable("dentist_array", dentist)
                val fragment = ClinicDetailsAboutus()
                fragment.setArguments(bundle)
                // Navigation goes through the host's setFragment, as the finance link does, and
                // not through this class's.
                mContext!!.setFragment(fragment)
            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
        })


    }

    /**
     * The profile is fetched on every resume and not only on the first creation, so the stored
     * profile is refreshed each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        getProfiledat()
    }

    private fun getProfiledat() {


        // Error handling matches the home request: a failure, a non-2xx status and an isError
        // answer each show the no-data dialog, and only a clean answer reaches serPrefDatas.
        apiService.getprofiledata().enqueue(object : Callback<ProfileData> {
            override fun onFailure(call: Call<ProfileData>?, t: Throwable?) {
                if (!isAdded) return

                val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                val dialog = AlertDialog.Builder(context)
                        .setView(view)
                        .show()
                view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                view.findViewById<Button>(R.id.btnok).setOnClickListener {
                    dialog.dismiss()
                }

                dismissProgressDialog()

            }

            override fun onResponse(call: Call<ProfileData>?, response: Response<ProfileData>?) {
                if (!isAdded) return

                if (response!!.isSuccessful) {

                    if (!response.body()!!.isError) {

                        serPrefDatas(response.body()!!.result)

                    } else {
                        val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                        val dialog = AlertDialog.Builder(context)
                            .setView(view)
                            .show()
                        view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                        view.findViewById<Button>(R.id.btnok).setOnClickListener {
                            dialog.dismiss()
                        }

                    }

                } else {
                    val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                    val dialog = AlertDialog.Builder(context)
                        .setView(view)
                        .show()
                    view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                    view.findViewById<Button>(R.id.btnok).setOnClickListener {
                        dialog.dismiss()
                    }

                }

                dismissProgressDialog()

            }


        })
    }

    /**
     * Sets IsLogin to true and copies each profile field into PrefManager under a fixed key. It
     * runs on every successful profile fetch, so the stored values follow the latest server
     * answer.
     */
    private fun serPrefDatas(result: Resulta) {
        prefManager!!.setValue("IsLogin", true)
        prefManager!!.setValue("ID", result.id)
        prefManager!!.setValue("FIRST_NAME", result.firstName)
        prefManager!!.setValue("LAST_NAME", result.lastName)
        prefManager!!.setValue("EMAIL", result.email)
        prefManager!!.setValue("GENDER", result.gender)
        prefManager!!.setValue("PHONE_NUMBER", result.mobile)
        prefManager!!.setValue("BIRTH_DATE", result.birthDate)
        prefManager!!.setValue("USER_IMAGE", result.image)
        prefManager!!.setValue("USER_ADDRESS", result.address)
        prefManager!!.setValue("USER_CITY", result.city)
        prefManager!!.setValue("USER_STATE", result.state)
        prefManager!!.setValue("USER_STATE_CODE", result.stateCode)
        prefManager!!.setValue("USER_COUNTRY", result.country)
        prefManager!!.setValue("USER_ZIPCODE", result.zipcode)

    }
}
