/*
 * Runs a finance application form: onCreateView binds the views, fills spinners and fields from
 * the fragment arguments and from appPref, and the submit button sends the form through
 * apiService. Two switches choose the setup. The "IsLogin" preference decides whether state and
 * city come from stored values or from a state spinner, whose choice loads cities through setCity
 * and setCitySpinner. ACTIVITY_CODE "0" limits offices and services to one passed service id,
 * while any other code goes through setServices, where picking an office narrows the service
 * spinner. Selection listeners write shared fields (ServiceID, OfficeID, HouseID, checked, city,
 * stateCode, isStateSelected), and setValidation checks the form in a fixed order before
 * getApplyForfinacesData reads those fields into the request body.
 */
package com.velvoto.Fragment

import Utils.PrefManager

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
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
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.velvoto.Activity.PrivacyActivity
import com.velvoto.Adapter.CustomDropDownAdapter
import com.velvoto.Adapter.CustomFAdapter
import com.velvoto.Adapter.CustomServicesDropDownAdapter
import com.velvoto.ModelClass.ApplyForFinaces.ApplyforFinace
import com.velvoto.ModelClass.CityData.CityData
import com.velvoto.ModelClass.HomeScreen.Office
import com.velvoto.ModelClass.HomeScreen.Service
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

import es.dmoral.toasty.Toasty

import java.util.Calendar
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as View.OnClickListener for the submit button and as TextView.OnEditorActionListener for
 * the typed city field, so both callbacks are routed through this class.
 */
class ApplyforFinancesFragment : BaseFragment(), View.OnClickListener, TextView.OnEditorActionListener {
    private var edtfullname: EditText? = null
    private var edtlastnamee: EditText? = null
    private var btnmale: RadioButton? = null
    private var btnfemale: RadioButton? = null
    private var edtphoneno: EditText? = null
    private var edtemailid: EditText? = null
    private var edtdesc_form : TextView? = null
    private var edtaddress: EditText? = null
    private var edtssnno: EditText? = null
    private var spncity: Spinner? = null
    private var tvcity: EditText? = null
    private var tvstate: TextView? = null
    private var tvservice: TextView? = null
    private var edtzipcode: EditText? = null
    private var spnhousingtype: Spinner? = null
    private var edtmonthlysalary: TextView? = null
    private var btnapplyforfinaces: Button? = null
    private var checkBox: CheckBox? = null
    protected var appPrefManager: PrefManager? = null
    private var msg: String? = null
    /**
     * Chosen service id. It comes from the "id" argument in the ACTIVITY_CODE "0" path, or from
     * the service spinner listener in setServices.
     */
    private var ServiceID: Int? = null
    private var edtselect: EditText? = null
    private var rg: RadioGroup? = null
    /**
     * Stays false until the office spinner in setServices has fired once. That first event only
     * flips it to true and changes no selection.
     */
    private var isFirst: Boolean? = false
    private var servicename: String? = null
    private var office: ArrayList<Office>? = ArrayList()
    private var service: ArrayList<Service>? = ArrayList()
    /**
     * Gender code for the guest request: 0 when btnmale is chosen and 1 otherwise, written by the
     * radio group listener. It starts at 0 to match btnmale being pre-checked.
     */
    private var checked: Int? = 0
    /**
     * Office to apply to. "All" is the setServices value that setValidation rejects; in the
     * ACTIVITY_CODE "0" path it starts from the "office_id" argument.
     */
    private var OfficeID: String? = null
    private var officename: String? = null
    private var spnOffices: Spinner? = null
    private var spnState: Spinner? = null
    private var mainoffice: ArrayList<String>? = ArrayList()
    /**
     * Holds only officeIds, one Office per name in mainoffice, so the office spinner listener can
     * read the id for a position.
     */
    private var mainoffice1: ArrayList<Office>? = ArrayList()
    private var mainservice: ArrayList<String>? = ArrayList()
    private var spnservices: Spinner? = null

