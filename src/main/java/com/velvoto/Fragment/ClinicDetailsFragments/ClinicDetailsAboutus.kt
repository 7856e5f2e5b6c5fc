/*
 * Shows the about tab for one clinic or dentist: photo, owner name, phone, address, weekly hours,
 * average rating, description and a map marker. The data comes from one of two places: a
 * serialized Dentist in the fragment arguments, or an API call keyed by the office id in the host
 * activity's intent extras. Both paths fill the same views and then call getAddressOnmap, which
 * reads the latitude, longitude and officename fields, so these must be set first. initView binds
 * every view field from onViewCreated, so all filling happens after the layout exists. Failed
 * loads swap the content area for a no-data message.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.ClinicDetailsData.ClinicDetailsDataItem
import com.velvoto.ModelClass.ClinicDetailsData.Result
import com.velvoto.ModelClass.HomeScreen.Dentist
import com.velvoto.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClinicDetailsAboutus : BaseFragment() {
    private var imgclinicprofiles: CircleImageView? = null
    private var tvdrname: TextView? = null
    private var tvcaddress: TextView? = null
    private var tvdrnum: TextView? = null
    private var tvdescription: TextView? = null
    private var tvnodata: TextView? = null
    private var rating: RatingBar? = null
    private var tvtimeone: TextView? = null
    private var tvtimetwo: TextView? = null
    private var tvtimethree: TextView? = null

    var linearone: LinearLayout? = null
    var ll_one: LinearLayout? = null

    /**
     * Read from the host activity's extras. getClinicDetails force-unwraps it, so the API path
     * throws if the activity had no extras.
     */
    private var officeid: Int? = null
    /**
     * Used as the map marker title. The API path takes it from OFFICE_NAME, and setDentistProfile
     * overwrites it with the owner.
     */
    private var officename: String? = null
    var mapfragment: SupportMapFragment? = null

    private var gmap: GoogleMap? = null
    /**
     * Set by either fill method before getAddressOnmap. The map-ready callback force-unwraps both.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * The average rating as text. A null rating becomes the string "null" through toString, which
     * is why the rating checks test for that literal.
     */
    private var rate: String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val views = inflater.inflate(R.layout.fragment_aboutus_tab, container, false)
        return views
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // view!! holds here because initView runs only from onViewCreated, after onCreateView has
        // returned the layout.
        imgclinicprofiles = view!!.findViewById(R.id.imgclinicprofiles)
        tvdrname = view!!.findViewById(R.id.tvdrname)
        tvdrnum = view!!.findViewById(R.id.tvdrnum)
        tvtimeone = view!!.findViewById(R.id.tvtimeone)
        tvtimetwo = view!!.findViewById(R.id.tvtimetwo)
        tvtimethree = view!!.findViewById(R.id.tvtimethree)
        tvcaddress = view!!.findViewById(R.id.tvcaddress)
        rating = view!!.findViewById(R.id.crating)
        tvdescription = view!!.findViewById(R.id.tvdescription)
        tvnodata = view!!.findViewById(R.id.tvnodata)
        linearone = view!!.findViewById(R.id.linearone)
        ll_one = view!!.findViewById(R.id.ll_one)
        // mContext is used as the host activity, and its launching intent carries the office
        // extras.
        val extras = mContext!!.intent.extras
        if (extras != null) {
            // getInt returns 0 when the key is absent but extras exist. The API is then queried
            // with id 0.
            officeid = extras.getInt("OFFICE_ID")
            officename = extras.getString("OFFICE_NAME")
        }

        // Code "1": the dentist is passed in directly, otherwise the clinic is loaded from the API
        if (arguments!!.getString("ACTIVITY_CODE") == "1") {
            // The fragment must be created with arguments. The cast throws unless dentist_array
            // holds a Dentist.
            setDentistProfile(arguments!!.getSerializable("dentist_array") as Dentist)
        } else {
            getClinicDetails()
        }

    }


    @SuppressLint("CheckResult")
    private fun setDentistProfile(mlist: Dentist) {

        // Both placeholder and error show the app logo, so a missing or broken image URL still
        // shows a picture.
        Glide.with(context!!).load(mlist.image)
            .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
            .into(imgclinicprofiles!!)
        tvdrname!!.text = mlist.owner
        // A dentist opened from Home comes without OFFICE_NAME extras; the marker takes the dentist's name.
        officename = mlist.owner
        latitude = mlist.lat.toDouble()
        longitude = mlist.lng.toDouble()
        tvdescription!!.text = mlist.description

        tvdrnum!!.text = mlist.officemobile
        tvdrnum!!.setOnClickListener {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, without
            // placing the call.
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mlist.officemobile));
            startActivity(intent)
        }
        // For example, address "12 Main St", city "Pune", state "MH" and zipcode "411001" give "12
        // Main St, Pune, MH 411001".
        tvcaddress!!.text = mlist.address + ", " + mlist.city + ", " + mlist.state + " " + mlist.zipcode

        tvtimeone!!.text = mlist.monToFri
        tvtimetwo!!.text = mlist.sat
        // An empty or null Sunday value shows "Close" instead of a blank line.
        if (mlist.sun.isNullOrEmpty()) {
            tvtimethree!!.text = "Close"
        } else {
            tvtimethree!!.text = mlist.sun
        }
        // For example, avg_ratig 4.5 becomes "4.5" and shows 4.5 stars, while a null value becomes
        // "null" and shows 0.
        rate = mlist.avg_ratig.toString()
        if (rate.isNullOrEmpty() || (rate.equals("null"))) {
            rating!!.rating = 0F
        } else {
            rating!!.rating = rate!!.toFloat()
        }
        getAddressOnmap()
    }

    private fun getAddressOnmap() {

        try {
            // The map is set up only while gmap is null. Once the first callback stores it, later
            // calls add no further markers.
            if (gmap == null) {
                // The map is nested in this fragment's layout, so it is looked up in the child
                // fragment manager. If it is not found, the safe cast gives null and getMapAsync
                // is skipped.
                mapfragment =
                    childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
                // The callback runs later, when the map is ready, so it uses whatever coordinates
                // and title the fields hold at that moment.
                mapfragment?.getMapAsync { googleMap ->
                    gmap = googleMap
                    val latlong = LatLng(latitude!!, longitude!!)
                    gmap!!.addMarker(MarkerOptions().position(latlong).title(officename!!))
                    // Zoom level 12 centres the camera on the marker at roughly city scale.
                    gmap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 12F))
                }
            }

        } catch (e: Exception) {

            // This catch only covers the lookup and the getMapAsync call. The callback runs after
            // this method has returned, outside the try.
            Log.d("Map Error", "=" + e.message)
        }

    }

    private fun initilizeMap() {

        // Unlike getAddressOnmap, this searches the activity's fragment manager rather than the
        // child one.
        var supportFragmentsManager: android.support.v4.app.FragmentManager?  =
            mContext!!.getSupportFragmentManager()
        var fragment: Fragment? =
            supportFragmentsManager!!.findFragmentById(R.id.map)

        mapfragment = fragment as? SupportMapFragment
        // When no map fragment is found, a new SupportMapFragment is created for getMapAsync.
        if (mapfragment == null) {
            mapfragment = SupportMapFragment.newInstance()
        }
        mapfragment!!.getMapAsync(OnMapReadyCallback { googleMaps ->
            try {
                val location = LatLng(23.0225, 72.5714)
                gmap!!.addMarker(MarkerOptions().position(location).title("Marker in Sydney"))
                gmap!!.moveCamera(CameraUpdateFactory.newLatLng(location))
            } catch (e: Exception) {

                Log.d("Error", "=" + e.message)
            }
        })

    }

    private fun getClinicDetails() {

        // Every path through the callbacks below dismisses this dialog, unless the fragment was
        // detached before the answer came.
        showProgressDialog()
        val call = apiService.getClinicDetails(officeid!!)

        call.enqueue(object : Callback<ClinicDetailsDataItem> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<ClinicDetailsDataItem>,
                response: Response<ClinicDetailsDataItem>?
            ) {
                // The answer may arrive after the fragment is detached. Then context and getString
                // are unusable, so the callback returns before touching the UI.
                if (!isAdded) return
                if (response!!.isSuccessful) {
                    // A successful HTTP response still counts as no data unless the body's message
                    // is exactly "Success".
                    if (response.body()!!.message == "Success") {
                        setAboutUsData(response.body()!!.result)
                    } else {
                        Toasty.error(
                            context!!,
                            getString(R.string.nodatafound),
                            Toast.LENGTH_LONG
                        ).show()
                        // No-data state: show the message, hide the details block and centre the
                        // outer layout so the message sits in the middle.
                        tvnodata!!.visibility = View.VISIBLE
                        ll_one!!.visibility = View.GONE
                        linearone!!.gravity = Gravity.CENTER
                    }

                } else {

                    // A non-2xx response shows a custom dialog from layout aaa instead of a toast.
                    val li = LayoutInflater.from(context)
                    val promptsView = li.inflate(R.layout.aaa, null);
                    val alertDialogBuilder = AlertDialog.Builder(context)
                    alertDialogBuilder.setView(promptsView)
                    // show() returns the created dialog, which the OK button below needs so it can
                    // dismiss it.
                    val alertDialog = alertDialogBuilder.show()
                    val tvapp_txt_nodatafound =
                        promptsView.findViewById<TextView>(R.id.textView)
                    tvapp_txt_nodatafound.text = getString(R.string.nodatafound)
                    val btn_ok = promptsView.findViewById<Button>(R.id.btnok)
                    btn_ok.setOnClickListener {
                        alertDialog.dismiss()
                    }
                    tvnodata!!.visibility = View.VISIBLE
                    ll_one!!.visibility = View.GONE
                    linearone!!.gravity = Gravity.CENTER

                }
                // Reached after both the success and the error branch of onResponse.
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<ClinicDetailsDataItem>?, t: Throwable?) {
                if (!isAdded) return
                // onFailure covers transport or conversion errors. The progress dialog closes
                // before the error dialog opens.
                dismissProgressDialog()

                val li = LayoutInflater.from(context)
                val promptsView = li.inflate(R.layout.aaa, null);
                val alertDialogBuilder = AlertDialog.Builder(context)
                alertDialogBuilder.setView(promptsView)
                val alertDialog = alertDialogBuilder.show()
                val tvapp_txt_nodatafound =
                    promptsView.findViewById<TextView>(R.id.textView)
                tvapp_txt_nodatafound.text = getString(R.string.nodatafound)
                val btn_ok = promptsView.findViewById<Button>(R.id.btnok)
                btn_ok.setOnClickListener {
                    alertDialog.dismiss()
                }
                tvnodata!!.visibility = View.VISIBLE
                ll_one!!.visibility = View.GONE
                linearone!!.gravity = Gravity.CENTER
            }

        })

    }

    @SuppressLint("SetTextI18n")
    private fun setAboutUsData(result: Result) {
        Glide.with(context!!).load(result.image)
            .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
            .into(imgclinicprofiles!!);

        tvdrname!!.text = result.owner
        // An empty or null latitude places the marker at 0,0. Otherwise both lat and lng are
        // parsed, so lng must be numeric whenever lat is present.
        if (result.lat.isNullOrEmpty()) {
            latitude = 0.0
            longitude = 0.0
        }
        if (!result.lat.isNullOrEmpty()) {
            latitude = result.lat.toDouble()
            longitude = result.lng.toDouble()
        }

        tvdescription!!.text = result.description
        tvdrnum!!.text = result.mobile
        tvdrnum!!.setOnClickListener {
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + result.mobile));
            startActivity(intent)
        }
        // This format ends with a trailing ", " after the zipcode.
        tvcaddress!!.text = result.address + ", " + result.city + ", " + result.state + " " + result.zipcode + ", "

        tvtimeone!!.text = result.monToFri
        tvtimetwo!!.text = result.sat
        if (result.sun.isNullOrEmpty()) {
            // On this path an empty Sunday value shows "Closed ".
            tvtimethree!!.text = "Closed "
        } else {
            tvtimethree!!.text = result.sun
        }

        // The same "null"-string check as in setDentistProfile applies to avgRatig.
        rate = result.avgRatig.toString()
        if (rate.isNullOrEmpty() || (rate.equals("null"))) {
            rating!!.rating = 0F
        } else {
            rating!!.rating = rate!!.toFloat()
        }



        getAddressOnmap()
    }
}
