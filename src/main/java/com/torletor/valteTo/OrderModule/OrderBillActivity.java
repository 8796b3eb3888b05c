/*
 * Fetches the bill for one order, shows it, and can share it as a PDF. getData sends the merchant
 * id with the outlet and posid extras to generateCustomizedBill; on success it puts the returned
 * sections in list and sets a new BillMainAdapter on the recycler. Tapping the share view asks for
 * storage write permission. Once the permission is granted, or at once on older systems, savePdf
 * draws the bill's scroll content to a bitmap through getScreenShot, writes it centred on an A4
 * page in a PDF, and starts a send intent with it.
 */
package com.torletor.valteTo.OrderModule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.torletor.valteTo.OrderModule.Adapter.BillMainAdapter;
import com.torletor.valteTo.OrderModule.Model.BillMainItem;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.OderApiManager;
import com.torletor.valteTo.utilities.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderBillActivity extends BaseActivity {
    NestedScrollView billlay;
    View imgWhatsApp;
    BillMainAdapter adapter;
    RecyclerView mainRecyclerView;
    OutletModel outletModel;
    List<BillMainItem> list = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult checks to recognise this request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 222;
    /**
     * Set by savePdf to the PDF's Uri and reset to null when writing fails; the send step runs
     * only when it is non-null.
     */
    private Uri path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_new);
        billlay = findViewById(R.id.lay);
        imgWhatsApp = findViewById(R.id.imgWhatsApp);
        outletModel = App.getMyOulet();
        mainRecyclerView = findViewById(R.id.recyclerView);
        imgWhatsApp.setOnClickListener(V -> {
            requestPermission();
        });
        ImageView back = findViewById(R.id.banck);
        back.setOnClickListener(V -> {
            onBackPressed();
        });
        adapter = new BillMainAdapter(OrderBillActivity.this, list);

        getData();
    }

    private void getData() {
        showDialog(this);
        OderApiManager apiManager = new OderApiManager();
        apiManager.service.generateCustomizedBill(outletModel.merchant_id, getIntent().getStringExtra("outlet"), getIntent().getStringExtra("posid")).enqueue(new retrofit2.Callback<BillItemModel>() {
            @Override
            public void onResponse(@NonNull Call<BillItemModel> call, @NonNull Response<BillItemModel> response) {
                // Three outcomes leave the screen: an unsuccessful HTTP status (showMyError), an
                // error flag in the body (its message shown as a toast), and a network failure in
                // onFailure (showApiFailure). Only a successful, error-free body fills the list.
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    if (!response.body().error) {
                        list.clear();
                        list.addAll(response.body().response_data);

                        mainRecyclerView.setLayoutManager(new LinearLayoutManager(OrderBillActivity.this));
                        mainRecyclerView.setAdapter(new BillMainAdapter(OrderBillActivity.this, list));

                    } else {
                        showToast(response.body().message);
                        onBackPressed();
                    }
                } else {
                    showMyError();
                    onBackPressed();
                }
                hideDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BillItemModel> call, @NonNull Throwable t) {
                hideDialog();
                onBackPressed();
                showApiFailure();
            }
        });

    }

    void savePdf() {
        Document document = new Document();
        Bitmap bitmap = getScreenShot();
        try {
            // The file always has the same name in the external storage root, so each share
            // overwrites the previous copy.
            File file = new File(Environment.getExternalStorageDirectory(), "Bill_COPY.pdf");
            path = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                path = FileProvider.getUriForFile(OrderBillActivity.this, "com.torletor.valteTo.provider", file);
            }
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored and the bill text stays sharp.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // scaleToFit keeps the aspect ratio, so only one side reaches the page edge, and the
            // next two lines centre the image. For the 595 by 842 point A4 page and an image
            // scaled to 595 by 400, x is 0 and y is (842 - 400) / 2 = 221.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            float x = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
            float y = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
            image.setAbsolutePosition(x, y);
            document.add(image);
            document.close();
        } catch (Exception e) {
            // Any failure while writing the file or building the PDF clears path, so the send step
            // is replaced by the generic error toast.
            e.printStackTrace();
            path = null;
        }
        if (path != null) {
            Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
            intent1.setType("application/pdf");
            intent1.putExtra(Intent.EXTRA_STREAM, path);
            intent1.putExtra(Intent.EXTRA_SUBJECT, "Bill Copy");
            startActivity(intent1);
        } else {
            showToast("Something went wrong");
        }

    }

    private void requestPermission() {
        // Runtime permission requests exist from API 23; below that, WRITE_EXTERNAL_STORAGE is
        // granted at install, so the PDF is made at once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            savePdf();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so the first grant result decides. A denial, or an
        // empty result array (which Android delivers when the request is interrupted), shows the
        // toast instead.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePdf();
        } else {
            Toast.makeText(getApplicationContext(), "Sorry please enable permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws the scroll view's content, the whole bill and not only its part on screen, on the
     * scroll view's white.
     */
    Bitmap getScreenShot() {
        // The scroll view's single child holds the whole bill, so the child's size, not the
        // visible window, sets the bitmap size.
        View view = billlay.getChildAt(0);
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 3000 pixel bill takes about 13 MB. A
        // child that hasn't been laid out yet has a width or height of 0, and createBitmap throws
        // on zero.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bm;
    }
}
