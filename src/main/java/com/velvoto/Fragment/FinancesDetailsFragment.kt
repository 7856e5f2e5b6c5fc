/*
 * Shows one finance request in detail: it reads an ACTIVITY_CODE argument, asks apiService for the
 * matching record, and fills labels, images and an instalment table from the answer. Control runs
 * from onCreateView into initview, which binds every view, reads the argument and starts
 * getFinacesDetails, whose callback hands the result to setFinacesData. The download button and
 * setFinacesData share pdfurl: the response writes it, and a later tap reads it and passes it to
 * startDownload, which queues the file with the system DownloadManager. Because the request starts
 * only after all binding in initview, the views are ready when the response is handled.
 */
package com.velvoto.Fragment

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.ModelClass.FinacesDetails.FinacesDetails
import com.velvoto.ModelClass.FinacesDetails.Result
import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.net.URLConnection
import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every lateinit view field is bound in initview, so any method that touches one must run after
 * onCreateView has inflated the layout.
 */
class FinancesDetailsFragment : BaseFragment() {
    private lateinit var ll_Emi_Info_Ver : LinearLayout
    /**
     * Holds the ACTIVITY_CODE argument as text; getFinacesDetails turns it into the numeric id
     * sent to the API, so it must parse as an Int, e.g. "42" becomes 42.
     */
    private var activity_code: String? = null
    private lateinit var tvemiinfo: TextView
    private lateinit var tvpaymentstatus : TextView
    private lateinit var tvclincname: TextView
    private lateinit var tvprofesan: TextView
    private lateinit var tvphoneno: TextView
    private lateinit var tvcardbrand: TextView
    private lateinit var tvmonthemi: TextView
    private lateinit var tvcardtype: TextView
    private lateinit var cir_office_image: CircleImageView
    private lateinit var tvemimonth: TextView
    private lateinit var tvaddress: TextView
    private lateinit var tvlastdigit: TextView
    private lateinit var pdfurl: String
    private lateinit var tvamount: TextView

