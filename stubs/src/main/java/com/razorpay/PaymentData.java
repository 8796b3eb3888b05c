// Stand-in for Razorpay's PaymentData: the order, payment and signature of a Checkout.
package com.razorpay;

public class PaymentData {
    private final String orderId;
    private final String paymentId;
    private final String signature;

    public PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }
}
