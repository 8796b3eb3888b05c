/*
 * Adapts Retrofit's Callback to a single overridable hook, myResponse. The hook receives the body
 * when it is a BaseModel with non-null data, and null on HTTP errors, non-BaseModel or absent
 * bodies, and network failures. When toShowToast is true, a BaseModel error message or the
 * network-error string is shown.
 */
package com.torletor.valteTo.network;

import android.widget.Toast;

import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.utilities.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallBack<T> implements Callback<T> {

    BaseActivity activity;
    boolean toShowToast = true;

    public MyCallBack() {

    }

    public MyCallBack(boolean toShowToast) {
        this.toShowToast = toShowToast;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof BaseModel) {
                if (((BaseModel<?>) response.body()).error && toShowToast)
                    Toast.makeText(App.context, ((BaseModel<?>) response.body()).message, Toast.LENGTH_SHORT).show();

                // A BaseModel whose data is null, whether or not error is set, leads to no
                // myResponse call at all.
                if (((BaseModel<?>) response.body()).data != null)
                    myResponse(response.body());
            } else {
                myResponse(null);
            }
        } else {
            myResponse(null);
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {

        myResponse(null);

        if (toShowToast)
            Toast.makeText(App.context, R.string.network_error, Toast.LENGTH_SHORT).show();

    }

    public void myResponse(T response) {

    }
}
