/*
 * Base for request callbacks that need no progress UI. onRequestBefore and onResponse do nothing,
 * and onFailure hands the request and exception to callOnFail. On the main looper, callOnFail
 * shows the network-error string resource as a toast when a context exists, then calls the
 * subclass's onFail.
 */
package com.yl.shuazhanggui.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.spotsDialog.SpotsDialog;

import java.io.IOException;

public abstract class FSimpleCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FSimpleCallBack(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(Response response) {

    }

    @Override
    public void onFailure(Request request, IOException e) {
        callOnFail(request, e);
    }

    @Override
    public void onRequestBefore(Request request) {
    }


    /**
     * The message is read from the context's string resources, so the null check guards both the
     * lookup and the toast. onFail is still called when the context is null.
     */
    private void callOnFail(final Request request, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    BToast.show(mContext.getString(R.string.sys_network_error));
                }

                onFail(request, e);
            }
        });
    }

    public abstract void onFail(Request request, IOException e);

}
