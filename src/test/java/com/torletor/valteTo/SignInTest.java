/*
 * Covers sign-in from the number screen through the OTP screen to profile completion or home.
 * Robolectric does not run screens that another screen starts, so each test builds the next
 * activity from the intent returned by started(). screen() skips queued intents that have no
 * component and returns the first explicit one. login() stores and applies the merchant's theme
 * before LoginActivity is built. The OTP reaches the app by SMS broadcast, by typing into the pin
 * field, or as the code PhoneAuthProvider reports for numbers outside India.
 */
package com.torletor.valteTo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.torletor.valteTo.activities.EditProfile;
import com.torletor.valteTo.activities.LoginActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.OTPActivity;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OTP sign-in, resend, call, phone auth outside India, profile completion. */
public class SignInTest extends StandInTest {

    /** The stored theme, as SplashActivity keeps it before it opens the login. */
    static LoginActivity login() throws Exception {
        // Fetches the theme with a synchronous Retrofit call and stores it as JSON; it is applied
        // before LoginActivity is built, so the screen is created with it.
        App.putString(Constants.THEME, new Gson().toJson(new ApiManager().service.getAppTheme(Constants.MERCHANT_ID).execute().body().data.theme));
        App.setTheme(true);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static <T extends View> T v(Activity a, int id) {
        // The return type is inferred at the call site, so a wrong cast only fails there with a
        // ClassCastException.
        return a.findViewById(id);
    }

    /** The next started screen of the app, past the permission requests. */
    static Intent screen(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null && intent.getComponent() == null) ;
        return intent;
    }

    static Intent started(Activity from, Class<?> type) {
        Intent[] intent = new Intent[1];
        // The lambda keeps each result it checks in the array, so the intent that met the
        // condition is the one whose class is asserted and returned.
        waitUntil(() -> (intent[0] = screen(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /**
     * The pin field is emptied before the code is set, so each call is a fresh entry even when the
     * same code was entered before.
     */
    static void pin(OTPActivity otp, String code) {
        ((PinEntryEditText) v(otp, R.id.txt_pin_entry)).setText(null);
        ((PinEntryEditText) v(otp, R.id.txt_pin_entry)).setText(code);
    }

    /** An SMS-DELIVER PDU from "12345" with a UCS-2 body. */
    static byte[] pdu(String body) {
        // UTF-16 big-endian uses two bytes per character, so "Hi" becomes 4 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte is the body's length in bytes; it is cast to one byte, so a body
        // over 255 bytes would wrap.
        byte[] head = {0, 4, 5, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length};
        // The header comes first, followed directly by the body bytes.
        byte[] pdu = new byte[head.length + text.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        return pdu;
    }

    @Test
    public void newUserTypesNumberGetsOtpBySmsAndCompletesProfile() throws Exception {
        LoginActivity login = login();
        ((EditText) v(login, R.id.customer_phone_number_text)).setText("9400004001");
        // The number is changed after tapping go, so the OTP screen must show the number that was
        // in the field at the tap, 4001.
        v(login, R.id.go).performClick();
        ((EditText) v(login, R.id.customer_phone_number_text)).setText("9400004009");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, started(login, OTPActivity.class)).setup().get();
        // After 500 ms no second OTP screen has been queued, so one tap started only one.
        long quiet = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > quiet);
        assertNull("one OTP screen", screen(login));
        assertEquals("Enter the code sent to\n you at +919400004001", ((TextView) v(otp, R.id.qq)).getText().toString());

        String code = server.otp(Constants.MERCHANT_ID, "9400004001");
        context().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("Your OTP is " + code)}).putExtra("format", "3gpp"));
        Intent edit = started(otp, EditProfile.class);
        assertEquals(code, ((PinEntryEditText) v(otp, R.id.txt_pin_entry)).getText().toString());
        assertEquals("login", edit.getStringExtra("from"));
        assertEquals("9400004001", App.getUserDetails().users.mobile);
        // The new user's balance is stored as 500, and the three flags are all true.
        assertEquals(500, App.getInteger(Constants.CURRENT_BAL));
        assertTrue(App.getBoolean("login") && App.getBoolean("myshek") && App.getBoolean("notisjncnvk"));

        EditProfile profile = Robolectric.buildActivity(EditProfile.class, edit).setup().get();
        v(profile, R.id.skip).performClick();
        assertTrue(started(profile, MainHomeActivity.class).getBooleanExtra("fromSign", false));
    }

    @Test
    public void returningUserAsksAgainBySmsAndByCallThenReachesHome() throws Exception {
        UserDetailsMainMOdel user = signIn("9400004002");
        // Saving a name first makes this a returning user, so a correct code leads to home and not
        // to the profile screen.
        new ApiManager().service.updateUserHome(Constants.MERCHANT_ID, user.users.id, "Asha", "", "", "", "", "", "", "").execute();
        LoginActivity login = login();
        ((EditText) v(login, R.id.customer_phone_number_text)).setText("9400004002");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, started(login, OTPActivity.class)).setup().get();

