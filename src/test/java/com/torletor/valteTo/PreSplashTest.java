/*
 * Checks the merchant id screen: a numeric id, even with spaces around it, is stored in
 * Constants.MERCHANT_ID and opens SplashActivity, while an empty or non-numeric id shows a toast
 * and starts nothing.
 */
package com.torletor.valteTo;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.torletor.valteTo.activities.SplashActivity;
import com.torletor.valteTo.network.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The merchant id screen. */
@RunWith(RobolectricTestRunner.class)
public class PreSplashTest {

    @Test
    public void validMerchantIdIsStoredAndOpensSplash() {
        PreSplash activity = Robolectric.buildActivity(PreSplash.class).setup().get();
        ((EditText) activity.findViewById(R.id.merchant_id_edt)).setText(" 455019 ");
        ((Button) activity.findViewById(R.id.merchant_id_cont)).performClick();

        // The spaces typed around the id are trimmed before it is stored.
        assertEquals("455019", Constants.MERCHANT_ID);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyOrNonNumericIdIsRefused() {
        PreSplash activity = Robolectric.buildActivity(PreSplash.class).setup().get();
        // Both entries are tried on one activity; since nothing was started, each check of the
        // started queue starts out empty.
        for (String entry : new String[]{"", "45a01"}) {
            ((EditText) activity.findViewById(R.id.merchant_id_edt)).setText(entry);
            ((Button) activity.findViewById(R.id.merchant_id_cont)).performClick();
            assertEquals("Enter a valid merchant ID", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes what it returns, so null here means the tap started
            // no screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
