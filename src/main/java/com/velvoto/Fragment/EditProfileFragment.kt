/*
 * Shows one profile form that serves two cases, chosen by the SIGN_UP_CODE argument: finishing
 * sign-up ("1") or editing the stored profile. The state list comes from the "STATE" argument.
 * Choosing a state fetches its cities through getCity, and setCitySpinner rebuilds the city
 * spinner; the spinner, or a city typed into tvcity, decides the city field. Listeners write
 * gender, birthdate, stateCode, state and city, and submit reads them back. On submit,
 * checkValidation runs and then updateprofile posts the form; the returned user goes into
 * PrefManager and HomeActivity starts as a new task. InitView must run first because it binds
 * every view and reads the arguments.
 */
package com.velvoto.Fragment

import Utils.PrefManager
import Utils.StaticData

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.DrawerLayout
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.velvoto.Activity.HomeActivity
import com.velvoto.Activity.LoginActivity
import com.velvoto.Adapter.CustomAdapter
import com.velvoto.ModelClass.CityData.CityData
import com.velvoto.ModelClass.CityData.Result
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.ModelClass.LoginData.LoginDataItem
import com.velvoto.ModelClass.LoginData.Resultss
import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles clicks by view id and the IME action of the city field, which InitView registers with
 * this fragment as its editor listener.
 */
class EditProfileFragment : BaseFragment(), View.OnClickListener, TextView.OnEditorActionListener {


    private var State = false
    private var tvcity: EditText? = null
    private var tvlogin: TextView? = null
    private var tvwelcome: TextView? = null
    private var scroll: ScrollView? = null
    private var textview8: TextView? = null
    private var ll_1: ConstraintLayout? = null
    private var rg: RadioGroup? = null
    private var btnmale: RadioButton? = null
    private var btnfemale: RadioButton? = null
    private var linearcity: LinearLayout? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var cityresp: CityData? = null
    private var btnregister: Button? = null
    private var edtcity: Spinner? = null
    private var edtstate: Spinner? = null
    private var edtaddress: EditText? = null
    private var edtdob: EditText? = null
    private var edtzipcode: EditText? = null
    private var edtphonenumber: EditText? = null
    private var edtemail: EditText? = null
    private var edtfullname: EditText? = null
    private var edtlastnamee: EditText? = null
    private var edtpassword: EditText? = null
    private var edtselect: EditText? = null
    private var edtdateofbirth: EditText? = null
    private var tvstate: TextView? = null
    private var prefManager: PrefManager? = null
    private var header: TextView? = null
    private var imgprofileheader: CircleImageView? = null

    private var statee: String? = null
    private var citycode: String? = null
    private var statearray = ArrayList<String>()

    private var cityarray = ArrayList<String>()

    /**
     * "0" for male and "1" for female; this is the value sent as the gender parameter.
     */
    private var gender: String? = null
    private var state: String? = null
    /**
     * Code of the chosen state; it is sent as "state", saved as USER_STATE_CODE, and passed to
     * getCity.
     */
    private var stateCode: String? = null
    /**
     * Holds "Select" until a real city is known, and checkValidation rejects that value. It is
     * changed by the city spinner, by the IME action on tvcity and by the stored profile.
     */
    private var city: String? = null
    private var country: String? = null


    private var firstname: String? = null
    private var lastname: String? = null
    private var mail: String? = null
    private var number: String? = null
    /**
     * Sent as birth_date; the date picker, the sign-up preset and the BIRTH_DATE preference write
     * it.
     */
    private var birthdate: String? = null
    private var address: String? = null
    private var zipcode: String? = null


