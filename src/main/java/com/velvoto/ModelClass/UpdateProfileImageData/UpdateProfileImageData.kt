/*
 * Bundles an error flag, message text and the nested image Result together.
 */
package com.velvoto.ModelClass.UpdateProfileImageData

data class UpdateProfileImageData(
    val isError: Boolean,
    val message: String,
    val result: Result
)
