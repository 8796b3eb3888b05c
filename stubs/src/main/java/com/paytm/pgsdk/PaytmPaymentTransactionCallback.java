// Stand-in for the Paytm PG SDK's transaction callback (billing, not rebuilt). The SDK's other callbacks
// (network, UI and page errors, cancel) are never called by the stand-in, so only the response is declared.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);
}
