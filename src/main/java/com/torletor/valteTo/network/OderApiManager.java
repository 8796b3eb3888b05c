package com.torletor.valteTo.network;

/**
 * ApiManager at Constants.ORDER_BASE_URL, used to place orders and fetch bills.
 */
public class OderApiManager extends ApiManager {
    public OderApiManager() {
        super(Constants.ORDER_BASE_URL);
    }
}
