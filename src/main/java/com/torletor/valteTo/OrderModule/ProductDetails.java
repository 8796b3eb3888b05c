/*
 * Shows the product details layout with its toolbar coloured from the app theme, and makes the
 * side_menu icon return to the previous screen.
 */
package com.torletor.valteTo.OrderModule;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class ProductDetails extends BaseActivity {
    ThemeModel themeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product_deatils);
        Toolbar toolbar = findViewById(R.id.toolbar);

        themeModel = App.getMyTheme();
        TextView toolbar_titel = findViewById(R.id.toolbar_titel);
        ImageView side_menu = findViewById(R.id.side_menu);
        // The toolbar text colour tints side_menu with SRC_ATOP, which recolours the icon's opaque
        // pixels and leaves its transparent ones unchanged.
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        side_menu.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        // The side_menu icon works as a back button here and opens no menu.
        side_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
