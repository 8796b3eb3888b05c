/*
 * A menu category with name, notes and status, an isExpand flag starting false, and its
 * subcategories as SubCatListITem entries.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class SuperCatListItem {
    public String id = "";
    public String supercategory_id = "";
    public String category_name  = "";
    public String notes = "";
    public String status = "";
    public boolean isExpand = false;
    public List<SubCatListITem> sub_category = new ArrayList<>();
}
