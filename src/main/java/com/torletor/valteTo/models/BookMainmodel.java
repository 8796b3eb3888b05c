/*
 * Wraps the list of BookletItem entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class BookMainmodel {
    public List<BookletItem> booklets  = new ArrayList<>();
}
