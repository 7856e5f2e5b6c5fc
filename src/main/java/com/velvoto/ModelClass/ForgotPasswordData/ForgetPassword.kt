/*
 * Holds a forgot-password response: an error flag, a message and a result string.
 */
package com.velvoto.ModelClass.ForgotPasswordData

data class ForgetPassword(
    val isError: Boolean,
    val message: String,
    val result: String
)
