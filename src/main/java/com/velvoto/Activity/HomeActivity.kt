/*
 * Runs the app's main screen: one fragment container with a left navigation drawer, a right
 * account drawer and a toolbar header. onCreate calls InitView, which sizes the drawers, fills the
 * account drawer from PrefManager values and shows HomeFragment. When the launching intent carries
 * ACTIVITY_CODE, onCreate then opens ClinicDetailsFragment on top. Drawer and header taps reach
 * onClick, which builds argument Bundles (ACTIVITY_CODE, STATE and the office and service lists)
 * and hands them to setFragment. A new profile image goes from pickImage to onActivityResult,
 * through an optional crop, to uploadImage; a successful upload stores the new USER_IMAGE and
 * refreshes the drawer.
 */
package com.velvoto.Activity

import Utils.PrefManager

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.Adapter.ProfileExpandableListAdapter
import com.velvoto.Fragment.AboutusFragment
import com.velvoto.Fragment.ApplyforFinancesFragment
import com.velvoto.Fragment.AppointmentsFragment
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsFragment
import com.velvoto.Fragment.ClinicListingFragment
import com.velvoto.Fragment.ContactUs
import com.velvoto.Fragment.EditProfileFragment
import com.velvoto.Fragment.FinacesListFragment
import com.velvoto.Fragment.FinanceRequestFragment
import com.velvoto.Fragment.HomeFragment
import com.velvoto.Fragment.OfferDiscountFragment
import com.velvoto.Fragment.ServiceFragment
import com.velvoto.ModelClass.HomeScreen.Office
import com.velvoto.ModelClass.HomeScreen.Service
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.ModelClass.LoginData.LogoutDataItem
import com.velvoto.ModelClass.UpdateProfileImageData.UpdateProfileImageData
import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for its own views, so every view registered in InitView lands in the
 * single onClick and is told apart only by view id.
 */
class HomeActivity : BaseActivity(), View.OnClickListener {

    private var mDrawerLayout: DrawerLayout? = null
    private var btnNavMenu: ImageView? = null
    private var toolbar: Toolbar? = null
    private var tvLogout: TextView? = null
    private var lvLeftSide: LinearLayout? = null
    private var ll_rightside: LinearLayout? = null
    private var tvheader_name: TextView? = null
    private var imgprofileheader: CircleImageView? = null
    private var tv_username: TextView? = null
    private var tv_address: TextView? = null
    private var imgUserProfilePic: ImageView? = null
    private var btnhome: TextView? = null
    private var btnaboutus: TextView? = null
    private var btnselectclinic: TextView? = null
    private var btnofrdisc: TextView? = null
    private var btnbestservice: TextView? = null
    private var btnaccountsetting: TextView? = null
    private var btncontactus: TextView? = null
    private var btnbecomepartner: TextView? = null
    private var tvaccountsetting: TextView? = null
    private var tvprofilesettings: TextView? = null
    private var tvrejectappoinments: TextView? = null
    private var tvcompleteappoinments: TextView? = null
    private var tvpendingments: TextView? = null
    private var tv_applyforfinance: TextView? = null
    private var tvfinances: TextView? = null
    private var tvpolicy: TextView? = null
    private var imgclose: ImageView? = null
    private var imgclose_right: ImageView? = null
    private var imgappname: ImageView? = null
    private var expandableListView: ExpandableListView? = null
    private var expandableListAdapter: ProfileExpandableListAdapter? = null
    private var img_upload_profile :ImageView? = null
    private var img_edit:ImageView? = null
    private var img_profile_down_arrow:ImageView? = null
    /**
     * States, offices and services are forwarded to fragments and LoginActivity. onClick branches
     * cast them with "as Serializable", so they must be non-null before those branches run,
     * because a null cast throws.
     */
    private var states: List<State>? = null
    private var offices: List<Office>? = null
    private var servicess: List<Service>? = null
    /**
     * Every screen change in setFragment goes on this manager's back stack, and the listeners from
     * setNavigationDrawer watch the same stack.
     */
    private var fragmentManager = supportFragmentManager
    /**
     * These are the group titles for the profile expandable list; listDataChild maps each title to
     * its child labels.
     */
    private var listDataHeader: ArrayList<String> = ArrayList()
    internal var listDataChild: HashMap<String, List<String>>? = HashMap()
    private val TAG_FRAGMENT = "root_fragment"
    private var serviceid: Int? = 0
    private var sharedpreferenceoffice = ArrayList<String>()

