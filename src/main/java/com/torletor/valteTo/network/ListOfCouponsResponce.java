/*
 * Holds two TokenModel lists, rewards and tokens, each initialised to an empty ArrayList.
 */
package com.torletor.valteTo.network;

import com.torletor.valteTo.OrderModule.Model.TokenModel;

import java.util.ArrayList;
import java.util.List;

public class ListOfCouponsResponce {
    public List<TokenModel> rewards=new ArrayList<>();
    public List<TokenModel> tokens=new ArrayList<>();

}
