/*
 * Binds each clinic service Result to a service_list_item row. Each row gets a Glide-loaded image,
 * the name with every word capitalized, a price prefixed with the fees label and dollar symbol,
 * and the description rendered from HTML to plain text. A view-more link on every row opens a
 * dialog with the full description. The list and the HomeActivity are declared nullable but
 * dereferenced with !!, so both must be non-null while the adapter is in use.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.ClinicServices.Result
import com.velvoto.R

class ServicelistAdapter(val serviceresp: List<Result>?, val context: HomeActivity?) : RecyclerView.Adapter<ServicelistViewholder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServicelistViewholder {
        val servicelist = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false)
        return ServicelistViewholder(servicelist)
    }

    override fun getItemCount(): Int {
        // This throws if the adapter was built with a null list.
        return serviceresp!!.size
    }

    override fun onBindViewHolder(holder: ServicelistViewholder, position: Int) {
        // The app logo serves both while loading and on failure, so a missing image URL still
        // shows something.
        val options = RequestOptions()
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo)
        Glide.with(context!!).load(serviceresp!![position].image).apply(options).into(holder.clinicimage)
        val serviceName = serviceresp[position].serviceName
        // Capitalize every word of the service name
        val words = serviceName.split(' ')
        // The name is split on single spaces, so "skin peel care" becomes "Skin Peel Care". A
        // double space yields an empty word, which stays empty, and the double space is kept.
        val capitalizeWord = words.joinToString(separator = " ") { it.capitalize() }
        holder.offername.text = capitalizeWord
        holder.price.text = serviceresp[position].servicePrice

        val resources = context.resources
        val fees_start_from = resources.getString(R.string.fees_start_from)
        // The price text is the fees_start_from string, a space, the dollar_symbol string, a
        // space, then the price. All of it passes through Html.fromHtml, so any markup in these
        // strings is interpreted.
        val dollar = fees_start_from + " " + context.getString(R.string.dollar_symbol) + " "
        holder.price.text = Html.fromHtml(dollar + serviceresp[position].servicePrice.toString())

        if (serviceresp[position].serviceDescription != null) {
            // Html.fromHtml with a mode flag exists from API 24; older devices use the
            // one-argument form. toString drops the styling spans and keeps only plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.description.text = Html.fromHtml(serviceresp[position].serviceDescription, Html.FROM_HTML_MODE_COMPACT).toString()
            } else {
                holder.description.text = Html.fromHtml(serviceresp[position].serviceDescription).toString()
            }
        } else {
            // Cleared explicitly so a recycled holder does not keep the previous row's
            // description.
            holder.description.text = ""
        }

        // A new listener replaces the old one on each bind, so the dialog always reads the
        // description at the position just bound.
        holder.tv_service_viewmore.setOnClickListener {
            val inflater = LayoutInflater.from(context)
            val subView = inflater.inflate(R.layout.discription_aleart, null)
            val dialog = AlertDialog.Builder(context).setView(subView).show()
            val textview = subView.findViewById<TextView>(R.id.btncancledialog)
            textview.setOnClickListener {
                dialog.dismiss()
            }
            val tvDescription = subView.findViewById<TextView>(R.id.tvdescription)
            // An empty string stands in for a null description, so the dialog opens with blank
            // text instead of failing.
            tvDescription.setText(Html.fromHtml(serviceresp[position].serviceDescription ?: "").toString())
        }
        }




    private fun showAboutMessages(html: String) {

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Descripton")
        builder.setMessage(Html.fromHtml(html))
        builder.setPositiveButton( "OK"
        ) { dialogInterface, i -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(R.color.colorPrimary)
        dialog.show()
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button!!.setTextColor(Color.WHITE)
    }

}