    protected var appPref: PrefManager? = null
    /**
     * This holds the URI returned by the image picker. uploadImage falls back to it only when no
     * cropped bitmap is held.
     */
    private var selectedImage: Uri? = null
    /**
     * This is the file path read from the MediaStore DATA column, passed to performCrop.
     */
    var picturePath = ""
    /**
     * This is the cropped bitmap from request code 22. uploadImage sends it in preference to
     * selectedImage whenever it is non-null.
     */
    private var bitmap: Bitmap? = null
    var flag = true
    private var prefManager: PrefManager? = null
    private var servicename:String? = null

    @SuppressLint("ResourceAsColor", "Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)

        // InitView must run first: it binds the drawer views and pushes HomeFragment, and
        // setFragment below needs both drawers to be bound.
        InitView()

        // This is the deep-link path. ClinicDetailsFragment is pushed above HomeFragment, so
        // pressing back returns to home instead of closing the screen.
        if (intent.getStringExtra("ACTIVITY_CODE") != null) {
            val ACTIVITY_CODE = intent.getStringExtra("ACTIVITY_CODE")
            val OFFICE_NAME = intent.getStringExtra("OFFICE_NAME")
            // The STATE extra must be present whenever ACTIVITY_CODE is, since casting a missing
            // extra to List<State> throws. OFFICE_ID falls back to 0 when it is absent.
            states = intent.getSerializableExtra("STATE") as List<State>
            val OFFICE_ID = intent.getIntExtra("OFFICE_ID", 0)
            val cd = ClinicDetailsFragment()
            val bundle = Bundle()
            bundle.putString("OFFICE_NAME", OFFICE_NAME)
            bundle.putString("ACTIVITY_CODE", ACTIVITY_CODE)
            bundle.putInt("OFFICE_ID", OFFICE_ID)
            bundle.putSerializable("STATE", states as Serializable)
            cd.setArguments(bundle)
            setFragment(cd)
            // Passing false hides the app-name image; true shows it (see hideActionbar).
            hideActionbar(false)
        }
    }

