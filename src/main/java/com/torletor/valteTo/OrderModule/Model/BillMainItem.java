/*
 * Groups header text with several lists of CityList entries plus item_details and a footer note.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class BillMainItem {
    public String type = "";
    public String name = "";
    public String logo = "";
    public List<CityList> company_details_list = new ArrayList<>();
    public List<CityList> bill_details = new ArrayList<>();

    /**
     * Unlike the sibling lists, this field has no initializer, so it stays null until assigned and
     * readers must handle null.
     */
    public List<BillItemDetails> item_details;
    public List<CityList> net_bill_details = new ArrayList<>();
    public List<CityList> tax_details = new ArrayList<>();
    public String footer_note = "";

}
