/*
 * Wraps the list of RewardModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class RewardsMainModel {
    public List<RewardModel> rewards = new ArrayList<>();
}
