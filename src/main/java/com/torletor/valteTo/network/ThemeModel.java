/*
 * Holds the app's appearance and feature settings as public fields: colors, font, images, section
 * titles and texts, footer labels and string flags that show or hide sections. App.getMyTheme
 * fills it by Gson-parsing a JSON string saved in shared preferences, and App keeps the result in
 * its static themeModel field for the rest of the app to read. Gson sets fields by name, so each
 * field name must match its JSON key exactly. Every field starts with a default, so a key the JSON
 * leaves out keeps that default instead of becoming null.
 */
package com.torletor.valteTo.network;

import com.torletor.valteTo.models.Bannaritem;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, which Gson uses, so the field initialisers below
 * run before parsing and give the fallback values.
 */
public class ThemeModel {
    /**
     * Stays 0 unless the stored JSON carries an id.
     */
    public  int id=0;
    /**
     * Most text fields default to an empty string, so callers can call string methods on them when
     * the key is absent; a key sent as JSON null still sets the field to null.
     */
    public  String app_theme="";
    public  String c_heading="";
    public  String c_bodytext="";
    public  String c_button="";
    public  String c_toolbar="";
    public  String c_hyperlink="";
    public  String c_hint="";
    public  String c_inactive="";
    /**
     * App.onCreate compares this exact value with Roboto, Lato, Montserrat, Averta and OpenSans to
     * pick a font asset; any other value, the empty default included, falls back to Roboto.
     */
    public  String font_style="";
    public  String bg_image="";
    public  String logo_image="";
    public  String splace_type="";
    public  String logo_color="";
    /**
     * The permission fields are strings, not booleans, so screens must compare them with whatever
     * value the stored JSON uses.
     */
    public  String profile_permission="";
    public  String profile_parameter="";
    public  String banner_permission="";
    public  String membership_permission="";
    public  String membership_name="";
    public  String coupon_reward_permission="";
    public  String coupon_reward_name="";
    public  String coupon_reward_desc="";
    public  String coupon_reward_subone="";
    public  String coupon_reward_subtwo="";
    public  String offer_permission="";
    public  String offer_name="";
    public  String offer_desc="";
    public  String offer_subtitileone="";
    public  String offer_subtitletwo="";
    public  String offer_subtitlethree="";
    public  String announcement_permission="";
    public  String announcement_name="";
    public  String speciality_permission="";
    public  String speciality_name="";
    public  String footer_1="";
    public  String footer_2="";
    public  String footer_3="";
    public  String footer_4="";
    public  String coupon_reward_subone_permission="";
    public  String coupon_reward_subtwo_permission="";
    public  String offer_subtitileone_permission="";
    public  String offer_subtitletwo_permission="";
    public  String offer_subtitlethree_permission="";
    public  String announcement_desc="";
    public  String membership_credits_more="";
    public  String coupon_rewards_more="";
    public  String offers_more="";
    public  String announcements_more="";
    public  String version="";
    public  String credit_text_custom="";
    public  String speciality_more="";
    /**
     * Starts as an empty list, so code can iterate it even when the JSON has no such array.
     */
    public List<String> profile_parameter_list=new ArrayList<String>();
    public  String featured_item_name="";
    public  String anniversary_popup="";
    public  String bdaypopup="";
    public  String No_data_found_text="";
    public  String item_price_permission="";
    public  String passbook_credits_date="";
    public  String passbook_credits_time="";
    public  String passbook_credit_value="";
    public  String passbook_credit_validity="";
    public  String passbook_bill_amt="";
    public  String passbook_bill_number="";
    public  String passbook_transaction_type="";
    public  String passbook_comment="";
    /**
     * Empty by default, like the other lists, so a missing key gives an empty list rather than
     * null.
     */
    public List<String> passbook_params_permission=new ArrayList<String>();
    /**
     * One of only two int fields; it defaults to 0, unlike the string permission flags around it.
     */
    public  int passbook_heading_permission=0;
    public  String passbook_heading="";
    public  String credit_banner_permission="";
    public  String announcement_permission_second="";
    public  String announcement_second_heading="";
    public  String announcement_permission_third="";
    public  String announcement_third_heading="";
    public  String announcement_second_desc="";
    public  String announcement_second_more="";
    public  String announcement_third_more="";
    public  String announcement_third_desc="";
    public  String writeup_permission="";
    public  String writeup_text="";
    public  String expiry_schedule_permission="";
    public  String redeem_permission="";
    public  String rating_permission="";
    public  String comment_permission="";
    /**
     * Items are parsed as Bannaritem objects; the list starts empty so a missing key leaves
     * nothing to show.
     */
    public List<Bannaritem> landingcontent=new ArrayList<Bannaritem>();
    public  String landingpage_permission="";
    public  String landinglogo_permission="";
    public  String landing_logo="";
    /**
     * Has non-empty default text, so this label still shows something when the JSON omits it.
     */
    public  String readmore="See More";
    /**
     * Like readmore, this keeps its built-in text unless the JSON supplies another.
     */
    public  String landingsignupbtn="Sign-in";
    public  String membership_col_image_permission="";
    public  String membership_color_value="";
    public  String membership_image_value="";
    public  String coupon_col_image_permission="";
    public  String coupon_color_value="";
    public  String coupon_image_value="";
    public  String offer_col_image_permission="";
    public  String offer_color_value="";
    public  String offer_image_value="";
    public  String annone_col_image_permission="";
    public  String annone_color_value="";
    public  String annone_image_value="";
    public  String anntwo_image_color_permission="";
    public  String anntwo_image_value="";
    public  String anntwo_color_value="";
    public  String annthree_col_image_permission="";
    public  String annthree_color_value="";
    public  String annthree_image_value="";
    public  String speciality_col_image_permission="";
    public  String speciality_image_value="";
    public  String speciality_color_value="";
    public  String registration_col_image_permission="";
    public  String registration_color_value="";
    public  String registration_image_value="";
    public  String ewallet_buy_permission="";
    public  String booklet_buy_permission="";
    public  String referral_message="";
    /**
     * Defaults to "0" rather than an empty string, so code comparing it with "0" gets a match when
     * the key is absent.
     */
    public  String referral_mobile_code_permission="0";
    /**
     * Also defaults to "0", the same as referral_mobile_code_permission.
     */
    public  String speciality_rating_show_hide="0";
    public  String referral_button_text="";
    public  String referral_heading_text="";


}
