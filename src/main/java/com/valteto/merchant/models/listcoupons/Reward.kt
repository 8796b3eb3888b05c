/*
 * Describes one reward coupon in the listing, where every field is held as a String, including
 * points, remains, is_expired and the validity dates.
 */
package com.valteto.merchant.models.listcoupons

/**
 * All fields are required constructor parameters with no defaults.
 */
data class Reward (
    val business_name: String,
    val daystatus: String,
    val email: String,
    val id: String,
    val image_logo: String,
    val is_expired: String,
    val location: String,
    val merchant_id: String,
    val mobile: String,
    val name: String,
    val points: String,
    val redeem: String,
    val remains: String,
    val reward_id: String,
    val terms: String,
    val timestatus: String,
    val timing: String,
    val type: String,
    val valid_on: String,
    val valid_till: String,
    val validity: String
)
