/*
 * One page of home sections, with totalPage and currentPage kept as strings; totalPage starts at
 * "0".
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class DynamicHomeMainModel {
    public List<DynamicHomeModel> mainList = new ArrayList<>();
        public String totalPage = "0";
    public String currentPage = "";
}
