/*
 * Builds one Retrofit client for ApplyCouponListAPI per instance and forwards coupon-apply calls
 * to it unchanged.
 */
package com.valteto.merchant.models.coupon

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApplyCouponListAPIService {
    private val BASE_URL = "https://merchant-api.example/"
    private val api : ApplyCouponListAPI

    /**
     * Gson turns the JSON body into ApplyCouponsModel, and the RxJava2 adapter lets the interface
     * return Single, for which Retrofit would otherwise have no adapter.
     */
    init {
        //getting the json in proper format and convert it to pojo
        api = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApplyCouponListAPI::class.java)
    }

    /**
     * Returns a cold Single, so no request is sent until it is subscribed.
     */
    fun getAppltCouponResuslt(merchantID: String,loginId: String,gmsId: String,userId: String,code:String,bill_amount : String): Single<ApplyCouponsModel> {
        return api.getCouponListResponse(merchantID,loginId, gmsId,userId,code,bill_amount)
    }
}
