/*
 * Collects the data for either a new account or an edit of the stored profile, chosen by the
 * SIGN_UP_CODE intent extra: "1" means registration, any other value means editing. The state list
 * arrives as a serializable "STATE" extra, and picking a state calls getCity, whose result fills
 * the city spinner through setCitySpinner. The register button runs checkValidation, which leads
 * either to doRegistration, then the OTP dialog, verifyotp and userSetData, or to updateprofile
 * and then serPrefData. The fields state, stateCode, city, gender and birthdate carry the user's
 * choices between the spinner listeners, the click handler and the network callbacks. Views named
 * like btnmale, edtfullname, header and view8 come from the synthetic layout imports rather than
 * findViewById.
 */
package com.velvoto.Activity

import Utils.PrefManager
import Utils.StaticData

import android.app.AlertDialog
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
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.velvoto.Adapter.CustomAdapter
import com.velvoto.Adapter.CustomSignupAdapter
import com.velvoto.ModelClass.CityData.CityData
import com.velvoto.ModelClass.CityData.Result
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.ModelClass.LoginData.LoginDataItem
import com.velvoto.ModelClass.LoginData.Resultss
import com.velvoto.R
import com.google.firebase.iid.FirebaseInstanceId

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_signup.*
import kotlinx.android.synthetic.main.veryfy_otp_signup_dialog.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupActivity : BaseActivity(), View.OnClickListener, TextView.OnEditorActionListener {

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    protected var appPref: PrefManager? = null

    private val staetarray: ArrayList<String> = ArrayList()
    private val cityarray: ArrayList<String> = ArrayList()
    private lateinit var edtstate: Spinner
    private lateinit var rdbmale: RadioButton
    private lateinit var rdbfemale: RadioButton
    private lateinit var rg: RadioGroup
    private lateinit var imgprofileheader: CircleImageView
    private lateinit var btnregister: Button
    private lateinit var edtphonenumber: EditText
    private val states: ArrayList<State> = ArrayList()
    private lateinit var textview8: TextView
    private lateinit var tvlogin: TextView
    private lateinit var tvwelcome: TextView
    private lateinit var edtpassword: EditText
    /**
     * States received in the "STATE" extra. Both state spinners put a "Select" placeholder first,
     * so spinner position p maps to stateees[p - 1].
     */
    private lateinit var stateees: ArrayList<State>
    /**
     * Date of birth that updateprofile sends. openDatePicker sets it as year-month-day with a
     * 1-based month and no zero padding. In edit mode it starts as the stored BIRTH_DATE value.
     */
    private var birthdate: String? = null
    private lateinit var ll_1: ConstraintLayout
    private lateinit var edtcity: Spinner
    private lateinit var edtemail: EditText
    private lateinit var edtselect: EditText
    private var State: Boolean = false
    private lateinit var prefManager: PrefManager
    private var isValid: Boolean = true
    private lateinit var tvcity: EditText
    private lateinit var edtdob: EditText
    private lateinit var tvstate: TextView
    private lateinit var tvmale: TextView
    private lateinit var tvfemale: TextView
    private lateinit var scroll: ScrollView
    /**
     * Profile values read from preferences in getProfileData. These are used to prefill the edit
     * form.
     */
    private var firstname: String? = null
    private var lastname: String? = null
    private var mail: String? = null
    private var number: String? = null
    /**
     * Gender code sent to the server: "0" for male and "1" for female, as set in onClick or read
     * back from the GENDER preference.
     */
    private var gender: String? = null
    private var address: String? = null
    /**
     * Chosen or typed city name. The literal "Select" means no choice and stops checkValidation.
     * It is also the name CustomSignupAdapter receives for comparison when the city spinner is
     * built.
     */
    private var city: String? = null
    var typedCity: String?=null
    private var country: String? = null
    private var zipcode: String? = null
    /**
     * Title-cased copy of city, built when the city spinner sits at position 0 and then written
     * into tvcity.
     */
    private var outputt: String? = null
    private var customadapter: CustomAdapter? = null
    private var cityresp: CityData? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var state: String? = null
    private val statelist: ArrayList<String> = ArrayList()
    private val citylist: ArrayList<String> = ArrayList()
    /**
     * Code of the chosen state. getCity is queried with it, and doRegistration sends it as
     * "state", while updateprofile sends the state name instead.
     */
    private var stateCode: String? = null
    /**
     * Dialog shown after a successful registration. It is kept here so verifyotp can close it once
     * the server accepts the OTP.
     */
    private var otpDialog: AlertDialog? = null
    private var statecode: String? = null
    private var statee: String? = null
    /**
     * Adapter position of the stored state in edit mode, found by name in statelist.
     */
    var editstate: Int ?=0
    var editcity: Int ?=0
    /**
     * Set only when a real state is picked in the sign-up spinner. While it is false,
     * onEditorAction refuses typed cities.
     */
    private var isStateSelected: Boolean = false
    private var isEditAddress: Boolean = false
    private var FirstTime:Boolean=false
    /**
     * Last city list returned by getCity. It is handed to setCitySpinner, whose listener reads it
     * at position - 1.
     */
    private var citydata:ArrayList<Result>? = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        InitView()
        // Keeps the soft keyboard hidden when the screen opens, even though the form has focusable
        // text fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Binds the views and click listeners, then branches on SIGN_UP_CODE. "1" builds an empty
     * registration form. Any other value, including a missing extra, fills the form for editing,
     * because Kotlin's nullable String.equals returns false for null against "1".
     */
    private fun InitView() {
        rdbmale = findViewById(R.id.rdbMale)
        rdbfemale = findViewById(R.id.rdbfmale)
        tvmale = findViewById(R.id.tvmale)
        tvcity = findViewById(R.id.tvcity)
        tvstate = findViewById(R.id.tvstate)
        imgprofileheader = findViewById(R.id.imgprofileheader)
        tvfemale = findViewById(R.id.tvfemale)
        btnregister = findViewById(R.id.btnregister)
        edtdob = findViewById(R.id.edtdob)
        edtpassword = findViewById(R.id.edtpassword)
        textview8 = findViewById(R.id.textView8)
        scroll = findViewById(R.id.scroll)
        tvlogin = findViewById(R.id.tvlogin)
        tvwelcome = findViewById(R.id.tvwelcome)
        edtstate = findViewById(R.id.edtstate)
        edtcity = findViewById(R.id.edtcity)
        edtemail = findViewById(R.id.edtemail)
        edtphonenumber = findViewById(R.id.edtphonenumber)
        rg = findViewById(R.id.rg)
        edtselect = findViewById(R.id.edtselect)
        ll_1 = findViewById(R.id.ll_1)
        prefManager = PrefManager(this)
        rdbmale.setOnClickListener(this)
        rdbfemale.setOnClickListener(this)
        btnregister.setOnClickListener(this)
        edtdob.setOnClickListener(this)
        tvlogin.setOnClickListener(this)
        tvstate.setOnClickListener(this)
        // Only the city field reacts to the keyboard action key; onEditorAction handles it.
        tvcity.setOnEditorActionListener(this)


        // Unchecked cast of the "STATE" extra. The target type is not nullable, so a missing extra
        // makes the cast throw instead of yielding null.
        stateees = intent.getSerializableExtra("STATE") as ArrayList<State>

        if (intent.getStringExtra("SIGN_UP_CODE").equals("1")) {
            val imgnavigation = findViewById<ImageView>(R.id.imgnavigation)
            imgnavigation.visibility = View.GONE
            imgprofileheader.visibility = View.GONE
            val imgProfileDownArrow = findViewById<ImageView>(R.id.img_profile_down_arrow)
            imgProfileDownArrow.visibility = View.GONE
            // In registration mode male is preselected to match the gender code "0".
            rdbmale.isChecked = true
            gender = "0"

                val c = Calendar.getInstance()
                val time = c.time
                println("Current time => $time")
                // Prefills the date field with today's date, formatted by StaticData.mFormat from
                // Date.toString(). The birthdate field itself stays null until the picker is used,
                // and doRegistration reads the field text, not birthdate.
                val formattedDate = StaticData.mFormat(time.toString())
                edtdob.setText(formattedDate)

                setStatecitySpinner()


        } else {
            val imgnavigation = findViewById<ImageView>(R.id.imgnavigation)
            imgnavigation.visibility = View.GONE
            imgprofileheader.visibility = View.GONE
            val imgProfileDownArrow = findViewById<ImageView>(R.id.img_profile_down_arrow)
            imgProfileDownArrow.visibility = View.GONE
            header.text ="Edit Profile"
            // Edit mode loads the stored profile. That call also builds the state spinner and
            // selects the saved state.
            getProfileData()
        }


    }

    /**
     * Fills the sign-up state spinner with a "Select" placeholder followed by the state names.
     * Choosing a real state stores its code and name, sets isStateSelected and requests that
     * state's cities. Choosing the placeholder clears the flag and the city names.
     */
    private fun setStatecitySpinner() {
        edtstate.visibility = View.VISIBLE
        stateees = intent.getSerializableExtra("STATE") as ArrayList<State>
        statelist.add("Select")
        for (i in 0..(stateees.size-1)) {
            statelist.add(stateees[i].state)
        }

        val stateadapter = ArrayAdapter(this, R.layout.item_applay_for_finaces_sppiner, statelist)
        stateadapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        edtstate.adapter = stateadapter

        edtstate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

                // Position is offset by the placeholder. For example, with states [A, B], position
                // 2 selects stateees[1], which is B.
                if (position != 0) {
                    stateCode = stateees[position - 1].statecode
                    state = stateees[position - 1].state
                    isStateSelected = true
                    setCity()
                }
                // Returning to the placeholder only clears the flag and citylist. The state and
                // stateCode fields keep the previous choice, and the city spinner's adapter is not
                // rebuilt here.
                if (position == 0) {
                    isStateSelected = false
                    citylist.clear()
                    Log.d("", "" + position)
                }

            }

        }

        // Starts the city as the "Select" placeholder, which checkValidation treats as no city
        // chosen.
        city = "Select"
        tvcity.setText(city)
    }

    /**
     * Requests the cities of stateCode. On success without the body's error flag, the list is
     * stored in citydata and passed to setCitySpinner; otherwise a toast explains the failure. The
     * progress dialog is dismissed on every path: network failure, error flag and HTTP error.
     * citylist is cleared first so names from a previous state cannot remain.
     */
    private fun setCity() {
        citylist.clear()
        showProgressDialog()
        // If stateCode is null, calling toString on it yields the text "null", and that text is
        // what gets queried.
        getApiService().getCity(stateCode.toString())
            .enqueue(object : Callback<CityData> {
                override fun onFailure(call: Call<CityData>?, t: Throwable?) {
                    Log.d("Error", "=" + t?.message)
                    Toasty.error(
                        this@SignupActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    dismissProgressDialog()
                }

                override fun onResponse(call: Call<CityData>?, response: Response<CityData>?) {
                    // A successful HTTP response is taken to carry a body, and the body's isError
                    // flag decides between data and the "no data" toast.
                    if (response!!.isSuccessful) {
                        if (!response.body()!!.isError) {
                            citydata = response.body()?.result
                            setCitySpinner(citydata)
                        } else {
                            Toasty.error(
                                this@SignupActivity,
                                getString(R.string.nodatafound),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toasty.error(
                            this@SignupActivity,
                            getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Builds the city spinner from the server list and installs a listener. That listener either
     * confirms the current city or, when a real row is picked, stores it and reloads the list so
     * the new choice becomes the highlighted entry.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun setCitySpinner(cityresp: ArrayList<Result>?) {
        citylist.clear()
        // Empty entry at index 0, so spinner position p maps to cityresp[p - 1]. For example, with
        // cities [X, Y], position 2 is Y.
        citylist.add("")
            for (i in 0..(cityresp!!.size-1)) {
                citylist.add(cityresp[i].city)
            }


        // city must be non-null here. It is "Select" after setStatecitySpinner, or the stored or
        // typed name otherwise.
        val customAdapter = CustomSignupAdapter(this, citylist, city!!)
        edtcity.adapter = customAdapter

        edtcity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                val getItem = view!!.findViewById<TextView>(R.id.tv_spinner_item)
                // The spinner list starts with an empty entry, so positions follow citylist
                if (citylist[position] == city) {
                    getItem.setTextColor(resources.getColor(R.color.black))
                } else {
                    getItem.setTextColor(resources.getColor(R.color.grey))
                }

                // A freshly set adapter selects position 0 and fires this listener, so this branch
                // runs after each rebuild. The current city is title-cased word by word, for
                // example "new york" becomes "New York". It is kept only if that exact name is in
                // the fetched list; otherwise city goes back to "Select".
                if (position == 0) {

                    var str = city!!
                    val words: MutableList<String> =
                        str.split(" ").toMutableList() //Putting each word in a list
                    var first_lttr = ""
                    for (i in words) {
                        first_lttr += i.capitalize() + " "
                    }
                    val output = first_lttr.trim();
                    outputt = output.trim()

                    if (!citylist.contains(output)) {
                        city = "Select"
                        tvcity.setText(city)
                    } else {
                        Log.d("", "" + city)
                        tvcity.setText(outputt)
                    }

                } else {
                    // A real choice stores the city name, writes outputt into tvcity and fetches
                    // the same state's cities again. The rebuilt spinner then reaches the
                    // position-0 branch with the new city, which matches the list and is shown.
                    city = cityresp?.get(position - 1)?.city
                    tvcity.setText(outputt)
                    setCity()

                }

            }
        }

    }

    /**
     * Handles the action key on tvcity. If a state is chosen, a search or done action, or an Enter
     * key-down, hides the keyboard, takes the typed text as city and reloads the cities. The
     * rebuilt spinner then accepts the text only if it title-cases to a listed name. Without a
     * state, any action just shows a toast. Returning true consumes the action, while false leaves
     * the field's default handling in place.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (isStateSelected == true) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                this@SignupActivity.hidesoftkeyboard(this@SignupActivity)
                city = tvcity.text.toString().trim()
                setCity()
                return true
            }
            return false
        } else {
            Toasty.error(this@SignupActivity, "Please Select state", Toast.LENGTH_LONG).show()
        }
        return false
    }

    private fun hidesoftkeyboard(activity: SignupActivity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This relies on some view holding focus. That holds when it is called from tvcity's
        // editor action.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()!!.windowToken, 0)
    }

    /**
     * Edit mode: reads the stored profile through appPrefManager, marks the gender buttons and
     * fills the text fields, then hides the sign-up-only views. It then builds the state spinner
     * and selects the saved state by name. That selection fires the listener, which fetches the
     * state's cities, so the city spinner is then built around the stored city.
     */
    private fun getProfileData() {

        firstname = appPrefManager!!.getValue("FIRST_NAME", "")
        lastname = appPrefManager!!.getValue("LAST_NAME", "")
        mail = appPrefManager!!.getValue("EMAIL", "")
        number = appPrefManager!!.getValue("PHONE_NUMBER", "")
        birthdate = appPrefManager!!.getValue("BIRTH_DATE", "")
        city = appPrefManager!!.getValue("USER_CITY", "")
        address = appPrefManager!!.getValue("USER_ADDRESS", "")
        country = appPrefManager!!.getValue("USER_COUNTRY", "")
        state = appPrefManager!!.getValue("USER_STATE", "")
        zipcode = appPrefManager!!.getValue("USER_ZIPCODE", "")
        // Any value other than "0", including the "api" fallback for a missing key, leads to the
        // female branch below.
        gender = appPrefManager!!.getValue("GENDER", "api")

        // The chosen button gets the colorPrimary tint and text and the xxx background, while the
        // other gets grey tint, grey text and the grey field background.
        if (gender == "0") {
            btnmale.isChecked = true
            btnfemale.isChecked = false
            btnmale.buttonTintList = resources.getColorStateList(R.color.colorPrimary)
            btnfemale.buttonTintList = resources.getColorStateList(R.color.grey)
            btnmale.background = resources.getDrawable(R.drawable.xxx)
            btnfemale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
            btnmale.setTextColor(resources.getColor(R.color.colorPrimary))
            btnfemale.setTextColor(resources.getColor(R.color.grey))


        } else {
            btnmale.isChecked = false
            btnfemale.isChecked = true
            btnfemale.buttonTintList = resources.getColorStateList(R.color.colorPrimary)
            btnmale.buttonTintList = resources.getColorStateList(R.color.grey)
            btnmale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
            btnfemale.background = resources.getDrawable(R.drawable.xxx)
            btnmale.setTextColor(resources.getColor(R.color.grey))
            btnfemale.setTextColor(resources.getColor(R.color.colorPrimary))

        }

        edtemail.setText(mail)
        edtfullname.setText(firstname)
        edtlastnamee.setText(lastname)
        edtphonenumber.setText(number)
        edtdateofbirth.setText(birthdate)
        edtaddress.setText(address)
        edtzipcode.setText(zipcode)




        textview8.visibility = View.GONE
        tvlogin.visibility = View.GONE
        tvwelcome.visibility = View.GONE
        view8.visibility = View.GONE


        // Same placeholder scheme as the sign-up spinner, so position p maps to stateees[p - 1].
        statelist.add("Select")
        for (i in 0..(stateees.size-1)) {
            statelist.add(stateees[i].state)
        }

        val stateadapter = ArrayAdapter(this, R.layout.item_applay_for_finaces_sppiner, statelist)
        stateadapter.setDropDownViewResource(R.layout.item_applay_for_finaces_sppiner)
        edtstate.adapter = stateadapter

        edtstate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // Unlike the sign-up listener, position 0 does nothing here. A real state stores its
            // code and name and fetches its cities.
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                val getItem = view!!.findViewById<TextView>(R.id.tv_spinner_item)
                if (position != 0) {
                    stateCode = stateees[position - 1].statecode
                    state = stateees[position - 1].state
                    isEditAddress = true
                    setCity()

                }
            }

        }

        // ArrayAdapter.getPosition gives -1 for a name that is not in statelist.
        editstate = stateadapter.getPosition(state)
        edtstate.setSelection(editstate!!)
        // Shows the stored city. The same value is what setCitySpinner later compares against when
        // highlighting.
        tvcity.setText(city)

    }


    /**
     * Sends the edited profile to profileUpdateApp, using the gender, birthdate and state fields
     * together with the current form text. On success it stores the returned profile through
     * serPrefData and starts HomeActivity with NEW_TASK and CLEAR_TASK, so the task's existing
     * activities are removed.
     */
    private fun updateprofile() {
        showProgressDialog()
        val ss = HashMap<String, String>()
        ss["first_name"] = edtfullname.text.toString().trim()
        ss["last_name"] = edtlastnamee.text.toString().trim()
        ss["gender"] = gender!!
        ss["birth_date"] = birthdate!!
        ss["address"] = edtaddress.text.toString().trim()
        // The state name is sent here, whereas doRegistration sends the state code.
        ss["state"] = state!!.trim()
        ss["city"] = city.toString().trim()
        // The password field is sent as typed after trimming, even when left empty.
        ss["password"] = edtpassword.text.toString().trim()
        ss["zipcode"] = edtzipcode.text.toString().trim()
        // Logs every field except the password.
        Log.d("", "" + ss.filterKeys { it != "password" })
        getApiService().profileUpdateApp(ss).enqueue(object : Callback<LoginDataItem> {
            override fun onFailure(call: Call<LoginDataItem>?, t: Throwable?) {
                dismissProgressDialog()
                Toasty.error(
                    this@SignupActivity,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onResponse(
                call: Call<LoginDataItem>?,
                response: Response<LoginDataItem>?
            ) {

                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        Toasty.success(
                            this@SignupActivity,
                            getString(R.string.successfully_updated),
                            Toast.LENGTH_LONG
                        ).show()
                        serPrefData(response.body()!!.result)

                        startActivity(Intent(this@SignupActivity, HomeActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    } else {
                        Toasty.error(
                            this@SignupActivity,
                            getString(R.string.unsuccessfully_updated),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toasty.error(
                        this@SignupActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Runs after both response branches; the failure callback dismisses the dialog on
                // its own.
                dismissProgressDialog()
            }
        })
    }

    /**
     * Routes the clicks registered in InitView. The gender handlers apply the checked state and
     * styling to btnmale and btnfemale, and store gender as "0" or "1".
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rdbMale -> {
                btnmale.isChecked = true
                btnfemale.isChecked = false
                gender = "0"
                btnmale.buttonTintList = resources.getColorStateList(R.color.colorPrimary)
                btnfemale.buttonTintList = resources.getColorStateList(R.color.grey)
                btnmale.background = resources.getDrawable(R.drawable.xxx)
                btnfemale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
                btnmale.setTextColor(resources.getColor(R.color.colorPrimary))
                btnfemale.setTextColor(resources.getColor(R.color.grey))


            }

            R.id.rdbfmale -> {
                btnfemale.isChecked = true
                btnmale.isChecked = false
                gender = "1"
                btnfemale.buttonTintList = resources.getColorStateList(R.color.colorPrimary)
                btnmale.buttonTintList = resources.getColorStateList(R.color.grey)
                btnmale.background = resources.getDrawable(R.drawable.drawable_grey_edittext)
                btnfemale.background = resources.getDrawable(R.drawable.xxx)
                btnmale.setTextColor(resources.getColor(R.color.grey))
                btnfemale.setTextColor(resources.getColor(R.color.colorPrimary))

            }

            R.id.btnregister -> {
                // Validation decides between registering and updating; nothing is sent if any
                // check fails.
                checkValidation()

            }

            R.id.edtdob -> {
                openDatePicker()
            }

            R.id.tvlogin -> {
                // Opens the login screen, handing back the state list and SIGN_UP_CODE "1".
                val i = Intent(this, LoginActivity::class.java)
                val bundle: Bundle = Bundle()
                bundle.putSerializable("STATE", stateees)
                i.putExtra("SIGN_UP_CODE", "1")
                i.putExtras(bundle)
                startActivity(i)
            }

            R.id.llstate -> {
            }
            R.id.linearcity ->{
                typedCity = tvcity.text.toString().trim()

            }
        }
    }


    /**
     * Sets the process default locale and the application resources' configuration to US English
     * before showing the picker. It then opens the picker at today's date with the maximum set to
     * the current time, so no future date can be chosen.
     */
    private fun openDatePicker() {
        val locale = Locale.US
        Locale.setDefault(locale)
        val config = Configuration(applicationContext.resources.configuration)
        config.locale = locale
        applicationContext.resources.updateConfiguration(config, null)

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this@SignupActivity,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val actualMonth = month + 1
                birthdate = "$year-$actualMonth-$dayOfMonth"
                edtdob.setText(birthdate)
            }, year, month, day
        )

        val datePicker = datePickerDialog.datePicker
        datePicker.maxDate = Date().time

        datePickerDialog.show()

    }

    /**
     * Checks the fields in a fixed order and stops at the first problem with a toast. Only after
     * every field passes and gender is set is the email format checked. Then SIGN_UP_CODE "1"
     * registers, and any other value updates the profile.
     */
    private fun checkValidation() {
        if (edtfullname.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Firstname", Toast.LENGTH_LONG).show()
            return
        } else if (edtlastnamee.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Lastname", Toast.LENGTH_LONG).show()
            return
        } else if (edtemail.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Email", Toast.LENGTH_LONG).show()
            return
        } else if (edtphonenumber.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter phone Number", Toast.LENGTH_LONG)
                .show()
            return
        } else if (edtdob.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Birthdate", Toast.LENGTH_LONG).show()
            return
        } else if (edtaddress.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Address", Toast.LENGTH_LONG).show()
            return
        } else if (state.toString().equals("Select")) {
            Toast.makeText(this@SignupActivity, "Please Select State", Toast.LENGTH_LONG).show()
            return
        } else if (city.equals("Select")) {
            Toast.makeText(this@SignupActivity, "Please Enter City !", Toast.LENGTH_LONG).show()
            return
        } else if (city!!.isEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter City !", Toast.LENGTH_LONG).show()
            return
        } else if (edtzipcode.text.isNullOrEmpty()) {
            Toast.makeText(this@SignupActivity, "Please Enter Zipcode", Toast.LENGTH_LONG).show()
            return
        } else if (!gender.isNullOrEmpty()) {
            // Uses the Android email pattern on the field's current text.
            if (Patterns.EMAIL_ADDRESS.matcher(this@SignupActivity.edtemail.text).matches()) {

                if (intent.getStringExtra("SIGN_UP_CODE").equals("1")) {
                    doRegistration()
                } else {
                    updateprofile()
                }
            } else {
                Toast.makeText(this@SignupActivity, "Invalid Email Address !", Toast.LENGTH_LONG)
                    .show()
                return
            }
        } else {
            Toast.makeText(this@SignupActivity, "Please Select Gender", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Sends the registration form to registrationApp along with the Firebase token and ostype 0.
     * On success it shows the OTP dialog: its yes button passes the entered code to verifyotp, and
     * cancel just closes it. An HTTP error is reported as an already registered email.
     */
    private fun doRegistration() {

        showProgressDialog()
        val ss = HashMap<String, Any>()

        ss["email"] = edtemail.text.toString().trim()
        // The instance token can be null before Firebase has produced one, in which case an empty
        // string is sent.
        val dtoken = FirebaseInstanceId.getInstance().token ?: ""
        ss["dtoken"] = dtoken
        ss["first_name"] = edtfullname.text.toString().trim()
        ss["last_name"] = edtlastnamee.text.toString().trim()
        ss["mobile"] = edtphonenumber.text.toString().trim()
        ss["gender"] = gender!!
        // Reads the field text, which holds either the prefilled date or the picker's result.
        ss["birth_date"] = edtdob.text.toString().trim()
        ss["address"] = edtaddress.text.toString().trim()
        ss["state"] = stateCode.toString()
        ss["city"] = city.toString()
        ss["password"] = edtpassword.text.toString().trim()
        ss["zipcode"] = edtzipcode.text.toString().trim()
        ss["ostype"] = 0
        // Logs the request without the password and device token.
        Log.d("", "" + ss.filterKeys { it != "password" && it != "dtoken" })
        getApiService().registrationApp(ss).enqueue(object : Callback<LoginDataItem> {
            override fun onFailure(call: Call<LoginDataItem>?, t: Throwable?) {
                dismissProgressDialog()
                Toasty.error(
                    this@SignupActivity,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onResponse(
                call: Call<LoginDataItem>?,
                response: Response<LoginDataItem>?
            ) {
                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        val mDialogView = LayoutInflater.from(this@SignupActivity).inflate(R.layout.veryfy_otp_signup_dialog, null)
                        val mBuilder = AlertDialog.Builder(this@SignupActivity).setView(mDialogView).show()
                        // Kept so verifyotp can close the dialog after a successful login.
                        otpDialog = mBuilder
                        mDialogView.dialogYesBtn.setOnClickListener {
                            verifyotp(mDialogView.otp.text.toString())

                        }

                        mDialogView.dialogCancelBtn.setOnClickListener {
                            mBuilder.dismiss()
                        }
                    } else {

                        Toasty.error(
                            this@SignupActivity, "Successfully not  Registered",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toasty.error(
                        this@SignupActivity,
                        getString(R.string.email_already_registered),
                        Toast.LENGTH_LONG
                    ).show()
                }
                dismissProgressDialog()
            }
        })
    }

    /**
     * Logs in with the email, password and entered OTP, with first_attampt set to 1 and the same
     * token and ostype as registration. On success it closes the OTP dialog and stores the session
     * through userSetData. If the body's error flag is set, an "Invalid OTP" toast is shown and
     * the dialog stays open for another attempt.
     */
    fun verifyotp(otp: String) {
        val ss = HashMap<String, Any>()

        ss["email"] = edtemail.text.toString().trim()
        ss["otp"] = otp
        val dtoken = FirebaseInstanceId.getInstance().token ?: ""
        ss["dtoken"] = dtoken
        ss["password"] = edtpassword.text.toString().trim()
        ss["ostype"] = 0
        ss["first_attampt"] = 1
        showProgressDialog()

        getApiService().loginUser(ss).enqueue(object : Callback<LoginDataItem> {
            override fun onFailure(call: Call<LoginDataItem>?, t: Throwable?) {
                Log.d("Error", "=" + t?.message)
                Toasty.error(
                    this@SignupActivity,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
                dismissProgressDialog()
            }

            override fun onResponse(
                call: Call<LoginDataItem>?,
                response: Response<LoginDataItem>?
            ) {
                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        // otpDialog is set in doRegistration before its yes button can reach this
                        // call.
                        otpDialog!!.dismiss()
                        userSetData(response.body()!!.result)

                    } else {
                        Toasty.error(
                            this@SignupActivity, "Invalid OTP",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toasty.error(
                        this@SignupActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
                dismissProgressDialog()
            }
        })
    }

    /**
     * Saves the logged-in flag, id, profile fields and token under the keys getProfileData reads
     * back. It then opens HomeActivity and finishes this screen, so back does not return here.
     */
    private fun userSetData(result: Resultss) {
        prefManager.setValue("IsLogin", true)
        prefManager.setValue("ID", result.id)

        prefManager.setValue("FIRST_NAME", result.firstName)
        prefManager.setValue("LAST_NAME", result.lastName)
        prefManager.setValue("PHONE_NUMBER", result.mobile)
        prefManager.setValue("EMAIL", result.email)
        prefManager.setValue("GENDER", result.gender)
        prefManager.setValue("BIRTH_DATE", result.birthDate)
        prefManager.setValue("USER_IMAGE", result.image)
        prefManager.setValue("USER_ADDRESS", result.address)
        prefManager.setValue("USER_TOKEN", result.token)
        prefManager.setValue("PHONE_NUMBER", result.mobile)
        prefManager.setValue("USER_CITY", result.city)
        prefManager.setValue("USER_STATE", result.state)
        prefManager.setValue("USER_COUNTRY", result.country)
        prefManager.setValue("USER_ZIPCODE", result.zipcode)
        startActivity(Intent(this@SignupActivity, HomeActivity::class.java))
        finish()
        Toasty.success(this@SignupActivity, "Registration Successful", Toast.LENGTH_LONG).show()
    }

    /**
     * Writes the same profile keys as userSetData but starts no screen. USER_TOKEN is rewritten
     * only when SIGN_UP_CODE is "1", so in edit mode the stored token is kept.
     */
    private fun serPrefData(result: Resultss) {
        prefManager.setValue("IsLogin", true)
        prefManager.setValue("ID", result.id)

        prefManager.setValue("FIRST_NAME", result.firstName)
        prefManager.setValue("LAST_NAME", result.lastName)
        prefManager.setValue("EMAIL", result.email)
        prefManager.setValue("GENDER", result.gender)
        prefManager.setValue("PHONE_NUMBER", result.mobile)
        prefManager.setValue("BIRTH_DATE", result.birthDate)
        prefManager.setValue("USER_IMAGE", result.image)
        prefManager.setValue("USER_ADDRESS", result.address)
        prefManager.setValue("USER_CITY", result.city)
        prefManager.setValue("USER_STATE", result.state)
        prefManager.setValue("USER_COUNTRY", result.country)
        prefManager.setValue("USER_ZIPCODE", result.zipcode)
        if (intent.getStringExtra("SIGN_UP_CODE").equals("1")) {
            prefManager.setValue("USER_TOKEN", result.token)

        }
    }
}
