/*
 * The rewards field holds a CouponListModel whose own rewards and tokens lists carry
 * CouponModelitem entries, all starting empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class CouponMainModel {
    public CouponListModel rewards = new CouponListModel();

    public class CouponListModel{
        public List<CouponModelitem> rewards =new ArrayList<>();
        public List<CouponModelitem> tokens =new ArrayList<>();
    }
}
