/*
 * Shows the layout_block screen and adds no behavior to what BaseActivity provides.
 */
package com.torletor.valteTo.activities;

import android.os.Bundle;

import com.torletor.valteTo.R;

public class BlockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_block);
    }
}
