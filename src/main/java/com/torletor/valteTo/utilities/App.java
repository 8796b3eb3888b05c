/*
 * Starts the app and holds shared helpers as static members. onCreate saves the application
 * context in a static field, then reads the saved theme and chooses a default font. The preference
 * helpers, the stored-model readers and isToOpenUrl all use that static context, so they work only
 * after onCreate has run. The models saved as JSON in default shared preferences are read back
 * with Gson, and the user and theme readers also replace the matching static field. The rest are
 * stateless helpers for date and time text, number formatting, drawable tinting, keyboard hiding
 * and expand or collapse animations.
 */
package com.torletor.valteTo.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;
import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Model.MyCartModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Must be registered as the application class for onCreate and attachBaseContext to run, since the
 * static context is set nowhere else.
 */
public class App extends Application {

    /**
     * The application context, not an Activity, so it lives for the whole process and can start
     * activities only with FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context context;
    public static DataChangedListener dataChangedListener;
    /**
     * Replaced by whatever getUserDetails parses, which can be null when nothing is stored.
     */
    public static UserDetailsMainMOdel userDetailsMainMOdel=new UserDetailsMainMOdel();
    public static ContextCompat contextCompat;
    /**
     * Replaced by getMyTheme; until then it holds a ThemeModel with every default value.
     */
    public static ThemeModel themeModel=new ThemeModel();

    public static final boolean isItMants=false;

    /**
     * Parses a yyyy-MM-dd string and builds "day + suffix + space + short month + comma + year";
     * for example, day 21 of March gives "21st Mar, " followed by the four-digit year. If parsing
     * fails, num stays 0 and day, month and year stay empty, so the result is "th , ".
     */
    public static String getDataTHformat(String myData) {
        String mydate="";
        String day="";
        String month="";
        String year="";
        int num=0;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            day =new SimpleDateFormat("dd").format(date); // 05
            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            month =  new SimpleDateFormat("MMM").format(date2);
            Date date4 = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            year =  new SimpleDateFormat("yyyy").format(date4);
            num=Integer.parseInt(day);
        }catch (ParseException e1) {
            e1.printStackTrace();
        }

        String mfmt = "";

