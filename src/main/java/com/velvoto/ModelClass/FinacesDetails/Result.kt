/*
 * Groups the parts of one finance record, so a single Gson parse fills every nested object and the
 * emis list.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

/**
 * The nested classes are read from the JSON keys named in the annotations, not from the property
 * names.
 */
data class Result(
    @SerializedName("document")
    var document: Document,
    @SerializedName("emis")
    var emis: List<Emi>,
    @SerializedName("finance_information")
    var financeInformation: FinanceInformation,
    @SerializedName("office")
    var office: Office,
    @SerializedName("stripe_information")
    var stripeInformation: StripeInformation,
    @SerializedName("pdf_document")
    var pdfDocument: PdfDocuments
)