    /**
     * Set by the date picker as month/day/year text. The request reads the field's text instead.
     */
    internal var birthdate: String? = null
    private var city: String? = null
    private var state: String? = null
    private var Descloser_Form : String? = null
    private var statee : String? = null
    internal var edtdateofbirth: EditText? = null
    private var edtrequestamount: EditText? = null
    private var btnnn: Button? = null
    private var edtstate: TextView? = null
    /**
     * 0 for Own and 1 for Rent. Spinner listeners store the position, and getApplyForfinacesData
     * recomputes it from the selected text before sending.
     */
    private var HouseID: Int? = null
    private var scrchild: ScrollView? = null
    private var sclmain: ScrollView? = null
    private var tvtermcond: TextView? = null
    private var activity_code: String? = null
    private var stateees: List<State>? = null
    /**
     * Title-cased form of city from the last position-0 city selection. It is shown in tvcity when
     * a real city is picked.
     */
    private var outputt: String? = null
    private var cityresp: CityData? = null
    /**
     * Code of the state picked in spnState. setCity passes it to apiService.getCity, and the guest
     * request sends it as "state".
     */
    private var stateCode: String? = null
    /**
     * Office spinner entries for setServices: "Select" at index 0, then offices unique by
     * officeId.
     */
    val offices = ArrayList<Office>()
    /**
     * Entries shown after an office is picked: "Select" plus the services that office offers. The
     * service listener reads them by position while isFlag is true.
     */
    val services = ArrayList<Service>()
    /**
     * Scratch list of every office entry sharing the picked office's name, rebuilt on each office
     * selection.
     */
    val offic = ArrayList<Office>()
    /**
     * True while the service spinner shows services rather than the full service list, so the
     * service listener knows which list a position refers to.
     */
    private var isFlag: Boolean? = false
    /**
     * True from the start for logged-in users, and toggled by spnState for guests. setValidation
     * and onEditorAction both require it.
     */
    private var isStateSelected: Boolean? = false
    private var states: ArrayList<State>? = ArrayList()
    private var statelist : ArrayList<String>? = ArrayList()
    /**
     * City spinner entries. They are cleared before each fetch and refilled by setCitySpinner.
     */
    private var citylist : ArrayList<String>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        val view = inflater.inflate(R.layout.fragment_applyfor_finances, container, false)

        mContext!!.setActionBarTitle(getString(R.string.apply_for_finance))
        mContext!!.hideActionbar(false)

        appPrefManager = PrefManager(mContext!!)
        spnhousingtype = view.findViewById(R.id.spnhousiginfo)
        spnOffices = view.findViewById(R.id.spnOffices)
        btnmale = view.findViewById(R.id.btnmale)
        btnnn = view.findViewById(R.id.btnnn)
        tvcity = view.findViewById(R.id.tvcity)
        tvstate = view.findViewById(R.id.tvstate)
        edtstate = view.findViewById(R.id.edtstate)
        edtrequestamount = view.findViewById(R.id.edtrequestamount)
        btnfemale = view.findViewById(R.id.btnfemale)
        spnservices = view.findViewById(R.id.spnservices)
        spnState = view.findViewById(R.id.spnstate)
        spncity = view.findViewById(R.id.spncity)
        edtfullname = view.findViewById(R.id.edtfullname)
        tvservice = view.findViewById(R.id.tvservice)
        edtlastnamee = view.findViewById(R.id.edtlastnamee)
        edtphoneno = view.findViewById(R.id.edtphoneno)
        edtaddress = view.findViewById(R.id.edtaddress)
        edtemailid = view.findViewById(R.id.edtemailid)
        edtselect = view.findViewById(R.id.edtselect)
        edtssnno = view.findViewById(R.id.edtssnno)
        edtdateofbirth = view.findViewById(R.id.edtdateofbirth)
        edtmonthlysalary = view.findViewById(R.id.edtmonthlysalary)
        btnapplyforfinaces = view.findViewById(R.id.btnapplyforfinaces)
        checkBox = view.findViewById(R.id.checkBox)
        edtzipcode = view.findViewById(R.id.edtzipcode)
        edtdesc_form = view.findViewById(R.id.edtdesc_form)
        tvtermcond = view.findViewById(R.id.tvtermcond)
        sclmain = view.findViewById(R.id.sclmain)
        rg = view.findViewById(R.id.rg)

        // onClick acts only on the submit button; tvstate is routed there too but matches no
        // branch. Search, done or Enter in tvcity goes to onEditorAction.
        btnapplyforfinaces!!.setOnClickListener(this)
        tvstate?.setOnClickListener(this)
        tvcity!!.setOnEditorActionListener(this)

        // Logged-in users see the stored state and city as text, with the city field disabled and
        // spnState hidden. Guests get the state spinner, whose choice drives the city lookup.
        if (appPref!!.getValue("IsLogin",false)){
            edtstate!!.visibility = View.VISIBLE
            tvcity!!.isEnabled = false
            isStateSelected = true
            spnState!!.visibility = View.GONE
            // capitalize raises only the first character, so a stored "new york" shows as "New
            // york".
            tvcity!!.setText(appPref!!.getValue("USER_CITY","")!!.capitalize())
            edtstate!!.setText(appPref!!.getValue("USER_STATE",""))
        }else{
            setstatecitySpinner()
        }

