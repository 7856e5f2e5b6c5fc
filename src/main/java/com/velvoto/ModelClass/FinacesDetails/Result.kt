package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the annotations, not property names, so Kotlin properties can be renamed
 * without breaking parsing.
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
