/*
 * Scans QR codes with the camera and, for codes in the expected format, posts the first
 * comma-separated value to the server along with the merchant and user ids from the cached user
 * details. onCreate builds the views, applies the theme colours and asks for camera permission.
 * onResume and onPause start and stop the camera around the visible period. handleResult filters
 * each decoded code and hands matching ones to updateCard, whose callback shows either an error or
 * a message dialog.
 */
package com.torletor.valteTo.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.MarshMellowPermission;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Hosts a ZXing camera view and sends scanned codes starting with "basicQr:" to the server. Every
 * outcome ends by closing the activity, except a null response.
 */
public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler{

    private ZXingScannerView scannerView;
    private ImageView flashSwitch;
    private ImageView back;
    /**
     * Passed unchanged to startCamera on every resume; nothing in this class assigns it another
     * value.
     */
    private int mCameraId = -1;

    /**
     * Mirrors the torch state set through the flash button. It decides which icon and setFlash
     * value the next tap applies, and whether onBackPressed switches the torch off.
     */
    private boolean isFlashOn=false;
    private boolean isCameraBack = true;

    Toolbar toolbar;
    public TextView toolbar_titel;

    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;

    /**
     * Filled only from a code with the expected prefix; updateCard reads just its first element.
     */
    private List<String> scanResultList;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_scan);

        flashSwitch = findViewById(R.id.scan_flash_icon);
        back=findViewById(R.id.side_menu);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        toolbar = findViewById(R.id.toolbar);

        ViewGroup contentFrame = findViewById(R.id.barCodeScanner);

        // The scanner view is created in code and added to the barCodeScanner container, so the
        // layout only supplies the frame that holds it.
        scannerView = new ZXingScannerView(this);

        themeModel= App.getMyTheme();

        contentFrame.addView(scannerView);

        mainMOdel = App.getUserDetails();


        // Each theme colour must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException and onCreate fails.
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Both branches flip isFlashOn after setting the icon and the torch, so taps
               // alternate: the first shows ic_flash_on and calls setFlash(true), and the next
               // reverses both.
               if (!isFlashOn){
                   flashSwitch.setImageResource(R.drawable.ic_flash_on);
                   scannerView.setFlash(true);
                   isFlashOn = !isFlashOn;
               }else {
                   flashSwitch.setImageResource(R.drawable.ic_flash_of);
                   scannerView.setFlash(false);
                   isFlashOn = !isFlashOn;
               }
            }
        });

        /* ----------------- MARSHMALLOW PERMISSION -------------- */
        MarshMellowPermission marshMellowPermission = new MarshMellowPermission(this);

        // Permission is only requested here; the camera itself is started later, in onResume.
        if (!marshMellowPermission.checkPermissionForCamera()){
            marshMellowPermission.requestPermissionForCamera();
        }

    }

     /*-----------LIFECYCLE FUNCTIONS------------------------ */


    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered on each resume before the camera starts, so decoded codes
        // reach handleResult again after the activity returns to the foreground.
        scannerView.setResultHandler(this);
        scannerView.startCamera(mCameraId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera for other apps; onResume starts it again.
        scannerView.stopCamera();
    }





    /**
     * The scanner calls this with each decoded code. Codes that don't start with "basicQr:" are
     * only logged, and scanning goes on.
     */
    @Override
    public void handleResult(Result rawResult) {

        String scanCode = rawResult.getText();

        Log.e("SCAN_CODE",scanCode);


        if (rawResult.getText().startsWith("basicQr:")){
            // Skip the 8-character prefix, the rest is a comma-separated list
            scanResultList = Arrays.asList(scanCode.substring(8, scanCode.length()).split(","));
          // The camera preview is not resumed on this path, so no further code is handled while
          // the request runs.
          updateCard();
        }else {
            scannerView.resumeCameraPreview(this);
        }


    }

    private void updateCard() {
        // The progress dialog is shown before the request and hidden as the first step of the
        // callback, so it goes away on every response path.
        showDialog(this);
        // Only the first scanned value is sent; the merchant and user ids come from the user
        // details cached in App.
        new ApiManager().service.QrScann(scanResultList.get(0),mainMOdel.cards.merchant_id,mainMOdel.users.id).enqueue(new MyCallBack<BaseModel<BaseModel>>(true){
            @Override
            public void myResponse(BaseModel<BaseModel> response) {
                hideDialog();
                // The base callback sees the response before the null check, so it also receives
                // null responses.
                super.myResponse(response);
                // A null response shows a failure notice and leaves the activity open.
                if (response == null){
                    showApiFailure();
                    return;
                }
                if (response.error){
                    showMyError();
                    ScanActivity.this.finish();
                }else {
                    showMessage(response.message);
                }
            }
        });
    }

    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The server's message is shown, and the activity closes only from the OK button's
        // handler.
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ScanActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first and finishes the activity; the torch is then switched off only if the
        // toggle left it on.
        if (isFlashOn)
       scannerView.setFlash(false);
    }
}
