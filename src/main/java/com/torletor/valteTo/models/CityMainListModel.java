/*
 * Pairs a city list with a region list, both of CityModel and both starting empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class CityMainListModel {
    public List<CityModel> city =new ArrayList<>();
    public List<CityModel> region  = new ArrayList<>();
}
