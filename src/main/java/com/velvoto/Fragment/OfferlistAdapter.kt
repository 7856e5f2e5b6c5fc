/*
 * Binds clinic offers into a RecyclerView, one row per item in clinicofferList, showing its image,
 * capitalized name, discount, office name and HTML-rendered description. Each row's view-more
 * control opens an AlertDialog built from its own layout. The dialog shows the same description as
 * plain text and has a cancel button. clinicofferList and context are force-unwrapped while
 * counting and binding, so both must be non-null by the time the list is shown.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersDataItem
import com.velvoto.R

class OfferlistAdapter(val clinicofferList: List<ClinicOffersDataItem>?, val context: HomeActivity?) :
    RecyclerView.Adapter<ClinicOfferlistViewholder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicOfferlistViewholder {
        return ClinicOfferlistViewholder(LayoutInflater.from(context).inflate(R.layout.offer_sevice_list_item, parent, false));

    }

    override fun getItemCount(): Int {
        return clinicofferList!!.size
    }

    override fun onBindViewHolder(holder: ClinicOfferlistViewholder, position: Int) {


        Glide.with(context!!).load(clinicofferList!!.get(position).image).apply(RequestOptions()
            .placeholder(R.drawable.app_logo)
            .error(R.drawable.app_logo)).into(holder.clinicimage)
        // Capitalizes the first letter of each space-separated word, so "teeth whitening" becomes
        // "Teeth Whitening". The rest of each word is left unchanged.
        holder.offername.setText(clinicofferList.get(position).offerName.split(' ').joinToString(" ") { it.capitalize() })
        holder.price.setText(clinicofferList.get(position).discount)
        holder.office.setText(clinicofferList.get(position).officename)


            // A null description clears the text a recycled row still holds.
            if (clinicofferList.get(position).discription!=null) {
                holder.description.setText(Html.fromHtml(clinicofferList.get(position).discription))

            } else {
                holder.description.setText("")
            }

  // The listener captures this bind's position and is replaced on every rebind, so the dialog
  // opened from a recycled row shows that row's current item.
  holder.tv_service_viewmore.setOnClickListener { view ->

      var viewnext = LayoutInflater.from(context).inflate(R.layout.discription_aleart, null)
      var mbuilder = AlertDialog.Builder(context).setView(viewnext)
      val mAlertDialog = mbuilder.show()
      viewnext.findViewById<TextView>(R.id.btncancledialog).setOnClickListener {
          mAlertDialog.dismiss()
      }

      viewnext.findViewById<TextView>(R.id.tvdescription).setText(
          Html.fromHtml(clinicofferList?.get(position)!!.discription ?: "").toString())


  }
    }

    private fun showAboutMessages(text: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Description")
        builder.setMessage(Html.fromHtml(text))
        builder.setPositiveButton("OK") { dialog, id -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
        alert.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

        val button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        button!!.setTextColor(Color.WHITE)

    }
}
