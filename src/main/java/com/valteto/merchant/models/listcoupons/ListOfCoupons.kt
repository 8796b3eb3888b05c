/*
 * Top-level coupon listing result: an error flag alongside the Response payload.
 */
package com.valteto.merchant.models.listcoupons

data class ListOfCoupons (
    val error: Boolean,
    val data: Response
)
