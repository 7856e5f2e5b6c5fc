/*
 * Shows a finance request's details: the office, address and service come from the fragment's
 * arguments, and a table of offers is built in code. onCreateView inflates the layout first, then
 * onViewCreated fills its views. Arguments and mContext must both be set by then, since each is
 * read with a non-null assertion. Each offer in the serialized list appends a header, nine
 * label/value rows and a spacer to the same table, so offers stack in list order. No amounts are
 * calculated here; every figure is shown exactly as the offer object holds it.
 */
package com.velvoto.Fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.velvoto.ModelClass.FinanceRequestData.AcceptOffer
import com.velvoto.R

class FinananceReqDetailsFragment : BaseFragment() {
    /**
     * Holds the offer list read from the arguments in onViewCreated; it stays null until then and
     * is only read inside that method.
     */
    private var offer: List<AcceptOffer>? = null

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_finanance_req_details, container, false)
    }

    /**
     * Every argument read uses !!, so a fragment created without a Bundle throws here before
     * anything is drawn.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getString returns null for a missing key, and a TextView given null text shows nothing.
        view.findViewById<TextView>(R.id.tvofficename).text =
            arguments!!.getString("officename")
        view.findViewById<TextView>(R.id.tvofficephone).text =
            arguments!!.getString("officephone")
        // Kotlin string concatenation turns a null part into the text null. For example, address
        // "12 Main St" with no city key shows "12 Main St, null, …".
        view.findViewById<TextView>(R.id.tvaddress).text =
            arguments!!.getString("address") + ", " +
                    arguments!!.getString("city") + ", " +
                    arguments!!.getString("state") + ", " +
                    arguments!!.getString("zipcode")
        view.findViewById<TextView>(R.id.tvservicename).text =
            arguments!!.getString("servicename")

        // The cast is unchecked. If the key is missing, getSerializable returns null and casting
        // it to a non-null ArrayList throws. An empty list adds no rows, and the loop body never
        // runs.
        offer = arguments!!.getSerializable("offerarray") as ArrayList<AcceptOffer>

        // One header and a block of rows per offer
        for ((j, value) in offer!!.withIndex()) {

            // Every pass finds the same table and only appends, so offers 1, 2 and 3 appear in
            // that order, one after another.
            var tl: TableLayout = view.findViewById(R.id.table_main)
            // The header is built from context, while the rows below are built from mContext.
            val txt = TextView(context)
            // setPadding takes pixels, so this is 15 px on every side, not 15 dp.
            val margen = 15
            txt.setPadding(margen, margen, margen, margen)
            // The index j starts at zero, so the first offer is labelled "Offer 1".
            txt.text = "Offer" + " " + (j + 1)
            // A child of a TableLayout that is not a TableRow acts as a single row spanning all
            // columns, so this header stretches across both the label and value columns.
            txt.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1F
                )
            txt.setTextColor(resources.getColor(R.color.white))
            txt.gravity = Gravity.CENTER
            txt.setBackgroundResource(R.color.colorPrimary)
            // Rows set textSize = 16f, which is also in sp, so headers and rows use the same text
            // size.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tl.addView(txt)


            // Each row pairs a grey label cell with a grey value cell, both with the same border
            // background. All TableRows in one TableLayout share column widths, so labels line up
            // across every offer. The nine blocks below differ only in their label text and the
            // offer field they show.
            var tbrow: TableRow = TableRow(mContext!!)
            var t1v: TextView = TextView(mContext!!)
            t1v.text = "Service Base Price"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            // margin is set back to 15 in each block, so every cell gets the same 15 px padding.
            var margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            var t2v: TextView = TextView(mContext!!)
            // The value is the dollar_symbol string resource, a space, then the field's
            // toString(). If the field is null, toString() gives the word null.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.serviceBasePrice.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Discount"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // The discount is shown as an amount with the currency symbol, not as a percentage.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.discount.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Service Plan"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // servicePrice is shown under the label "Service Plan".
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.servicePrice.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Downpayment"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // The down payment is shown as received, like every other figure in the table.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.downPayment.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Finanace Amount"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // financeAmount is the value placed before the Duration and Interest rows.
            // finalFinanceAmount is shown separately further down.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.financeAmount.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Duration"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // Duration has no currency symbol. An emiPlan of 12 shows as "12 Months".
            t2v.text = value.emiPlan.toString() + " " + "Months"
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Interest"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // Interest has no currency symbol. An interest of 9 shows as "9 %", with a space
            // before the sign.
            t2v.text = value.interest.toString() + " " + "%"
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Final Finance Amount"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // The final amount comes straight from the offer; it is not derived from the rows
            // above.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.finalFinanceAmount.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            tbrow = TableRow(mContext!!)
            t1v = TextView(mContext!!)
            t1v.text = "Monthly Payment"
            t1v.setTextColor(resources.getColor(R.color.grey))
            t1v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t1v.gravity = Gravity.START
            margin = 15
            t1v.setPadding(margin, margin, margin, margin)
            t1v.textSize = 16f
            tbrow.addView(t1v)
            t2v = TextView(mContext!!)
            // The monthly payment comes from emiAmount; it is not computed from the amount,
            // interest or duration shown above.
            t2v.text = mContext!!.getString(R.string.dollar_symbol) + " " +
                    value.emiAmount.toString()
            t2v.setTextColor(resources.getColor(R.color.grey))
            t2v.setBackgroundResource(R.drawable.tabel_boarder_cell_second)
            t2v.textSize = 16f
            t2v.setPadding(margin, margin, margin, margin)
            t2v.gravity = Gravity.START
            tbrow.addView(t2v)
            tl.addView(tbrow)

            // Empty spacer between offers
            val spacer = TextView(context)
            // The empty TextView takes the full width with wrap-content height, so its only
            // visible effect is the gap between offers.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are in pixels, 20 px on the left, top and right with none below, so each gap
            // adds 20 px above the spacer.
            layoutParams.setMargins(20, 20, 20, 0)
            spacer.layoutParams = layoutParams
            // A spacer is also appended after the last offer, so the table always ends with one
            // blank gap.
            tl.addView(spacer)
        }
    }
}
