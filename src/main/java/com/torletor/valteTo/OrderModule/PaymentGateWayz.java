package com.torletor.valteTo.OrderModule;

import android.content.Context;

import com.torletor.valteTo.models.PayCHeckSum;

/**
 * Holds the context and the callback that receives the Paytm result.
 */
public class PaymentGateWayz {
    public Context context;
    public PaymentResponseInterface paymentResponseInterface;
    public PaymentGateWayz(Context context, PaymentResponseInterface paymentResponseInterface){

        this.context = context;
        this.paymentResponseInterface = paymentResponseInterface;
    }
    public void makePaytmPay(PayCHeckSum phone, String mobile, String email){

    }
}
