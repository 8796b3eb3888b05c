/*
 * Maps the "data" object of an apply-coupon reply, where every field, coupon value and bill amount
 * included, is read as a String under its SerializedName key.
 */
package com.valteto.merchant.models.coupon

import com.google.gson.annotations.SerializedName

data class ResponseModel(@SerializedName("merchant_id") var merchantID : String,
                         @SerializedName("login_id") var loginId : String,
                         @SerializedName("user_id") var userId : String,
                         @SerializedName("name") var name : String,
                         @SerializedName("coupon_value") var couponValue : String,
                         @SerializedName("bill_amount") var billAmount : String)