    private lateinit var img_dislform: ImageView
    private lateinit var img_cust_id_proof: ImageView
    private lateinit var cust_sign: ImageView
    private lateinit var documentdownload: Button
    /**
     * initview runs before the view is returned, so every field is bound and the details request
     * is already in flight when onCreateView ends.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_finances_details, container, false)
        initview(view)
        return view
    }

    private fun initview(view: View) {
        tvamount=view.findViewById(R.id.tvamount)
        documentdownload=view.findViewById(R.id.documentdownload)
        tvemimonth=view.findViewById(R.id.tvemimonth)
        tvcardtype=view.findViewById(R.id.tvcardtype)
        tvcardbrand=view.findViewById(R.id.tvcardbrand)
        tvlastdigit=view.findViewById(R.id.tvlastdigit)
        tvmonthemi=view.findViewById(R.id.tvmonthemi)
        tvpaymentstatus=view.findViewById(R.id.tvpaymentstatus)

        img_dislform =view.findViewById(R.id.img_dislform)
        img_cust_id_proof =view.findViewById(R.id.img_cust_id_proof)
        cust_sign=view.findViewById(R.id.cust_sign)

        cir_office_image=view.findViewById(R.id.cir_office_image)
        tvclincname=view.findViewById(R.id.tvclincname)
        tvprofesan=view.findViewById(R.id.tvprofesan)
        tvphoneno=view.findViewById(R.id.tvphoneno)
        tvaddress=view.findViewById(R.id.tvaddress)
        tvemiinfo=view.findViewById(R.id.tvemiinfo)
        ll_Emi_Info_Ver=view.findViewById(R.id.ll_Emi_Info_Ver)
        // arguments!! throws if the fragment was created without a bundle; a missing key leaves
        // activity_code null, which getFinacesDetails then dereferences with !!.
        activity_code=arguments!!.getString("ACTIVITY_CODE")
        // Started only after every findViewById above, because the response callback writes
        // straight into those fields.
        getFinacesDetails()

        // pdfurl is only assigned once the details response arrives, so the listener reads it at
        // click time rather than when the listener is set; a tap before then does nothing.
        documentdownload.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (::pdfurl.isInitialized) startDownload(pdfurl)
            }
        })

    }
    /**
     * Queues strurl over mobile or Wi-Fi, keeps the notification visible after completion and
     * saves into the public Downloads folder. The guessed filename only titles the download; the
     * stored file is named by System.currentTimeMillis() at the moment of the call.
     */
    private fun startDownload(strurl:String){
        // Guessed from the extension in the URL, e.g. a path ending in .pdf gives application/pdf;
        // an unknown extension gives null, which is passed on to guessFileName and setMimeType.
        val filetype : String? = URLConnection.guessContentTypeFromName(strurl)
        val filename : String = URLUtil.guessFileName(strurl, null, filetype)
        val request : DownloadManager.Request = DownloadManager.Request(Uri.parse(strurl))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setTitle(filename)
        request.setDescription("The file is Downloading..")
        request.setVisibleInDownloadsUi(true)
        request.setMimeType(filetype)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis().toString())
        // activity!! throws if the fragment is detached when the button is tapped.
        val dn = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dn.enqueue(request)
    }
    /**
     * The progress dialog is shown before the call and both callbacks dismiss it. That includes a
     * non-successful HTTP response or an empty body, where nothing else happens. An answer that
     * comes after the fragment has left its activity is dropped.
     */
    private fun getFinacesDetails() {
        showProgressDialog()

        // toInt throws NumberFormatException when activity_code is not a plain integer, before any
        // request is sent.
        apiService.getFinanceRequestData(activity_code!!.toInt()).enqueue(object : Callback<FinacesDetails> {
            override fun onResponse(call: Call<FinacesDetails>, response: Response<FinacesDetails>) {
                if (!isAdded) return
                if (response.isSuccessful && response.body() != null) {
                    // isError is the server's own flag inside a successful HTTP reply; when it is
                    // set, a no-data toast is shown instead of filling the views.
                    if (!response.body()!!.isError) {
                        Log.d("FinacesList", "=" + response.body())
                        setFinacesData(response.body()!!.result)
                    } else {
                        Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                    }
                }
                dismissProgressDialog()

            }

            override fun onFailure(call: Call<FinacesDetails>, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=" + t?.message)
                Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                dismissProgressDialog()

            }

        })

    }

    /**
     * Copies result into the bound views, points pdfurl at the patient document, loads four images
     * with Glide (app_logo while loading and on error) and appends the instalment table. It
     * dereferences mContext and calls requireView, so it needs the fragment attached with its view
     * alive.
     */
    private fun setFinacesData(result: Result) {

        mContext!!.setActionBarTitle(result.office.officeName)
        // At most three fraction digits with trailing zeros dropped and no grouping separator,
        // e.g. 1250.5 prints as 1250.5 and 99.0 as 99.
        val df = DecimalFormat("##.###")
        tvamount.text=mContext!!.getString(R.string.dollar_symbol)+" "+df.format(result.financeInformation.amount)
        tvemimonth.text=result.financeInformation.emiPlan.toString()+" Month"
        tvpaymentstatus.text=result.financeInformation.emiPlan.toString()+" Month"

        tvcardtype.text=result.financeInformation.cardType
        tvcardbrand.text=result.financeInformation.cardBrand
        tvlastdigit.text=result.financeInformation.lastFourDigit
        // From here on the download button has a URL to fetch.
        pdfurl=result.pdfDocument.patientdocument.toString()
        tvmonthemi.text=mContext!!.getString(R.string.dollar_symbol)+" "+result.stripeInformation.monthlyEmi
        // Looked up here rather than in initview; requireView throws if the fragment's view has
        // already been destroyed.
        val tvdownpayment=requireView().findViewById<TextView>(R.id.tvdownpayment)
        tvdownpayment.text=mContext!!.getString(R.string.dollar_symbol)+" "+result.stripeInformation.downpayment
        tvpaymentstatus.text=result.stripeInformation.paidstatus

        Glide.with(context!!).load(result.document.discloserForm).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(img_dislform)
        Glide.with(context!!).load(result.document.customerIdProof).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(img_cust_id_proof)
        Glide.with(context!!).load(result.document.signature).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(cust_sign)
        Glide.with(context!!).load(result.office.officeLogo).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(cir_office_image)
        tvclincname.text=result.office.officeName
        tvphoneno.text=result.office.mobile
        // ACTION_VIEW with a tel: URI opens the dialer with the office number filled in; it does
        // not place the call itself.
        tvphoneno.setOnClickListener(View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + result.office.mobile))
            startActivity(intent)
        })
        tvaddress.text=result.office.address + ", " + result.office.city + ", " + result.office.state + ", " + result.office.zipcode
        tvprofesan.text=result.office.contactPersonName
        val tvdrname=requireView().findViewById<TextView>(R.id.tvdrname)
        tvdrname.text=result.office.doctorname
        // Nothing removes rows already in table_main, so each call appends one header row and then
        // one row per entry of result.emis.
        val layout=requireView().findViewById<TableLayout>(R.id.table_main)
        val row = TableRow(mContext)

        // Header cells use the primary colour with white text and share padding, centring and 14sp
        // text with the data cells below.
        val cellno =TextView(mContext)
        cellno.text="No."
        cellno.setTextColor(resources.getColor(R.color.white))
        cellno.setPadding(15,15,15,15)
        cellno.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        cellno.gravity = Gravity.CENTER
        cellno.textSize=14F
        row.addView(cellno)
        val cellmonthlyemi = TextView(mContext)
        cellmonthlyemi.text="Monthly Payment"
        cellmonthlyemi.setTextColor(resources.getColor(R.color.white))
        cellmonthlyemi.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
        cellmonthlyemi.setPadding(15,15,15,15)
        cellmonthlyemi.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        cellmonthlyemi.gravity=Gravity.CENTER
        cellmonthlyemi.textSize=14F
        row.addView(cellmonthlyemi)

        val cellduedate= TextView(mContext)
        cellduedate.text="Due Date"
        cellduedate.setTextColor(resources.getColor(R.color.white))
        cellduedate.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
        cellduedate.setPadding(15,15,15,15)
        cellduedate.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        cellduedate.gravity = Gravity.CENTER
        cellduedate.textSize=14F
        row.addView(cellduedate)
        val cellstatus = TextView(mContext)
        cellstatus.text="Status"
        cellstatus.setTextColor(resources.getColor(R.color.white))
        cellstatus.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
        cellstatus.setPadding(15,15,15,15)
        cellstatus.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        cellstatus.gravity = Gravity.CENTER
        cellstatus.textSize=14F
        row.addView(cellstatus)

        layout.addView(row)


        // Row numbers are 1-based, so the entry at index 0 is shown as 1; an empty emis list
        // leaves only the header row.
        for (i in result.emis.indices) {
            val rowview = TableRow(mContext)

            val titleno = TextView(mContext)
            titleno.text = (i + 1).toString()
            titleno.setTextColor(resources.getColor(R.color.grey))
            titleno.setBackgroundResource(R.drawable.tabel_boarder_cell_third)
            titleno.gravity = Gravity.CENTER
            titleno.setPadding(15, 15, 15, 15)
            titleno.textSize = 14F
            rowview.addView(titleno)

            val amount = TextView(mContext)
            amount.text = mContext!!.getString(R.string.dollar_symbol)+" "+result.emis[i].emiAmount
            amount.setTextColor(resources.getColor(R.color.grey))
            amount.setBackgroundResource(R.drawable.tabel_boarder_cell_third)
            amount.textSize = 14F
            amount.setPadding(15, 15, 15, 15)
            amount.gravity = Gravity.CENTER
            rowview.addView(amount)

            val duedate = TextView(mContext)
            duedate.text = result.emis[i].dueDate
            duedate.setTextColor(resources.getColor(R.color.grey))
            duedate.setBackgroundResource(R.drawable.tabel_boarder_cell_third)
            duedate.gravity = Gravity.CENTER
            duedate.setPadding(15, 15, 15, 15)
            duedate.textSize = 14F
            rowview.addView(duedate)

            val status = TextView(mContext)
            status.textSize=14F
            status.setTextColor(resources.getColor(R.color.grey))
            status.setBackgroundResource(R.drawable.tabel_boarder_cell_third)
            status.setPadding(15, 15, 15, 15)
            // Only the exact string "0" counts as unpaid; any other value, such as "1" or "2", is
            // shown as Paid.
            if (result.emis[i].status=="0")
            {
                status.text="Unpaid"
            }
            else
            {
                status.text="Paid"
            }
            status.gravity = Gravity.CENTER
            rowview.addView(status)
            layout.addView(rowview)
        }
    }
}
