/*
 * Wraps a request in a loading dialog. The constructor builds the dialog from the given context,
 * onRequestBefore shows it, and both onResponse and onFailure dismiss it first. On failure, a
 * main-thread runnable shows the network-error string resource as a toast when a context exists,
 * then calls the subclass's onFail.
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

public abstract class FSpotsCallBack<T> extends BaseCallback<T> {
    private SpotsDialog mDialog;
    private Context mContext;

    public FSpotsCallBack(Context context) {
        // The dialog is built here because it needs the context. showDialog has no null check
        // because the constructor assigns the dialog before anything else can run.
        mDialog = new SpotsDialog(context);
        this.mContext = context;
    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onRequestBefore(Request request) {
        showDialog();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        dismissDialog();
        callOnFail(request, e);
    }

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

    @Override
    public void onResponse(Response response) {
        // The helper forwards the raw response before reading and parsing the body. So the dialog
        // closes before success or error is delivered.
        dismissDialog();

    }

    public abstract void onFail(Request request, IOException e);

}
