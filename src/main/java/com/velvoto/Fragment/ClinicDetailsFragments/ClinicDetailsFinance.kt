/*
 * Collects and submits a finance application for one office. onCreateView binds the views and
 * reads the office id from the host activity's intent. For a logged-in user it fills the state and
 * city from stored preferences; for a guest it builds a state spinner from the "STATE" fragment
 * argument. setServices prefills personal fields from preferences, wires the gender, housing and
 * terms controls, and requests the office's services. Choosing a state, or pressing Done in the
 * city field, calls setCity, and its response feeds setCitySpinner. The shared fields city,
 * stateCode, ServiceID, checked and isStateSelected are read later by setValidation and
 * getApplyForfinacesData. Each network callback returns early once the fragment is no longer
 * added.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import Utils.PrefManager

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.velvoto.Activity.PrivacyActivity
import com.velvoto.Adapter.CustomFAdapter
import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.ApplyForFinaces.ApplyforFinace
import com.velvoto.ModelClass.ClinicServices.ClinikServices
import com.velvoto.ModelClass.CityData.CityData
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements TextView.OnEditorActionListener so that editor actions from the city field are
 * handled by onEditorAction.
 */
class ClinicDetailsFinance : BaseFragment(), TextView.OnEditorActionListener {

    private lateinit var edtfullname: EditText
    /**
     * Gender code sent for guests: 0 for btnmale and 1 for btnfemale. Only the radio group
     * listener changes it, and its starting value of 0 matches btnmale being checked by default.
     */
    private var checked: Int = 0
    private lateinit var btnmale: android.widget.RadioButton
    private lateinit var btnfemale: android.widget.RadioButton
    private lateinit var edtphoneno: EditText
    private lateinit var edtaddress: EditText
    private lateinit var edtlastnamee: EditText
    private lateinit var edtrequestamount: EditText
    private var states: ArrayList<State> = arrayListOf()
    /**
     * Set by the housing spinner listener, but getApplyForfinacesData overwrites it from the
     * selected item before submitting.
     */
    private var HouseID: Int? = null
    private lateinit var spnhousingtype: Spinner
    private lateinit var btnapplyforfinaces: Button
    private lateinit var spnservices: Spinner
    private lateinit var edtmonthlysalary: EditText
    private lateinit var edtdateofbirth: EditText
    private lateinit var edtzipcode: EditText
    private lateinit var edtemailid: EditText
    private lateinit var edtssnno: EditText
    private lateinit var edtstate: TextView
    /**
     * Code of the chosen state, taken from stateees. It keys the city request and is sent as
     * "state" for guests. It stays null until a non-prompt state is picked.
     */
    private var stateCode: String? = null
    /**
     * Holds the states from the "STATE" argument. Entry i is shown at spinner position i + 1
     * because statelist starts with a prompt.
     */
    private var stateees: MutableList<State> = mutableListOf()
    /**
     * Holds the "Select" prompt followed by one name per entry of stateees, in the same order.
     */
    private var statelist: ArrayList<String> = arrayListOf()
    private lateinit var spnState: Spinner
    private lateinit var spnCity: Spinner
    /**
     * Holds a blank entry at index 0 followed by the fetched city names, so spinner position p
     * maps to cityresp.result[p - 1].
     */
    private var citylist: ArrayList<String> = arrayListOf()
    /**
     * Holds the city last typed or picked. It is sent as "city" for guests and passed to
     * CustomFAdapter.
     */
    private var city: String = ""
    private lateinit var edtcityy: EditText
    /**
     * Read from the host activity's intent extras. Both the services request and the submission
     * dereference it with !!.
     */
    private var officeid: Int? = null
    private var officename: String? = null
    /**
     * Built as year-month-day without zero padding. For example, picking 5 March 1990 gives
     * monthOfYear 2, so the value is "1990-3-5".
     */
    private var birthdate: String? = null
    /**
     * Becomes true when a state is chosen, or at once for a logged-in user. setValidation and
     * onEditorAction both require it.
     */
    private var isStateSelected: Boolean = false
    private var state: String? = null
    /**
     * Assigned only when a city response succeeds with isError false; setCitySpinner's listener
     * reads its result list.
     */
    private lateinit var cityresp: CityData
    private var isflag: Boolean = isStateSelected
    private var statee: String? = null
    /**
     * Holds the word-capitalized form of city, computed in the city spinner's position-0 branch.
     */
    private var outputt: String? = null
    private var servicename: String? = null
    private lateinit var tvstate: TextView
    private lateinit var tvcity: EditText
    private lateinit var tvtermcond: TextView
    /**
     * Mirrors the terms checkbox as "check" or "uncheck"; setValidation reads checkBox.isChecked
     * instead.
     */
    private var msg: String? = null
    private lateinit var checkBox: CheckBox
    /**
     * Holds the id of the chosen service. The submission sends 0 when it is still null.
     */
    private var ServiceID: Int? = null
    /**
     * Holds the services response. Once it is non-null, selectStoredService can map a stored
     * service id to a spinner position.
     */
    private var serviceresp: ClinikServices? = null
    private lateinit var rg: RadioGroup
    private var Descloser_Form: String? = null
    private lateinit var tv_desc_form : TextView
    /**
     * Created in onCreateView; the rest of the class reads appPref instead.
     */
    protected var appPrefManager: PrefManager? = null

