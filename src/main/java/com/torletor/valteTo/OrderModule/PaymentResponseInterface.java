/*
 * Receives the message, status, ids and amount of a Paytm transaction once it ends.
 */
package com.torletor.valteTo.OrderModule;

public interface PaymentResponseInterface {
    public void onPaymentRespone(String msg, String status, String orderId, String txnId, String amount, String BANKTXNID);
}
