/*
 * Declares a Retrofit endpoint that posts six form fields, including a coupon code and bill
 * amount, and returns the parsed ApplyCouponsModel as an RxJava Single.
 */
package com.valteto.merchant.models.coupon

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApplyCouponListAPI {
    /**
     * FormUrlEncoded sends each Field as a key=value pair in the POST body, so every value, the
     * amount included, travels as text.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/applyCouponApi")
    fun getCouponListResponse(
        @Field("merchant_id") merchantID: String,
        @Field("login_id") loginId: String,
        @Field("gms_id") gmsId: String,
        @Field("user_id") userId: String,
        @Field("code") code: String,
        @Field("bill_amount") billAmount: String
    ): Single<ApplyCouponsModel>

}