    /**
     * Binds every view before any setup runs, because setServices and the listeners touch lateinit
     * views that would throw if unbound.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val view = inflater.inflate(R.layout.fragment_finance_tab, container, false)
        spnhousingtype = view.findViewById(R.id.spnhousiginfo)
        spnservices = view.findViewById(R.id.spnservices)
        edtfullname = view.findViewById(R.id.edtfullname)
        btnmale = view.findViewById(R.id.btnmale)
        btnfemale = view.findViewById(R.id.btnfemale)
        edtphoneno = view.findViewById(R.id.edtphoneno)
        edtaddress = view.findViewById(R.id.edtaddress)
        edtlastnamee = view.findViewById(R.id.edtlastnamee)
        edtrequestamount = view.findViewById(R.id.edtrequestamount)
        tvcity = view.findViewById(R.id.tvcity)
        tvstate = view.findViewById(R.id.tvstate)
        edtstate = view.findViewById(R.id.edtstate)
        spnState = view.findViewById(R.id.spnstate)
        spnCity = view.findViewById(R.id.spncity)
        edtemailid = view.findViewById(R.id.edtemailid)
        edtssnno = view.findViewById(R.id.edtssnno)
        edtdateofbirth = view.findViewById(R.id.edtdateofbirth)
        edtmonthlysalary = view.findViewById(R.id.edtmonthlysalary)
        btnapplyforfinaces = view.findViewById(R.id.btnapplyforfinaces)
        tvtermcond = view.findViewById(R.id.tvtermcond)
        rg = view.findViewById(R.id.rg)
        appPrefManager = PrefManager(mContext!!)


        if (tvstate != null) {
            // mContext itself is registered as the click listener, so clicks on tvstate are
            // handled by the host object.
            tvstate.setOnClickListener(this.mContext!!)
        }
        // Editor actions from the city field go to onEditorAction, which fetches cities for the
        // chosen state.
        tvcity.setOnEditorActionListener(this)

        // For a logged-in user the location comes from stored preferences: the spinners are
        // hidden, the city field is locked, and isStateSelected is set so that validation passes
        // without a spinner choice.
        if (appPref!!.getValue("IsLogin", false)) {
            edtstate.visibility = View.VISIBLE
            tvcity.isEnabled = false
            spnState.isEnabled = false
            spnState.visibility = View.GONE
            spnCity.visibility = View.GONE
            isStateSelected = true
            val city = appPref!!.getValue("USER_CITY", "")!!
            tvcity.setText(city.capitalize())
            edtstate.setText(appPref!!.getValue("USER_STATE", ""))
        } else {
            // For a guest, states come from the fragment arguments and the city is typed or
            // picked.
            setstatecitySpinner()
        }

        tvtermcond.setOnClickListener {
            val intent = Intent(context, PrivacyActivity::class.java)
            startActivity(intent)
            // Passes false to hideActionbar after starting PrivacyActivity.
            mContext!!.hideActionbar(false)


        }
        edtdateofbirth.setOnClickListener {
            // Sets the process default locale and the application resources' locale to US before
            // the picker opens. Both settings stay in place after the dialog closes.
            val locale = Locale.US
            Locale.setDefault(locale)
            val config = Configuration(mContext!!.applicationContext.resources.configuration)
            config.locale = locale
            mContext!!.applicationContext.resources.updateConfiguration(config, null)
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val dpd =
                DatePickerDialog(mContext!!, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    birthdate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                    edtdateofbirth.setText(birthdate)
                }, year, month, day)
            // Caps the picker at the current time, so a birth date in the future cannot be chosen.
            dpd.datePicker.maxDate = Date().time
            dpd.show()
        }
        checkBox = view.findViewById(R.id.checkBox)
        edtzipcode = view.findViewById(R.id.edtzipcode)

        tv_desc_form = view.findViewById(R.id.tv_desc_form)
        tv_desc_form.movementMethod = ScrollingMovementMethod()
        // The office id comes from the host activity's intent, while the state list comes from
        // this fragment's arguments.
        val intent = mContext!!.intent
        val bundle = intent.extras


        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so officeid is non-null whenever the
            // activity has any extras.
            officeid = bundle.getInt("OFFICE_ID")
        }
        hideKeyboard()

        // Must run after checkBox, edtzipcode and tv_desc_form are bound just above, because
        // setServices uses all three.
        setServices()


        return view
    }


    /**
     * Sets the whole host window's soft input mode to always hidden, so the keyboard does not open
     * when the form appears.
     */
    private fun hideKeyboard() {

        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun setstatecitySpinner() {
        edtstate.visibility = View.VISIBLE

        val bundle = arguments!!
        // The "STATE" argument must be an ArrayList<State>; any other value makes this cast throw.
        stateees = bundle.getSerializable("STATE") as ArrayList<State>
        statelist.add("Select")


        // With an empty state list, the range 0..-1 is empty and the spinner shows only "Select".
        for (i in 0..(stateees.size - 1)) {
            statelist.add(stateees[i].state)
        }




        val adapter = ArrayAdapter(mContext!!, R.layout.item_applay_for_finaces_sppiner, statelist)
        adapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        spnState.adapter = adapter

        spnState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {


                // Picking the prompt clears the choice and citylist, so validation again reports a
                // missing state.
                if (position == 0) {
                    isStateSelected = false
                    citylist.clear()
                    Log.d("", "$position")
                }

                if (position != 0) {
                    // position 0 is the "Select" prompt, so the state list is offset by one
                    stateCode = stateees[position - 1].statecode
                    // Example: with stateees [A, B], statelist is ["Select", A, B], so position 2
                    // reads stateees[1], which is B.
                    state = stateees[position - 1].state
                    isStateSelected = true
                    // Each state choice starts a fresh city fetch for that state's code.
                    setCity()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }

        }
        // The city field shows "Select" until a city is typed or picked.
        city = "Select"

        tvcity.setText(city)
    }

    /**
     * Requests the cities of stateCode and, on success, rebuilds the city spinner through
     * setCitySpinner. It is called after a state choice, after a Done in the city field, and after
     * a city is picked.
     */
    private fun setCity() {
        citylist.clear()
        showProgressDialog()
        apiService
            .getCity(stateCode.toString())
            .enqueue(object : Callback<CityData> {
                override fun onFailure(call: Call<CityData>?, t: Throwable?) {
                    if (!isAdded) return
                    Log.d("Error", "=" + t?.message)

                    Toasty.error(
                        mContext!!,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    dismissProgressDialog()
                }

                override fun onResponse(call: Call<CityData>?, response: Response<CityData>) {
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        // isError false loads the spinner, isError true shows the no-data toast,
                        // and a non-2xx response shows the generic error.
                        if (!response.body()!!.isError) {
                            cityresp = response.body()!!
                            setCitySpinner(cityresp)

                        } else {
                            Toasty.error(
                                mContext!!,
                                getString(R.string.nodatafound),
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    } else {
                        Toasty.error(
                            mContext!!,
                            getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Runs on each response path of an added fragment, closing the dialog that
                    // setCity showed.
                    dismissProgressDialog()
                }

            })
    }

    /**
     * Rebuilds the city spinner from a response. Example: result [Austin, Dallas] gives citylist
     * ["", Austin, Dallas], and position 2 maps to result[1], which is Dallas.
     */
    private fun setCitySpinner(cityresp: CityData) {
        citylist.clear()
        citylist.add("")
        for (i in 0..(cityresp.result.size - 1)) {
            citylist.add(cityresp.result[i].city)

        }

        // The current city is handed to CustomFAdapter together with the list.
        val adapter = CustomFAdapter(activity!!, citylist, city)
        spnCity.adapter = adapter
        spnCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Colours the chosen row black only when it equals city; position 0 always stays
                // grey.
                val tvitem = view!!.findViewById<TextView>(R.id.tv_spinner_item)
                if (position > 0 && cityresp.result[position - 1].city == city) {
                    tvitem.setTextColor(resources.getColor(R.color.black))
                } else {
                    tvitem.setTextColor(resources.getColor(R.color.grey))
                }

                // Position 0 is the blank entry, which is also the spinner's selection right after
                // a new adapter is set. This branch starts no fetch, so it cannot loop back into
                // setCity.
                if (position == 0) {
                    // capitalize every word of the typed city name
                    val words = city.split(" ").toMutableList()
                    var output = ""
                    words.forEach { it ->
                        output += it.capitalize() + " "
                    }
                    output = output.trim()
                    outputt = output.trim()

                    // Only a typed name that matches none of the fetched cities changes city or
                    // the field text here; a guest keeps the typed name, capitalized.
                    if (!citylist.contains(output)) {
                        // A logged-in user's field goes back to the stored city unchanged.
                        if (appPref!!.getValue("IsLogin", false)) {

                            tvcity.setText(city)
                        } else {

                            city = output
                            tvcity.setText(outputt)
                        }

                    }
                    // This runs after the branch above and overwrites whatever it put in tvcity.
                    // Example: a guest types "fresno", which is not in citylist, so city becomes
                    // "Fresno" and the field shows "Fresno".
                    tvcity.setText(city.capitalize())
                } else {
                    // Picking a city stores it, then refetches and rebuilds the spinner. When the
                    // rebuilt spinner reports position 0, "Dallas" capitalizes to "Dallas"; that
                    // is in citylist, so only the final setText runs and the field shows "Dallas".
                    city = cityresp.result[position - 1].city
                    tvcity.setText(outputt)
                    setCity()

                }
            }

        }
    }

    /**
     * Prefills the personal fields from preferences, using empty text for missing keys. For a
     * logged-in user it locks them and fixes the gender; for a guest it enables gender choice. It
     * then sets up the housing spinner, the description scrolling, the services request and the
     * submit and terms controls.
     */
    private fun setServices() {
        edtfullname.setText(appPref!!.getValue("FIRST_NAME", ""))
        edtlastnamee.setText(appPref!!.getValue("LAST_NAME", ""))
        edtphoneno.setText(appPref!!.getValue("PHONE_NUMBER", ""))
        edtemailid.setText(appPref!!.getValue("EMAIL", ""))
        edtdateofbirth.setText(appPref!!.getValue("BIRTH_DATE", ""))
        edtzipcode.setText(appPref!!.getValue("USER_ZIPCODE", ""))
        tv_desc_form.setText(appPref!!.getValue("DESC_FORM", ""))
        edtaddress.setText(appPref!!.getValue("USER_ADDRESS", ""))

        if (appPref!!.getValue("IsLogin", false)) {
            edtfullname.isEnabled = false
            edtlastnamee.isEnabled = false
            edtphoneno.isEnabled = false
            edtemailid.isEnabled = false
            edtdateofbirth.isEnabled = false
            edtzipcode.isEnabled = false
            edtaddress.isEnabled = false


            // Only the stored value "0" selects btnmale; any other value, including an empty one,
            // selects btnfemale.
            if (appPref!!.getValue("GENDER", "").equals("0")) {
                btnmale.isChecked = true
                btnfemale.isChecked = false
                btnfemale.isEnabled = false

                btnmale.buttonTintList =
                    context!!.resources!!.getColorStateList(R.color.colorPrimary)
                btnfemale.buttonTintList = context!!.resources!!.getColorStateList(R.color.grey)

                btnmale.background = resources.getDrawable(R.drawable.xxx)
                btnfemale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)

                btnmale.setTextColor(resources.getColor(R.color.colorPrimary))
                btnfemale.setTextColor(resources.getColor(R.color.grey))
            } else {
                btnmale.isChecked = false
                btnfemale.isChecked = true
                btnmale.isEnabled = false
                btnfemale.buttonTintList =
                    context!!.resources!!.getColorStateList(R.color.colorPrimary)
                btnmale.buttonTintList = context!!.resources!!.getColorStateList(R.color.grey)

                btnmale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
                btnfemale.background = resources.getDrawable(R.drawable.xxx)
                btnmale.setTextColor(resources.getColor(R.color.grey))
                btnfemale.setTextColor(resources.getColor(R.color.colorPrimary))

            }

        } else {
            // Male is checked before the listener is attached, so this default does not fire it,
            // and checked keeps its starting value of 0.
            btnmale.isChecked = true
            // Keeps checked and the two buttons' tint, background and text colour in step with the
            // selection.
            rg.setOnCheckedChangeListener { group, checkedId ->
                if (R.id.btnmale == checkedId) {
                    btnmale.isChecked = true
                    btnfemale.isChecked = false
                    checked = 0
                    btnmale.buttonTintList = context!!.resources!!.getColorStateList(R.color.colorPrimary)
                    btnfemale.buttonTintList = context!!.resources!!.getColorStateList(R.color.grey)
                    btnmale.background = resources.getDrawable(R.drawable.xxx)
                    btnfemale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
                    btnmale.setTextColor(resources.getColor(R.color.colorPrimary))
                    btnfemale.setTextColor(resources.getColor(R.color.grey))
                } else {
                    btnfemale.isChecked = true
                    btnmale.isChecked = false
                    checked = 1
                    btnfemale.buttonTintList = context!!.resources!!.getColorStateList(R.color.colorPrimary)
                    btnmale.buttonTintList = context!!.resources!!.getColorStateList(R.color.grey)
                    btnmale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
                    btnfemale.background = resources.getDrawable(R.drawable.xxx)
                    btnmale.setTextColor(resources.getColor(R.color.grey))
                    btnfemale.setTextColor(resources.getColor(R.color.colorPrimary))

                }
            }
        }
        // Offers only "Own" and "Rent". Position 0 is "Own", so the listener below only ever sets
        // HouseID to 1.
        val housingTypes = ArrayList<String>()
        housingTypes.add("Own")
        housingTypes.add("Rent")

        val adapter = ArrayAdapter(mContext!!, R.layout.item_applay_for_finaces_sppiner, housingTypes)
        adapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        spnhousingtype.adapter = adapter
        spnhousingtype.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                if (position != 0) {
                    HouseID = position
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        tv_desc_form.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Stops the parent from taking the touch so the description text can scroll.
                // Returning false lets the TextView handle the event itself.
                tv_desc_form.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

        })


        // Starts the services request; its response fills spnservices and may apply a stored
        // service choice.
        getAllServices()

        btnapplyforfinaces.setOnClickListener {
            // Validation calls getApplyForfinacesData only when every check passes.
            setValidation()

        }
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                checkBox.buttonDrawable = resources.getDrawable(R.drawable.ic_check_mark)
                msg = "check"
            } else {
                checkBox.buttonDrawable = resources.getDrawable(R.drawable.ic_uncheck_mark)
                msg = "uncheck"

            }

        }

    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first one that fails.
     * TextUtils.isEmpty treats text made only of spaces as filled. The state is checked through
     * isStateSelected rather than a field.
     */
    private fun setValidation() {
        if (TextUtils.isEmpty(edtfullname.text.toString())) {
            Toasty.error(mContext!!, "Please Enter First Name", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtlastnamee.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Last Name", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtphoneno.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Phone number", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtaddress.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Address", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtemailid.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Email", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtdateofbirth.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Date Of Birth", Toast.LENGTH_LONG).show()
        } else if (!isStateSelected) {
            Toasty.error(mContext!!, "Please Select state", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtzipcode.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Zipcode", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtssnno.text.toString())) {
            Toasty.error(mContext!!, "Please Enter SSN Number", Toast.LENGTH_LONG).show()
        } else if (spnhousingtype.selectedItem.equals("") || spnhousingtype.selectedItem.equals("Select Housing Information")) {
            Toasty.error(mContext!!, "Please Select Housing Information", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtmonthlysalary.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Monthly Salary", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtrequestamount.text.toString())) {
            Toasty.error(mContext!!, "Please Enter Requested Amount", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtssnno.text.toString())) {
            Toasty.error(mContext!!, "Please Enter SSN Number", Toast.LENGTH_LONG).show()
        } else if (spnhousingtype.selectedItem.equals("") || spnhousingtype.selectedItem.equals("Select Housing Information")) {
            Toasty.error(mContext!!, "Please Select Housing Information", Toast.LENGTH_LONG).show()
        } else if (!checkBox.isChecked) {
            Toasty.error(mContext!!, "Please Accept Terms and Condtions", Toast.LENGTH_LONG).show()
        } else {

            // Reached only when every check above passes, including the accepted terms.
            getApplyForfinacesData()

        }

    }

    /**
     * Loads the office's services into spnservices with a "Select" prompt first, records the
     * chosen id in ServiceID, and then applies any stored service choice.
     */
    private fun getAllServices() {
        showProgressDialog()
        apiService
            .getServices(officeid!!)
            .enqueue(object : Callback<ClinikServices> {
                override fun onFailure(call: Call<ClinikServices>?, t: Throwable?) {
                    if (!isAdded) return
                    Log.d("Error", "=" + t?.message)
                    Toasty.error(
                        context!!,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    dismissProgressDialog()

                }

                override fun onResponse(call: Call<ClinikServices>?, response: Response<ClinikServices>) {
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        // A successful response with isError true shows the no-data toast; a
                        // non-2xx response shows no toast, and only the dialog is dismissed.
                        if (!response.body()!!.isError) {
                            val servicetype = ArrayList<String>()

                            for (i in 0..(response.body()?.result!!.size - 1)) {
                                servicetype.add(response.body()!!.result[i].serviceName)
                            }
                            // Inserting the prompt after the loop shifts every service by one.
                            // Example: names [X, Y] become [Select, X, Y], and position 2 maps to
                            // result[1].
                            servicetype.add(0, "Select")
                            val adapter =
                                ArrayAdapter(mContext!!, R.layout.item_applay_for_finaces_sppiner, servicetype)
                            adapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
                            spnservices.adapter = adapter
                            spnservices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                                    // position 0 is the "Select" prompt, so the service list is offset by one
                                    if (position != 0) {
                                        // The id text must parse as an integer, or toInt throws.
                                        ServiceID = response.body()!!.result[position - 1].id.toInt()
                                    }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                }

                            }
                            // Stored before selectStoredService runs, so a stored choice is
                            // applied as soon as the services load if this tab is already visible.
                            serviceresp = response.body()!!
                            selectStoredService()


                        } else {
                            Toasty.error(
                                context!!,
                                getString(R.string.nodatafound),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    }
                    // Runs on every response path of an added fragment, so the progress dialog shown
                    // at the start of getAllServices is dismissed.
                    dismissProgressDialog()

                }


            })


    }

    /**
     * Retries the stored service choice each time the tab becomes visible. Before the services
     * load, serviceresp is null and nothing happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            selectStoredService()
        }
    }

    /**
     * Selects the service that the Services tab's Apply stored, once this tab shows and its
     * services are loaded.
     */
    private fun selectStoredService() {
        // "APP_SERVICES_CODE" acts as a one-time flag that pairs with the service id stored under
        // "APP_SERVICES".
        if (serviceresp != null && appPref!!.getValue("APP_SERVICES_CODE", false)) {
            // indexOfFirst returns -1 when no id matches, so the selection falls on position 0,
            // the prompt. A match at index 2 selects position 3.
            val position = serviceresp!!.result.indexOfFirst { it.id == appPref!!.getValue("APP_SERVICES", "") }
            spnservices.setSelection(position + 1)
            // Clearing the flag stops later visibility changes from overriding a service the user
            // picks by hand.
            appPref!!.setValue("APP_SERVICES_CODE", false)
        }
    }

    /**
     * Posts the application as a string-keyed map and shows the outcome in a dialog.
     */
    private fun getApplyForfinacesData() {
        showProgressDialog()

        // Housing is recomputed from the selected text: "Own" becomes 0 and anything else becomes
        // 1.
        if (spnhousingtype.selectedItem.equals("Own")) {
            HouseID = 0
        } else {
            HouseID = 1
        }

        val appointment = HashMap<String, Any>()

        // A logged-in user's identity and address are read from preferences rather than from the
        // locked fields.
        if (appPref!!.getValue("IsLogin", false)) {
            appointment.put("housing", HouseID.toString())
            appointment.put("first_name", appPref!!.getValue("FIRST_NAME", "")!!)
            appointment.put("last_name", appPref!!.getValue("LAST_NAME", "")!!)
            appointment.put("email", appPref!!.getValue("EMAIL", "")!!)
            appointment.put("mobile", appPref!!.getValue("PHONE_NUMBER", "")!!)
            appointment.put("birth_date", appPref!!.getValue("BIRTH_DATE", "")!!)
            appointment.put("address", appPref!!.getValue("USER_ADDRESS", "")!!)
            appointment.put("city", appPref!!.getValue("USER_CITY", "")!!)
            // Sends the stored state code, while edtstate displays the stored state name.
            appointment.put("state", appPref!!.getValue("USER_STATE_CODE", "")!!)
            appointment.put("zipcode", appPref!!.getValue("USER_ZIPCODE", "")!!)
            // Gender is sent as the stored text here, but as the integer checked for guests.
            appointment.put("gender", appPref!!.getValue("GENDER", "")!!)
            appointment.put("office_id", officeid!!)
            // Sends 0 when no service has been chosen.
            appointment.put("service_id", ServiceID ?: 0)
            appointment.put("requested_amount", edtrequestamount.text.toString())
            appointment.put("monthly_salary", edtmonthlysalary.text.toString())
            appointment.put("snn", edtssnno.text.toString())
        } else {
            appointment.put("housing", HouseID.toString())
            appointment.put("first_name", edtfullname.text.toString())
            appointment.put("last_name", edtlastnamee.text.toString())
            appointment.put("email", edtemailid.text.toString())
            appointment.put("mobile", edtphoneno.text.toString())
            appointment.put("birth_date", edtdateofbirth.text.toString())
            appointment.put("address", edtaddress.text.toString())
            // Sends the city as typed or picked. A typed name that matches a fetched city keeps
            // its typed case, so "austin" is sent as "austin".
            appointment.put("city", city)
            // A guest can only reach this point with isStateSelected true, which is set only after
            // stateCode is assigned.
            appointment.put("state", stateCode!!)
            appointment.put("zipcode", edtzipcode.text.toString())
            appointment.put("gender",  checked)
            appointment.put("office_id", officeid!!)
            appointment.put("service_id", ServiceID ?: 0)
            appointment.put("requested_amount", edtrequestamount.text.toString())
            appointment.put("monthly_salary", edtmonthlysalary.text.toString())
            appointment.put("snn", edtssnno.text.toString())
        }



        // Every outcome, whether success, isError, non-2xx or failure, shows the same R.layout.aaa
        // dialog with a different message, closed by its OK button. The form fields are left as
        // they are.
        apiService
            .setApplyforFinaces(appointment)
            .enqueue(object : Callback<ApplyforFinace> {
                override fun onResponse(call: Call<ApplyforFinace>?, response: Response<ApplyforFinace>) {
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        if (!response.body()!!.isError) {
                            val v = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                            val alb = AlertDialog.Builder(context).setView(v).show()
                            val text = v.findViewById<TextView>(R.id.textView)
                            text.text = getString(R.string.apply_for_finance_successfully)
                            (v.findViewById<Button>(R.id.btnok)).setOnClickListener {

                                alb.dismiss()
                            }

                        } else {
                            val v = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                            val alb = AlertDialog.Builder(context).setView(v).show()
                            val text = v.findViewById<TextView>(R.id.textView)
                            text.text = getString(R.string.nodatafound)
                            (v.findViewById<Button>(R.id.btnok)).setOnClickListener {

                                alb.dismiss()
                            }
                        }
                    } else {
                        val v = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                        val alb = AlertDialog.Builder(context).setView(v).show()
                        val text = v.findViewById<TextView>(R.id.textView)
                        text.text = getString(R.string.something_went_wrong)
                        (v.findViewById<Button>(R.id.btnok)).setOnClickListener {

                            alb.dismiss()
                        }
                    }
                    // Closes the dialog shown at the start of getApplyForfinacesData on each
                    // response path of an added fragment.
                    dismissProgressDialog()
                }

                override fun onFailure(call: Call<ApplyforFinace>?, t: Throwable?) {
                    if (!isAdded) return
                    Log.d("Error", "=" + t?.message)
                    val v = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                    val alb = AlertDialog.Builder(context).setView(v).show()
                    val text = v.findViewById<TextView>(R.id.textView)
                    text.text = getString(R.string.something_went_wrong)
                    (v.findViewById<Button>(R.id.btnok)).setOnClickListener {

                        alb.dismiss()
                    }

                    dismissProgressDialog()

                    dismissProgressDialog()
                }

            })


    }

    /**
     * Without a chosen state, any editor action shows a toast and returns false. Example: a guest
     * picks a state, types " austin " and presses Done; city becomes "austin", cities are fetched,
     * and the field then shows "Austin".
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (isStateSelected == true) {
            // Done, Search or an Enter key press fetches the cities; other actions such as Next
            // deliver no KeyEvent and fall through.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                event?.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                hidesoftkeyboard(activity!!)
                city = tvcity.text.toString().trim()
                setCity()

                // Returning true marks the action as consumed.
                return true
            }
        } else {
            Toasty.error(mContext!!, "Please Select state", Toast.LENGTH_LONG).show()
        }

        // Returning false leaves the action to the default handling.
        return false
    }

    private fun hidesoftkeyboard(activity: FragmentActivity) {

        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Takes the window token from the activity's focused view, so some view must hold focus.
        inputMethodManager.hideSoftInputFromWindow(activity.currentFocus.windowToken, 0)
    }


}
