/*
 * Wraps the list of TopUpModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class TopupMainModel {
    public List<TopUpModel> topup = new ArrayList<>();
}
