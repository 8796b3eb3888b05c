/*
 * Entry screen that asks for a merchant id, stores it in the shared Constants.MERCHANT_ID and then
 * opens SplashActivity.
 */
package com.torletor.valteTo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.activities.SplashActivity;
import com.torletor.valteTo.network.Constants;

public class PreSplash extends BaseActivity {
    EditText edt;
    Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_splash);
        edt=(EditText)findViewById(R.id.merchant_id_edt);
        btn=(Button)findViewById(R.id.merchant_id_cont);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing only validates: the trimmed text must be a whole number in int
                    // range, so " 42 " is stored as "42", while "abc", an empty field or
                    // "99999999999" end in the catch and show a toast.
                    Integer.parseInt(edt.getText().toString().trim());
                    Constants.MERCHANT_ID=edt.getText().toString().trim();
                    startActivity(new Intent(PreSplash.this,SplashActivity.class));

                }catch (Exception e){
                    showToast("Enter a valid merchant ID");
                }
            }
        });
    }
}
