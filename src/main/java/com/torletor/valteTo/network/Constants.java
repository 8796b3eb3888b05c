/*
 * Holds app-wide values read statically: server base URLs, the merchant id and display name, short
 * string identifiers, user-facing messages and small int codes. Fields without final, such as
 * MERCHANT_ID, isBLOCK, notifyID and textColor, are shared mutable state that any class can
 * reassign at runtime, so the values here are only their starting values.
 */
package com.torletor.valteTo.network;

public final class Constants {
    public static final int STAMPS = 1;
    public static String myerror = "Something went wrong.";
    public static String THEME = "Mytheme";

    public static String OUTLET = "Myoulet";
    public static String ALL_OUTLET = "Myalloulet";


    public static String CURRENT_BAL = "mybal";
    public static final String TOOLBAR_TITLE = "TOOLBAR_TITLE";
    public static String IshasTheme = "theme";
    public static String IshasoutletData = "outletdata";
    public static final String KNOW_MORE = "KNOW_MORE";

    /**
     * STAMPS also equals 1, so STAMPS and THEME_CHANGED cannot both be case labels in one switch.
     */
    public static final int THEME_CHANGED = 1;

    public static final int USER_CREDITS_CHANGED = 2;
    public static int notifyID = 0;
    public static final String version = "v2";
    public static String DYNAMIC_HOME_TILES = "dynamicHomeTiles";

    public static final String ORDER_BASE_URL = "https://api.example/";
    public static final int OUTLETS_SELECTION = 1289;
    public static final String BASE_URL = "https://api.example/";
    public static final String BASE_URL_DUMMY = "https://api.example/";
    /**
     * Kept as a String, but several ApiService methods take merchant_id as an int, so those
     * callers must convert it, e.g. with Integer.parseInt.
     */
    public static String MERCHANT_ID = "455018";
    public static final String MERCHANT_NAME = "Sample Cafe";

    public static final String SCAN_BASIC_KEY="basicQr";

    public static final String LOGIN="login";
    public static final String PROFILE_IMAGE="profile_image.jpg";
    public static final String USER_DATA="user_data_valteto";
    public static final String OTP_EXTRA_DATA="otp_data";
    public static final String RECEIVED_OTP="received_otp";
    public static final String SOCIAL_LINKS="SOCIAL_LINKS";
    public static final String BAGDE_COUNT="BAGDE_COUNT";
    public static final String BAGDE_COUNT_NEW="BAGDE_COUNT_NEW";

    public static final String SPLASH_LOGO="ValSPLASH_LOGO";
    public static final String SPLASH_BIG_IMAGE="ValSPLASH_BIG_IMAGE";




    public static String MY_CART="Mycartt";

    public static boolean isBLOCK=false;


    public static String isBlok="mm";
    public static String isLOGIN="debo";


    public static String MY_FONT="myfont";

    public static final String POP_REPAET="rept3de";

    public static String textColor="#000000";

    public static String IsDob="dddd";
    public static String IsAni="aaaa";

    public static String SENDING_OTP="Sending OTP...";


    public static final String IS_TO_SHOW_ShEK ="myshek";
    public static final String IS_TO_SHOW_NOTI ="notisjncnvk";


    public static  String MY_FONT_DIOLOG="myfontdioloj";
}
