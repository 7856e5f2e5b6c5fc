/*
 * Carries the single image string that UpdateProfileImageData nests as its result.
 */
package com.velvoto.ModelClass.UpdateProfileImageData

data class Result(
    val image: String
)
