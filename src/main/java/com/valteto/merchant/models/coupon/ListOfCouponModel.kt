/*
 * Holds two String values named error and response.
 */
package com.valteto.merchant.models.coupon

data class ListOfCouponModel (var error : String,
var response : String)
