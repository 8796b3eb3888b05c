/*
 * Builds a Retrofit client for ListOfCouponAPI in its initializer and forwards the two-id request
 * to it.
 */
package com.valteto.merchant.models.coupon

import com.valteto.merchant.models.listcoupons.ListOfCoupons
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ListOfCouponsAPIService {

    private val BASE_URL = "https://merchant-api.example/"
    private val api : ListOfCouponAPI

    /**
     * Same converter and adapter setup as the apply service; each new instance builds its own
     * Retrofit and proxy.
     */
    init {
        //getting the json in proper format and convert it to pojo
        api = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ListOfCouponAPI::class.java)
    }

    /**
     * The request goes out only when the returned Single is subscribed.
     */
    fun getAppltCouponResuslt(merchantID: String,userId: String): Single<ListOfCoupons> {
        return api.getListOfCoupons(merchantID, userId)
    }
}
