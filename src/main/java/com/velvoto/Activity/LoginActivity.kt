/*
 * Drives the sign-in screen: it checks an email and password, then posts them with the device's
 * push token to the login endpoint. The reply's message picks the next step: one known message
 * stores the returned profile at once, and any other message opens a code dialog. The code from
 * that dialog goes back through verifyotp to the same login call with extra fields. A separate
 * forgot-password path asks the server to email a code, then collects that code, the email and a
 * new password in a second dialog. The forgot-password and first-time dialogs share mAlertDialog,
 * so the reset-code dialog must close the request dialog it replaces.
 */
package com.velvoto.Activity

import Utils.PrefManager
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.velvoto.ModelClass.ForgotPasswordData.ForgetPassword
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.ModelClass.LoginData.LoginDataItem
import com.velvoto.ModelClass.LoginData.Resultss
import com.velvoto.ModelClass.VerifyOtpData.VerifyOtpDataItem
import com.velvoto.R
import com.velvoto.pushNotification.MyFirebaseIdservice
import com.google.firebase.iid.FirebaseInstanceId
import de.hdodenhof.circleimageview.CircleImageView
import es.dmoral.toasty.Toasty
import java.io.Serializable
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles taps for all four clickable views in one onClick, so InitView registers the activity
 * itself as the listener for each.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    val mcontext: LoginActivity? = this@LoginActivity
    private var prefManager: PrefManager? = null
    private var tvregister: TextView? = null
    private var edtUserName: EditText? = null
    private var edtPasssword: TextInputEditText? = null
    /**
     * Holds the forgot-password dialog or the first-time code dialog, whichever was shown last;
     * cancel buttons, veriftotpDialogbox and verifyotp dismiss through it.
     */
    var mAlertDialog: AlertDialog? = null
    var otpAlertDialog: AlertDialog? = null
    private var tvforgotpassword: TextView? = null
    private var btnregister: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var imgprofie: CircleImageView? = null
    private var tvloginheader_name: TextView? = null
    private var img_home: ImageView? = null
    /**
     * States handed in by the launching screen under STATE; this class never reads them and only
     * forwards them to signup.
     */
    private var state: List<State>? = null
    private var myFirebaseIdservice: MyFirebaseIdservice? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Reads the list the launching screen put under STATE, so the register tap can pass it on.
        state = intent.getSerializableExtra("STATE") as List<State>
        // Views must be bound after setContentView, because findViewById searches the layout that
        // call inflated.
        InitView()
    }

    /**
     * Binds views and creates the preference store and progress dialog. Later methods dereference
     * these fields with !!, so this must run before any tap is handled.
     */
    private fun InitView() {
        tvregister = findViewById(R.id.tvregister)
        tvforgotpassword = findViewById(R.id.tvforgotpassword)
        btnregister = findViewById(R.id.btnregister)
        edtUserName = findViewById(R.id.edtusername)
        edtPasssword = findViewById(R.id.edtpassword)
        imgprofie = findViewById(R.id.imgprofile)
        tvloginheader_name = findViewById(R.id.tvloginheader_name)
        img_home = findViewById(R.id.img_home)
        prefManager = PrefManager(this)
        progressDialog = ProgressDialog(this)
        tvregister?.setOnClickListener(this)
        btnregister?.setOnClickListener(this)
        tvforgotpassword?.setOnClickListener(this)
        img_home?.setOnClickListener(this)
    }

    /**
     * Dispatches on the tapped view's id; a null view or an id not listed here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvregister -> {
                    // Opens signup with the state list as a serializable bundle extra and
                    // SIGN_UP_CODE set to the string 1.
                    val intent = Intent(this, SignupActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("STATE", state as Serializable)
                    intent.putExtra("SIGN_UP_CODE", "1")
                    intent.putExtras(bundle)
                    startActivity(intent)
            }
        // Starts home without finishing this screen, so pressing back returns to login.
        R.id.img_home-> {
            val homepage=Intent(this,HomeActivity::class.java)
            startActivity(homepage)
        }
            // The view with id btnregister acts as the login button: it runs validation and, if
            // that passes, the login request.
            R.id.btnregister -> {
                doValid()
            }
            R.id.tvforgotpassword -> {
                forgotPasswrd()


            }
        }
    }

    /**
     * Shows the forgot-password dialog. A non-empty email is sent to getForgotpassword, and a
     * successful reply whose isError is false replaces this dialog with the reset-code dialog.
     */
    private fun forgotPasswrd() {
        val view = LayoutInflater.from(this).inflate(R.layout.forgot_password_dialog, null)
        mAlertDialog = AlertDialog.Builder(this)
            .setView(view)
            .show()
        view.findViewById<Button>(R.id.dialogCancelBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mAlertDialog!!.dismiss()
            }
        })
        view.findViewById<Button>(R.id.dialogYesBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Only an empty field is rejected; the email's format is not checked before
                // sending.
                if (view.findViewById<EditText>(R.id.mail).text.toString().length == 0) {

                    Toasty.error(this@LoginActivity, "The email field is required", Toast.LENGTH_LONG).show()
                    return
                }

                // Here view is the dialog's inflated layout, captured from the enclosing method,
                // not the tapped button, so the email is read from inside the dialog.
                val mail = view.findViewById<EditText>(R.id.mail).text.toString()
                getApiService().getForgotpassword(mail).enqueue(object : Callback<ForgetPassword>{
                    override fun onResponse(call: Call<ForgetPassword>?, response: Response<ForgetPassword>?) {
                        // An HTTP failure and a reply flagged isError both show the same no-match
                        // message and leave the dialog open.
                        if (response!!.isSuccessful){
                            if (!response.body()!!.isError){

                                Toasty.success(this@LoginActivity, "OTP send successfully", Toast.LENGTH_LONG).show()
                                veriftotpDialogbox()

                            }else{
                                Toasty.error(this@LoginActivity, "Email does not match with our records", Toast.LENGTH_LONG).show()
                            }


                        }else{
                            Toasty.error(this@LoginActivity, "Email does not match with our records", Toast.LENGTH_LONG).show()
                        }

                    }

                    override fun onFailure(call: Call<ForgetPassword>?, t: Throwable?) {
                        dismissProgressDialog()
                        Log.d("onFailure", "" + t!!.localizedMessage)
                        Toasty.error(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()


                    }

                })
            }
        })

    }

    /**
     * Closes the request dialog held in mAlertDialog and opens the reset-code dialog in
     * otpAlertDialog. It relies on forgotPasswrd having set mAlertDialog first.
     */
    fun veriftotpDialogbox() {
        mAlertDialog!!.dismiss()
        val view = LayoutInflater.from(this).inflate(R.layout.veryfy_otp_dialog, null)
        otpAlertDialog = AlertDialog.Builder(this)
                .setView(view)
                .show()
        view.findViewById<Button>(R.id.buttonSignIn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Checks run in order and stop at the first failure: empty code, code shorter than
                // 6 characters, empty email, empty password. For example, a 4-character code shows
                // Invalid otp and sends nothing, while a code longer than 6 passes this check.
                if (view.findViewById<EditText>(R.id.edtotp).text.toString().length == 0) {
                    Toasty.error(this@LoginActivity, "Enter otp ", Toast.LENGTH_SHORT).show()
                    return
                } else if (view.findViewById<EditText>(R.id.edtotp).text.toString().length < 6) {
                    Toasty.error(this@LoginActivity, "Invalid otp ", Toast.LENGTH_SHORT).show()
                    return

                } else if (view.findViewById<EditText>(R.id.dedtmobilenumber).text.toString().length == 0) {
                    Toasty.error(this@LoginActivity, "Email is required", Toast.LENGTH_SHORT).show()
                    return

                } else if (view.findViewById<EditText>(R.id.edtpasswords).text.toString().length == 0) {
                    Toasty.error(this@LoginActivity, "Password is required", Toast.LENGTH_SHORT).show()
                    return
                }
                // Email, code and new password travel as one map to getVerifyOtp. The dialog
                // closes only when the reply succeeds with isError false, so a wrong code leaves
                // it open for another try.
                val otpHashMap = HashMap<String, Any>()
                otpHashMap.put("email", view.findViewById<EditText>(R.id.dedtmobilenumber).text.toString())
                otpHashMap.put("otp", view.findViewById<EditText>(R.id.edtotp).text.toString())
                otpHashMap.put("password", view.findViewById<EditText>(R.id.edtpasswords).text.toString())

                getApiService().getVerifyOtp(otpHashMap).enqueue(object : Callback<VerifyOtpDataItem?> {

                    override fun onResponse(call: Call<VerifyOtpDataItem?>?, response: Response<VerifyOtpDataItem?>?) {
                        if (response!!.isSuccessful) {
                            if (!response.body()!!.isError) {

                                Toasty.success(this@LoginActivity, "Password changed successfully", Toast.LENGTH_LONG).show()
                                otpAlertDialog!!.dismiss()

                            } else {
                                Toasty.error(this@LoginActivity, "Invalid otp", Toast.LENGTH_LONG).show()
                            }

                        } else {
                            Toasty.error(this@LoginActivity, "Invalid otp", Toast.LENGTH_LONG).show()

                        }
                    }

                    override fun onFailure(call: Call<VerifyOtpDataItem?>?, t: Throwable?) {
                        dismissProgressDialog()
                        Log.d("onFailure", "" + t!!.localizedMessage)
                        Toasty.error(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    }

                })

            }
        })


    }


    /**
     * Validates in order and marks only the first failing field: empty email, then an email that
     * does not match Patterns.EMAIL_ADDRESS, then an empty password. Input is trimmed for both the
     * checks and the request, so a password of only spaces counts as empty.
     */
    private fun doValid() {
        if (TextUtils.isEmpty(edtUserName!!.text.toString().trim())) {
            edtUserName!!.error = getString(R.string.enter_email_address)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtUserName!!.text.toString().trim()).matches()) {
            edtUserName!!.error = getString(R.string.enter_invalid_address)
        } else if (TextUtils.isEmpty(edtPasssword!!.text.toString().trim())) {
            edtPasssword!!.error = getString(R.string.enter_password)
        } else {
            val loginUserModel = HashMap<String, Any>()
            loginUserModel.put("email", edtUserName!!.text.toString().trim())
            loginUserModel.put("password", edtPasssword!!.text.toString().trim())
            // When the push token is null, the elvis operator substitutes an empty string so the
            // dtoken key is still present.
            val dToken = FirebaseInstanceId.getInstance().token ?: ""
            loginUserModel.put("dtoken", dToken)
            // ostype is sent as the integer 0 here and again in verifyotp.
            loginUserModel.put("ostype", 0)
            getAppLogin(loginUserModel)
        }

    }

    /**
     * Shows the progress dialog before the request and hides it in onFailure or after onResponse
     * has handled the reply.
     */
    private fun getAppLogin(loginCredentials: HashMap<String, Any>) {
        showProgressDialog()
        getApiService().loginUser(loginCredentials).enqueue(

                object : Callback<LoginDataItem?> {
                    override fun onResponse(call: Call<LoginDataItem?>?, response: Response<LoginDataItem?>?) {
                        if (response!!.isSuccessful) {
                            if (!response.body()!!.isError) {

                                if (response.body() == null) {
                                    Toasty.error(this@LoginActivity, response.errorBody().toString(), Toast.LENGTH_SHORT).show()
                                    return
                                } else {
                                    // Only the exact message already login many time sends the
                                    // user straight in. Any other message opens the first-time
                                    // code dialog instead.
                                    if(response.body()!!.result.messagee=="already login many time"){
                                        userSetData(response.body()!!.result)
                                    }else{
                                        // First login on this device: the server checks the entered OTP
                                        val view = LayoutInflater.from(this@LoginActivity).inflate(R.layout.veridy_otp_firsttime_user, null)
                                        // This dialog reuses mAlertDialog, which verifyotp
                                        // dismisses on success and the cancel button dismisses on
                                        // demand.
                                        mAlertDialog = AlertDialog.Builder(this@LoginActivity)
                                                .setView(view)
                                                .show()
                                        view.findViewById<Button>(R.id.dialogYesBtn).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                // The entered text is passed as is, without the
                                                // empty or length checks that the reset-code dialog
                                                // makes.
                                                verifyotp(view.findViewById<EditText>(R.id.otp).text.toString())

                                            }
                                        })
                                        view.findViewById<Button>(R.id.dialogCancelBtn).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                mAlertDialog!!.dismiss()
                                            }
                                        })



                                    }





                                }
                            } else {
                                Toasty.error(this@LoginActivity, getString(R.string.email_password_notmatch), Toast.LENGTH_LONG).show()


                            }
                        } else if (response.code() == 400) {
                            Toasty.error(this@LoginActivity, getString(R.string.verified_your_account), Toast.LENGTH_LONG).show()

                        } else {
                            Toasty.error(this@LoginActivity, getString(R.string.email_password_notmatch), Toast.LENGTH_LONG).show()


                        }
                        dismissProgressDialog()
                    }

                    override fun onFailure(call: Call<LoginDataItem?>?, t: Throwable?) {
                        dismissProgressDialog()
                        Log.d("onFailure", "" + t!!.localizedMessage)
                        Toasty.error(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()

                    }

                }
        )

    }

    /**
     * Repeats the login call using the email and password still in the main fields, plus the code
     * and first_attampt set to 1. Those fields are read again here, so editing them while the
     * dialog is open changes what is sent.
     */
    fun verifyotp(otp: String) {
        val userInfo = HashMap<String, Any>()
        userInfo.put("email", edtUserName!!.text.toString().trim())
        userInfo.put("otp", otp)
        val deToken = FirebaseInstanceId.getInstance().token ?: ""
        userInfo.put("dtoken", deToken)
        userInfo.put("password", edtPasssword!!.text.toString().trim())
        userInfo.put("ostype", 0)
        userInfo.put("first_attampt", 1)
        showProgressDialog()
        getApiService().loginUser(userInfo).enqueue(object : Callback<LoginDataItem> {
            override fun onResponse(call: Call<LoginDataItem>?, response: Response<LoginDataItem>?) {
                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        // Closes the first-time code dialog before storing the profile. A reply
                        // flagged isError leaves the dialog open so another code can be entered.
                        mAlertDialog!!.dismiss()
                        userSetData(response.body()!!.result)
                    } else {
                        Toasty.error(this@LoginActivity, "Invalid OTP", Toast.LENGTH_LONG).show()
                    }

                } else {
                    Toasty.error(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<LoginDataItem>?, t: Throwable?) {
                Log.d("Error", "=" + t?.message)
                Toasty.error(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                dismissProgressDialog()
            }
        })
    }

    /**
     * Writes the login flag and each profile field from the reply into preferences under fixed
     * keys, then opens home. Both the direct login path and the code path end here.
     */
    fun userSetData(result: Resultss) {
        prefManager!!.setValue("IsLogin", true)
        prefManager!!.setValue("ID", result.id)
        prefManager!!.setValue("FIRST_NAME", result.firstName)
        prefManager!!.setValue("LAST_NAME", result.lastName)
        prefManager!!.setValue("PHONE_NUMBER", result.mobile)
        prefManager!!.setValue("EMAIL", result.email)
        prefManager!!.setValue("GENDER", result.gender)
        prefManager!!.setValue("BIRTH_DATE", result.birthDate)
        prefManager!!.setValue("BIRTH_DATE", result.birthDate)
        prefManager!!.setValue("USER_IMAGE", result.image)
        prefManager!!.setValue("USER_ADDRESS", result.address)
        prefManager!!.setValue("USER_TOKEN", result.token)
        prefManager!!.setValue("PHONE_NUMBER", result.mobile)
        prefManager!!.setValue("USER_CITY", result.city)
        prefManager!!.setValue("USER_STATE", result.state)
        prefManager!!.setValue("USER_COUNTRY", result.country)
        prefManager!!.setValue("USER_ZIPCODE", result.zipcode)
        startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
        // Finishing after starting home removes login from the back stack, so back from home does
        // not return here.
        finish()
        // The success toast is shown after finish has been called, using this activity as its
        // context.
        Toasty.success(this@LoginActivity, getString(R.string.successfully_logged_in), Toast.LENGTH_LONG).show()
    }
}
