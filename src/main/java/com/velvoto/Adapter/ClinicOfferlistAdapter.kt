/*
 * Binds clinic offers to RecyclerView rows: the image is loaded by Glide, the name is shown
 * word-capitalised, a price line is built from the description's space-separated parts with the
 * second part in grey, and the description text is set. Each bind attaches three click handlers.
 * "Apply finance" starts HomeActivity with the office id, the office name, the state list and an
 * activity code. "View more" opens a dialog with the description reduced to plain text. The menu
 * button opens a dialog with the offer's name, end date, minimum amount and discount. The office
 * fields and the state list are fixed for the adapter and sent unchanged on every apply tap.
 */
package com.velvoto.Adapter

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersDataItem
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

import java.io.Serializable

class ClinicOfferlistAdapter(
    val clinicofferList: List<ClinicOffersDataItem>?,
    val statelist: List<State>,
    val oficeid: Int,
    val officename: String,
    val context: HomeActivity?
) : RecyclerView.Adapter<ClinicOfferlistViewholder>() {

    /**
     * A single field shared by all bindings and overwritten on each bind, so it holds only the row
     * bound most recently.
     */
    private var price: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicOfferlistViewholder {
        val listItems = LayoutInflater.from(context).inflate(R.layout.clinicofferlist_item, parent, false)
        return ClinicOfferlistViewholder(listItems)
    }

    override fun getItemCount(): Int {
        return clinicofferList!!.size
    }

    override fun onBindViewHolder(holder: ClinicOfferlistViewholder, position: Int) {
        Glide.with(context!!).load(clinicofferList!![position].image)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
            )
            .into(holder.clinicimage)

        // The description is made of space-separated parts; the second one is shown in grey.
        price = clinicofferList[position].description
        // Missing parts are left empty and parts after the fourth are dropped. For example,
        // "A B C D" renders as "A " + grey "B " + "C " + "D".
        val priceparts = price.orEmpty().split(" ")
        // split always returns at least one element, so index 0 is safe even for an empty
        // description.
        val priceString = priceparts[0] + " "
        val cents = priceparts.getOrElse(1) { "" }
        val desc = priceparts.getOrElse(2) { "" } + " "
        val intrest = priceparts.getOrElse(3) { "" }

        // Each space-separated word gets its first letter upper-cased, e.g. "dental cleaning"
        // becomes "Dental Cleaning"; the rest of each word is left as it is.
        holder.offername.text =
            clinicofferList[position].offerName.split(' ').joinToString(" ") {
                it.capitalize()
            }

        val builder = SpannableStringBuilder()
        // The span covers the added trailing space as well as the second part.
        val cent = SpannableString(cents + " ")
        cent.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.grey)),
            0,
            cent.length,
            0
        )

        builder.append("" + priceString)
        builder.append(cent)
        builder.append("" + desc)
        builder.append(intrest)
        holder.price.setText(builder, TextView.BufferType.SPANNABLE)



        holder.btnapplyfinance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var bundle = Bundle()
                // The cast throws at runtime if the list's concrete class is not Serializable.
                bundle.putSerializable("STATE", statelist as Serializable)
                // Starts HomeActivity again instead of switching screens in place; the receiver
                // reads these extras.
                var intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("OFFICE_ID", oficeid)
                intent.putExtra("OFFICE_NAME", officename)
                intent.putExtras(bundle)
                intent.putExtra("ACTIVITY_CODE", "3")
                context.startActivity(intent)
            }

        })

        // The handler captures position at bind time and reads the offer from the list only when
        // tapped.
        holder.tv_viewmore.setOnClickListener {
            val mview = LayoutInflater.from(context).inflate(R.layout.discription_aleart, null)
            val mbuild = AlertDialog.Builder(context).setView(mview)
            val malertdialog = mbuild.show()
            mview.findViewById<TextView>(R.id.btncancledialog).setOnClickListener {
                malertdialog.dismiss()
            }
            // toString drops the spans that Html.fromHtml produced, so tags are removed and no
            // formatting remains.
            mview.findViewById<TextView>(R.id.tvdescription).text =
                Html.fromHtml(clinicofferList[position].discription).toString()
        }
        // The row shows the raw description text, which is not passed through Html.fromHtml like
        // the dialog text is.
        holder.decs.text = clinicofferList[position].discription

        holder.btnmenu.setOnClickListener {
            val mview = LayoutInflater.from(context).inflate(R.layout.offer_viewpager_dialog, null)
            val mbuild = AlertDialog.Builder(context).setView(mview)
            val malertdialog = mbuild.show()
            mview.findViewById<TextView>(R.id.tvoffername).text =
                clinicofferList[position].offerName
            mview.findViewById<TextView>(R.id.tvoffersenddate).text =
                clinicofferList[position].enddate
            mview.findViewById<TextView>(R.id.tvminamount).text =
                "$" + " " + clinicofferList[position].minimumAmount
            mview.findViewById<TextView>(R.id.tvdiscount).text =
                clinicofferList[position].discount + " " + "%"
            mview.findViewById<TextView>(R.id.btnok).setOnClickListener {
                malertdialog.dismiss()
            }
        }

    }

    /**
     * Builds a dialog titled "Descripton" that shows the description as HTML, on a colorPrimary
     * background. The OK button's text colour is set only after show(), because getButton returns
     * the button only once the dialog has been created.
     */
    private fun showAboutMessages(description: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Descripton")
        builder.setMessage(Html.fromHtml(description))
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawableResource(R.color.colorPrimary)
        alertDialog.show()
        val btn: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btn.setTextColor(Color.WHITE)
    }
}
