/*
 * Wraps the list of NotiModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class NotiMainModel {

    public List<NotiModel> notification = new ArrayList<>();
}
