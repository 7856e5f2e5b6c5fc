/*
 * Shows a list of clinics in a RecyclerView and turns each row's menu into links back into
 * HomeActivity. CliniclistViewholder supplies the row widgets, and onBindViewHolder fills them
 * from the ClinicDataItem at that position. Tapping a row's menu button opens a dialog, and each
 * option in it starts HomeActivity for that clinic. The options pass the state list, the office id
 * and name, and a code naming the chosen section. callClinic is public and works by position, so a
 * caller outside this adapter can start a phone call for any row.
 */
package com.velvoto.Adapter

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.CliniclistData.ClinicDataItem
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R
import java.io.Serializable

/**
 * The context is used to inflate rows, to load images with Glide and to start activities.
 * statelist is never shown in a row and is only forwarded to HomeActivity.
 */
class CliniclistAdapter(val clinicitemList: List<ClinicDataItem>?, val statelist:List<State>?, val context: HomeActivity?) : RecyclerView.Adapter<CliniclistViewholder>() {
    /**
     * These four fields are written again on every bind, so they hold the values of whichever row
     * was bound last, not of a fixed row.
     */
    private var fulladdress:String?=null
    private var mobilenumber:String?=null
    private var officeid:Int?=null
    private var rating:String?=null

    /**
     * The list must be non-null here, because the !! throws if it is null.
     */
    override fun getItemCount(): Int {
        return clinicitemList!!.size
    }

    // Opens the dialer with the mobile number of the clinic at this position.
    public fun callClinic(position: Int) {
        // The position must be a valid index into the list. The number goes into a tel: URI, so
        // the handling app opens with it already filled in.
        val clinicdataitem=clinicitemList!!.get(position)
        var mobile: String =clinicdataitem.mobile.toString()
        var intent: Intent? = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$mobile"))
        context!!.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CliniclistViewholder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params are resolved.
        val view = LayoutInflater.from(context).inflate(R.layout.cliniclist_item, parent, false)
        return CliniclistViewholder(view)
                            }

    override fun onBindViewHolder(holder: CliniclistViewholder, position: Int) {
        val clinicdataitem = clinicitemList!![position]
        // The app logo is used both while the image loads and when loading fails.
        Glide.with(context!!).load(clinicdataitem.image).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(holder.clinicimage)
        holder.clinicname.text = clinicdataitem.officeName
        officeid=clinicdataitem.id
        holder.designation.text = clinicdataitem.designation
        holder.owner.text = clinicdataitem.owner
        mobilenumber=clinicdataitem.mobile
        // For example, address "5 Oak Rd", city "Springfield", state "IL" and zipcode "62701" give
        // "5 Oak Rd, Springfield, IL 62701".
        var address = clinicdataitem.address + ", "
        address += clinicdataitem.city + ", "
        address += clinicdataitem.state + " "
        address += clinicdataitem.zipcode
        fulladdress=address
        holder.clinicaddress.text = address
        // avgRating goes through a string and then a float, so a value of 4.5 sets the bar to 4.5
        // stars.
        rating=clinicdataitem.avgRating.toString()
        holder.clinicrating.rating=rating!!.toFloat()
        // A new dialog is built on each tap. Its listeners capture this row's clinicdataitem, so
        // they send this clinic's id and name rather than the shared fields.
        holder.btnmenu.setOnClickListener({
            var view = LayoutInflater.from(context).inflate(R.layout.optin_menu_dialog, null)
            val dialog = AlertDialog.Builder(context)
                    .setView(view)
                    .show()
            // The five options differ only in ACTIVITY_CODE: aboutus "0", offers "1", services
            // "2", finance "3" and rating "4".
            view.findViewById<TextView>(R.id.aboutus).setOnClickListener({
                val intent = Intent(context, HomeActivity::class.java)
                val bundle = Bundle()
                // This cast needs statelist to be a Serializable list at runtime, or it throws
                // before the activity starts.
                bundle.putSerializable("STATE", statelist as Serializable)
                intent.putExtra("OFFICE_ID", clinicdataitem.id)
                intent.putExtra("OFFICE_NAME", clinicdataitem.officeName)
                intent.putExtra("ACTIVITY_CODE", "0")
                intent.putExtras(bundle)
                context.startActivity(intent)
            })
            view.findViewById<TextView>(R.id.offers).setOnClickListener({
                val intent = Intent(context, HomeActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", statelist as Serializable)
                intent.putExtra("OFFICE_ID", clinicdataitem.id)
                intent.putExtra("OFFICE_NAME", clinicdataitem.officeName)
                intent.putExtra("ACTIVITY_CODE", "1")
                intent.putExtras(bundle)
                context.startActivity(intent)
            })
            view.findViewById<TextView>(R.id.services).setOnClickListener({
                val intent = Intent(context, HomeActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", statelist as Serializable)
                intent.putExtra("OFFICE_ID", clinicdataitem.id)
                intent.putExtra("OFFICE_NAME", clinicdataitem.officeName)
                intent.putExtra("ACTIVITY_CODE", "2")
                intent.putExtras(bundle)
                context.startActivity(intent)
            })
            view.findViewById<TextView>(R.id.finance).setOnClickListener({
                val intent = Intent(context, HomeActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", statelist as Serializable)
                intent.putExtra("OFFICE_ID", clinicdataitem.id)
                intent.putExtra("OFFICE_NAME", clinicdataitem.officeName)
                intent.putExtra("ACTIVITY_CODE", "3")
                intent.putExtras(bundle)
                context.startActivity(intent)
            })
            view.findViewById<TextView>(R.id.rating).setOnClickListener({
                val intent = Intent(context, HomeActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("STATE", statelist as Serializable)
                intent.putExtra("OFFICE_ID", clinicdataitem.id)
                intent.putExtra("OFFICE_NAME", clinicdataitem.officeName)
                intent.putExtra("ACTIVITY_CODE", "4")
                intent.putExtras(bundle)
                context.startActivity(intent)
            })
            // Of the options in this dialog, only cancel dismisses it.
            view.findViewById<TextView>(R.id.cancel).setOnClickListener({
                dialog.dismiss()
            })
                            })

                       }
                   }