    private var isValid = true
    private var states = ArrayList<State>()
    /**
     * Names shown in the state spinner. In sign-up mode it starts with "Select", so index i maps
     * to stateees[i - 1]; in edit mode index i maps to stateees[i].
     */
    private var statelist = ArrayList<String>()
    /**
     * Index 0 is a blank entry, so city spinner position p maps to the city lookup result p - 1.
     */
    private var citylist = ArrayList<String>()
    private var customadapter: CustomAdapter? = null
    private var flag: Boolean? = false
    private var isEditAddress: Boolean? = false
    /**
     * Set from tvcity when the city row is clicked; nothing shown here reads it.
     */
    var typedCity: String? = null
    /**
     * Title-cased form of city, built when the city spinner lands on its blank first entry.
     */
    private var outputt: String? = null
    /**
     * Spinner index of the stored state name in edit mode.
     */
    var editstate: Int? = 0
    var editcity: Int? = 0
    private var citydata: java.util.ArrayList<Result>? = java.util.ArrayList<Result>()
    private var FirstTime: Boolean? = false
    /**
     * State objects from the "STATE" argument; the state spinners index into this list to get name
     * and code.
     */
    private var stateees: ArrayList<State>? = null


    /**
     * Inflates fragment_edit_profile and returns it after view setup has run.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_edit_profile,
            container, false
        )
        // The framework also calls onViewCreated once this returns, so the setup there runs twice
        // and must tolerate repeating.
        onViewCreated(view, savedInstanceState)


        return view
    }


    /**
     * Binds views through InitView, then sets the click listeners. Those are set after InitView,
     * so they replace the listeners InitView gave the same views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        InitView(view)
        header!!.text = "Edit Profile"
        // Saving goes through checkValidation, which calls updateprofile only when every check
        // passes.
        btnregister!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkValidation()
            }

        })
        edtdateofbirth!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDatePicker()
            }

        })
        // Only records the typed city in typedCity, and no lookup is made.
        linearcity!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                typedCity = tvcity!!.text.toString().trim()
            }

        })
        // Marks male and unmarks female by hand, sets gender to "0", and swaps tint, background
        // and text colour so that only the chosen button looks active.
        btnmale!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                btnmale!!.isChecked = true
                btnfemale!!.isChecked = false
                gender = "0"
                btnmale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.colorPrimary)
                btnfemale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                btnfemale!!.setTextColor(getResources().getColor(R.color.grey))
            }


        })
        // Mirror of the male handler: gender becomes "1" and the female button gets the active
        // styling.
        btnfemale!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                btnfemale!!.isChecked = true
                btnmale!!.isChecked = false
                gender = "1"
                btnfemale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.colorPrimary)
                btnmale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnmale!!.setTextColor(getResources().getColor(R.color.grey))
                btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
            }

        })
    }





    /**
     * Looks up every view and reads the "STATE" list. It then branches on SIGN_UP_CODE: "1"
     * prepares an empty sign-up form, and any other value loads the saved profile.
     */
    private fun InitView(view: View) {
        edtfullname = view.findViewById<EditText>(R.id.edtfullname)
        edtaddress = view.findViewById<EditText>(R.id.edtaddress)
        edtlastnamee = view.findViewById<EditText>(R.id.edtlastname)
        edtdateofbirth = view.findViewById<EditText>(R.id.edtdateofbirth)
        btnmale = view.findViewById<RadioButton>(R.id.btnmale)
        btnfemale = view.findViewById<RadioButton>(R.id.btnfemale)
        tvcity = view.findViewById<EditText>(R.id.tvcity)
        tvstate = view.findViewById<TextView>(R.id.tvstate)
        imgprofileheader = view.findViewById<CircleImageView>(R.id.imgprofileheader)
        btnregister = view.findViewById<Button>(R.id.btnregister)
        edtdob = view.findViewById<EditText>(R.id.edtdateofbirth)
        edtpassword = view.findViewById<EditText>(R.id.edtpassword)
        textview8 = view.findViewById<TextView>(R.id.textView8)
        scroll = view.findViewById<ScrollView>(R.id.scroll)
        tvlogin = view.findViewById<TextView>(R.id.tvlogin)
        tvwelcome = view.findViewById<TextView>(R.id.tvwelcome)

        edtstate = view.findViewById<Spinner>(R.id.edtstate)
        edtcity = view.findViewById<Spinner>(R.id.edtcity)
        edtzipcode = view.findViewById<EditText>(R.id.edtzip)
        edtemail = view.findViewById<EditText>(R.id.edtemail)
        edtphonenumber = view.findViewById<EditText>(R.id.edtphonenumber)
        rg = view.findViewById<RadioGroup>(R.id.rg)
        edtselect = view.findViewById<EditText>(R.id.edtselect)
        header = view.findViewById<TextView>(R.id.header)
        ll_1 = view.findViewById<ConstraintLayout>(R.id.ll_1)
        linearcity = view.findViewById<LinearLayout>(R.id.linearcity)
        // The host context backs PrefManager, and it is also the click listener for several views
        // below, so that context must implement View.OnClickListener.
        prefManager = PrefManager(mContext!!)
        // For btnregister, the birth date field (edtdob and edtdateofbirth are the same view),
        // btnmale and btnfemale, onViewCreated later replaces this listener. tvlogin and tvstate
        // keep the host's listener.
        btnregister?.setOnClickListener(mContext!!)
        edtdob?.setOnClickListener(mContext!!)
        tvlogin?.setOnClickListener(mContext!!)
        btnmale?.setOnClickListener(mContext!!)
        btnfemale?.setOnClickListener(mContext!!)
        tvstate?.setOnClickListener(mContext!!)
        tvstate?.setOnClickListener(mContext!!)
        tvcity!!.setOnEditorActionListener(this)
        // The "STATE" argument must be present and hold a list of State; otherwise the cast or the
        // non-null assertion throws here.
        stateees = arguments!!.getSerializable("STATE") as ArrayList<State>

        // Sign-up mode hides the navigation icon, profile image and arrow. It then preselects male
        // and fills the birth date with today, so gender and birthdate are never empty on first
        // submit.
        if (this.arguments!!.getString("SIGN_UP_CODE").equals("1")) {
            view.findViewById<ImageView>(R.id.imgnavigation).setVisibility(View.GONE)
            imgprofileheader!!.setVisibility(View.GONE)
            view.findViewById<ImageView>(R.id.img_profile_down_arrow).setVisibility(View.GONE)
            btnmale!!.isChecked = true
            gender = "0"
            val cal = Calendar.getInstance()
            val time = cal.time
            println("Current time => $time")
            // The preset date is also the birthdate sent unless the date picker replaces it.
            val today = StaticData.mFormat(time.toString())
            edtdob!!.setText(today)
            birthdate = today
            // Builds the state spinner with a leading "Select" entry and sets city to "Select".
            setStatecitySpinner()

        } else {
            header!!.text = "Edit Profile"
            // Edit mode: fills the form from preferences and builds the state spinner without a
            // placeholder entry.
            getProfileData()
        }

    }


