package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

/**
 * SerializedName keys must match the JSON exactly.
 */
data class Document(
    @SerializedName("customer_id_proof")
    var customerIdProof: String,
    @SerializedName("discloser_form")
    var discloserForm: String,
    @SerializedName("signature")
    var signature: String
)