        // The mod checks pick the English suffix: 1, 21 and 31 give st, 2 and 22 give nd, 3 and 23
        // give rd; 11, 12 and 13 match no branch and give th.
        if (num == 1 || (num % 20 == 1) || (num % 30 == 1)) {
            mfmt = "st";
        } else if (num == 2 || num % 20 == 2) {
            mfmt = "nd";
        } else if (num == 3 || num % 20 == 3) {
            mfmt = "rd";
        } else {
            mfmt = "th";
        }
        mydate=day+mfmt+" "+month+", "+year;
        return mydate;
    }


    /**
     * Uses the same parsing and suffix rule as getDataTHformat but returns only the zero-padded
     * day with its suffix: day 5 gives "05th" and day 1 gives "01st". An unparseable input gives
     * "th".
     */
    public static String getDayOnlyTHformat(String myData) {
        String mydate="";
        String day="";
        int num=0;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            day =new SimpleDateFormat("dd").format(date); // 05
            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            String month =  new SimpleDateFormat("MMM").format(date2);
            Date date4 = new SimpleDateFormat("yyyy-MM-dd").parse(myData);
            String year =  new SimpleDateFormat("yyyy").format(date4);
            num=Integer.parseInt(day);
        }catch (ParseException e1) {
            e1.printStackTrace();
        }

        String mfmt = "";

        if (num == 1 || (num % 20 == 1) || (num % 30 == 1)) {
            mfmt = "st";
        } else if (num == 2 || num % 20 == 2) {
            mfmt = "nd";
        } else if (num == 3 || num % 20 == 3) {
            mfmt = "rd";
        } else {
            mfmt = "th";
        }
        mydate=day+mfmt;
        return mydate;
    }

    /**
     * Subtracts 24 hours in milliseconds from the current time, formats the result as yyyy-MM-dd,
     * and passes it to getDataTHformat.
     */
    public static String getYesterDayDateTHformat(){
        String mydate="";
        Date d = new Date(System.currentTimeMillis()-(24L * 60 * 60 * 1000));
        SimpleDateFormat dmyFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dmyFormat.format(d);
        mydate=getDataTHformat(currentDate);
        return  mydate;

    }

    /**
     * Formats the current date as yyyy-MM-dd and passes it to getDataTHformat, so the output
     * matches the format of the other date helpers.
     */
    public static String getTodDayDateTHformat() {

        String mydate="";
        Date d = new Date();
        SimpleDateFormat dmyFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dmyFormat.format(d);


        mydate=getDataTHformat(currentDate);
        return  mydate;
    }

    /**
     * Returns false when the key was never saved; every is/has flag reader below depends on this
     * default.
     */
    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Subtracts the parsed "yyyy-MM-dd HH:mm:ss" time from longTime and shows hours if there are
     * any, otherwise minutes. For example, 90 minutes gives diffHour 1 and diffMinutes 30, so the
     * result is "1 hr ago". A difference under one minute, a negative difference or a parse
     * failure leaves "Just now".
     */
    public static String getTimeDifference(long longTime, String updatedTime) {

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String differenceTime = "Just now";
        try {
            Date givenTime = format.parse(updatedTime);
            long mils = longTime - givenTime.getTime();
            long diffMinutes = mils / (60 * 1000) % 60;
            long diffHour = mils / (60 * 60 * 1000) % 24;
            String diffType = diffMinutes == 1 || diffMinutes == 0 ? " min ago" : " mins ago";
            String typeText = diffHour == 1 || diffHour == 0 ? " hr ago" : " hrs ago";
            if (diffHour > 0) {
                differenceTime = diffHour + typeText;
            } else if (diffMinutes > 0) {
                differenceTime = diffMinutes + diffType;
            }

        } catch (Exception ex) {
            Log.e("getTimeDifference", ex.getMessage());
        }
        return differenceTime;
    }

    /**
     * Reads the "login" flag that setUserLoggedIn writes; it is false until that has been called.
     */
    public static boolean isUserLoggedIn() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean("login");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate isUserLoggedIn already sees the new value.
     */
    public static void setUserLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putBoolean("login", isLoggedIn);
        editor.apply();
    }

    /**
     * Reads the flag stored under Constants.isBlok by setUserBlocked.
     */
    public static boolean isUserBlocked() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean(Constants.isBlok);
    }

    public static void setUserBlocked(boolean isBlocked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putBoolean(Constants.isBlok, isBlocked);
        editor.apply();
    }

    /**
     * onCreate checks this flag before it tries to read a saved theme.
     */
    public static boolean isHasTheme() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean(Constants.IshasTheme);
    }

    /**
     * Despite the parameter name, this sets the flag that isHasTheme reads, which tells onCreate
     * that a theme JSON is saved under Constants.THEME.
     */
    public static void setTheme(boolean isLoggedIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putBoolean(Constants.IshasTheme, isLoggedIn);
        editor.apply();
    }

    /**
     * Parses the text as a double, rounds it with Math.round (so "2499.5" becomes 2500) and groups
     * the digits by the en-IN locale's rules. Unparseable text keeps i at 0 and returns the
     * formatted zero.
     */
    public static String getCurrencyStyle(String s) {
        int i = 0;
        try {
            double da = Double.parseDouble(s);
            i = (int) Math.round(da);
        } catch (Exception e) {
        }

        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "in"));
        s = format.format(i);
        return s;
    }

    /**
     * month is zero-based, as Calendar uses. selDate keeps the current time of day and is created
     * after today, so the current date counts as not before today and returns true.
     */
    public static boolean isAfterToday(int year,int month,int day) {
        Calendar today = Calendar.getInstance();
        Calendar selDate = Calendar.getInstance();
        selDate.set(year, month, day);
        return !selDate.before(today);
    }

    /**
     * Kept only in memory, so it is lost when the process ends.
     */
    static String savedOtp;

    /**
     * Returns "" instead of null when nothing has been saved.
     */
    public static String getSavedOtp() {
        if (TextUtils.isEmpty(savedOtp))
            return "";

        return savedOtp;
    }

    public static void setSavedOtp(String code) {
        savedOtp = code;
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInteger(String key, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns null for a missing key; the Gson readers below then get null and return null.
     */
    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * Returns 0 for a missing key.
     */
    public static int getInteger(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads the user JSON saved under "user_data_valteto" and also replaces the static
     * userDetailsMainMOdel with the result.
     */
    public static UserDetailsMainMOdel getUserDetails(){
        String s = getString("user_data_valteto");

        Gson gson = new Gson();
        userDetailsMainMOdel = gson.fromJson(s, UserDetailsMainMOdel.class);
       return userDetailsMainMOdel;
    }

    /**
     * Parses the theme JSON saved under Constants.THEME and replaces the static themeModel; with
     * nothing saved, both the return value and the field become null.
     */
    public static ThemeModel getMyTheme(){
        String s = getString(Constants.THEME);

        Gson gson = new Gson();
        themeModel = gson.fromJson(s, ThemeModel.class);
        return themeModel;
    }

    /**
     * The OutletModel created first is always replaced by the Gson result, so the method returns
     * null when no outlet JSON is saved.
     */
    public static OutletModel getMyOulet(){

        OutletModel outletModel=new OutletModel();
        String s = getString(Constants.OUTLET);

        Gson gson = new Gson();
        outletModel = gson.fromJson(s, OutletModel.class);
        return outletModel;
    }

    /**
     * Like getMyOulet, it returns the parsed cart or null when none is saved under
     * Constants.MY_CART.
     */
    public static MyCartModel getMycart(){

        MyCartModel myCartModel=new MyCartModel();
        String s = getString(Constants.MY_CART);

        Gson gson = new Gson();
        myCartModel = gson.fromJson(s, MyCartModel.class);
        return myCartModel;
    }

    public static OutletMainmodel getAllOulet(){

        OutletMainmodel outletModel=new OutletMainmodel();
        String s = getString(Constants.ALL_OUTLET);

        Gson gson = new Gson();
        outletModel = gson.fromJson(s, OutletMainmodel.class);
        return outletModel;
    }

    /**
     * Reads the flag that setOutLetEnabled writes.
     */
    public static boolean hasOutletData() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean(Constants.IshasoutletData);
    }

    public static void setOutLetEnabled(boolean isLoggedIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putBoolean(Constants.IshasoutletData, isLoggedIn);
        editor.apply();
    }

    /**
     * Reads the Constants.IsDob flag, which is false until something saves it as true.
     */
    public static boolean isDobDOne() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean(Constants.IsDob);
    }

    public static boolean isAniDone() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        return App.getBoolean(Constants.IsAni);
    }

    /**
     * Stores the bitmap as a Base64 string under the title key. commit writes to disk before it
     * returns, unlike the apply calls elsewhere.
     */
    public static void saveImageItem(Bitmap myFitmap,String title,String memberId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putString(title, ImageDownloader.encodeToBase64(myFitmap));
        editor.commit();
    }

    /**
     * Returns the Base64 string saved by saveImageItem under the same title, or null if there is
     * none.
     */
    public static String getDownloadedImage(String title) {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit();

        return App.getString(title);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because AccountKit and every preference helper called below read this
        // context.
        context = getApplicationContext();
        AccountKit.initialize(context);

        // With no saved theme, or a font_style not in the list, Roboto is used. Each branch passes
        // the asset path to FontsOverride for the SERIF slot, saves the full path under MY_FONT
        // and saves just the file name under MY_FONT_DIOLOG.
        if(App.isHasTheme()){
            themeModel=App.getMyTheme();
            if(themeModel.font_style.equals("Roboto")){
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/Roboto-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/Roboto-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"Roboto-Regular.ttf");
            }
            else if(themeModel.font_style.equals("Lato")){
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/Lato-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/Lato-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"Lato-Regular.ttf");
            }
            else if(themeModel.font_style.equals("Montserrat")){
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/Montserrat-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/Montserrat-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"Montserrat-Regular.ttf");
            }
            else if(themeModel.font_style.equals("Averta")){
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/Averta-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/Averta-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"Averta-Regular.ttf");
            }
            else if(themeModel.font_style.equals("OpenSans")){
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/OpenSans-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/OpenSans-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"OpenSans-Regular.ttf");
            }
            else {
                FontsOverride.setDefaultFont(this, "SERIF", "fonts/Roboto-Regular.ttf");
                App.putString(Constants.MY_FONT,"fonts/Roboto-Regular.ttf");
                App.putString(Constants.MY_FONT_DIOLOG,"Roboto-Regular.ttf");
            }
        }
        else {
            FontsOverride.setDefaultFont(this, "SERIF", "fonts/Roboto-Regular.ttf");
            App.putString(Constants.MY_FONT,"fonts/Roboto-Regular.ttf");
            App.putString(Constants.MY_FONT_DIOLOG,"Roboto-Regular.ttf");
        }

    }

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can be
     * loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }




    /**
     * mutate gives this drawable its own state, so the color filter does not tint other drawables
     * made from the same resource. Color.parseColor throws IllegalArgumentException for text it
     * does not accept, such as a color without its leading #.
     */
    public static Drawable getItTint(Drawable drawable, String color) {

        final Drawable wrap = DrawableCompat.wrap(drawable.mutate());
        wrap.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        // Sets the bounds to the drawable's minimum size so it can be drawn without being laid out
        // first, for example as a compound drawable.
        wrap.setBounds(0, 0, wrap.getMinimumWidth(), wrap.getMinimumHeight());
        return wrap;
    }

    /**
     * When nothing has focus, a new unattached View stands in so there is still a token to pass to
     * hideSoftInputFromWindow.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Duration in milliseconds used by both expand and collapse.
     */
    private static long animationDuration = 200;

    /**
     * Measures the view to find its full height, then grows the layout height from 1 pixel toward
     * it while the ScaleAnimation scales the Y axis from 0 to 1. With a target of 200 pixels, the
     * height is 100 at the halfway point.
     */
    public static void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        ScaleAnimation anim2 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than the measured
                // number, so the view can still resize if its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestFocus();
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        final AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(anim2);
        animSet.addAnimation(a);
        a.setDuration(animationDuration);
        animSet.setDuration(animationDuration);
        v.startAnimation(animSet);
    }

    /**
     * Uses the last measured height as the start. With 200 pixels, the height is 150 after a
     * quarter of the duration; on the last frame the view is set to GONE instead of height 0.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation anim2 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        final AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(anim2);
        animSet.addAnimation(a);
        animSet.setDuration(animationDuration);
        v.startAnimation(animSet);
    }

    /**
     * Changes 24-hour "HH:mm:ss" text to 12-hour "hh:mm a"; for example, "14:30:00" becomes "02:30
     * PM", with the AM/PM text taken from the default locale. If parsing fails, it returns "".
     */
    public static String getTimeInAM_PM(String time) {
        String formattedTime = "";
        SimpleDateFormat sdf, sdf1;
        sdf = new SimpleDateFormat("HH:mm:ss");
        sdf1 = new SimpleDateFormat("hh:mm a");
        try {
            Date date = sdf.parse(time);
            formattedTime = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * True only for text Integer.parseInt accepts, so "12.5", text outside the int range and null
     * all return false.
     */
    public static boolean isNumber(String s) {
        int n;
        try {
            n = Integer.parseInt(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isToOpenUrl(String url) {
        String urlString = url;
        if (!url.trim().equals("")) {
            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                urlString = "http://" + urlString;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats an integer string with en-IN digit grouping; text that is not an int comes back
     * unchanged, so "12.5" stays "12.5".
     */
    public static String getCommaSeparatedVal(String val) {
        try {
            int n = Integer.parseInt(val);
            NumberFormat form = NumberFormat.getNumberInstance(new Locale("en", "in"));
            return form.format(n);
        } catch (Exception e) {
            return val;
        }
    }

    /**
     * Returns 0 for null or unparseable text, so callers cannot tell a bad value from a real 0.
     */
    public static int str2int(String val) {
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return 0;
        }
    }

}
