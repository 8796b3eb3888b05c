/*
 * Carries the reward and token lists, and message defaults to an empty string.
 */
package com.valteto.merchant.models.listcoupons

data class Response (
    val rewards: List<Reward>,
    val tokens: List<Token>,
    val message: String = ""
)
