/*
 * Shows a clinic's rating summary and review list, and lets a logged-in user add a review or edit
 * their own. Once the view exists, initView reads the office id from the host's intent, wires the
 * add-review button and calls getRatingList. getRatingList fetches the average, the count and the
 * reviews, and passes the reviews to setData for the RecyclerView. The button first calls
 * checkRating: with no stored review it opens a blank dialog, otherwise one prefilled from that
 * review. Both dialogs share four integer rating fields, which the bar listeners write and the
 * submit handler checks and posts through giveClinicRating before reloading the list.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import Utils.PrefManager

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.CheckRating.CheckRating
import com.velvoto.ModelClass.ClinicRatingData.ClinicRatindResultData
import com.velvoto.ModelClass.ClinicRatingData.ClinicRatingData
import com.velvoto.ModelClass.ClinicRatingData.CustReview
import com.velvoto.Adapter.ClinicRatingAdapter
import com.velvoto.R

import com.google.gson.JsonObject

import es.dmoral.toasty.Toasty

import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClinicDetailsRating : BaseFragment() {
    private var rvratinglist: RecyclerView? = null
    private var alloverrating: ProgressBar? = null
    /**
     * Average from the last list load; it drives the progress bar, the text label and the star bar
     * together.
     */
    private var averagerating: Float? = null
    /**
     * Review count as text, used only to build the summary label.
     */
    private var totalreview: String? = null
    private var rating: RatingBar? = null
    private var tvrating: TextView? = null
    private var txtProgress: TextView? = null
    private var btnsddtrview: Button? = null
    protected var appPrefManager: PrefManager? = null
    /**
     * Reply from checkRating when the user already has a review; its result seeds the edit dialog.
     */
    internal var checkrating: CheckRating? = null
    var userid: String? = null
    /**
     * Clinic id taken from the host's intent extras and sent with every request here, so it must
     * be set before getRatingList or a button tap. Bundle.getInt yields 0 when extras exist but
     * hold no OFFICE_ID key.
     */
    internal var officeid: Int? = null
    /**
     * These four ratings are written by the open dialog's bars and read by its submit handler,
     * where a value below 1 blocks submission. Both dialog variants share them, so each variant
     * sets them when it opens.
     */
    internal var staffrating: Int? = 0
    internal var pricerating: Int? = 0
    internal var servicerating: Int? = 0
    internal var moneyrating: Int? = 0
    /**
     * Starts empty and is replaced, not appended to, by each successful list load.
     */
    private var clinicratingdata: ArrayList<CustReview>? = ArrayList()
    /**
     * Whole result of the last list load; the average and the review count are read from it.
     */
    private var customerresult: ClinicRatindResultData? = null
    /**
     * Shown, with linearLayout5 hidden, when the list load returns an error flag or a non-success
     * HTTP status.
     */
    private var norating: TextView? = null

    /**
     * Hidden together with the add-review button for users who are not logged in.
     */
    var ll_one: LinearLayout? = null

    var linearLayout5:LinearLayout?=null

    /**
     * Inflates without attaching to container, because the fragment machinery adds the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_rating_tab, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here rather than in onCreateView because it reads the fragment's view
        // through getView(), which is non-null only after onCreateView has returned.
        initView()
    }
    private fun initView() {
        // The office id comes from the host activity's intent, not from fragment arguments.
        val intent = mContext!!.intent
        val extras = intent.extras
        if (extras != null) {
            officeid = extras.getInt("OFFICE_ID")
        }

        // view!! holds here because initView is called only from onViewCreated; the looked-up
        // views are kept in fields for the network callbacks.
        rvratinglist = view!!.findViewById(R.id.rvratinglist)
        alloverrating = view!!.findViewById(R.id.alloverrating)
        rating = view!!.findViewById(R.id.rating)
        tvrating = view!!.findViewById(R.id.tvrating)
        txtProgress = view!!.findViewById(R.id.txtProgress)
        norating = view!!.findViewById(R.id.norating)
        btnsddtrview = view!!.findViewById(R.id.btnsddtrview)

        linearLayout5=view!!.findViewById(R.id.linearLayout5)
        ll_one=view!!.findViewById(R.id.ll_one)

        // Logged-out users still see the summary and the list but lose the add-review button and
        // ll_one. IsLogin counts as false when it was never stored.
        if (!appPref!!.getValue("IsLogin", false)){
            btnsddtrview!!.visibility=View.GONE
            ll_one!!.visibility=View.GONE
        }

        btnsddtrview!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Asks the server whether this user already reviewed the clinic. A null result
                // opens a blank dialog, and a non-null result opens the same layout prefilled for
                // editing. An error flag in a successful reply opens nothing.
                apiService.checkRating(officeid!!).enqueue(object : Callback<CheckRating> {
                    override fun onResponse(call: Call<CheckRating>?, response: Response<CheckRating>) {
                        // Returns before touching context or views once the fragment is detached,
                        // since context!! would throw then.
                        if (!isAdded) return
                        if (response.isSuccessful) {
                            if (!response.body()!!.isError) {
                                if (response.body()!!.result == null) {
                                    // Inflated with no parent so the dialog supplies the layout.
                                    // show() returns the dialog, which is kept so it can be
                                    // dismissed after the post gets a reply.
                                    val mDialogView = LayoutInflater.from(context).inflate(R.layout.add_review_dialog, null)
                                    val mAlertDialog = AlertDialog.Builder(context).setView(mDialogView).show()
                                    // A new dialog's bars start empty, whatever an earlier, cancelled
                                    // dialog left in the fields.
                                    staffrating = 0
                                    pricerating = 0
                                    moneyrating = 0
                                    servicerating = 0
                                    // rating.toInt() truncates. If the bar allows half steps, 2.5
                                    // stores 2 and 0.5 stores 0, and the submit check treats 0 as
                                    // unrated.
                                    mDialogView.findViewById<RatingBar>(R.id.staffrating).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
                                        override fun onRatingChanged(ratingBar: RatingBar, v: Float, b: Boolean) {
                                            staffrating = ratingBar.rating.toInt()
                                        }
                                    })
                                    mDialogView.findViewById<RatingBar>(R.id.pricerating).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
                                        override fun onRatingChanged(ratingBar: RatingBar, v: Float, b: Boolean) {
                                            pricerating = ratingBar.rating.toInt()
                                        }
                                    })
                                    mDialogView.findViewById<RatingBar>(R.id.moneyrating).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
                                        override fun onRatingChanged(ratingBar: RatingBar, v: Float, b: Boolean) {
                                            moneyrating = ratingBar.rating.toInt()
                                        }
                                    })
                                    mDialogView.findViewById<RatingBar>(R.id.servicerating).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
                                        override fun onRatingChanged(ratingBar: RatingBar, v: Float, b: Boolean) {
                                            servicerating = ratingBar.rating.toInt()
                                        }
                                    })
                                    mDialogView.findViewById<Button>(R.id.btnsubmit).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // The checks run staff, price, money and service in
                                            // that order and stop at the first value below 1. Each
                                            // shows the same message, so the user is not told
                                            // which bar is empty.
                                            if (staffrating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (pricerating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (moneyrating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (servicerating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else {
                                                val edtreview = mDialogView.findViewById<EditText>(R.id.edtreview)
                                                // 15 characters is the shortest text that gets
                                                // submitted.
                                                if (edtreview.text.toString().length < 15) {
                                                    Toasty.error(context!!, "Enter minimum 15 character", Toast.LENGTH_LONG).show()
                                                } else {
                                                    // Map keys are the server's field names.
                                                    // servicerating goes out as service_level and
                                                    // moneyrating as value_money, so the keys do not
                                                    // follow the field names one to one.
                                                    val map = HashMap<String, Any>()
                                                    map["office_id"] = officeid!!
                                                    map["review"] = edtreview.text.toString()
                                                    map["staff_rating"] = staffrating!!
                                                    map["price_rating"] = pricerating!!
                                                    map["service_level"] = servicerating!!
                                                    map["value_money"] = moneyrating!!

                                                    // Covers the post and is dismissed in every outcome
                                                    // that reaches an attached fragment. The review
                                                    // dialog closes only on an HTTP reply, so after a
                                                    // network failure the user can press submit again in
                                                    // the same dialog.
                                                    showProgressDialog()
                                                    apiService.giveClinicRating(map)
                                                            .enqueue(object : Callback<JsonObject> {
                                                                override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>) {
                                                                    if (!isAdded) return
                                                                    if (response.isSuccessful) {
                                                                        Toasty.success(context!!, "Rating added successfully", Toast.LENGTH_LONG).show()
                                                                        // Reloads the summary and list so the new review and
                                                                        // the changed average show.
                                                                        getRatingList()
                                                                        // After a new review is added the fields hold 1, not
                                                                        // 0; the next dialog sets them again when it opens.
                                                                        staffrating = 1
                                                                        moneyrating = 1
                                                                        pricerating = 1
                                                                        servicerating = 1
                                                                    } else {
                                                                        // On a non-success status the dialog still closes
                                                                        // below, and the text the user typed is discarded
                                                                        // with it.
                                                                        Toasty.error(context!!, "Rating not added successfully", Toast.LENGTH_LONG).show()
                                                                    }
                                                                    dismissProgressDialog()
                                                                    mAlertDialog.dismiss()
                                                                }

                                                                override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                                                                    if (!isAdded) return
                                                                    Log.d("Error", "=" + t?.message)
                                                                    Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                                                                    dismissProgressDialog()
                                                                }
                                                            })
                                                }
                                            }
                                        }
                                    })
                                } else {
                                    val mDialogView = LayoutInflater.from(context).inflate(R.layout.add_review_dialog, null)
                                    val mAlertDialog = AlertDialog.Builder(context).setView(mDialogView).show()
                                    // Kept in a field so the bar and text setup below all read the
                                    // stored review from this one reply.
                                    checkrating = response.body()
                                    // Setting these ratings does not update the *rating fields,
                                    // because the change listeners are attached only further down.
                                    // The fields are therefore seeded separately from the stored
                                    // review.
                                    mDialogView.findViewById<RatingBar>(R.id.staffrating).rating = checkrating!!.result.staffRating.toFloat()
                                    mDialogView.findViewById<RatingBar>(R.id.pricerating).rating = checkrating!!.result.priceRating.toFloat()
                                    mDialogView.findViewById<RatingBar>(R.id.moneyrating).rating = checkrating!!.result.valueMoney.toFloat()
                                    mDialogView.findViewById<RatingBar>(R.id.servicerating).rating = checkrating!!.result.serviceLevel.toFloat()
                                    mDialogView.findViewById<EditText>(R.id.edtreview).setText(checkrating!!.result.review)

                                    // Seeded from the stored review, so submitting without
                                    // touching a bar resends the old values. toInt() matches the
                                    // truncation the bar listeners use.
                                    staffrating = checkrating!!.result.staffRating.toInt()
                                    pricerating = checkrating!!.result.priceRating.toInt()
                                    moneyrating = checkrating!!.result.valueMoney.toInt()
                                    servicerating = checkrating!!.result.serviceLevel.toInt()

                                    // These lambda listeners behave like the object listeners of
                                    // the blank dialog: each writes its bar's truncated value into
                                    // the shared field.
                                    mDialogView.findViewById<RatingBar>(R.id.staffrating).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, v, b ->
                                        staffrating = ratingBar.rating.toInt()
                                    }
                                    mDialogView.findViewById<RatingBar>(R.id.pricerating).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, v, b ->
                                        pricerating = ratingBar.rating.toInt()
                                    }
                                    mDialogView.findViewById<RatingBar>(R.id.moneyrating).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, v, b ->
                                        moneyrating = ratingBar.rating.toInt()
                                    }
                                    mDialogView.findViewById<RatingBar>(R.id.servicerating).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, v, b ->
                                        servicerating = ratingBar.rating.toInt()
                                    }

                                    // Same checks and the same map keys as the blank dialog.
                                    // Nothing in the request marks it as an edit rather than a new
                                    // review.
                                    mDialogView.findViewById<Button>(R.id.btnsubmit).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            if (staffrating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (pricerating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (moneyrating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else if (servicerating!! < 1) {
                                                Toasty.error(context!!, "Enter minimum 1 rating", Toast.LENGTH_LONG).show()
                                            } else {
                                                val edtreview = mDialogView.findViewById<EditText>(R.id.edtreview)
                                                if (edtreview.text.toString().length < 15) {
                                                    Toasty.error(context!!, "Enter minimum 15 character", Toast.LENGTH_LONG).show()
                                                } else {
                                                    val map = HashMap<String, Any>()
                                                    map["office_id"] = officeid!!
                                                    map["review"] = edtreview.text.toString()
                                                    map["staff_rating"] = staffrating!!
                                                    map["price_rating"] = pricerating!!
                                                    map["service_level"] = servicerating!!
                                                    map["value_money"] = moneyrating!!

                                                    showProgressDialog()
                                                    apiService.giveClinicRating(map)
                                                            .enqueue(object : Callback<JsonObject> {
                                                                override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>
                                                                ) {
                                                                    if (!isAdded) return
                                                                    if (response.isSuccessful) {
                                                                        Toasty.success(context!!, "Rating added successfully", Toast.LENGTH_LONG).show()
                                                                        getRatingList()
                                                                        // After an edit the fields fall back to 0, whereas
                                                                        // the blank-dialog path leaves 1. Both values are
                                                                        // overwritten when the next dialog opens.
                                                                        staffrating = 0
                                                                        moneyrating = 0
                                                                        pricerating = 0
                                                                        servicerating = 0
                                                                    } else {
                                                                        Toasty.error(context!!, "Rating not added successfully", Toast.LENGTH_LONG).show()
                                                                    }
                                                                    dismissProgressDialog()
                                                                    mAlertDialog.dismiss()
                                                                }

                                                                override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                                                                    if (!isAdded) return
                                                                    Log.d("Error", "=" + t?.message)
                                                                    Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                                                                    dismissProgressDialog()
                                                                }
                                                            })
                                                    // This reload starts as soon as the post is
                                                    // enqueued, before its reply arrives. A successful
                                                    // reply then reloads a second time.
                                                    getRatingList()
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        } else {
                            // Shown for a non-success HTTP status from checkRating, in which case
                            // no dialog opens.
                            Toasty.error(context!!, "Rating not added successfully", Toast.LENGTH_LONG).show()
                        }
                        dismissProgressDialog()
                    }

                    override fun onFailure(call: Call<CheckRating>?, t: Throwable?) {
                        if (!isAdded) return
                        Log.d("Error", "=" + t?.message)
                        // A network failure of checkRating only reports the error, and no dialog
                        // opens.
                        Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                        dismissProgressDialog()
                    }
                })
            }
        })
        // First load of the summary and list, started after the button is wired and officeid has
        // been read.
        getRatingList()
    }

    /**
     * This loads the average, the review count and the reviews for officeid. It runs on open and
     * again after each successful submit. A progress dialog covers the call and is dismissed on
     * every outcome that reaches a fragment still added.
     */
    internal fun getRatingList() {
        showProgressDialog()
        apiService.getClinicRatinglist(officeid!!).enqueue(object : Callback<ClinicRatingData> {
            override fun onResponse(call: Call<ClinicRatingData>?, response: Response<ClinicRatingData>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    if (!response.body()!!.isError) {
                        // The review list and the summary are taken from the same body, so the
                        // list and the average always come from one reply.
                        clinicratingdata = response.body()!!.result.custReviews
                        customerresult = response.body()!!.result
                        averagerating = customerresult!!.avgRating
                        // Keeps at most one decimal: 3.67 formats as 3.7 and 4.0 as 4. The
                        // formatter follows the device locale, so a comma result such as 3,7 is
                        // turned into 3.7 on the next line.
                        val df = DecimalFormat("#.#")
                        val dd = df.format(averagerating!!.toDouble())
                        val s_averagerating = dd.replace(',', '.')
                        // The progress bar takes an Int, so 3.67 becomes 3, while the star bar
                        // below receives the full 3.67.
                        alloverrating!!.progress = averagerating!!.toInt()
                        txtProgress!!.text = s_averagerating
                        rating!!.rating = averagerating!!
                        totalreview = customerresult!!.totalReviews.toString()
                        tvrating!!.text = "Based on recent $totalreview reviews"
                        setData(clinicratingdata!!)
                    } else {
                        // An error flag in a successful reply shows a toast plus the empty state.
                        // setData is not called, so the adapter keeps whatever it held before.
                        Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                        norating!!.visibility=View.VISIBLE
                        linearLayout5!!.visibility=View.GONE
                    }
                }else{
                    // A non-success status shows the same empty state, without a toast.
                    norating!!.visibility=View.VISIBLE
                    linearLayout5!!.visibility=View.GONE
                }
                dismissProgressDialog()
            }
            override fun onFailure(call: Call<ClinicRatingData>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=" + t?.message)
                // A network failure leaves every view as it was and only reports the error.
                Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                dismissProgressDialog()
            }
        })
    }

    /**
     * Sets a new layout manager and a new adapter on every call, so each load replaces the whole
     * list instead of updating it.
     */
    private fun setData(clinicratingresp: ArrayList<CustReview>) {
        rvratinglist!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
        rvratinglist!!.setAdapter(ClinicRatingAdapter(clinicratingresp, mContext))
    }


}
