/*
 * One shape for two kinds of entry: item_tax_* fields and item_other_charges_* fields exist side
 * by side on every instance, and the minimum and maximum bill fields are strings.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class TaxItem {
    public String item_tax_id = "";
    public String item_tax_name = "";
    public String item_tax_value_type = "";
    public String item_tax_value = "";
    public String item_other_charges_id = "";
    public String item_other_charges_name = "";
    public String item_other_charges_value_type = "";
    public String item_other_charges_value = "";
    public String minimum_bill_permission = "";
    public String minimum_bill_value = "";
    public String maximum_bill_permission = "";
    public String maximum_bill_value = "";
    /**
     * totTax and amount are doubles starting at 0.0; other_charges_tax_list holds the same type,
     * so one entry can carry its own list of TaxItem.
     */
    public double totTax = 0.0;
    public List<TaxItem> other_charges_tax_list = new ArrayList<>();

    public String name = "";
    public double amount = 0.0;

}