        // 31 seconds of looper time run the countdown down to "00 : 00" before resend is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("00 : 00", ((TextView) v(otp, R.id.timer)).getText().toString());
        v(otp, R.id.resend_layout).performClick();
        waitUntil(() -> "OTP sent again to 9400004002".equals(ShadowToast.getTextOfLatestToast()));
        // After a resend, the call option stays hidden; it is tapped only after a second 31-second
        // wait.
        assertEquals(View.GONE, v(otp, R.id.otp_oncall_layout).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        v(otp, R.id.otp_oncall_layout).performClick();
        waitUntil(() -> "You will get a call with your OTP shortly".equals(ShadowToast.getTextOfLatestToast()));

        pin(otp, server.otp(Constants.MERCHANT_ID, "9400004002"));
        started(otp, MainHomeActivity.class);
        // Reaching home leaves the stored user marked with verify "1".
        assertEquals("1", App.getUserDetails().verify);
    }

    @Test
    public void numberOutsideIndiaSignsInWithTheCodePhoneAuthSent() throws Exception {
        LoginActivity login = login();
        v(login, R.id.contry_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(com.hbb20.R.id.editText_search)).setText("united kingdom");
        // Idling lets the country list apply the search before its first row is tapped.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(com.hbb20.R.id.recycler_countryDialog)).getChildAt(0).performClick();
        // The chosen country's code shows beside the number field.
        assertEquals("(+44)", ((TextView) v(login, R.id.qqqq)).getText().toString());
        ((EditText) v(login, R.id.customer_phone_number_text)).setText("7700900123");
        v(login, R.id.go).performClick();
        Intent intent = started(login, OTPActivity.class);
        // The OTP screen receives the number with its "+44" prefix.
        assertEquals("+447700900123", intent.getStringExtra("mySavedMob"));

        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        waitUntil(() -> "An OTP has been sent to +447700900123".equals(ShadowToast.getTextOfLatestToast()));
        // The label view is hidden for this number.
        assertEquals(View.GONE, v(otp, R.id.label).getVisibility());
        // A wrong code gives "Invalid OTP"; the code from PhoneAuthProvider.lastSentCode() then
        // opens the profile screen.
        pin(otp, "000000");
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        pin(otp, PhoneAuthProvider.lastSentCode());
        assertEquals("login", started(otp, EditProfile.class).getStringExtra("from"));
        // The user's mobile is stored without the country code.
        assertEquals("7700900123", App.getUserDetails().users.mobile);
    }

    @Test
    public void shortNumberAndWrongOtpAreRefused() throws Exception {
        LoginActivity login = login();
        for (String number : new String[]{"1234", "94000"}) {
            ((EditText) v(login, R.id.customer_phone_number_text)).setText(number);
            v(login, R.id.go).performClick();
            // Both short numbers get the same toast, and nothing opens for either.
            assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) v(login, R.id.customer_phone_number_text)).setText("9400004003");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, started(login, OTPActivity.class)).setup().get();
        pin(otp, "000000");
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no screen.
        assertNull(screen(otp));
    }

    @Test
    public void profileCompletionSavesDatesRegionAndPhotoAndKeepsRegionOnUnchangedSave() throws Exception {
        UserDetailsMainMOdel user = signIn("9400004004");
        Intent intent = new Intent(context(), EditProfile.class).putExtra("from", "login");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        // Opened from login, the screen shows the region field.
        assertEquals(View.VISIBLE, v(edit, R.id.region_lay).getVisibility());
        ((EditText) v(edit, R.id.name)).setText("Ravi");
        ((EditText) v(edit, R.id.tv_email)).setText("ravi@mail");
        v(edit, R.id.done).performClick();
        assertEquals(View.VISIBLE, v(edit, R.id.email_error).getVisibility());
        ((EditText) v(edit, R.id.tv_email)).setText("Ravi.K@Mail-2.example.in");

        ((TextView) v(edit, R.id.tv_cty)).setText("Bengaluru");
        // The region field is clicked again on every check until some dialog has been shown.
        waitUntil(() -> {
            v(edit, R.id.regian_click).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog regions = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = regions.findViewById(R.id.email_list_rv);
        // The second row of the region list is Koramangala, and apply writes it into the profile.
        list.getChildAt(1).findViewById(R.id.email_name).performClick();
        regions.findViewById(R.id.apply).performClick();
        assertEquals("Koramangala", ((TextView) v(edit, R.id.user_region)).getText().toString());

        v(edit, R.id.tv_dob).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker")).getDialog();
        // DatePicker months count from zero, so 4 is May and the saved date is 1990-05-17.
        date.updateDate(1990, 4, 17);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        // With storage read granted, the photo tap starts the cropper.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        v(edit, R.id.dp).performClick();
        Intent crop = shadowOf(edit).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File photo = photo(File.createTempFile("photo", ".png"));
        // The cropper's own pick request is answered with the photo's file URI, then the cropper's
        // result is passed back to EditProfile under its original crop intent.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> showsPhoto(v(edit, R.id.dp)));

        v(edit, R.id.done).performClick();
        assertTrue(started(edit, MainHomeActivity.class).getBooleanExtra("fromSign", false));
        UserDetailsMainMOdel saved = App.getUserDetails();
        assertEquals("Ravi|Ravi.K@Mail-2.example.in|1990-05-17|Bengaluru|Koramangala|1", saved.users.name + "|" + saved.users.email + "|"
                + saved.users.dob + "|" + saved.cards.city + "|" + saved.cards.region + "|" + saved.verify);
        // The image path that was saved, fetched from the local server on server.port(), returns
        // the same bytes as the photo file.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + saved.users.image).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // A second save with nothing changed keeps Koramangala as the region.
        EditProfile again = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        v(again, R.id.done).performClick();
        started(again, MainHomeActivity.class);
        assertEquals("Koramangala", App.getUserDetails().cards.region);
    }
}
