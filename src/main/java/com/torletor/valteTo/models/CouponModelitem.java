/*
 * One coupon or token record plus display state: a cached line count, styled text and a flag for
 * whether that text has been set.
 */
package com.torletor.valteTo.models;

import android.text.SpannableString;

public class CouponModelitem {
    public String id = "";
    public String token_id = "";
    public String name = "";
    public String token_code = "";
    public String valid_on = "";
    public String timing = "";
    public String valid_till = "";
    public String terms = "";

    public String use_limit = "";
    public String actul_used = "";

    public int line_count = 0;
    public SpannableString spannableString;
    public boolean isSpanSet = false;

    /**
     * Splits on CRLF, CR or LF, so "a\r\nb" gives 2 and "" gives 1, while trailing breaks add
     * nothing.
     */
    public int countLines(String str) {
        return str.split("\r\n|\r|\n").length ;
    }
}
