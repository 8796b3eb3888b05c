/*
 * Holds one coupon token's details, every field as a String, so any numeric, flag or date values
 * stay as unparsed text.
 */
package com.valteto.merchant.models.listcoupons

/**
 * Being a data class, equality and copy cover all constructor fields; comment, redeem and
 * use_limit default to empty strings when omitted.
 */
data class Token(
    val actul_used: String,
    val business_image: String,
    val business_name: String,
    val comment: String = "",
    val created_at: String,
    val daystatus: String,
    val id: String,
    val is_active: String,
    val is_expired: String,
    val location: String,
    val merchant_id: String,
    val name: String,
    val remains: String,
    val terms: String,
    val timestatus: String,
    val timing: String,
    val redeem: String = "",
    val token_code: String,
    val token_valide: String,
    val use_limit: String = "",
    val valid_on: String,
    val valid_till: String,
    val validity: String
)
