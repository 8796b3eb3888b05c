/*
 * Robolectric tests that sign a user in, open the home screen and drive its tabs, profile editing,
 * notification list, QR scanner and push services by clicking views and feeding results back, then
 * check texts, started intents, dialogs and stored App state. The home helper signs in, sets the
 * home activity up and waits for the outlet to load, keeping the controller in a field so a test
 * can pause and resume that same activity around a child screen. Child screens are built from the
 * intent their parent last started, so each click must come before its matching
 * getNextStartedActivity call. The settle helper advances the main looper clock so posted work and
 * list layout run before views are read.
 */
package com.torletor.valteTo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.torletor.valteTo.activities.EditProfile;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.NotificationActivity;
import com.torletor.valteTo.activities.ScanActivity;
import com.torletor.valteTo.activities.SplashActivity;
import com.torletor.valteTo.firebase.MyFirebaseInstanceIDService;
import com.torletor.valteTo.firebase.MyFirebaseMessagingService;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.utilities.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outlet and profile tabs, profile editing, notifications, the QR scanner, push messages. */
public class HomeExtrasTest extends StandInTest {
    /**
     * Controller from the latest home call; the profile-edit test pauses and resumes it so the
     * home screen reloads the saved details after the edit screen finishes.
     */
    private ActivityController<MainHomeActivity> home;

    /**
     * Signs in with the given mobile, builds the home activity through resume, and polls until App
     * holds an outlet, since the outlet tab and its lists read it; returns the live activity.
     */
    private MainHomeActivity home(String mobile) throws Exception {
        signIn(mobile);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        waitUntil(() -> App.getMyOulet() != null);
        return home.get();
    }

