/*
 * Holds the apply-coupon reply: an error flag, a message, and the "data" object mapped into
 * response.
 */
package com.valteto.merchant.models.coupon

import com.google.gson.annotations.SerializedName

data class ApplyCouponsModel(
    @SerializedName("error") var error :Boolean,
    @SerializedName("msg") var msg : String,
    @SerializedName("data") var response: ResponseModel
)
