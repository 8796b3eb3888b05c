package com.torletor.valteTo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.SendOtpModel;
import com.torletor.valteTo.models.ThemeModelMainmodel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that talk to the back-end stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StandInServer server;

    @Before
    public void pointAppAtStandIn() {
        if (server == null) server = StandInServer.start(0);
        System.setProperty("api.base_url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("images.base_url", "http://127.0.0.1:" + server.port() + "/");
        Constants.MERCHANT_ID = "455018";
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start the next one, and builds that one from its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(intent[0].getComponent().getClassName(), intent[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The stored theme and a signed-in user, kept as SplashActivity and OTPActivity keep them. */
    protected static UserDetailsMainMOdel signIn(String mobile) throws Exception {
        ApiManager api = new ApiManager();
        BaseModel<ThemeModelMainmodel> theme = api.service.getAppTheme(Constants.MERCHANT_ID).execute().body();
        App.putString(Constants.THEME, new Gson().toJson(theme.data.theme));
        App.setTheme(true);
        BaseModel<SendOtpModel> otp = api.service.setOTP(mobile, Constants.MERCHANT_ID, "Android", "token").execute().body();
        assertNotNull(otp.data);
        BaseModel<UserDetailsMainMOdel> user = api.service.checkOTP(mobile, server.otp(Constants.MERCHANT_ID, mobile),
                Constants.MERCHANT_ID, "Android", "token").execute().body();
        App.putString("user_data_valteto", new Gson().toJson(user.data));
        App.putInteger(Constants.CURRENT_BAL, Integer.parseInt(user.data.current_balance));
        App.setUserLoggedIn(true);
        App.userDetailsMainMOdel = user.data;
        return user.data;
    }

    /** A picked photo, as a real PNG, so that it can be decoded and shown. */
    protected static java.io.File photo(java.io.File file) throws java.io.IOException {
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Whether Glide has put a loaded image into the view, faded in or not. */
    protected static boolean showsPhoto(android.widget.ImageView view) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        if (d instanceof android.graphics.drawable.TransitionDrawable) d = ((android.graphics.drawable.TransitionDrawable) d).getDrawable(1);
        return d instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