    // This method called when the edit profile fragment open and we set the profile data from shared preferences.
    private fun getProfileData() {
        // Reads each profile field from PrefManager, with "" as the default. It fills the form,
        // shows the saved gender, builds the state spinner, selects the saved state and shows the
        // saved city.
        firstname = prefManager!!.getValue("FIRST_NAME", "")
        lastname = prefManager!!.getValue("LAST_NAME", "")
        mail = prefManager!!.getValue("EMAIL", "")
        number = prefManager!!.getValue("PHONE_NUMBER", "")
        birthdate = prefManager!!.getValue("BIRTH_DATE", "")
        address = prefManager!!.getValue("USER_ADDRESS", "")
        // capitalize changes only the first character, so a stored "new york" becomes "New york",
        // not "New York".
        city = prefManager!!.getValue("USER_CITY", "")!!.capitalize()
        country = prefManager!!.getValue("USER_COUNTRY", "")
        state = prefManager!!.getValue("USER_STATE", "")
        stateCode= prefManager!!.getValue("USER_STATE_CODE", "")
        zipcode = prefManager!!.getValue("USER_ZIPCODE", "")
        gender = prefManager!!.getValue("GENDER", "")
        // Only "0" picks male. Every other value, including an empty stored gender, shows female
        // checked while the gender field keeps its stored value.
        if (gender == "0") {

            btnmale!!.isChecked = true
            btnfemale!!.isChecked = false
            btnmale!!.buttonTintList =
                mContext!!.getResources().getColorStateList(R.color.colorPrimary)
            btnfemale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
            btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
            btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
            btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
            btnfemale!!.setTextColor(getResources().getColor(R.color.grey))


        } else {

            btnmale!!.isChecked = false
            btnfemale!!.isChecked = true
            btnfemale!!.buttonTintList =
                mContext!!.getResources().getColorStateList(R.color.colorPrimary)
            btnmale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
            btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
            btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
            btnmale!!.setTextColor(getResources().getColor(R.color.grey))
            btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))


        }

        edtemail!!.setText(mail)
        edtfullname!!.setText(firstname)
        edtlastnamee!!.setText(lastname)
        edtphonenumber!!.setText(number)
        edtdateofbirth!!.setText(birthdate)
        edtaddress!!.setText(address)
        edtzipcode!!.setText(zipcode)

        // These prompts belong to sign-up only, so edit mode hides them.
        textview8!!.visibility = View.GONE
        tvlogin!!.visibility = View.GONE
        tvwelcome!!.visibility = View.GONE

        statelist.clear()




        // Unlike setStatecitySpinner, this list has no "Select" header, so spinner positions match
        // stateees indexes one to one.
        for (i in 0 until stateees!!.size) {
            statelist.add(stateees!![i].state)

        }

        val adapter =
            ArrayAdapter(mContext, R.layout.item_applay_for_finaces_sppiner, statelist)
        adapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        edtstate!!.adapter = adapter
        // This also fires for the selection made by setSelection below once the spinner lays out.
        // Opening the screen therefore overwrites stateCode from the list and fetches the cities
        // of that state.
        edtstate!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val tv_spinner_item = view!!.findViewById<TextView>(R.id.tv_spinner_item)
                stateCode = stateees!![position].statecode
                state = stateees!![position].state
                isEditAddress = true
                setCity()

            }


        }

        // ArrayAdapter.getPosition returns the index of the stored state name, or -1 if the name
        // is not in the list.
        editstate = adapter.getPosition(state)
        edtstate!!.setSelection(editstate!!)
        // The saved city is shown at once, and the city spinner later either keeps or replaces it.
        tvcity?.setText(city)
    }


    override

    /**
     * Dispatches by view id and repeats the actions of the listeners set in onViewCreated: gender
     * toggle, date picker, validation, opening login, and reading the typed city.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnmale -> {


                btnmale!!.isChecked = true
                btnfemale!!.isChecked = false
                gender = "0"
                btnmale!!.buttonTintList =
                    mContext!!.getResources().getColorStateList(R.color.colorPrimary)
                btnfemale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnmale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
                btnfemale!!.setTextColor(getResources().getColor(R.color.grey))

            }
            R.id.btnfemale -> {
                btnfemale!!.isChecked = true
                btnmale!!.isChecked = false
                gender = "1"
                btnfemale!!.buttonTintList =
                    mContext!!.getResources().getColorStateList(R.color.colorPrimary)
                btnmale!!.buttonTintList = mContext!!.getResources().getColorStateList(R.color.grey)
                btnmale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_grey_edittext))
                btnfemale!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxx))
                btnmale!!.setTextColor(getResources().getColor(R.color.grey))
                btnfemale!!.setTextColor(getResources().getColor(R.color.colorPrimary))
            }


            R.id.edtdateofbirth -> {
                openDatePicker()
            }
            R.id.btnregister -> {
                checkValidation()
            }
            R.id.tvlogin -> {
                startActivity(Intent(mContext!!, LoginActivity::class.java))
            }
            // The state row has no action in this branch.
            R.id.llstate -> {
            }
            R.id.linearcity -> {
                typedCity = tvcity!!.text.toString().trim()
            }
        }
    }


    /*This method is used for the open  calender */
    private fun openDatePicker() {
        // Sets the process default locale and the resource configuration to US before the dialog
        // is built. This affects every later locale-dependent formatting in the app.
        val myLocale = Locale.US
        Locale.setDefault(myLocale)
        val config = Configuration(mContext!!.getResources().configuration)
        config.locale = myLocale
        mContext!!.getResources().updateConfiguration(config, null)
        // The dialog opens on today's date.
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR) // current year
        val mMonth = c.get(Calendar.MONTH) // current month
        val mDay = c.get(Calendar.DAY_OF_MONTH) // current day


        // date picker dialog
        val datePickerDialog = DatePickerDialog(
            mContext,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // monthOfYear is zero-based, so 1 is added. The parts are joined without zero
                    // padding: month index 0 and day 5 give year-1-5.
                    birthdate = (year.toString() + "-" + (monthOfYear + 1).toString() + "-" + dayOfMonth)
                    edtdob!!.setText(birthdate)
                }
            },
            mYear,
            mMonth,
            mDay
        )
        val datePicker = datePickerDialog.datePicker
        // Capping the picker at the current time blocks future birth dates.
        datePicker.maxDate = Date().time

        datePickerDialog.show()
    }


    /*this method is used for the validate all the fields for the entry in edittext of android*/
    private fun checkValidation() {
        // Only the first failed check is reported: each branch shows one toast and stops, and
        // updateprofile runs only when every check passes.
        if (edtfullname!!.text.isNullOrEmpty()) {

            Toast.makeText(mContext!!, "Enter  Firstname !", Toast.LENGTH_LONG).show()

        } else if (edtlastnamee!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter  LastName !", Toast.LENGTH_LONG).show()

        } else if (edtemail!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter  Email !", Toast.LENGTH_LONG).show()

        } else if (edtphonenumber!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter phone Number !", Toast.LENGTH_LONG).show()

        } else if (edtdob!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter Birthdate !", Toast.LENGTH_LONG).show()

        } else if (edtaddress!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter Address !", Toast.LENGTH_LONG).show()

        } else if (stateCode.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter State !", Toast.LENGTH_LONG).show()

        } else if (city.equals("Select")) {
            Toast.makeText(mContext!!, "Please Enter City !", Toast.LENGTH_LONG).show()

        } else if (city!!.length == 0) {
            Toast.makeText(mContext!!, "Enter City !", Toast.LENGTH_LONG).show()

        } else if (edtzipcode!!.text.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "Enter Zipcode !", Toast.LENGTH_LONG).show()

        } else if (gender == null || gender!!.length == 0) {
            Toast.makeText(mContext!!, "Select Gender !", Toast.LENGTH_LONG).show()
        }

        else if (!Patterns.EMAIL_ADDRESS.matcher(edtemail!!.text).matches()) {
            Toast.makeText(mContext!!, "Invalid Email Address !", Toast.LENGTH_LONG).show()
        } else {
            updateprofile()
        }
    }

    //This method called from checkValidation method.  This method sends the update profile details to the server here.
    private fun updateprofile() {

        // The progress dialog stays up until the callback dismisses it in each of its branches.
        showProgressDialog()
        val data = HashMap<String, String>()
        data["first_name"] = edtfullname!!.text.toString().trim()
        data["last_name"] = edtlastnamee!!.text.toString().trim()
        // Validation has already ensured gender is neither null nor empty. Email and phone are
        // checked above but are not put into this map.
        data["gender"] = gender!!
        // birthdate is set by the date picker, the sign-up preset or the BIRTH_DATE preference,
        // never from the field text.
        data["birth_date"] = birthdate!!
        data["address"] = edtaddress!!.text.toString().trim()
        data["state"] = stateCode!!.trim()
        data["city"] = city.toString().trim()
        // The password is sent even when the field is empty.
        data["password"] = edtpassword!!.text.toString().trim()
        data["zipcode"] = edtzipcode!!.text.toString().trim()

        // Enqueued asynchronously; the callback runs later with the outcome.
        apiService.profileUpdateApp(data).enqueue(object : Callback<LoginDataItem> {
            override fun onResponse(call: Call<LoginDataItem>?, response: Response<LoginDataItem>?) {
                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        Toasty.success(
                            mContext!!,
                            getString(R.string.successfully_updated), Toast.LENGTH_LONG
                        )
                            .show()

                        // Stores the returned user before navigating, so HomeActivity reads the
                        // updated preferences.
                        serPrefData(response.body()!!.result)
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from
                        // home does not return to this form.
                        startActivity(Intent(mContext!!, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    } else {
                        Toasty.error(
                            mContext!!,
                            getString(R.string.unsuccessfully_updated), Toast.LENGTH_LONG
                        )
                            .show()
                    }

                } else {
                    Toasty.error(
                        mContext!!,
                        getString(R.string.something_went_wrong), Toast.LENGTH_LONG
                    )
                        .show()
                }
                // Runs after each response branch, whether it succeeded, the server flagged an
                // error, or the status was not successful.
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<LoginDataItem>?, t: Throwable?) {
                dismissProgressDialog()
                Toasty.error(
                    mContext!!,
                    getString(R.string.something_went_wrong), Toast.LENGTH_LONG
                )
                    .show()
            }

        })

    }

    /**
     * Copies the returned user into preferences and sets IsLogin to true.
     */
    private fun serPrefData(result: Resultss) {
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
        // The state code comes from the local stateCode, not from the response, so it must still
        // hold the submitted value.
        prefManager!!.setValue("USER_STATE_CODE",stateCode!!)
        prefManager!!.setValue("USER_COUNTRY", result.country)
        prefManager!!.setValue("USER_ZIPCODE", result.zipcode)
        // The token is saved only in sign-up mode, so an edit keeps the stored token.
        if (arguments!!.getString("SIGN_UP_CODE").equals("1")) {
            prefManager!!.setValue("USER_TOKEN", result.token)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {


        // && binds tighter than ||, so this reads SEARCH or DONE or (key down and Enter). Other
        // actions such as Next come with no key event and are not handled here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_DONE
            || event?.action == KeyEvent.ACTION_DOWN
            && event.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            hidesoftkeyboard()
            // Takes the typed city as the current city and fetches the city list for the current
            // stateCode. When that list arrives, the blank first entry is selected and the typed
            // name is matched against the list.
            city = tvcity?.text.toString().trim()
            setCity()
            // Returning true consumes the action, so the IME does not also run its default
            // behaviour.
            return true
        }
        return false
    }

    private fun hidesoftkeyboard() {
        // Uses the window token of the host's focused view, so some view must hold focus when this
        // runs.
        val inputMethodManager = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(mContext!!.getCurrentFocus()!!.getWindowToken(), 0)
    }

    /**
     * Sign-up variant of the state spinner. It shows the spinner, puts "Select" first and resets
     * city to "Select" so a city must be chosen.
     */
    private fun setStatecitySpinner() {
        edtstate!!.visibility = View.VISIBLE
        // Reads "STATE" again and overwrites the list that InitView loaded.
        stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
        statelist.clear()
        // The "Select" placeholder at index 0 shifts the real states by one.
        statelist.add("Select")
        for (i in 0 until stateees!!.size) {
            statelist.add(stateees!![i].state)

        }

        val adapter =
            ArrayAdapter(mContext, R.layout.item_applay_for_finaces_sppiner, statelist)
        adapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        edtstate!!.adapter = adapter
        edtstate!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position != 0) {
                    // The list starts with "Select", so states are shifted by one
                    stateCode = stateees!![position - 1].statecode
                    state = stateees!![position - 1].state


                    setCity()
                }
            }

        }
        // Starting from "Select" makes checkValidation fail until a real city is set.
        city = "Select"
        tvcity!!.setText(city)

    }

    /**
     * Fetches the cities of stateCode. On a success with no error flag it rebuilds the city
     * spinner; otherwise it shows an error toast. The progress dialog is dismissed in every
     * branch.
     */
    private fun setCity() {
        showProgressDialog()

        // stateCode is turned into a string as it is, so the request goes out even before a state
        // is chosen.
        apiService.getCity(stateCode.toString()).enqueue(object : Callback<CityData> {
            override fun onResponse(call: Call<CityData>?, response: Response<CityData>?) {
                if (response!!.isSuccessful) {
                    if(!response.body()!!.isError){
                        citydata = response.body()?.result
                        setCitySpinner(citydata)
                    }else{
                        Toasty.error(mContext!!, getString(R.string.nodatafound), Toast.LENGTH_LONG)
                            .show()
                    }
                }else{
                    Toasty.error(mContext!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                        .show()
                }
                // Dismissing here covers both the rebuilt-spinner path and the error-flag paths.
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<CityData>?, t: Throwable?) {
                Log.d("Error", "=" + t?.message)
                Toasty.error(mContext!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                    .show()
                dismissProgressDialog()
            }
        })

    }


    /*This method set the city value to spinner*/
    private fun setCitySpinner(cityresp: java.util.ArrayList<Result>?) {
        // Clearing first keeps repeated lookups from stacking old cities into the list.
        citylist.clear()
        // The blank head entry is what the spinner selects after the adapter is set, so the
        // position 0 branch below runs after each rebuild.
        citylist.add("")
        for (i in 0 until cityresp!!.size) {
            citylist.add(cityresp[i].city)
        }
        // The adapter receives the current city value.
        val adapter = CustomAdapter(mContext!!, citylist, city!!)
        edtcity!!.adapter = adapter
        edtcity!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // view is null when a newer city list replaced the adapter before this was laid out.
                val tv_spinner_item = view?.findViewById<TextView>(R.id.tv_spinner_item)
                // The text turns black only for an exact, case-sensitive match with the current
                // city; otherwise it is grey.
                if (citylist[position].contentEquals(city!!)) {
                    tv_spinner_item?.setTextColor(getResources().getColor(R.color.black))
                } else {
                    tv_spinner_item?.setTextColor(getResources().getColor(R.color.grey))
                }
                // At the blank entry, the current city is title-cased word by word and looked up.
                // A city that is not found resets to "Select"; a city that is found is shown in
                // tvcity, while the city field keeps its original text.
                if (position == 0) {
                    // Example: "san jose" splits into ["san", "jose"] and rejoins as "San Jose". A
                    // trailing space would add empty parts, and dropLastWhile removes them first.
                    val textString = city!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val sb = StringBuilder()
                    for (t in textString.iterator()) {
                        sb.append(t.capitalize()).append(" ")
                    }
                    outputt = sb.toString().trim()
                    // Starting from "Select" (the sign-up default), the name never matches a city,
                    // so city stays "Select" until a real one is picked.
                    if (!citylist.contains(outputt)) {
                        city = "Select"
                        tvcity!!.setText(city)
                    } else {
                        Log.d("", "" + city)
                        tvcity!!.setText(outputt)
                    }
                } else {
                    // Positions after the blank entry map to cityresp[position - 1]; for example,
                    // position 3 picks the third city returned.
                    city = cityresp[position - 1].city
                    tvcity!!.setText(city)
                    // The list is fetched again for the same state. Its position 0 pass then finds
                    // the new city in the list and shows it in tvcity.
                    setCity()
                }
            }

        }
    }


}
