/*
 * One merchant's card details: a numeric merchant id and loyatly_type, and strings for name,
 * blocked and active flags, address, city, region and card type.
 */
package com.torletor.valteTo.models;

public class MerchantDetails {
    public int merchant_id = 0;
    public String name =  "";
    public int loyatly_type =  0;
    public String is_blocked =  "";
    public String is_active =  "";
    public String address =  "";
    public String city =  "";
    public String region =  "";
    public String card_type = "";

}
