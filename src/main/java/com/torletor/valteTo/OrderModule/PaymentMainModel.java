/*
 * Holds the data part of the gateway response, one PayCHeckSum per gateway, each non-null by
 * default.
 */
package com.torletor.valteTo.OrderModule;

import com.torletor.valteTo.models.PayCHeckSum;

public  class PaymentMainModel {

    public PayCHeckSum paytm = new PayCHeckSum();
    public PayCHeckSum instamojo = new PayCHeckSum();
    public PayCHeckSum razorpy = new PayCHeckSum();

}