    @SuppressLint("Range")
    private fun InitView() {

        // Login state and every profile field below are read through this instance.
        appPref =  PrefManager.getInstance(this)

        toolbar = findViewById(R.id.toolbar)
        tvLogout = findViewById(R.id.tvLogout)
        lvLeftSide = findViewById(R.id.ll_leftside)
        imgclose_right = findViewById(R.id.imgclose_right)
        imgappname = findViewById(R.id.imgappname)
        ll_rightside = findViewById(R.id.ll_rightside)
        tvheader_name = findViewById(R.id.tvheader_name)
        mDrawerLayout = findViewById(R.id.drawer_layout)
        btnNavMenu = findViewById(R.id.imglefticon)
        imgprofileheader = findViewById(R.id.imgprofileheader)
        imgclose = findViewById(R.id.imgclose)
        tv_username = findViewById(R.id.tv_username)
        tv_address = findViewById(R.id.tv_address)
        imgUserProfilePic = findViewById(R.id.imgUserProfilePic)
        expandableListView = findViewById(R.id.explist)
        btnhome = findViewById(R.id.btnhome)
        btnaboutus = findViewById(R.id.btnaboutus)
        btnselectclinic = findViewById(R.id.btnselectclinic)
        btnofrdisc = findViewById(R.id.btnofrdisc)
        btnbestservice = findViewById(R.id.btnbestservice)
        btnaccountsetting = findViewById(R.id.btnaccountsetting)
        btncontactus = findViewById(R.id.btncontactus)
        btnbecomepartner = findViewById(R.id.btnbecomepartner)
        tvaccountsetting = findViewById(R.id.tvaccountsetting)
        tvprofilesettings = findViewById(R.id.tvprofilesettings)
        tvrejectappoinments = findViewById(R.id.tvrejectappoinments)
        tvcompleteappoinments = findViewById(R.id.tvcompleteappoinments)
        tvpendingments = findViewById(R.id.tvpendingments)
        img_edit = findViewById(R.id.img_edit)
        tv_applyforfinance = findViewById(R.id.tv_applyforfinance)
        img_profile_down_arrow = findViewById(R.id.img_profile_down_arrow)
        tvfinances = findViewById(R.id.tvfinances)
        img_upload_profile = findViewById(R.id.img_upload_profile)
        tvpolicy = findViewById(R.id.tvpolicy)
        prefManager = PrefManager(this)

        // Order matters here. The drawers are sized and the back-stack listeners installed before
        // the first transaction, so HomeFragment becomes the first back-stack entry. Popping it
        // brings the count to 0, and the activity then finishes.
        setNavigationDrawer()
        setProfileListData()
        setFragment(HomeFragment())

        btnNavMenu?.setOnClickListener(this)
        imgprofileheader?.setOnClickListener(this)
        imgclose?.setOnClickListener(this)
        tvLogout?.setOnClickListener(this)
        btnhome?.setOnClickListener(this)
        btnaboutus?.setOnClickListener(this)
        btnselectclinic?.setOnClickListener(this)
        btnofrdisc?.setOnClickListener(this)
        btnbestservice?.setOnClickListener(this)
        btnaccountsetting?.setOnClickListener(this)
        btncontactus?.setOnClickListener(this)
        btnbecomepartner?.setOnClickListener(this)
        imgclose_right?.setOnClickListener(this)
        tvpendingments?.setOnClickListener(this)
        tvcompleteappoinments?.setOnClickListener(this)
        tvrejectappoinments?.setOnClickListener(this)
        tvfinances?.setOnClickListener(this)
        img_upload_profile?.setOnClickListener(this)
        tvpolicy?.setOnClickListener(this)
        img_profile_down_arrow?.setOnClickListener(this)
        tvprofilesettings?.setOnClickListener(this)
        img_edit?.setOnClickListener(this)
        tv_applyforfinance?.setOnClickListener(this)

        // Logged-in users get the "My Account" label. Guests have both drawers locked closed, so
        // swiping cannot open them. Calls to openDrawer in code can still open them.
        if (appPref!!.getValue("IsLogin", false))
            btnaccountsetting!!.text = "My Account"
        else {
            mDrawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            img_profile_down_arrow!!.visibility = View.GONE
        }
    }

    @SuppressLint("Range")
    private fun setProfileListData() {
        // The same stored USER_IMAGE loads into the drawer picture and the header avatar. Each
        // view has its own placeholder, shown while loading, and its own error drawable, shown
        // when loading fails.
        Glide.with(this)
            .load(appPref!!.getValue("USER_IMAGE", ""))
            .apply(
                RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
            )
            .into(imgUserProfilePic!!)

        Glide.with(this)
            .load(appPref!!.getValue("USER_IMAGE", ""))
            .apply(
                RequestOptions().placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile)
            )
            .into(imgprofileheader!!)

        tv_username!!.text = appPref!!.getValue("FIRST_NAME", "") + " " + appPref!!.getValue(
            "LAST_NAME",
            ""
        )

        // The drawer address is built from the stored address, city and zipcode, in that order,
        // separated by ", ".
        tv_address!!.text = appPref!!.getValue("USER_ADDRESS", "") + ", " + appPref!!.getValue(
            "USER_CITY",
            ""
        ) +
                ", " + appPref!!.getValue("USER_ZIPCODE", "")

        // Clearing first keeps exactly one group when this method runs again after an image
        // upload. The map entry at the same key is overwritten, not duplicated.
        listDataHeader.clear()
        listDataHeader.add("Finance Requests")

        // Adding child data
        val child1: MutableList<String> = ArrayList()
        child1.add("Pending Requests")
        child1.add("Accepted Requests")
        child1.add("Scheduled Requests")
        child1.add("Rejected Requests")

        val img = ArrayList<Int>()
        img.add(0, R.drawable.ic_pending_icon)
        img.add(1, R.drawable.ic_schedule_request)
        img.add(2, R.drawable.ic_schedule_request)
        img.add(3, R.drawable.ic_denied)

        // Children are keyed by the header text, so the adapter looks up a group's children by its
        // title.
        listDataChild!![listDataHeader[0]] = child1

