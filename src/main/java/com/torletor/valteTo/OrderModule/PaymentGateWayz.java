/*
 * Runs a Paytm production transaction from a PayCHeckSum that the server has prepared. It then
 * reports the SDK's response bundle to the PaymentResponseInterface given to the constructor.
 */
package com.torletor.valteTo.OrderModule;

import android.content.Context;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.torletor.valteTo.models.PayCHeckSum;

import java.util.HashMap;

public class PaymentGateWayz {
    public Context context;
    public PaymentResponseInterface paymentResponseInterface;
    public PaymentGateWayz(Context context, PaymentResponseInterface paymentResponseInterface){

        this.context = context;
        this.paymentResponseInterface = paymentResponseInterface;
    }
    /**
     * Maps each PayCHeckSum field to its Paytm parameter name. The phone argument holds the order
     * data, while mobile and email are passed separately, and CHECKSUMHASH is sent exactly as it
     * was received.
     */
    public void makePaytmPay(PayCHeckSum phone, String mobile, String email){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", phone.merchant_mid);
        paramMap.put("ORDER_ID", phone.orderid);
        paramMap.put("CUST_ID", phone.custid);
        paramMap.put("MOBILE_NO", mobile);
        paramMap.put("EMAIL", email);
        paramMap.put("CHANNEL_ID", phone.channel_id);
        paramMap.put("TXN_AMOUNT", phone.txnamount);
        paramMap.put("WEBSITE", phone.WEBSITE);
        paramMap.put("INDUSTRY_TYPE_ID", phone.industry_type_id);
        paramMap.put("CALLBACK_URL", phone.callbackUrl);
        paramMap.put("CHECKSUMHASH", phone.checksum);
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(paramMap), null);
        // Reads RESPMSG, STATUS, ORDERID, TXNID, TXNAMOUNT and BANKTXNID from the response bundle
        // and passes them on in that order.
        service.startPaymentTransaction(context, true, true, bundle -> paymentResponseInterface.onPaymentRespone(bundle.getString("RESPMSG"),
                bundle.getString("STATUS"), bundle.getString("ORDERID"), bundle.getString("TXNID"), bundle.getString("TXNAMOUNT"), bundle.getString("BANKTXNID")));
    }
}
