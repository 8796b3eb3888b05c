/*
 * Wraps a list of Announcement entries that starts empty rather than null.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementMainModel {
    public List<Announcement> announcement =new ArrayList<>();
}
