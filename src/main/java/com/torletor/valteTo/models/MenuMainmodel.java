/*
 * Top menu level: a super-category with name, notes and status, holding its categories as
 * SuperCatListItem entries.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class MenuMainmodel {

    public String id = "";
    public String supercategory_name  = "";
    public String notes = "";
    public String status = "";
    public List<SuperCatListItem> category = new ArrayList<>();
}