        tvtermcond!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(context, PrivacyActivity::class.java)
                startActivity(i)
                mContext!!.hideActionbar(false)
            }
        })

        // Lets edtdesc_form scroll inside the outer scroll view. On each touch it asks its parent
        // not to intercept, so drags reach the text, and returning false still lets the TextView
        // handle the event itself.
        edtdesc_form!!.setMovementMethod(ScrollingMovementMethod())
        edtdesc_form!!.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                edtdesc_form!!.getParent().requestDisallowInterceptTouchEvent(true);
                return false
            }

        })

        // Lets the user pick the birth date
        edtdateofbirth!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val calendar = Calendar.getInstance()
                // Opens on today's date. DatePickerDialog reports months from 0, hence month + 1:
                // picking 5 March 2000 gives month 2 and the text "3/5/2000", which is written to
                // birthdate and to the field.
                val dialog = DatePickerDialog(mContext!!, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    birthdate = "" + (month + 1) + "/" + dayOfMonth + "/" + year
                    edtdateofbirth!!.setText(birthdate)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                dialog.show()
            }
        })

        // These argument keys must be present: arguments!! and the casts throw if the bundle or a
        // value is missing.
        office = arguments!!.getSerializable("APP_FIN_OFFICE") as ArrayList<Office>
        service = arguments!!.getSerializable("APP_FIN_SER") as ArrayList<Service>
        activity_code = arguments!!.getString("ACTIVITY_CODE")
        OfficeID = arguments!!.getString("office_id")

        // ACTIVITY_CODE "0" means one service id was passed in, and both spinners are limited to
        // it. Any other code shows every office and service through setServices.
        if (activity_code == "0") {
            // The "id" argument must parse as an Int, or toInt throws NumberFormatException.
            ServiceID = arguments!!.getString("id")!!.toInt()
            servicename = arguments!!.getString("name")

            // mainoffice and mainoffice1 are filled in the same loop, so index i in the names
            // matches index i in the ids. The office listener relies on that. They are rebuilt
            // each time the view is created.
            mainoffice!!.clear()
            mainoffice1!!.clear()
            mainservice!!.clear()
            // Each serviceId is compared after toInt, so a non-numeric value throws. Only offices
            // offering ServiceID are listed, and with none the office spinner is empty.
            for (i in 0..(office!!.size - 1)) {
                if (ServiceID == office!![i].serviceId.toInt()) {
                    mainoffice!!.add(office!![i].officeName)
                    mainoffice1!!.add(Office(office!![i].officeId, "", ""))
                }
            }

            // Same filter applied to services, so the service spinner normally holds just the
            // passed service's name.
            for (i in 0..(service!!.size - 1)) {
                if (ServiceID == service!![i].serviceId.toInt()) {
                    mainservice!!.add(service!![i].serviceName)
                }
            }

            // OfficeID is overwritten only when an "office_id" argument was supplied. If that
            // argument was absent, OfficeID stays null here.
            spnOffices!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, postion: Int, p3: Long) {
                    if (OfficeID != null) {
                        OfficeID = mainoffice1!![postion].officeId
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }

            }

            // Both adapters hold the lists just built, in spinner order, which is the order the
            // office listener's position lookup relies on.
            var officeAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, mainoffice!!)
            officeAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
            spnOffices!!.setAdapter(officeAdapter)

            var serviceAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, mainservice!!)
            officeAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
            spnservices!!.setAdapter(serviceAdapter)

            // Logged-in users get the form filled from stored profile values and locked. The
            // gender pair follows the stored GENDER, where "0" means btnmale, and the other button
            // is disabled and greyed.
            if (appPref!!.getValue("IsLogin", false)) {
                edtfullname!!.setText(appPref!!.getValue("FIRST_NAME", ""))
                edtlastnamee!!.setText(appPref!!.getValue("LAST_NAME", ""))
                edtphoneno!!.setText(appPref!!.getValue("PHONE_NUMBER", ""))
                edtemailid!!.setText(appPref!!.getValue("EMAIL", ""))
                edtdateofbirth!!.setText(appPref!!.getValue("BIRTH_DATE", ""))
                edtzipcode!!.setText(appPref!!.getValue("USER_ZIPCODE", ""))
                edtdesc_form!!.setText(appPref!!.getValue("DESC_FORM",""))
                edtaddress!!.setText(appPref!!.getValue("USER_ADDRESS", ""))

                edtfullname!!.isEnabled = false
                edtlastnamee!!.isEnabled = false
                edtphoneno!!.isEnabled = false
                edtemailid!!.isEnabled = false
                edtdateofbirth!!.isEnabled = false
                edtzipcode!!.isEnabled = false
                edtaddress!!.isEnabled = false

                if(appPref!!.getValue("GENDER","").equals("0")){
                    btnmale!!.isChecked = true
                    btnfemale!!.isChecked = false
                    btnfemale!!.isEnabled = false
                    btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                    btnfemale!!.buttonTintList= getContext()!!.resources.getColorStateList(R.color.grey)
                    btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                    btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                    btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                    btnfemale!!.setTextColor(getResources().getColor(R.color.grey))

                }else{
                    btnmale!!.isChecked = false
                    btnfemale!!.isChecked = true
                    btnmale!!.isEnabled = false
                    btnfemale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                    btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.grey)
                    btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                    btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                    btnmale!!.setTextColor(getResources().getColor(R.color.grey))
                    btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                }
                // Position 0 is Own and 1 is Rent. HouseID takes the position, which matches the
                // mapping getApplyForfinacesData applies.
                var housingTypes = ArrayList<String>()
                housingTypes.add("Own")
                housingTypes.add("Rent")
                var housingAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, housingTypes)
                housingAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
                spnhousingtype!!.setAdapter(housingAdapter)
                spnhousingtype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                        HouseID = position
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }
                // Fills offices with a "Select" entry and then offices unique by officeId, reading
                // office from index 1 onward, as setServices does.
                var list = ArrayList<String>()
                offices.add(Office("", "Select", ""))
                for (i in 1..office!!.size - 1) {
                    if (!list.contains(office!![i].officeId)) {
                        offices.add(office!![i])
                        list.add(office!![i].officeId)
                    }
                }
            } else {
                // Guests keep editable fields; only edtdesc_form is prefilled from preferences.
                edtdesc_form!!.setText(appPref!!.getValue("DESC_FORM",""))
                var housingTypes = ArrayList<String>()
                housingTypes.add("Own")
                housingTypes.add("Rent")
                var housingAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, housingTypes)
                housingAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
                spnhousingtype!!.setAdapter(housingAdapter)

                spnhousingtype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                        HouseID = position
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }
                // btnmale starts checked to match checked = 0. The radio group listener then keeps
                // the pair and checked in step.
                btnmale!!.isChecked = true
                rg!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(radioGroup: RadioGroup?, radioId: Int) {
                        if (R.id.btnmale == radioId) {
                            btnmale!!.isChecked = true
                            btnfemale!!.isChecked = false
                            checked = 0
                        }
                        else {
                            btnfemale!!.isChecked = true
                            btnmale!!.isChecked = false
                            checked = 1

                        }
                    }
                })

            }
            // msg mirrors the box as "check" or "uncheck". setValidation reads checkBox.isChecked
            // itself.
            if (checkBox != null) {
                checkBox!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (isChecked) {
                            checkBox!!.setButtonDrawable(resources.getDrawable(R.drawable.ic_check_mark))
                            msg = "check"
                        } else {
                            checkBox!!.setButtonDrawable(resources.getDrawable(R.drawable.ic_uncheck_mark))
                            msg = "uncheck"
                        }
                    }
                })
            }
        } else {
            // A new list is built from the service argument because setServices inserts a "Select"
            // entry at index 0, and this way the insertion changes only the copy.
            service = ArrayList(arguments!!.getSerializable("APP_FIN_SER") as ArrayList<Service>)
            office = arguments!!.getSerializable("APP_FIN_OFFICE") as ArrayList<Office>
            Descloser_Form = appPref!!.getValue("DESC_FORM","")
            setServices()
        }
        return view
    }

    /**
     * Fills spnState from the "STATE" argument and wires it to the city lookup. It is called only
     * for guests.
     */
    private fun setstatecitySpinner() {
        edtstate!!.visibility = View.VISIBLE

        stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
        // "Select" sits at index 0, so spinner position p maps to stateees[p - 1], e.g. position
        // 1 is the first state. The list is rebuilt each time the view is created.
        statelist!!.clear()
        statelist!!.add("Select")
        for(i in 0..stateees!!.size-1){
            statelist!!.add(stateees!![i].state)
        }
        var stateAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner,statelist!!)
        stateAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        spnState!!.setAdapter(stateAdapter)

        // Position 0 is "Select": the state counts as not chosen and the city list is emptied. Any
        // other position stores that state's code and name and fetches its cities, so every state
        // change sends a new request.
        spnState!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                if(position == 0){
                    isStateSelected = false
                    citylist!!.clear()
                    Log.d("",""+position)
                }

                if(position!=0){
                    stateCode = stateees!![position-1].statecode
                    state = stateees!![position-1].state
                    isStateSelected = true
                    setCity()
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // Until the user types or picks a city, both city and the city field hold "Select".
        city = "Select"
        tvcity!!.setText(city)
    }

    /**
     * Loads the cities for stateCode. Every callback path dismisses the progress dialog opened
     * here; an answer that comes after the fragment has left its activity is dropped.
     */
    private fun setCity(){
        // The list is emptied up front. On an error flag or a failed call it stays empty and
        // setCitySpinner is not called.
        citylist!!.clear()
        showProgressDialog()
        apiService.getCity(stateCode.toString()).enqueue(object : Callback<CityData> {
            override fun onResponse(call: Call<CityData>?, response: Response<CityData>?) {
                if (!isAdded) return
                if(response!!.isSuccessful && response.body() != null){
                    // A successful HTTP answer can still carry isError, which is shown as no data
                    // found. Only an answer without it rebuilds the city spinner, and cityresp
                    // keeps that last answer.
                    if (!response.body()!!.isError) {
                        cityresp = response.body()!!
                        setCitySpinner(cityresp!!)
                    } else {
                        Toasty.error(mContext!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toasty.error(mContext!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<CityData>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error","="+t?.message)
                Toasty.error(mContext!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                dismissProgressDialog()
            }
        })
    }

    /**
     * Rebuilds spncity from a city answer with a fresh CustomFAdapter, passing the current city,
     * and installs a listener that reconciles the typed city with the fetched list.
     */
    private fun setCitySpinner(cityData : CityData){
        citylist!!.clear()
        // The blank first entry shifts every city by one, so position p is cityData.result[p - 1].
        citylist!!.add("")
        for(i in 0..cityData.result.size-1){
            citylist!!.add(cityData.result[i].city)
        }

        val adapter: CustomFAdapter? = CustomFAdapter(activity!!, citylist!!, city!!)
        spncity!!.adapter = adapter

        spncity!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen row turns black when it names the current city and grey otherwise, so
                // position 0 is always grey.
                val textView = view!!.findViewById<TextView>(R.id.tv_spinner_item)

                // The first spinner entry is a blank placeholder, so city results are shifted by one
                if (position > 0 && cityData.result[position - 1].city == city)
                    textView.setTextColor(resources.getColor(R.color.black)) else
                    textView.setTextColor(resources.getColor(R.color.grey))
                if (position == 0) {

                    // Title-cases city word by word into outputt, so "new york" becomes "New
                    // York". If that form is missing from the results, a logged-in user keeps
                    // city, while a guest's city resets to "Select". The last step then shows city
                    // with only its first letter raised. Example: typed "new york" with "New York"
                    // in the results leaves city unchanged and shows "New york"; a guest whose
                    // results lack it ends with "Select".
                    var words = city!!.split(" ").toMutableList()
                    var output =""

                    for (i in words) {
                        output = output + i.capitalize() + " "
                    }


                    outputt = output.trim()

                    if (!citylist!!.contains(outputt)){
                        if(appPref!!.getValue("IsLogin",false)){
                            tvcity!!.setText(city)
                        }else{
                            city = "Select"
                            tvcity!!.setText(outputt)
                        }
                    }
                    tvcity!!.setText(city!!.capitalize())
                } else {
                    // Picking a real city stores its name, shows the last title-cased text and
                    // calls setCity again. That refetches the same state's cities and rebuilds
                    // this spinner.
                    city = cityData.result[position-1].city
                    tvcity!!.setText(outputt)
                    setCity()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    /**
     * Any other view routed here, such as tvstate, does nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btnapplyforfinaces) {
            setValidation()
        }
    }

    /**
     * Fills the form from preferences for everyone but locks it only for logged-in users. It then
     * builds the office and service spinners, each with "Select" at index 0, and links them:
     * choosing an office narrows the services, and choosing "Select" restores all of them.
     */
    private fun setServices() {
        edtfullname!!.setText(appPref!!.getValue("FIRST_NAME", ""))
        edtlastnamee!!.setText(appPref!!.getValue("LAST_NAME", ""))
        statee = appPref!!.getValue("STATE","")
        edtphoneno!!.setText(appPref!!.getValue("PHONE_NUMBER", ""))
        edtemailid!!.setText(appPref!!.getValue("EMAIL", ""))
        edtdateofbirth!!.setText(appPref!!.getValue("BIRTH_DATE", ""))
        edtzipcode!!.setText(appPref!!.getValue("USER_ZIPCODE", ""))
        edtdesc_form!!.setText(appPref!!.getValue("DESC_FORM",""))
        edtaddress!!.setText(appPref!!.getValue("USER_ADDRESS", ""))
        if (appPref!!.getValue("IsLogin", false)) {
            edtfullname!!.isEnabled = false
            edtlastnamee!!.isEnabled = false
            edtphoneno!!.isEnabled = false
            edtemailid!!.isEnabled = false
            edtdateofbirth!!.isEnabled = false
            edtzipcode!!.isEnabled = false
            edtaddress!!.isEnabled = false
            // Stored GENDER "0" selects btnmale and any other value selects btnfemale. The
            // unselected button is disabled and greyed so the choice cannot change.
            if(appPref!!.getValue("GENDER","").equals("0")){
                btnmale!!.isChecked = true
                btnfemale!!.isChecked = false
                btnfemale!!.isEnabled = false
                btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                btnfemale!!.buttonTintList= getContext()!!.resources.getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                btnfemale!!.setTextColor(getResources().getColor(R.color.grey))

            }else{
                btnmale!!.isChecked = false
                btnfemale!!.isChecked = true
                btnmale!!.isEnabled = false
                btnfemale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnmale!!.setTextColor(getResources().getColor(R.color.grey))
                btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
            }

        }else{
            var housingTypes = ArrayList<String>()
            housingTypes.add("Own")
            housingTypes.add("Rent")
            var housingAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, housingTypes)
            housingAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
            spnhousingtype!!.setAdapter(housingAdapter)
            spnhousingtype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    HouseID = position
                }
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

            }

            btnmale!!.isChecked = true
            // Guests can switch gender freely. Each change sets checked (0 for btnmale, 1
            // otherwise) and swaps tint, background and text color so the chosen button stands
            // out.
            rg!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup?, radioId: Int) {
                    if (R.id.btnmale == radioId) {
                        btnmale!!.isChecked = true
                        btnfemale!!.isChecked = false
                        checked = 0
                        btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                        btnfemale!!.buttonTintList= getContext()!!.resources.getColorStateList(R.color.grey)
                        btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                        btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                        btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                        btnfemale!!.setTextColor(getResources().getColor(R.color.grey))
                    }
                    else{
                        btnfemale!!.isChecked = true
                        btnmale!!.isChecked = false
                        checked = 1
                        btnfemale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.colorPrimary)
                        btnmale!!.buttonTintList = getContext()!!.resources.getColorStateList(R.color.grey)
                        btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                        btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                        btnmale!!.setTextColor(getResources().getColor(R.color.grey))
                        btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                    }
                }
            })
           }

        // Offices are de-duplicated by officeId, keeping the first occurrence, and follow a
        // "Select" entry at index 0. On an empty office list the range 1..-1 is empty and nothing
        // is added. The list is rebuilt each time the view is created.
        var list = ArrayList<String>()
        offices.clear()
        offices.add(Office("", "Select", ""))
        for (i in 1..office!!.size - 1) {
            if (!list.contains(office!![i].officeId)) {
                offices.add(office!![i])
                list.add(office!![i].officeId)
            }
        }

        // Puts "Select" with id "0" at index 0 of this fragment's copy of the service list, so
        // spinner positions line up with list indices.
        service?.add(0,Service("0","Select"))

        // The office adapter gets offices, so spinner position p is offices[p]. The service
        // spinner starts on the full list, with "Select" first.
        var mAdapter = CustomDropDownAdapter(context!!, offices)
        spnOffices!!.setAdapter(mAdapter)

        setSppinerAdapter(service!!)

        var housingTypes = ArrayList<String>()
        housingTypes.add("Own")
        housingTypes.add("Rent")
        var housingAdapter = ArrayAdapter<String>(mContext, R.layout.item_applay_for_finaces_sppiner, housingTypes)
        housingAdapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        spnhousingtype!!.setAdapter(housingAdapter)
        spnhousingtype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                HouseID = position
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        // Which list a position refers to depends on isFlag. On the full list, position 0
        // ("Select") leaves ServiceID as it was; on the filtered list, position 0 sets it to the
        // "Select" id 0.
        spnservices!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                if (isFlag == true) {

                    ServiceID = services[position].serviceId.toInt()
                } else {
                    if (position != 0) {
                        ServiceID = service!![position].serviceId.toInt()
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        // Set after the listeners are attached and before any office is chosen, so validation
        // keeps asking for an office until one other than "Select" is picked.
        OfficeID = "All"

        // Picking an office collects every office entry with the same officeName into offic, then
        // lists "Select" plus each service whose id matches one of those entries. Example: entries
        // for office A with serviceId 2 and 5 give Select, service 2, service 5, in the full
        // list's order. Position 0 restores the full list and sets OfficeID to "All".
        spnOffices?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>, view: View?, postion: Int, p3: Long) {
                // Both lists are emptied before the isFirst check, so even the first automatic
                // event clears them.
                services.clear()
                offic.clear()
                Log.d("", "" + services)
                if (isFirst!!) {
                    if (postion == 0) {
                        setSppinerAdapter(service!!)
                        OfficeID = "All"
                        isFlag = false
                    } else {
                        OfficeID = offices[postion].officeId
                        for (i in office!!) {
                            if (i.officeName.equals(offices[postion].officeName)) {
                                offic.add(i)
                            }
                        }
                        services.add(Service("0","Select"))
                        for (i in service!!) {
                            for (j in offic) {
                                if (i.serviceId.toInt() == j.serviceId.toInt()) {
                                    services.add(i)
                                }
                            }


                        }
                        setSppinerAdapter(services)
                        isFlag = true
                    }
                } else {
                    // The first selection is fired by the spinner itself when the adapter is set
                    isFirst = true
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>) {
            }
        })


        // Same check-mark toggle as in the ACTIVITY_CODE "0" path. Acceptance is read from
        // checkBox.isChecked at submit.
        checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    checkBox!!.setButtonDrawable(resources.getDrawable(R.drawable.ic_check_mark))
                    msg = "check"
                } else {
                    checkBox!!.setButtonDrawable(resources.getDrawable(R.drawable.ic_uncheck_mark))
                    msg = "uncheck"
                }
            }


        })

    }

    /**
     * Each call installs a new CustomServicesDropDownAdapter, so the spinner shows exactly
     * serviceList in its order.
     */
    private fun setSppinerAdapter(serviceList : ArrayList<Service>) {
        var mAdapter = CustomServicesDropDownAdapter(context!!, serviceList)
        spnservices!!.setAdapter(mAdapter)
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so one tap shows at most one
     * error, either on the field or as a toast. The request is sent only when every check passes.
     */
    private fun setValidation() {

        if (TextUtils.isEmpty(edtfullname!!.getText().toString())) {
            edtfullname!!.setError("Please Enter First name")
        } else if (TextUtils.isEmpty(edtlastnamee!!.getText().toString())) {
            edtlastnamee!!.setError("Please Enter Last name")
        } else if (TextUtils.isEmpty(edtphoneno!!.getText().toString())) {
            edtphoneno!!.setError("Please Enter Mobile number")
        } else if (TextUtils.isEmpty(edtemailid!!.getText().toString())) {
            edtemailid!!.setError("Please Enter Email id")
        } else if (TextUtils.isEmpty(edtdateofbirth!!.getText().toString())) {
            edtdateofbirth!!.setError("Please Enter Birth date")
        } else if (TextUtils.isEmpty(edtaddress!!.getText().toString())) {
            edtaddress!!.setError("Please Enter Address")
        } else if (isStateSelected != true) {
            Toasty.error(mContext!!, "Please Select state", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtssnno!!.getText().toString())) {
            edtssnno!!.setError("Please Enter SSN number")
        } else if (TextUtils.isEmpty(edtzipcode!!.getText().toString())) {
            edtzipcode!!.setError("Please Enter Zipcode")
        } else if (TextUtils.isEmpty(edtmonthlysalary!!.getText().toString())) {
            edtmonthlysalary!!.setError("Please Enter Monthly Salary")
        }else if (spnhousingtype!!.selectedItem.equals("") || spnhousingtype!!.selectedItem.equals("Select Housing Information")){
            Toasty.error(mContext!!, "Please Select Housing Information", Toast.LENGTH_LONG).show()
        } else if(OfficeID == "All"){
            Toasty.error(mContext!!, "Please Select Office", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(edtrequestamount!!.getText().toString())) {
            Toasty.error(mContext!!, "Please Enter Requested Amount", Toast.LENGTH_LONG).show()
        } else if(!checkBox!!.isChecked){
            Toasty.error(mContext!!, "Please accept Terms and condition", Toast.LENGTH_LONG).show()
        }else {
            getApplyForfinacesData()
        }

    }

    /**
     * Shows the progress dialog, builds the request map and posts it. Logged-in users send stored
     * profile values, so the locked fields are never read. Guests send what they typed, plus city,
     * stateCode and checked.
     */
    private fun getApplyForfinacesData() {
        showProgressDialog()

        // HouseID is derived from the selected text rather than the stored position: "Own" gives 0
        // and anything else gives 1.
        if (spnhousingtype!!.selectedItem.equals("Own")) {
            HouseID = 0
        } else {
            HouseID = 1
        }

        var requestbody: HashMap<String, Any> = HashMap()
        if (appPref!!.getValue("IsLogin", false)) {
            requestbody.put("housing", HouseID.toString())
            requestbody.put("first_name", appPref!!.getValue("FIRST_NAME", "")!!)
            requestbody.put("last_name", appPref!!.getValue("LAST_NAME", "")!!)
            requestbody.put("email", appPref!!.getValue("EMAIL", "")!!)
            requestbody.put("mobile", appPref!!.getValue("PHONE_NUMBER", "")!!)
            requestbody.put("birth_date", appPref!!.getValue("BIRTH_DATE", "")!!)
            requestbody.put("address", appPref!!.getValue("USER_ADDRESS", "")!!)
            requestbody.put("city", appPref!!.getValue("USER_CITY", "")!!)
            requestbody.put("state", appPref!!.getValue("USER_STATE_CODE", "")!!)
            requestbody.put("zipcode", appPref!!.getValue("USER_ZIPCODE", "")!!)
            // Logged-in gender is sent as the stored string, while the guest branch sends the Int
            // in checked, so the value's type depends on the branch.
            requestbody.put("gender", appPref!!.getValue("GENDER","")!!)
            requestbody.put("office_id", OfficeID!!)
            // With no service picked ServiceID is null, and the "Select" id 0 is sent.
            requestbody.put("service_id", ServiceID ?: 0)
            requestbody.put("requested_amount", edtrequestamount!!.text.toString())
            requestbody.put("monthly_salary", edtmonthlysalary!!.text.toString())
            // The key "snn" carries the text of edtssnno in both branches.
            requestbody.put("snn", edtssnno!!.text.toString())
        } else {
            requestbody.put("housing", HouseID.toString())
            requestbody.put("first_name", edtfullname!!.text.toString())
            requestbody.put("last_name", edtlastnamee!!.text.toString())
            requestbody.put("email", edtemailid!!.text.toString())
            requestbody.put("mobile", edtphoneno!!.text.toString())
            requestbody.put("birth_date", edtdateofbirth!!.text.toString())
            requestbody.put("address", edtaddress!!.text.toString())
            // stateCode is filled in once a state has been picked in spnState, which setValidation
            // requires.
            requestbody.put("city", city!!)
            requestbody.put("state", stateCode!!)
            requestbody.put("zipcode", edtzipcode!!.text.toString())
            requestbody.put("gender", checked!!)
            requestbody.put("office_id", OfficeID.toString())
            requestbody.put("service_id", ServiceID ?: 0)
            requestbody.put("requested_amount", edtrequestamount!!.text.toString())
            requestbody.put("monthly_salary", edtmonthlysalary!!.text.toString())
            requestbody.put("snn", edtssnno!!.text.toString())

        }

        apiService.setApplyforFinaces(requestbody).enqueue(object : Callback<ApplyforFinace> {
            override fun onResponse(call: Call<ApplyforFinace>?, response: Response<ApplyforFinace>?) {
                // Every outcome reuses the same dialog layout, and only a successful response
                // without an error flag gets the success text. The progress dialog is dismissed
                // after any of them; an answer that comes after the fragment has left its
                // activity is dropped.
                if (!isAdded) return
                if (response!!.isSuccessful && response.body() != null) {
                    if (!response.body()!!.isError) {
                        // Each dialog inflates its layout afresh, and its OK button dismisses only
                        // that dialog. The progress dialog is closed separately after the branch.
                        val alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                        val alert = AlertDialog.Builder(getContext())
                        alert.setView(alertLayout)
                        val dialog = alert.show()
                        val tvmsg = alertLayout.findViewById<TextView>(R.id.textView)
                        tvmsg.text = getString(R.string.apply_for_finance_successfully)
                        val btnok = alertLayout.findViewById<Button>(R.id.btnok)
                        btnok.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                dialog.dismiss()
                            }
                        })
                    } else {
                        val alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                        val alert = AlertDialog.Builder(getContext())
                        alert.setView(alertLayout)
                        val dialog = alert.show()
                        val tvmsg = alertLayout.findViewById<TextView>(R.id.textView)
                        tvmsg.text = getString(R.string.nodatafound)
                        val btnok = alertLayout.findViewById<Button>(R.id.btnok)
                        btnok.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                dialog.dismiss()
                            }
                        })

                    }


                } else {
                    val alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                    val alert = AlertDialog.Builder(getContext())
                    alert.setView(alertLayout)
                    val dialog = alert.show()
                    val tvmsg = alertLayout.findViewById<TextView>(R.id.textView)
                    tvmsg.text = getString(R.string.nodatafound)
                    val btnok = alertLayout.findViewById<Button>(R.id.btnok)
                    btnok.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            dialog.dismiss()
                        }
                    })

                }
                dismissProgressDialog()
            }

            // A failed call logs the message and shows the same dialog with the no-data text.
            override fun onFailure(call: Call<ApplyforFinace>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=" + t?.message)
                val alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                val alert = AlertDialog.Builder(getContext())
                alert.setView(alertLayout)
                val dialog = alert.show()
                val tvmsg = alertLayout.findViewById<TextView>(R.id.textView)
                tvmsg.text = getString(R.string.nodatafound)
                val btnok = alertLayout.findViewById<Button>(R.id.btnok)
                btnok.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        dialog.dismiss()
                    }
                })
                dismissProgressDialog()
            }


        })

    }

    /**
     * Kotlin's && binds tighter than ||, so Enter counts only as a key-down with the Enter key
     * code, while search and done count on their own. A match hides the keyboard, takes the
     * trimmed text as city and fetches that state's cities, and true tells the editor the action
     * was consumed.
     */
    override fun onEditorAction(p0: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (isStateSelected == true){
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent?.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                hidesoftkeyboard(activity!!)
                city = tvcity?.text.toString().trim()
                setCity()
                return true
            }else{
                Log.d("",""+tvstate)
                return false
            }
        }else{
            // With no state there is nothing to look up, so the user is told to pick one, and
            // false lets default handling continue.
            Toasty.error(mContext!!, "Please Select state", Toast.LENGTH_LONG).show()
            return false
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's currently focused view.
     */
    private fun hidesoftkeyboard(activity: FragmentActivity?){
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.currentFocus.getWindowToken(), 0)
    }
}
