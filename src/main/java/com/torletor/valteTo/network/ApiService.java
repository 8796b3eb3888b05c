/*
 * Declares the Retrofit interface the app uses to reach its server. Each method maps to one POST
 * endpoint path, resolved against the Retrofit instance's base URL. Each method sends form-encoded
 * fields, or multipart parts for editProfile, and returns a Call that the caller enqueues or
 * executes. Most api/v3/whitelabel endpoints wrap their payload in BaseModel<T>, whose error flag,
 * message and data MyCallBack inspects. The api/v1/merchant endpoints, and completeOrderFromMenu,
 * return bare models instead. Payment calls come in pairs: a trigger path that returns gateway
 * data, and a callback path that takes fields named after a gateway response (ORDERID, TXNID,
 * razorpay_signature).
 */
package com.torletor.valteTo.network;

import com.torletor.valteTo.OrderModule.BillItemModel;
import com.torletor.valteTo.OrderModule.Model.AvailableCreditModel;
import com.torletor.valteTo.OrderModule.Model.BillListModel;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.OrderModule.Model.MenuADDonResponceModel;
import com.torletor.valteTo.OrderModule.Model.MenuResponceModel;
import com.torletor.valteTo.OrderModule.Model.MenuVArientResponceModel;
import com.torletor.valteTo.OrderModule.Model.OrderConfirmModel;
import com.torletor.valteTo.OrderModule.PaymentMainModel;
import com.torletor.valteTo.models.AnnouncementMainModel;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.BookMainmodel;
import com.torletor.valteTo.models.CityMainListModel;
import com.torletor.valteTo.models.CouponMainModel;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.MenuBaseMainmodel;
import com.torletor.valteTo.models.MerchantModel;
import com.torletor.valteTo.models.NotiMainModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.PassBookMainmodel;
import com.torletor.valteTo.models.PayCHeckSum;
import com.torletor.valteTo.models.PromoMainMOdel;
import com.torletor.valteTo.models.RecentOptMainmodel;
import com.torletor.valteTo.models.RewardsMainModel;
import com.torletor.valteTo.models.SendOtpModel;
import com.torletor.valteTo.models.ThemeModelMainmodel;
import com.torletor.valteTo.models.TopupMainModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    /**
     * Starts login for a mobile number under one merchant and sends device_type and firebase_token
     * with it. The reply is a SendOtpModel inside BaseModel, the same wrapper that resendOTP and
     * sendOTPonCall return.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/login")
    Call<BaseModel<SendOtpModel>> setOTP(@Field("mobile") String mobile,
                                            @Field("merchant_id") String merchant_id,
                                            @Field("device_type") String device_type,
                                            @Field("firebase_token") String firebase_token);


    /**
     * Requests the code again, passing otp_msg through as given; unlike setOTP, it carries no
     * device_type or firebase_token.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/resendOtp")
    Call<BaseModel<SendOtpModel>> resendOTP(@Field("mobile") String mobile,
                                         @Field("merchant_id") String merchant_id,
                                         @Field("otp_msg") String otp_msg);




    /**
     * Requests the code by phone call. The otp value itself and a free type string are sent
     * verbatim, so the caller must already hold the otp it passes.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/otpOnCall")
    Call<BaseModel<SendOtpModel>> sendOTPonCall(@Field("mobile") String mobile,
                               @Field("merchant_id") String merchant_id,
                               @Field("otp") String otp,
                               @Field("type") String type);


    /**
     * Verifies the entered code and returns UserDetailsMainMOdel, the payload type that
     * userDataRefresh, editProfile and updateUserHome also return. Here otp sits second, unlike in
     * setOTP, and every parameter is a String, so swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/otpVerify")
    Call<BaseModel<UserDetailsMainMOdel>> checkOTP(@Field("mobile") String mobile,
                                    @Field("otp") String otp,
                                    @Field("merchant_id") String merchant_id,
                                    @Field("device_type") String device_type,
                                    @Field("firebase_token") String firebase_token);


    /**
     * Takes only merchant_id, so no user id is needed to build this request.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/merchantTheme")
    Call<BaseModel<ThemeModelMainmodel>> getAppTheme(@Field("merchant_id") String merchant_id);


    /**
     * merchant_id is a String but user_id is a primitive int, so the caller must map a missing
     * user to some int value, because int cannot be null.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/checkMerchant")
    Call<BaseModel<MerchantModel>> checkMerChatBlocking(@Field("merchant_id") String merchant_id,
                                              @Field("user_id") int user_id);




    /**
     * Both ids are primitive ints here, while most endpoints take merchant_id as a String. A
     * caller holding Constants.MERCHANT_ID must parse it first, e.g. Integer.parseInt("123") gives
     * 123; a non-numeric string throws NumberFormatException before any request is built.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getNotification")
    Call<BaseModel<NotiMainModel>> getNotiList(@Field("merchant_id") int merchant_id,
                                                       @Field("user_id") int user_id);


    /**
     * Takes the String merchant_id and int outlet_id pair also used by getOutletMenu,
     * getRewardList, getTopUpList and getBooklets, each posting to a different path.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getPromoList")
    Call<BaseModel<PromoMainMOdel>> getPromoList(@Field("merchant_id") String merchant_id,
                                                         @Field("outlet_id") int outlet_id);

    /**
     * Posts to getMenuList and returns MenuBaseMainmodel. getMenuList() further down posts to
     * getMenuListing, sends outlet_id as a String and returns MenuResponceModel, so the two calls
     * differ in path, argument type and result.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getMenuList")
    Call<BaseModel<MenuBaseMainmodel>> getOutletMenu(@Field("merchant_id") String merchant_id,
                                                         @Field("outlet_id") int outlet_id);

    /**
     * Sends only the merchant and outlet ids; the matching redeem call, rewardsRedeem, takes
     * reward_id as a String.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getRewardMenu")
    Call<BaseModel<RewardsMainModel>> getRewardList(@Field("merchant_id") String merchant_id,
                                                    @Field("outlet_id") int outlet_id);

    /**
     * Same request shape as getRewardList, differing only in path and the TopupMainModel payload.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getTopUpList")
    Call<BaseModel<TopupMainModel>> getTopUpList(@Field("merchant_id") String merchant_id,
                                                    @Field("outlet_id") int outlet_id);


    /**
     * user_id is a boxed Integer, so null is accepted, and Retrofit then leaves that field out of
     * the form instead of sending an empty value. The reply reuses SendOtpModel as its payload
     * type.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/AppLoyaltyRedeem")
    Call<BaseModel<SendOtpModel>> rewardsRedeem(@Field("reward_id") String reward_id,
                                                      @Field("user_id") Integer user_id,
                                                      @Field("merchant_id") String merchant_id);


    /**
     * Unlike the outlet-scoped calls, user_id here is a String, so an int id must be converted,
     * e.g. 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/outlet")
    Call<BaseModel<OutletMainmodel>> getOutlets(@Field("merchant_id") String merchant_id,
                                                    @Field("user_id") String user_id);


    /**
     * All five fields are Strings, including current_page, so the caller tracks the page number
     * itself and sends it as text, e.g. "1" and then "2" for the next page.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/postMerchantThemePagination")
    Call<BaseModel<DynamicHomeMainModel>> getDynamicHomeTilePagination(@Field("merchant_id") String merchant_id,
                                                @Field("outlet_id") String outlet_id,
                                                @Field("user_id") String user_id,
                                                @Field("app_class") String app_class,
                                                @Field("current_page") String current_page);


    /**
     * Takes an announcement_tile_id instead of outlet or user ids; both values are Strings.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/wlAnnouncement")
    Call<BaseModel<AnnouncementMainModel>> getAnnouncements(@Field("merchant_id") String merchant_id,
                                                            @Field("announcement_tile_id") String announcement_tile_id);


    /**
     * Needs only merchant_id and returns CityMainListModel, a different type from the CityList
     * payload that many other endpoints here declare.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/regionList")
    Call<BaseModel<CityMainListModel>> getRegion(@Field("merchant_id") String merchant_id);

    /**
     * Posts the String merchant and int user pair to latestOtp and returns RecentOptMainmodel
     * rather than SendOtpModel.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/latestOtp")
    Call<BaseModel<RecentOptMainmodel>> getRecentOtP(@Field("merchant_id") String merchant_id,
                                                     @Field("user_id") int user_id);

    /**
     * Outlet-scoped list; the booklet payment calls below all take booklet_id and ebooklet_id as
     * Strings.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/booklet")
    Call<BaseModel<BookMainmodel>> getBooklets(@Field("merchant_id") String merchant_id,
                                                 @Field("outlet_id") int outlet_id);


    /**
     * rating is a float, which Retrofit turns into text with String.valueOf: 4.5f goes out as
     * "4.5" and 4f as "4.0". The Java name class2 exists only because class is a reserved word;
     * the form field sent is still named class. The reply nests BaseModel inside BaseModel.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/specialitySubmit")
    Call<BaseModel<BaseModel>> sendRating(@Field("merchant_id") String merchant_id,
                                                       @Field("user_id") int user_id,
                                                       @Field("speciality_id") int speciality_id,
                                                       @Field("rating") float rating,
                                                       @Field("outlet_id") int outlet_id,
                                                       @Field("comment") String comment,
                                                       @Field("class") String class2,
                                                       @Field("structure_id") String structure_id);









    /**
     * Sends a gateway id and one String id and returns PaymentMainModel. Its counterpart path,
     * paymentCallBackUrlApi, is shared by matchPaytmCheksum and matchPaytmCheksumRazorPay.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/paymentGatewaysTriggerAPi")
    Call<BaseModel<PaymentMainModel>> getChecksumPaytm( @Field("payment_gateway_id") int payment_gateway_id,
                                                        @Field("id") String id);


    /**
     * Booklet variant of the trigger call, with nine fields. merchant_id, user_id and outlet_id
     * are ints here, but matchrazorEb takes outlet_id and payment_gateway_id as Strings. The same
     * values therefore change type between the two calls, e.g. outlet 12 is sent as the int 12
     * here and as "12" there.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/paymentGatewaysTriggerAPiForBooklet")
    Call<BaseModel<PaymentMainModel>> getChecksumFOrEB(@Field("payment_gateway_id") int payment_gateway_id,
                                                        @Field("booklet_id") String booklet_id,
                                                         @Field("merchant_id") int merchant_id,
                                                          @Field("email") String email,
                                                           @Field("user_id") int user_id,
                                                       @Field("ebooklet_id") String ebooklet_id,
                                                       @Field("mobile") String mobile,
                                                       @Field("app_class") String app_class,
                                                          @Field("outlet_id") int outlet_id);



    @FormUrlEncoded
    @POST("api/v3/whitelabel/paymentCallBackUrlApi")
    Call<BaseModel<CityList>> matchPaytmCheksum(@Field("payment_gateway_id") int payment_gateway_id,
                                                       @Field("ORDERID") String ORDERID,
                                                       @Field("CHECKSUMHASH") String CHECKSUMHASH,
                                                       @Field("STATUS") String STATUS,
                                                       @Field("TXNID") String TXNID,
                                                      @Field("BANKTXNID") String BANKTXNID,
    @Field("razorpay_order_id") String razorpay_order_id,
                        @Field("razorpay_payment_id") String razorpay_payment_id,
                                      @Field("razorpay_signature") String razorpay_signature);
    /**
     * Posts to the same path as matchPaytmCheksum. Calling that method with every upper-case field
     * null produces the same four form fields in the same order.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/paymentCallBackUrlApi")
    Call<BaseModel<CityList>> matchPaytmCheksumRazorPay(@Field("payment_gateway_id") int payment_gateway_id,
                                                        @Field("razorpay_order_id") String razorpay_order_id,
                                                        @Field("razorpay_payment_id") String razorpay_payment_id,
                                                        @Field("razorpay_signature") String razorpay_signature);

    /**
     * Parameter order differs from getChecksumFOrEB: booklet_id comes first, and
     * payment_gateway_id, second, is a String here. Many neighbouring parameters are Strings, so
     * swapping booklet_id with ebooklet_id, or app_class with outlet_id, compiles and sends wrong
     * values without any error.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/paymentCallBackUrlApiForBooklet")
    Call<BaseModel<CityList>> matchrazorEb(@Field("booklet_id") String booklet_id,
                                                     @Field("payment_gateway_id") String payment_gateway_id,
                                                     @Field("ebooklet_id") String ebooklet_id,
                                                     @Field("app_class") String app_class,
                                                     @Field("outlet_id") String outlet_id,
                                           @Field("user_id") int user_id,
                                           @Field("merchant_id") int merchant_id,
                                         @Field("razorpay_order_id") String razorpay_order_id,
                                         @Field("razorpay_payment_id") String razorpay_payment_id,
                                         @Field("razorpay_signature") String razorpay_signature,
                                           @Field("mobile") String mobile);


    /**
     * Both ids are ints, so the merchant id must be parsed from its String form, as with
     * getNotiList.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/passbookdata")
    Call<BaseModel<PassBookMainmodel>> getPassBook(@Field("merchant_id") int merchant_id,
                                                            @Field("user_id") int user_id);




    /**
     * Returns PayCHeckSum. verifychecksum resends the same user_id, merchant_id, mobile, email,
     * ebooklet_id and booklet_id alongside the gateway fields, so the caller must still hold these
     * six values when verifying.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/ewalletAddCreditGenChecksum")
    Call<BaseModel<PayCHeckSum>> getChecksum4Ewallet(@Field("merchant_id") int merchant_id,
                                                      @Field("user_id") int user_id,
                                                      @Field("mobile") String mobile,
                                                      @Field("email") String email,
                                                      @Field("ebooklet_id") String ebooklet_id,
                                                      @Field("booklet_id") String booklet_id);


    /**
     * bill_amount is a double and is sent in its toString form, so 250 becomes "250.0" and 0.1 +
     * 0.2 becomes "0.30000000000000004"; the caller must round first if fixed decimals are wanted.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/userRedeemablePoint ")
    Call<BaseModel<CityList>> getRedeemablebalance( @Field("merchant_id") String merchant_id,
                                                    @Field("user_id") int user_id,
                                                    @Field("bill_amount") double bill_amount);


    /**
     * Looks up one menu item's variants by outlet_item_id. getMenuADDON takes the same three
     * String fields, so the same item identifiers drive both calls.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getItemVariantDetails")
    Call<BaseModel<MenuVArientResponceModel>> getMenuVarient(@Field("merchant_id") String merchant_id,
                                                             @Field("outlet_id") String outlet_id,
                                                             @Field("outlet_item_id") String outlet_item_id);

    /**
     * Same request as getMenuVarient, but against getItemAddOn and returning
     * MenuADDonResponceModel.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getItemAddOn")
    Call<BaseModel<MenuADDonResponceModel>> getMenuADDON(@Field("merchant_id") String merchant_id,
                                                           @Field("outlet_id") String outlet_id,
                                                           @Field("outlet_item_id") String outlet_item_id);


    /**
     * Returns a raw BaseModel with no type argument, so its data field is untyped and any read of
     * it needs a cast. The upper-case fields are all Strings, sent as received, ahead of the app's
     * own ids.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/ewalletAddCreditVerifyChecksum")
    Call<BaseModel>verifychecksum(@Field("GATEWAYNAME") String GATEWAYNAME,
                                           @Field("RESPMSG") String RESPMSG,
                                           @Field("BANKNAME") String BANKNAME,
                                           @Field("PAYMENTMODE") String PAYMENTMODE,
                                           @Field("RESPCODE") String RESPCODE,
                                           @Field("MID") String MID,
                                           @Field("TXNID") String TXNID,
                                           @Field("TXNAMOUNT") String TXNAMOUNT,
                                           @Field("ORDERID") String ORDERID,
                                           @Field("CURRENCY") String CURRENCY,
                                           @Field("STATUS") String STATUS,
                                           @Field("BANKTXNID") String BANKTXNID,
                                           @Field("TXNDATE") String TXNDATE,
                                           @Field("CHECKSUMHASH") String CHECKSUMHASH,
                                           @Field("user_id") int user_id,
                                           @Field("merchant_id") int merchant_id,
                                           @Field("mobile") String mobile,
                                           @Field("ebooklet_id") String ebooklet_id,
                                           @Field("booklet_id") String booklet_id,
                                           @Field("email") String email);

    /**
     * Posts a coupon code with a bill amount. bill_amount is a String here, unlike the double in
     * getRedeemablebalance, so the caller chooses the format, e.g. "250" or "250.00".
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/applyCouponCode")
    Call<BaseModel<CityList>> getCouponListResponse(@Field("merchant_id") String merchant_id,
                                                     @Field("user_id") String user_id,
                                                     @Field("code") String code,
                                                     @Field("bill_amount") String bill_amount);

    /**
     * user_id is an int here, whereas addAddress and updateAddress send user_id as a String.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/merchantUserAddressList")
    Call<BaseModel<CityList>> userAddressList(@Field("merchant_id") String merchant_id,
                                                    @Field("user_id") int user_id);

    /**
     * Deletes by an int id, while updateAddress takes its id field as a String.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/merchantUserAddressDelete")
    Call<BaseModel<CityList>> letAddressDelete(@Field("merchant_id") String merchant_id,
                                              @Field("user_id") int user_id,
                                              @Field("id") int id);


    /**
     * The extra id field before full_name is the only field that addAddress lacks. Eleven Strings
     * come in a row before the int default_status, so argument order is the only guard against
     * swapping fields such as landmark and pincode.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/merchantUserAddressUpdate")
    Call<BaseModel<CityList>> updateAddress(@Field("merchant_id") String merchant_id,
                                                      @Field("user_id") String user_id,
                                                      @Field("name") String name,
                                                      @Field("add_decp") String add_decp,
                                                      @Field("landmark") String landmark,
                                                      @Field("pincode") String pincode,
                                                      @Field("contact_num") String contact_num,
                                                      @Field("note") String note,
                                                      @Field("city") String city,
                                                      @Field("id") String id,
                                                      @Field("full_name") String full_name,
                                                      @Field("default_status") int default_status);

    /**
     * Same fields as updateAddress minus id: ten Strings followed by the int default_status.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/merchantUserAddressCreate")
    Call<BaseModel<CityList>> addAddress(@Field("merchant_id") String merchant_id,
                                         @Field("user_id") String user_id,
                                         @Field("name") String name,
                                         @Field("add_decp") String add_decp,
                                         @Field("landmark") String landmark,
                                         @Field("pincode") String pincode,
                                         @Field("contact_num") String contact_num,
                                         @Field("note") String note,
                                         @Field("city") String city,
                                         @Field("full_name") String full_name,
                                         @Field("default_status") int default_status);


    /**
     * Requests status for one order by its String order_id, with user_id as an int.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/orderStatusForUser")
    Call<BaseModel<CityList>> orderStatusForUserorderStatusForUser(@Field("merchant_id") String merchant_id,
                                                                   @Field("user_id") int user_id,
                                                                   @Field("order_id") String order_id);


    /**
     * Takes the same merchant and int user pair as the order-status call, but without order_id.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/orderListingForUser")
    Call<BaseModel<CityList>> orderList(@Field("merchant_id") String merchant_id,
                                                     @Field("user_id") int user_id);


    @Multipart
    @POST("api/v3/whitelabel/userEdit")
    Call<BaseModel<UserDetailsMainMOdel>> editProfile(@PartMap Map<String, RequestBody> map,
                                                      @Part MultipartBody.Part image);


    /**
     * user_id is a boxed Integer, so null drops that field from the form. Every other value is a
     * String, including dob and ani_day, so the caller decides their date format.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/userEdit")
    Call<BaseModel<UserDetailsMainMOdel>> updateUserHome(@Field("merchant_id") String merchant_id,
                                                         @Field("user_id") Integer user_id,
                                                         @Field("name") String name,
                                                         @Field("address") String address,
                                                         @Field("pincode") String pincode,
                                                         @Field("marital") String marital,
                                                         @Field("dob") String dob,
                                                         @Field("ani_day") String ani_day,
                                                         @Field("email") String email,
                                                         @Field("gender") String gender);

    /**
     * Identifies the user by mobile rather than id and sends device_type and firebase_token, as
     * setOTP and checkOTP do.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/userCheck")
    Call<BaseModel<UserDetailsMainMOdel>> userDataRefresh(@Field("merchant_id") String merchant_id,
                                                    @Field("mobile") String mobile,
                                                    @Field("device_type") String device_type,
                                                    @Field("firebase_token") String firebase_token);



    /**
     * Posts to getUserRewards and returns CouponMainModel. user_id is a nullable Integer that is
     * dropped from the form when null, while outlet_id is a primitive int.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getUserRewards")
    Call<BaseModel<CouponMainModel>> getCouponList(@Field("merchant_id") String merchant_id,
                                          @Field("user_id") Integer user_id,
                                          @Field("outlet_id") int outlet_id);

    /**
     * Posts to getUserCartList and parses the payload into ListOfCouponsResponce, which holds
     * rewards and tokens lists; both ids are Strings.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getUserCartList ")
    Call<BaseModel<ListOfCouponsResponce>> getListOfCoupons(@Field("merchant_id") String merchant_id,
                                                   @Field("user_id") String user_id);


    /**
     * Both ids are Strings here, unlike getOutletMenu, which sends outlet_id as an int to a
     * different path.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/getMenuListing")
    Call<BaseModel<MenuResponceModel>> getMenuList(@Field("merchant_id") String merchant_id,
                                             @Field("outlet_id") String outlet_id);


    /**
     * Returns a bare BillItemModel, not a BaseModel. MyCallBack hands myResponse null for any body
     * that is not a BaseModel, so a MyCallBack subclass never receives this result.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/generateCustomizedBill")
    Call<BillItemModel> generateCustomizedBill(@Field("merchant_id") String merchant_id,
                                               @Field("outlet_id") String outlet_id,
                                               @Field("pos_billing_dump_id") String pos_billing_dump_id);



    /**
     * Stores payment data for a bill identified by gms_id and pos_billing_dump_id. Each mode
     * (cash, wallet, card, due and others) is sent as a permission string plus a value string, and
     * all twenty fields are text; the reply is a bare SendOtpModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/storePaymentData")
    Call<SendOtpModel> makePayemntForOrder(@Field("gms_id") String gms_id,
                                          @Field("pos_billing_dump_id") String pos_billing_dump_id,
                                          @Field("net_bill_amount") String net_bill_amount,
                                          @Field("credits_added_permission") String credits_added_permission,
                                          @Field("comment") String comment,
                                          @Field("cash_permission") String cash_permission,
                                          @Field("cash_value") String cash_value,
                                          @Field("wallet_permission") String wallet_permission,
                                          @Field("wallet_mobile") String wallet_mobile,
                                          @Field("wallet_value") String wallet_value,
                                          @Field("wallet_type") String wallet_type,
                                          @Field("card_permission") String card_permission,
                                          @Field("card_value") String card_value,
                                          @Field("card_number") String card_number,
                                          @Field("due_permission") String due_permission,
                                          @Field("due_value") String due_value,
                                          @Field("others_permission") String others_permission,
                                          @Field("others_value") String others_value,
                                           @Field("others_comment") String others_comment,
                                           @Field("txn_id") String txn_id);

    /**
     * All four ids are Strings, including login_id, which no other call here takes; the
     * AvailableCreditModel reply is returned bare.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/gms/openSettleScreen")
    Call<AvailableCreditModel> getAvailableCreditBal(@Field("merchant_id") String merchant_id,
                                                     @Field("login_id") String login_id,
                                                     @Field("user_id") String user_id,
                                                     @Field("gms_id") String gms_id);

    /**
     * Keyed by mobile_number rather than user_id. It returns MenuVArientResponceModel bare, the
     * model that getMenuVarient wraps in BaseModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getFavouriteAndLastOrder")
    Call<MenuVArientResponceModel> getFavouriteAndLastOrder(@Field("merchant_id") String merchant_id,
                                                     @Field("outlet_id") String outlet_id,
                                                     @Field("mobile_number") String mobile_number);



    /**
     * Places an order in one call with 28 form fields. Amounts such as gross_amount and
     * net_amount_after_tax are Strings, so the caller controls their formatting. item_details,
     * bill_tax_details and bill_other_charge_details each carry a whole structure serialised into
     * one string. class1 exists only because class is reserved; the field sent is class.
     */
    @FormUrlEncoded
    @POST("api/v3/whitelabel/orderPlacedWhitelabelApi")
    Call<OrderConfirmModel> completeOrderFromMenu(@Field("address_id") int address_id,
                                              @Field("total_tax") String total_tax,
                                              @Field("total_other_charges") String total_other_charges,
                                              @Field("rounded_off") String rounded_off,
                                              @Field("payment_type") String payment_type,
                                              @Field("points_redeemed") String points_redeemed,
                                              @Field("code_used") String code_used,
                                              @Field("gross_amount") String gross_amount,
                                              @Field("net_amount_before_tax") String net_amount_before_tax,
                                              @Field("net_amount_after_tax") String net_amount_after_tax,
                                              @Field("customer_name") String customer_name,
                                              @Field("customer_mobile") String customer_mobile,
                                              @Field("merchant_id") String merchant_id,
                                              @Field("outlet_id") String outlet_id,
                                              @Field("section_id") String section_id,
                                              @Field("order_type") String order_type,
                                              @Field("user_id") int user_id,
                                              @Field("note") String note,
                                              @Field("source") String source,
                                              @Field("coupon_class") int coupon_class,
                                              @Field("coupon_id") String coupon_id,
                                              @Field("item_details") String item_details,
                                              @Field("bill_tax_details") String bill_tax_details,
                                              @Field("bill_other_charge_details") String bill_other_charge_details,
                                              @Field("channel") String channel,
                                              @Field("discount") String discount,
                                              @Field("redeem_bill_amount") String redeem_bill_amount,
                                              @Field("class") String class1);

    /**
     * Passes sort_by through as given and returns a bare BillListModel.
     */
    @FormUrlEncoded
    @POST("api/v1/merchant/getAllBillingData")
    Call<BillListModel> getBillList(@Field("merchant_id") String merchant_id,
                                    @Field("gms_id") String gms_id,
                                    @Field("sort_by") String sort_by);


    @POST("api/v3/whitelabel/mapQrCode")
    @FormUrlEncoded
    Call<BaseModel<BaseModel>> QrScann(@Field("qr_id") String qr_id,
                                       @Field("merchant_id") int merchant_id,
                                       @Field("user_id") int user_id);

}
