/*
 * Wraps the list of PassBookModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class PassBookMainmodel {
    public List<PassBookModel> passbookdata = new ArrayList<>();
}
