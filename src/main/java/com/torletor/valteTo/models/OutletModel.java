/*
 * Holds one outlet's profile, contact and social links, ordering settings and nested lists:
 * banners, photos, specialities, three announcement lists and payment methods. Every field starts
 * non-null, so readers get an empty string, 0 or an empty list until a value is set.
 */
package com.torletor.valteTo.models;

import com.torletor.valteTo.OrderModule.Model.PaymentModel;

import java.util.ArrayList;
import java.util.List;

public class OutletModel {

    /**
     * Selection flag starting false, separate from the outlet's own status string.
     */
    public boolean selected = false;
    public int id = 0;
    public String merchant_id  = "";
    public String type = "";
    public String outletname = "";
    public String outlet_image = "";
    public String address = "";
    public String mobile = "";
    public String email = "";
    public String about_us = "";
    public String priority = "";
    public String photos_permission  = "";
    public String photos_name = "";
    public String website_link  ="";
    public String facebook_link  ="";
    public String twitter_link  ="";
    public String zomato_link  ="";
    public String instagram_link  ="";

    /**
     * Order links for each delivery service, each empty until set.
     */
    public String swiggy_order_link="";
    public String zomato_order_link="";
    public String foodpanda_order_link="";

    public String status  = "";
    public List<Bannaritem> banners = new ArrayList<>();
    public List<OutletPhoto> photos = new ArrayList<>();
    public List<ScplalitiesItem> specilitys = new ArrayList<>();
    public List<Announcement> announcement = new ArrayList<>();
    public String aboutus_heading  = "";
    public String aboutus_permission = "";
    public String whatsapp_link = "";
    public String google_link = "";
    public List<Announcement> announcement2 = new ArrayList<>();
    public List<Announcement> announcement3 = new ArrayList<>();
    /**
     * Numeric ordering settings: a minimum bill as a double, and int permission flags starting at
     * 0, unlike the string permission fields above.
     */
    public double delivery_min_bill_value = 0.0;
    public int redeem_on_tax_permission = 0;
    public int redemption_on_charges_permission = 0;
    public String channel_id = "";
    public List<PaymentModel> payment_methods = new ArrayList<>();
    public int multiple_redemption = 0;
    public int redeem_credit_permission = 0;
    public int redeem_coupon_permission = 0;
    public int online_order_permission_app = 0;
    public int cod_permission = 0;
}
