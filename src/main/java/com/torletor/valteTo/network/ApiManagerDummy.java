package com.torletor.valteTo.network;

/**
 * ApiManager at Constants.BASE_URL_DUMMY, used for the app theme.
 */
public class ApiManagerDummy extends ApiManager {
    public ApiManagerDummy() {
        super(Constants.BASE_URL_DUMMY);
    }
}
