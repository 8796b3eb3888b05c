/*
 * Declares a Retrofit endpoint that posts merchant and user ids as form fields and parses the
 * reply as ListOfCoupons wrapped in a Single.
 */
package com.valteto.merchant.models.coupon

import com.valteto.merchant.models.listcoupons.ListOfCoupons
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ListOfCouponAPI {
    @FormUrlEncoded
    @POST("api/v1/merchant/get_customer_cart")
    fun getListOfCoupons(
        @Field("merchant_id") merchantID: String,
        @Field("user_id") userId: String
    ): Single<ListOfCoupons>
}