    /** Runs the main looper with its clock moving, so posted work, layout and frames happen. */
    private static void settle() {
        // A fixed 200 ms step of virtual time; anything posted with a longer delay stays queued
        // after this call.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if no view
     * has the id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one intent off the queue, so calls must follow the clicks in the same order;
     * if nothing was started, reading the action throws NullPointerException.
     */
    private static void assertStarted(Activity a, String action, String uri) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    @Test
    public void outletTabStartsEachOutsideApp() throws Exception {
        MainHomeActivity a = home("9811000001");
        // The outlet tab is opened first and settled so its address and details views are filled
        // before they are read.
        a.findViewById(R.id.footer_menu_outlet_details_btn).performClick();
        settle();
        assertEquals("12, 100 Feet Road, Indiranagar, Bengaluru 560038", text(a, R.id.tv_address));
        a.findViewById(R.id.details_txt).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString().startsWith("Sample Cafe Indiranagar serves"));

        a.findViewById(R.id.tv_call).performClick();
        // The call button asks for the phone permission; the test grants it and replays the result
        // with request code 1, after which the call intent is expected.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(a, Intent.ACTION_CALL, "tel:+918041234567");
        a.findViewById(R.id.tv_mail).performClick();
        // Mail is wrapped in a chooser, so the recipients are read from the inner intent stored
        // under EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertArrayEquals(new String[]{"indiranagar@samplecafe.example"},
                ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
        a.findViewById(R.id.tv_web).performClick();
        assertStarted(a, Intent.ACTION_VIEW, "http://samplecafe.example/indiranagar");
        a.findViewById(R.id.location).performClick();
        assertStarted(a, Intent.ACTION_VIEW, "https://maps.google.com/?q=12.9784,77.6408");

        a.findViewById(R.id.order).performClick();
        settle();
        // The order dialog's list must lay out two rows; clicking the name in the second row opens
        // that partner's order page.
        RecyclerView partners = ShadowDialog.getLatestDialog().findViewById(R.id.email_list_rv);
        assertEquals(2, partners.getChildCount());
        partners.getChildAt(1).findViewById(R.id.name).performClick();
        assertStarted(a, Intent.ACTION_VIEW, "https://zomato.com/samplecafe-indiranagar/order");

        RecyclerView links = a.findViewById(R.id.recyclerView_link);
        links.getChildAt(0).findViewById(R.id.img).performClick();
        assertStarted(a, Intent.ACTION_VIEW, "https://facebook.com/samplecafe");
        // Registers an activity that resolves exactly this intent, package included, so the
        // package manager reports a matching app when the fifth link is clicked.
        Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=918041234567&text=")).setPackage("com.whatsapp");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "com.whatsapp.Conversation";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(whatsapp, app);
        settle();
        // The fifth link row; the intent it starts must name the registered package and carry the
        // same URI.
        links.getChildAt(4).findViewById(R.id.img).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(whatsapp.getData(), sent.getData());

        RecyclerView photos = a.findViewById(R.id.recyclerView);
        // The first photo opens a showing dialog that holds an image view.
        photos.getChildAt(0).findViewById(R.id.img).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing() && photo.findViewById(R.id.img) != null);
    }

    @Test
    public void profileTabShowsDetailsQrAndLogsOut() throws Exception {
        MainHomeActivity a = home("9811000002");
        // Read before the profile tab opens, so the expected unique id comes from the stored user.
        UserDetailsMainMOdel user = App.getUserDetails();
        a.findViewById(R.id.footer_menu_profile_btn).performClick();
        settle();
        assertEquals("9811000002", text(a, R.id.tv_mob));
        assertEquals(user.users.uniqueId, text(a, R.id.unique_id));
        // This user was signed in without a birth date, so the tab shows N/A.
        assertEquals("N/A", text(a, R.id.tv_dob));
        a.findViewById(R.id.scan_image).performClick();
        // Decodes the QR shown in the dialog with ZXing: the bitmap's pixels go into an RGB
        // luminance source, HybridBinarizer turns them into a binary bitmap, and QRCodeReader
        // returns the encoded text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qr)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // Only the uniqueId pair is checked inside the JSON-like payload; the payload itself is
        // the failure message.
        assertTrue(payload, payload.contains("\"uniqueId\":\"" + user.users.uniqueId + "\""));

        a.findViewById(R.id.edit_profile).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals("profile", edit.getStringExtra("from"));

        a.findViewById(R.id.logout).performClick();
        // Confirming the logout popup must start the splash with NEW_TASK and CLEAR_TASK, drop the
        // signed-in state and finish home.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_go_button).performClick();
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(App.isUserLoggedIn());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editFromProfileSavesPhotoAndDateAndLogsOut() throws Exception {
        MainHomeActivity a = home("9811000003");
        a.findViewById(R.id.footer_menu_profile_btn).performClick();
        settle();
        a.findViewById(R.id.edit_profile).performClick();
        // Pauses home as the platform would while another screen is in front; the later resume is
        // what lets home show the edited details.
        home.pause();
        // Built from the intent home just started, so the edit screen sees the from extra set to
        // profile.
        EditProfile e = Robolectric.buildActivity(EditProfile.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.name)).setText("Asha Rao");
        ((EditText) e.findViewById(R.id.tv_email)).setText("asha@mail.example");

        // Storage is granted before the photo click, so the click is expected to start the cropper
        // for a result.
        shadowOf(e.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        e.findViewById(R.id.dp).performClick();
        Intent crop = shadowOf(e).getNextStartedActivityForResult().intent;
        // The cropper starts its own picker for a result; the test answers it with a file URI of a
        // generated image, then hands the cropper's result code and intent back to the edit screen
        // under the original crop request.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        File picked = photo(new File(context().getCacheDir(), "picked.png"));
        shadowOf(cropper.get()).receiveResult(shadowOf(cropper.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(e).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());

        e.findViewById(R.id.tv_dob).performClick();
        settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; home later shows this as 17th May, 1990.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        e.findViewById(R.id.done).performClick();
        // Done saves and finishes the edit screen asynchronously, so the test polls for finishing
        // before resuming home.
        waitUntil(e::isFinishing);
        home.resume();
        assertEquals("Asha Rao", text(a, R.id.name));
        assertEquals("asha@mail.example", text(a, R.id.tv_email));
        assertEquals("17th May, 1990", text(a, R.id.tv_dob));
        // After the save, the stored image path must start with profile/.
        assertTrue(App.getUserDetails().users.image.startsWith("profile/"));
        // The photo appears asynchronously, so the test polls until the dp view shows it.
        waitUntil(() -> showsPhoto(a.findViewById(R.id.dp)));

        a.findViewById(R.id.edit_profile).performClick();
        e = Robolectric.buildActivity(EditProfile.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Copied to a final local so the lambda below can capture it, since e was reassigned.
        EditProfile again = e;
        waitUntil(() -> showsPhoto(again.findViewById(R.id.dp)));
        assertEquals("Asha Rao", ((EditText) e.findViewById(R.id.name)).getText().toString());
        e.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_go_button).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isUserLoggedIn());
    }

    @Test
    public void bellOpensTheUsersNotifications() throws Exception {
        MainHomeActivity a = home("9811000004");
        // Sets the unread flag under its stored key; the bell click must clear it before the
        // notification screen opens.
        App.putBoolean("notisjncnvk", true);
        a.findViewById(R.id.noti_icon).performClick();
        assertFalse(App.getBoolean("notisjncnvk"));
        NotificationActivity n = next(a, NotificationActivity.class);
        RecyclerView list = n.findViewById(R.id.recyclerView);
        // The adapter fills asynchronously; once it holds three items, settle lays out the rows so
        // getChildAt returns views.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.body)).getText().toString().endsWith("credits as a welcome bonus."));
        assertEquals("Monsoon menu", ((TextView) list.getChildAt(2).findViewById(R.id.overview_title)).getText().toString());
    }

    /** The camera the scanner holds, or null. */
    private static Camera held(ZXingScannerView scanner) {
        try {
            // Reads the library's private mCameraWrapper field by reflection; a null wrapper means
            // no camera is held. If the field cannot be read the test fails with AssertionError.
            java.lang.reflect.Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            wrapper.setAccessible(true);
            CameraWrapper w = (CameraWrapper) wrapper.get(scanner);
            return w == null ? null : w.mCamera;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the camera sees: a preview frame with a QR code of the text inside the viewfinder. */
    private static byte[] frame(ZXingScannerView scanner, Camera camera, String text) throws Exception {
        // The buffer is width*height luma bytes plus half as many chroma bytes, so 640x480 gives
        // 460800 bytes; only the luma plane is painted, white everywhere and black where the QR is
        // set.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect r = scanner.getFramingRectInPreview(size.width, size.height);
        // Using the smaller side of the framing rect keeps the square code wholly inside the
        // viewfinder.
        int side = Math.min(r.width(), r.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (qr.get(x, y)) yuv[(r.top + y) * size.width + r.left + x] = 0;
        return yuv;
    }

    @Test
    public void scannerMapsMerchantQrAndGoesOnAfterOtherCodes() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back camera at index 0 so Camera.open() has a camera to return.
        ShadowCamera.addCameraInfo(0, back);
        // the device's camera previews at 640x480 only; it hands its frames to the scanner view
        Camera camera = Camera.open();
        // This same camera is passed with each frame, so its preview size decides the frame layout
        // built in frame().
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("preview-size-values", "640x480");
        camera.setParameters(parameters);
        MainHomeActivity a = home("9811000005");
        a.findViewById(R.id.scan).performClick();
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        ScanActivity s = scan.get();
        // Opening the scanner screen asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) s.findViewById(R.id.barCodeScanner)).getChildAt(0);
        // The scanner view adds its children once it starts; settle then lets the preview set up.
        waitUntil(() -> scanner.getChildCount() > 0);
        settle();
        // leaving the screen frees the camera, coming back takes one again
        Camera held = held(scanner);
        // The camera is captured before pausing, because after the pause the scanner may no longer
        // hold it.
        scan.pause();
        assertTrue(shadowOf(held).isReleased());
        scan.resume();
        waitUntil(() -> held(scanner) != null);
        settle();
        // A QR with an outside link is not a merchant code; the next frame producing the link
        // dialog shows the scanner kept going.
        scanner.onPreviewFrame(frame(scanner, camera, "https://elsewhere.example/menu"), camera);
        settle();
        scanner.onPreviewFrame(frame(scanner, camera, "basicQr:QR455018A"), camera);
        // The link reply comes after asynchronous work, so the test polls until an AlertDialog is
        // the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your card is now linked to Sample Cafe - Indiranagar. 50 credits added.",
                ((TextView) reply.findViewById(android.R.id.message)).getText().toString());
        // Confirming the reply finishes the scan screen.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(s.isFinishing());
    }

    @Test
    public void unknownMerchantQrIsRefused() throws Exception {
        signIn("9811000006");
        ScanActivity s = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A bare prefix with no code leaves the screen open, while a prefixed but unknown merchant
        // code ends in a toast and finish.
        s.handleResult(new Result("basicQr", null, null, BarcodeFormat.QR_CODE));
        assertFalse(s.isFinishing());
        s.handleResult(new Result("basicQr:QR999999Z", null, null, BarcodeFormat.QR_CODE));
        waitUntil(s::isFinishing);
        assertTrue(ShadowToast.showedToast("This QR code is not valid"));
    }

    /**
     * Builds a data-only RemoteMessage from a Bundle with act, user_id, title, body and an empty
     * img.
     */
    private static RemoteMessage push(String act, int userId, String title, String body) {
        Bundle data = new Bundle();
        data.putString("act", act);
        data.putString("user_id", String.valueOf(userId));
        data.putString("title", title);
        data.putString("body", body);
        data.putString("img", "");
        return new RemoteMessage(data);
    }

    @Test
    public void pushBecomesBroadcastOrTrayNotificationAndTokenRefreshes() throws Exception {
        int id = signIn("9811000007").users.id;
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A creditsRedeemed push must end as a ToService broadcast with msg and titel extras; the
        // last broadcast sent is the one checked.
        service.onMessageReceived(push("creditsRedeemed", id, "Credits redeemed", "100 credits redeemed"));
        List<Intent> sent = shadowOf((android.app.Application) context()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("ToService", broadcast.getAction());
        assertEquals("100 credits redeemed", broadcast.getStringExtra("msg"));
        assertEquals("Credits redeemed", broadcast.getStringExtra("titel"));

        // An offer push goes to the tray instead: one notification whose tap intent targets home,
        // and the unread flag is set.
        service.onMessageReceived(push("offer", id, "Monsoon offer", "Soups at half price"));
        List<Notification> tray = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, tray.size());
        assertEquals("Monsoon offer", tray.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainHomeActivity.class.getName(), shadowOf(tray.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(App.getBoolean("notisjncnvk"));
        // a later push leaves the earlier notification opening the app
        service.onMessageReceived(push("offer", id, "Weekend offer", "Desserts on the house"));
        // Sends the first notification's PendingIntent after a second offer was posted; it must
        // still start home.
        tray.get(0).contentIntent.send();
        assertEquals(MainHomeActivity.class.getName(), shadowOf((android.app.Application) context()).getNextStartedActivity().getComponent().getClassName());

        // A token refresh must log the current Firebase token under the Refreshed Token tag.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("Refreshed Token").get(0).msg);
    }
}