        expandableListAdapter = ProfileExpandableListAdapter(this, listDataHeader, listDataChild!!)
        expandableListView!!.setAdapter(expandableListAdapter)
        // The expand indicator is placed 40 px left of the list's current right edge, extending to
        // its current width.
        val width = expandableListView!!.getRight() - 40
        expandableListView!!.setIndicatorBounds(width, expandableListView!!.getWidth())

        expandableListView!!.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                id: Long
            ): Boolean {
                // This runs before the list toggles the group. setListViewHeight therefore
                // predicts the state after the click. Returning false lets ExpandableListView
                // perform the expand or collapse itself.
                setListViewHeight(parent, groupPosition)
                return false
            }
        }
        )

        expandableListView!!.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                childPosition: Int,
                id: Long
            ): Boolean {

                // Child rows map to request codes: 0 Pending → "2", 1 Accepted → "1", 2 Scheduled
                // → "3", and any other position (Rejected) → "0". Every branch pushes
                // FinanceRequestFragment and shows the app-name image.
                if (childPosition == 0) {
                    val frl = FinanceRequestFragment()
                    val bundle = Bundle()
                    bundle.putString("ACTIVITY_CODE", "2")
                    frl.setArguments(bundle)
                    setFragment(frl)
                    hideActionbar(true)
                } else if (childPosition == 1) {
                    val frl = FinanceRequestFragment()
                    val bundle = Bundle()
                    bundle.putString("ACTIVITY_CODE", "1")
                    frl.setArguments(bundle)
                    setFragment(frl)
                    hideActionbar(true)
                } else if (childPosition == 2) {
                    val frl = FinanceRequestFragment()
                    val bundle = Bundle()
                    bundle.putString("ACTIVITY_CODE", "3")
                    frl.setArguments(bundle)
                    setFragment(frl)
                    hideActionbar(true)
                } else {
                    val frl = FinanceRequestFragment()
                    val bundle = Bundle()
                    bundle.putString("ACTIVITY_CODE", "0")
                    frl.setArguments(bundle)
                    setFragment(frl)
                    hideActionbar(true)
                }
                return false
            }
        }
        )
    }

    /**
     * Sets the list's height to fit its content, because it sits inside a scrolling drawer. The
     * height is the sum of the measured height of every group row, plus the child rows of each
     * group that will be open after the click, plus dividers. Example: one collapsed group with 4
     * children is clicked. The height becomes group + 4 children + 3 × divider; the group-divider
     * terms add 0 because there is only one group.
     */
    private fun setListViewHeight(listView: ExpandableListView?, group: Int) {
        val listAdapter: ExpandableListAdapter =
            expandableListView!!.getExpandableListAdapter()
        var totalHeight = 0
        // The width spec is EXACTLY the list width and the height is UNSPECIFIED, so each freshly
        // inflated row reports its natural height at the real width.
        val desiredWidth: Int = View.MeasureSpec.makeMeasureSpec(
            expandableListView!!.getWidth(),
            View.MeasureSpec.EXACTLY
        )
        for (i in 0 until listAdapter.getGroupCount()) {
            val groupItem: View? = listAdapter.getGroupView(i, false, null, expandableListView)
            groupItem!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            totalHeight += groupItem.getMeasuredHeight()
            // A group counts as open after the click if it is expanded and not the one clicked (it
            // stays open), or collapsed and the one clicked (it is about to open). Example:
            // clicking an expanded group leaves its children out.
            if (expandableListView!!.isGroupExpanded(i) && i != group
                || !expandableListView!!.isGroupExpanded(i) && i == group
            ) {
                for (j in 0 until listAdapter.getChildrenCount(i)) {
                    val listItem: View? = listAdapter.getChildView(
                        i, j, false, null,
                        expandableListView
                    )
                    listItem!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                    totalHeight += listItem.getMeasuredHeight()
                }
                totalHeight += expandableListView!!.getDividerHeight() * (listAdapter
                    .getChildrenCount(i) - 1)
            }
        }
        totalHeight += expandableListView!!.getDividerHeight() * (listAdapter
            .getGroupCount() - 1)
        val params = expandableListView!!.getLayoutParams()
        totalHeight += expandableListView!!.getDividerHeight() * (listAdapter
            .getGroupCount() - 1)
        var height = totalHeight
        // Any total under 10 px, such as when no rows measure, falls back to a height of 200 px.
        if (totalHeight < 10) {
            height = 200
        }
        params.height = height
        expandableListView!!.setLayoutParams(params)
        expandableListView!!.requestLayout()
    }

    private fun setNavigationDrawer() {
        val displayMetrics: DisplayMetrics = this.getResources().getDisplayMetrics()
        // Both drawers take 85% of the screen width. For example, a 1080 px wide screen gives 918
        // px.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        val params = lvLeftSide!!.getLayoutParams() as DrawerLayout.LayoutParams
        params.width = width
        lvLeftSide!!.setLayoutParams(params)

        // When back pops the last entry, the stack count reaches 0 and the activity finishes
        // instead of showing an empty container.
        fragmentManager.addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    if (fragmentManager.backStackEntryCount == 0) {
                        finish()
                    }
                }
            })

        val rightParams = ll_rightside!!.getLayoutParams() as DrawerLayout.LayoutParams
        rightParams.width = width
        ll_rightside!!.setLayoutParams(rightParams)

        fragmentManager.addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    if (fragmentManager.backStackEntryCount == 0) {
                        finish()
                    }
                }
            })
    }

    @SuppressLint("RestrictedApi")
    fun hideActionbar(isShow: Boolean) {
        if (isShow) {
            imgappname!!.visibility = View.VISIBLE
        } else {
            imgappname!!.visibility = View.GONE
        }
    }

    /**
     * Each call replaces the container and adds a back-stack entry, so back walks through earlier
     * screens. Both drawers are then closed. A null fragment only logs an error and changes
     * nothing.
     */
    fun setFragment(fragment: Fragment?) {
        if (fragment != null) {
            fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit()

            mDrawerLayout!!.closeDrawer(lvLeftSide!!)
            mDrawerLayout!!.closeDrawer(ll_rightside!!)

        } else {
            Log.e("Error", "Error in creating fragment")
        }
    }

    /**
     * This stores the lists that the btnbestservice and tv_applyforfinance branches later pass as
     * APP_FIN_OFFICE, APP_FIN_SER and STATE.
     */
    fun setApplayForFinacesData(office: List<Office>, service: List<Service>, statelist: List<State>) {
        offices = office
        servicess = service
        states = statelist
    }

    fun setActionBarTitle(title: String) {
        tvheader_name!!.text = title
    }

    /**
     * This dispatches on the clicked view's id, and v must be non-null. Any id without a branch
     * closes both drawers.
     */
    override fun onClick(v: View?) {
        when {
            v!!.id == R.id.imglefticon -> mDrawerLayout!!.openDrawer(Gravity.START)
            // Logged-in users open the right account drawer. Guests are sent to LoginActivity with
            // the current states list.
            v.id == R.id.imgprofileheader -> if (appPref!!.getValue("IsLogin", false)) {
                mDrawerLayout!!.openDrawer(
                    Gravity.END
                )
            } else {
                val loginintent = Intent(this, LoginActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", states as Serializable)
                loginintent.putExtras(bundle)
                startActivity(loginintent)
            }
            // Same split as the header avatar, except that guests reach LoginActivity with no
            // extras.
            v.id == R.id.img_profile_down_arrow -> if (appPref!!.getValue("IsLogin", false)) {
                mDrawerLayout!!.openDrawer(
                    Gravity.END
                )
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            v.id == R.id.imgclose -> mDrawerLayout!!.closeDrawers()
            v.id == R.id.imgclose_right -> mDrawerLayout!!.closeDrawers()

            v.id == R.id.btnhome -> {
                setFragment(HomeFragment())
                hideActionbar(true)
            }
            v.id == R.id.btnaboutus -> {
                val af = AboutusFragment()
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "0")
                af.setArguments(bundle)
                setFragment(af)
                hideActionbar(false)
            }
            v.id == R.id.btnselectclinic -> {
                val clf = ClinicListingFragment()
                val bundle = Bundle()
                bundle.putSerializable("STATE", states as Serializable)
                bundle.putString("ACTIVITY_CODE", "1")
                clf.setArguments(bundle)
                setFragment(clf)
                hideActionbar(false)
            }
            v.id == R.id.btnofrdisc -> {
                val od_bundle = Bundle()
                od_bundle.putString("ACTIVITY_CODE", "0")
                od_bundle.putSerializable("STATE", states as Serializable)
                val od_fragment = OfferDiscountFragment()
                od_fragment.setArguments(od_bundle)
                setFragment(od_fragment)
                hideActionbar(false)
            }
            v.id == R.id.btnbestservice -> {
                val service_fragment = ServiceFragment()
                val ser_bundle = Bundle()
                ser_bundle.putSerializable("APP_FIN_OFFICE", offices as Serializable)
                ser_bundle.putSerializable("APP_FIN_SER", servicess as Serializable)
                ser_bundle.putSerializable("STATE", states as Serializable)
                ser_bundle.putString("ACTIVITY_CODE", "1")
                service_fragment.setArguments(ser_bundle)
                setFragment(service_fragment)
                hideActionbar(false)
            }
            // Logged-in users swap drawers: the left one closes and the right account drawer
            // opens. Guests go to LoginActivity with STATE and SIGN_UP_CODE "0".
            v.id == R.id.btnaccountsetting -> if (appPref!!.getValue("IsLogin", false)) {
                mDrawerLayout!!.closeDrawer(lvLeftSide!!)
                mDrawerLayout!!.openDrawer(
                    ll_rightside!!
                )
            } else {
                val loginsignin_Intent = Intent(this, LoginActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", states as Serializable)
                loginsignin_Intent.putExtra("SIGN_UP_CODE", "0")
                loginsignin_Intent.putExtras(bundle)
                startActivity(loginsignin_Intent)
                hideActionbar(false)
            }
            v.id == R.id.btncontactus -> {
                setFragment(ContactUs())
                hideActionbar(false)
            }
            v.id == R.id.btnbecomepartner -> {
                startActivity(Intent(this, BecomePartner::class.java))
                hideActionbar(false)
            }

            v.id == R.id.tvLogout -> doLogout()
            v.id == R.id.tv_applyforfinance -> {
                val afffragment = ApplyforFinancesFragment()
                val afff_bundle = Bundle()
                afff_bundle.putSerializable("APP_FIN_OFFICE", offices as Serializable)
                afff_bundle.putSerializable("APP_FIN_SER", servicess as Serializable)
                afff_bundle.putSerializable("STATE", states as Serializable)
                afff_bundle.putString("ACTIVITY_CODE", "1")
                afffragment.setArguments(afff_bundle)
                setFragment(afffragment)
            }
            // The three appointment entries share one fragment, distinguished by ACTIVITY_CODE:
            // "0" pending, "1" completed, "2" rejected.
            v.id == R.id.tvpendingments -> {
                val af = AppointmentsFragment()
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "0")
                af.setArguments(bundle)
                setFragment(af)
                hideActionbar(true)
            }
            v.id == R.id.tvcompleteappoinments -> {
                val af = AppointmentsFragment()
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "1")
                af.setArguments(bundle)
                setFragment(af)
                hideActionbar(true)
            }
            v.id == R.id.tvrejectappoinments -> {
                val af = AppointmentsFragment()
                val bundle = Bundle()
                bundle.putString("ACTIVITY_CODE", "2")
                af.setArguments(bundle)
                setFragment(af)
                hideActionbar(true)
            }
            // The profile-settings entry and the edit icon both open EditProfileFragment with the
            // same arguments.
            v.id == R.id.tvprofilesettings -> {
                val editProfileFragment = EditProfileFragment()
                val ser_bundle = Bundle()
                ser_bundle.putSerializable("STATE", states as Serializable)
                ser_bundle.putString("SIGN_UP_CODE", "0")
                editProfileFragment.setArguments(ser_bundle)
                setFragment(editProfileFragment)
                hideActionbar(false)
            }
            v.id == R.id.tvaccountsetting -> {}
            v.id == R.id.img_edit -> {
                val editProfileFragment = EditProfileFragment()
                val ser_bundle = Bundle()
                ser_bundle.putSerializable("STATE", states as Serializable)
                ser_bundle.putString("SIGN_UP_CODE", "0")
                editProfileFragment.setArguments(ser_bundle)
                setFragment(editProfileFragment)
                hideActionbar(false)
            }
            // This opens FinacesListFragment with no arguments and leaves the app-name image as it
            // is.
            v.id == R.id.tvfinances -> setFragment(FinacesListFragment())
            v.id == R.id.img_upload_profile -> pickImage()
            v.id == R.id.tvpolicy -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
                hideActionbar(false)
            }
            else -> mDrawerLayout!!.closeDrawers()
        }
    }


    private fun pickImage() {
        // Both branches end in getImageFromStorage. The permission check decides only which method
        // starts the picker.
        if (storagePermission()) {
            getImageFromStorage()
        } else {
            requestPermission()
        }
    }

    private fun storagePermission(): Boolean {
        val result =
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {
        getImageFromStorage()
    }

    private fun getImageFromStorage() {
        // Request code 1 ties the gallery pick to the first branch of onActivityResult.
        val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(i, 1)
    }

    /**
     * Two request codes arrive here: 1 for a gallery pick and 22 for a crop started by
     * performCrop. Results that are not RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            selectedImage = data.data
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // The query is asserted non-null, and the first row's DATA column gives the file path
            // used for cropping.
            val cursor = applicationContext.contentResolver.query(selectedImage!!, filePathColumn, null, null, null)!!
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            picturePath = cursor.getString(columnIndex)
            cursor.close()
            // On API 21 and above the picked image uploads at once, without cropping. Below that,
            // performCrop runs first and the upload happens when result 22 returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadImage()
            } else {
                performCrop(picturePath)
            }
        }

        // The crop app returns a small bitmap in the "data" extra because return-data was
        // requested. It is shown in the drawer at once and then uploaded as a PNG.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            flag = false
            val extras = data!!.extras
            val selectedBitmap = extras!!.getParcelable<Bitmap>("data")
            imgUserProfilePic!!.setImageBitmap(selectedBitmap)
            imgUserProfilePic!!.scaleType = ImageView.ScaleType.CENTER_CROP
            bitmap = selectedBitmap
            uploadImage()
        }
    }

    private fun performCrop(picUri: String) {
        try {
            // This is an implicit crop request with a 1:1 aspect ratio and a 280 × 280 output. It
            // works only if some installed app handles this action; otherwise the catch shows a
            // toast.
            val cropIntent = Intent("com.android.camera.action.CROP")
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val f = File(picUri)
            var contentUri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The authority is the package name plus ".provider", so it must match a
                // FileProvider declared with that authority in the manifest.
                contentUri = FileProvider.getUriForFile(
                    applicationContext,
                    this.applicationContext.packageName + ".provider",
                    f
                )
            } else {
                contentUri = Uri.fromFile(f)
            }
            cropIntent.setDataAndType(contentUri, "image/*")
            cropIntent.putExtra("crop", "true")
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 280)
            cropIntent.putExtra("outputY", 280)
            cropIntent.putExtra("return-data", true)
            startActivityForResult(cropIntent, 22)
        } catch (anfe: ActivityNotFoundException) {
            val errorMessage = "your device doesn't support the crop action!"
            val toast = Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT)
            toast.show()
        }
    }


    /**
     * Sends the cropped bitmap, if any, else the file behind selectedImage, as the multipart field
     * "image". Without a crop, selectedImage must be set and resolve to a MediaStore row; otherwise
     * the path is null and the File cannot be built. The progress dialog is dismissed on both the
     * response and the failure path.
     */
    private fun uploadImage() {
        showProgressDialog()
        // A cropped bitmap is written to cacheDir/crop.png, replacing any earlier file. For PNG
        // the quality argument of 100 has no effect because the format is lossless.
        val file = if (bitmap == null) File(getPathFromURI(selectedImage!!))
            else File(cacheDir, "crop.png").apply { outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val requestBody = RequestBody.create(
            MediaType.parse("image/*"),
            file
        )

        val image: MultipartBody.Part = MultipartBody.Part.createFormData(
            "image",
            file.name,
            requestBody
        )

        getApiService().getUpdateprofileImage(image).enqueue(object : Callback<UpdateProfileImageData> {
            @SuppressLint("ResourceAsColor", "InflateParams")
            override fun onResponse(call: Call<UpdateProfileImageData>?, response: Response<UpdateProfileImageData>?) {
                // Success needs both a 2xx response and exactly code 200. For example, a 201
                // response still shows the "Not updated" dialog.
                if (response!!.isSuccessful) {
                    if (response.code() == 200) {
                        val view: View = LayoutInflater.from(this@HomeActivity).inflate(R.layout.aaa, null)
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity)
                            .setView(view)
                        val dialog: AlertDialog = builder.show()
                        val tvdialogmsg: TextView = view.findViewById(R.id.textView)
                        tvdialogmsg.text = "Profile Image updated successfully"
                        val btndialogmsg: Button = view.findViewById(R.id.btnok)
                        btndialogmsg.setOnClickListener { dialog.dismiss() }

                        // The image value returned by the server replaces USER_IMAGE.
                        // setProfileListData then reloads both image views and also rebuilds the
                        // expandable list and its listeners.
                        appPref!!.setValue("USER_IMAGE", response.body()!!.result.image)
                        setProfileListData()
                    } else {
                        val view: View = LayoutInflater.from(this@HomeActivity).inflate(R.layout.aaa, null)
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity).setView(view)
                        val dialog: AlertDialog = builder.show()
                        val tvdialogmsg: TextView = view.findViewById(R.id.textView)
                        tvdialogmsg.text = "Profile Image Not updated successfully"
                        val btndialogmsg: Button = view.findViewById(R.id.btnok)
                        btndialogmsg.setOnClickListener { dialog.dismiss() }

                    }
                } else {
                    val view: View = LayoutInflater.from(this@HomeActivity).inflate(R.layout.aaa, null)
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity).setView(view)
                    val dialog: AlertDialog = builder.show()
                    val tvdialogmsg: TextView = view.findViewById(R.id.textView)
                    tvdialogmsg.text = "Profile Image Not updated successfully"
                    val btndialogmsg: Button = view.findViewById(R.id.btnok)
                    btndialogmsg.setOnClickListener { dialog.dismiss() }

                }
                dismissProgressDialog()
            }

            @SuppressLint("InflateParams", "ResourceAsColor")
            override fun onFailure(call: Call<UpdateProfileImageData>?, t: Throwable?) {
                dismissProgressDialog()

                val view: View = LayoutInflater.from(this@HomeActivity).inflate(R.layout.aaa, null)
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity).setView(view)
                val dialog: AlertDialog = builder.show()
                val tvdialogmsg: TextView = view.findViewById(R.id.textView)
                tvdialogmsg.text =  getString(R.string.something_went_wrong)
                val btndialogmsg: Button = view.findViewById(R.id.btnok)
                btndialogmsg.setOnClickListener { dialog.dismiss() }

                // t must be non-null here. Its message is logged after the dialog is shown.
                Log.d("onFailure", "" + t!!.localizedMessage)
            }

        })
    }

    /**
     * This logs out on the server. Success requires a 2xx response whose message is exactly
     * "Logout Successful". Any other message shows an error toast, and stored preferences are
     * kept.
     */
    private fun doLogout() {
        showProgressDialog()
        getApiService().logoutUser().enqueue(object : Callback<LogoutDataItem> {
            override fun onResponse(call: Call<LogoutDataItem>, response: Response<LogoutDataItem>?) {
                if (response!!.isSuccessful) {
                    if ("Logout Successful" == response.body()!!.message) {
                        // The NEW_TASK and CLEAR_TASK flags relaunch HomeActivity as the only
                        // screen in a fresh task. appPref.clear removes IsLogin and the profile
                        // fields that the new screen would otherwise read.
                        startActivity(
                            Intent(this@HomeActivity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                        Toasty.success(this@HomeActivity, "Logout Successful", Toast.LENGTH_LONG).show()
                        appPref!!.clear()
                    } else
                        Toasty.error(this@HomeActivity, "Logout not Successful", Toast.LENGTH_LONG).show()
                } else {
                    // A non-2xx response shows the raw error body text as the toast, and errorBody
                    // is asserted non-null.
                    Toasty.error(this@HomeActivity, response.errorBody()!!.string(), Toast.LENGTH_SHORT)
                        .show()
                }
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<LogoutDataItem>?, t: Throwable?) {
                dismissProgressDialog()
                Log.d("onFailure", "" + t!!.localizedMessage)

                Toasty.error(this@HomeActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }

        })
    }

    @SuppressLint("Range")
    private fun getPathFromURI(contentUri: Uri): String? {
        var res: String? = null
        val proj =
            arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = contentResolver.query(contentUri, proj, null, null, null)
        if (cursor!!.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            res = cursor.getString(column_index)
        }
        cursor.close()
        return res
    }

}
