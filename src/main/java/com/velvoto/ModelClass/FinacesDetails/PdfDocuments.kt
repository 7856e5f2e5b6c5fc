/*
 * Wraps the single patient_document string that Gson reads from a pdf_document object.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

data class PdfDocuments(
    @SerializedName("patient_document")
    var patientdocument: String
)
