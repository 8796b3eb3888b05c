/*
 * Holds a result made of an error flag, message text and a nested Response payload.
 */
package com.torletor.valteTo.OrderModule.Model

data class AvailableCreditModel(
    val error: Boolean,
    val msg: String,
    val response: Response
)
