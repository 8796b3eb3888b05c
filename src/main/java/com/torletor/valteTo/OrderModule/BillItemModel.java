/*
 * Holds a bill reply: an error flag that starts true, a message, and bill entries that start
 * empty.
 */
package com.torletor.valteTo.OrderModule;

import com.torletor.valteTo.OrderModule.Model.BillMainItem;

import java.util.ArrayList;
import java.util.List;

public class BillItemModel {
    public boolean error = true;
    public String message = "";
    public List<BillMainItem> response_data =new ArrayList<>();

}
