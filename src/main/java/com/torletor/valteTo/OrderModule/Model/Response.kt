/*
 * Holds a payload of account ids; current_points is typed as a String, while the other ids are
 * Int.
 */
package com.torletor.valteTo.OrderModule.Model

data class Response(
    val current_points: String,
    val gms_id: Int,
    val login_id: String,
    val merchant_id: Int,
    val user_id: Int
)
