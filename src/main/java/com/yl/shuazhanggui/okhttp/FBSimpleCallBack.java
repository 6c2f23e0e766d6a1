/*
 * Turns network failures into a main-thread onFail call. onFailure prints the exception's stack
 * trace. It then posts a runnable to the main looper that shows a fixed network-error toast when a
 * context was given and then calls the subclass's onFail. onResponse here does nothing.
 */
package com.yl.shuazhanggui.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.spotsDialog.SpotsDialog;

import java.io.IOException;

public abstract class FBSimpleCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FBSimpleCallBack(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(Response response) {

    }

    @Override
    public void onFailure(Request request, IOException e) {
        callOnFail(request, e);
    }

    private void callOnFail(final Request request, final IOException e) {
        e.printStackTrace();
        // The toast and onFail are posted to the main looper because OkHttp reports failures on
        // its own worker thread, not the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    BToast.show("网络异常,请检查网络设置");
                }

                onFail(request, e);
            }
        });
    }

    public abstract void onFail(Request request, IOException e);

}
