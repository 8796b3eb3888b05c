/*
 * One promo: name, code, terms, valid days, timing and end date, all strings.
 */
package com.torletor.valteTo.models;

public class PromoModel {
    public String promo_name = "";
    public String promo_code = "";
    public String terms = "";
    public String valid_days = "";
    public String valid_timing = "";
    public String end_date = "";
}
