/*
 * Pairs a heading with a list of string values; is_item_name is an int starting at 0.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class BillItemDetails {
    public String heading = "";
    public int is_item_name = 0;
    public List<String> value = new ArrayList<>();
}
