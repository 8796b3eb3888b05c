/*
 * Wraps a list of BillModel entries with an error flag and a message; error starts true.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class BillListModel {
    public boolean error = true;
    public String message = "";
    public List<BillModel> all_billing_data = new ArrayList<>();


}
