package com.torletor.valteTo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.activities.BlockActivity;
import com.torletor.valteTo.activities.LandingActivity;
import com.torletor.valteTo.activities.LoginActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.SplashActivity;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The splash routing, the block screen and the landing page. */
public class SplashTest extends StandInTest {

    static SplashActivity splash() {
        // setup() takes SplashActivity through create, start and resume in one call, using the
        // merchant and base URL in force at that moment.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static int color(View v) {
        // Throws ClassCastException unless the background is a plain ColorDrawable, so the color
        // checks rely on the screen setting a solid color.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The class of the next activity the screen starts, without building it. */
    static String started(Activity from) {
        Intent[] intent = new Intent[1];
        // A lambda cannot assign a local variable, so the intent goes into a one-element array;
        // getNextStartedActivity removes the intent it returns, so a later call on the same
        // activity sees the following start.
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0].getComponent().getClassName();
    }

    @Test
    public void freshStartFetchesTheThemeAndOpensItsLandingPage() {
        PreSplash pre = Robolectric.buildActivity(PreSplash.class).setup().get();
        ((EditText) pre.findViewById(R.id.merchant_id_edt)).setText("455018");
        ((Button) pre.findViewById(R.id.merchant_id_cont)).performClick();

        // Two hops: the merchant screen starts the splash, which starts the landing page; next()
        // fails with the started class name if either hop goes elsewhere.
        LandingActivity landing = next(next(pre, SplashActivity.class), LandingActivity.class);
        assertEquals(Color.parseColor("#1565C0"), color(landing.findViewById(R.id.log_in)));
        assertEquals("1", App.getMyTheme().landingpage_permission);
    }

    @Test
    public void blockedMerchantShowsCachedBrandingThenTheBlockScreen() {
        // This first run stores the default merchant's theme, which the second splash below then
        // has cached.
        next(splash(), LandingActivity.class);
        Constants.MERCHANT_ID = "455019";

        SplashActivity splash = splash();
        assertEquals(Color.WHITE, color(splash.findViewById(R.id.root)));
        next(splash, BlockActivity.class);
        // The test expects the block answer to clear the flag saying a theme is stored.
        assertFalse(App.isHasTheme());
    }

    @Test
    public void landingShowsTheThemesContentAndSignInOpensLogin() throws Exception {
        // Fetches the theme synchronously with execute() and stores only its theme part as JSON,
        // so LandingActivity can be built directly without the splash.
        App.putString(Constants.THEME, new Gson().toJson(new ApiManager().service.getAppTheme("455018").execute().body().data.theme));
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

        TextView signIn = landing.findViewById(R.id.log_in);
        assertEquals("Sign-in", signIn.getText().toString());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.logo).getVisibility());
        assertEquals(2, ((RecyclerView) landing.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        signIn.performClick();
        // Only the target class is checked, so the login screen is never built.
        assertEquals(LoginActivity.class.getName(), started(landing));
    }

    @Test
    public void unknownMerchantShowsItsMessage() {
        // This must be set before splash() builds the activity that runs the merchant check.
        Constants.MERCHANT_ID = "999999";
        next(splash(), BlockActivity.class);
        assertEquals("Unknown merchant", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashNoLongerStopsOnTheWay() throws Exception {
        // signed in without an outlet, the theme to be fetched again ("v2" unset): home
        signIn("9800000301");
        assertEquals(MainHomeActivity.class.getName(), started(splash()));

        // signed in with an outlet, "v2" unset again, the theme answered with an error: the stored theme, home
        App.putString(Constants.OUTLET, "{\"id\":3}");
        App.putBoolean("v2", false);
        // The unknown merchant makes the theme fetch fail, leaving the splash with the theme that
        // signIn() stored.
        Constants.MERCHANT_ID = "999999";
        assertEquals(MainHomeActivity.class.getName(), started(splash()));

        // a stored theme, signed out, the merchant check answered with an error status: failure message, splash ends
        App.setUserLoggedIn(false);
        System.setProperty("api.base_url", "http://127.0.0.1:" + server.port() + "/missing/");
        SplashActivity splash = splash();
        // Waits for finish() instead of a started activity, because this path ends the splash.
        waitUntil(splash::isFinishing);
        assertEquals(context().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
