/*
 * Sends multipart file uploads through one shared OkHttp client and turns each response into calls
 * on a BaseCallback. upload builds a form part from the file and wraps it so write progress is
 * posted to the main thread as a percentage. It then passes the request to doRequest, which calls
 * onRequestBefore, enqueues the call and forwards the raw response. doRequest then hands the body
 * on as a String or parses it with Gson into the callback's type. Success and error results are
 * posted to the main-thread handler, and errors first try to read a server message from the body.
 * upload stores its context in a field that callbackError reads later, so overlapping uploads see
 * the most recent context.
 */
package com.yl.shuazhanggui.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RegErrorMsg;
import com.yl.shuazhanggui.mytools.EStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkUploadHttpHelper {
    /**
     * Static and created once, through the private constructor run by the static initializer, so
     * every request uses the same client and the same timeouts.
     */
    private static OkHttpClient okHttpClient;
    private static OkUploadHttpHelper mInstance;
    private Gson mGson;
    private Handler mHandler;
    /**
     * Set by each upload call and read later on the main thread by callbackError, for the login
     * redirect.
     */
    private Context mContext;

    static {
        mInstance = new OkUploadHttpHelper();
    }

    /**
     * Selects how the private build methods attach a body. DELETE is handled only by
     * buildRequestJsonProtect.
     */
    enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE,
    }

    private OkUploadHttpHelper() {
        okHttpClient = new OkHttpClient();

        // Connecting, reading and writing each time out after 30 seconds.
        okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);

        mGson = new Gson();
        // Bound to the main looper so progress, success and error callbacks all run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkUploadHttpHelper getInstance() {
        return mInstance;
    }

    /**
     * mediaType is used as the form field name, not as a content type. The file part is always
     * sent as image/jpg.
     */
    public void upload(String url, Context context, File file, String mediaType, final OnProgressListener progressListener, BaseCallback callback) {
        mContext = context;

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        Map<String, Object> headParams = getDefaultHeadParams(context);
        for (Map.Entry entry : headParams.entrySet()) {
            builder.addHeader((String) entry.getKey(), entry.getValue().toString());
        }

        MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
        MultipartBuilder body1 = new MultipartBuilder().type(MultipartBuilder.FORM);
        RequestBody body = body1.addFormDataPart(mediaType, file.getName(), RequestBody.create(MEDIA_TYPE_JPG, file))
                .build();
        RequestBody progressRequestBody = new ProgressRequestBody(body, new ProgressListener() {
            @Override
            public void onProgress(final long currentBytes, final long contentLength, final boolean done) {
                // Example: 512 of 2048 bytes gives 512 / 2048.0 = 0.25, times 100 = 25. The float
                // cast keeps the fraction that integer division would drop to 0.
                int progress = (int)((currentBytes / (float) contentLength) * 100);
                // Posted to the main handler so the listener runs on the UI thread, whichever
                // thread writes the body.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(progress);
                    }
                });

            }
        });

        // The URL is set again with the same value. post attaches the progress-wrapping body, so
        // OkHttp writes the multipart data through it.
        Request request = builder.url(url)
                .post(progressRequestBody)
                .build();
        doRequest(request, callback);
    }
    public void doRequest(Request request, final BaseCallback callback) {
        // Runs synchronously on the caller's thread before the call is enqueued. This is where
        // FSpotsCallBack shows its dialog.
        callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The raw response is forwarded first, directly from OkHttp's callback thread
                // rather than through mHandler, and before the body is read.
                callback.onResponse(response);

                if (response.isSuccessful()) {
                    // A response body can be consumed only once, so it is kept as a string for
                    // both logging and parsing.
                    String responseBody = response.body().string();
                    if (HttpPath.isDebug) {
                        Log.d("okhttp","=====>response_body:" + responseBody);
                    }

                    // A String type receives the raw body unchanged. Any other type is parsed by
                    // Gson, and a parse failure becomes onError with the status code, for example
                    // 200, and the raw body.
                    if (callback.mType == String.class) {
                        callbackSuccess(callback, response, responseBody);
                    } else {
                        try {
                            Object o = mGson.fromJson(responseBody, callback.mType);
                            callbackSuccess(callback, response, o);
                        } catch (JsonParseException e) {
                            callbackError(callback, response, response.code(), responseBody, e);
                        }
                    }

                } else {
                    String responseBody = response.body().string();
                    if (HttpPath.isDebug) {
                        Log.d("okhttp","error=====>response_body:" + responseBody);
                    }
                    // Responses outside 200–299 reach callbackError with a null exception. That
                    // null tells them apart from Gson parse failures.
                    callbackError(callback, response, response.code(), responseBody, null);
                }
            }
        });
    }

    /**
     * Builds a JSON request without headers. A body is created only for POST and PUT.
     */
    private Request buildRequestByJson(String url, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        } else if (methodType == HttpMethodType.PUT) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.put(body);
        }

        return builder.build();
    }

    private Request buildRequestJsonProtect(String url, Map<String, Object> headParams, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headParams != null) {
            for (Map.Entry entry : headParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
                if (HttpPath.isDebug) {
                    Log.d("TAG", entry.getKey() + ":" + entry.getValue().toString());
                }
            }
        }

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        } else if (methodType == HttpMethodType.PUT) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.put(body);
        } else if (methodType == HttpMethodType.DELETE) {
            // A null json sends DELETE with no body; otherwise the JSON is attached as the DELETE
            // body.
            if (json == null) {
                builder.delete();
            } else {
                RequestBody body = RequestBody.create(JSON, json);
                builder.delete(body);
            }
        }

        return builder.build();
    }

    /**
     * Delegates with null headers, so only the URL, method and form parameters are set.
     */
    private Request buildRequest(String url, Map<String, String> params, HttpMethodType methodType) {
        return buildRequestWithHeaderParams(url, null, params, methodType);
    }

    private Request buildRequestWithHeaderParams(String url, Map<String, Object> headParams, Map<String, String> params, HttpMethodType methodType) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headParams != null) {
            for (Map.Entry entry : headParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
            }
        }

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            // POST sends params form-encoded. For GET the params map is ignored, so any query must
            // already be in the url.
            RequestBody body = buildFormData(params);
            builder.post(body);
        }
        return builder.build();
    }

    private RequestBody buildFormData(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null params map yields an empty form body instead of an exception.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
    public void download(String url) {

    }

    private void callbackSuccess(final BaseCallback callback, final Response response, final Object object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, object);
            }
        });
    }
    /**
     * The message is settled before posting. A blank body leaves it null. A non-blank body starts
     * with the generic busy text, which is replaced by the message from a RegErrorMsg parse. A
     * body that is not valid JSON keeps the generic text.
     */
    private void callbackError(final BaseCallback callback, final Response response, final int responseCode, final String resMsg, final Exception e) {
        String finalResMsg = null;
        if (EStringUtils.isNotBlank(resMsg)) {
            finalResMsg = "服务器忙,请稍后再试";
            try {
                RegErrorMsg errorMsg = mGson.fromJson(resMsg, RegErrorMsg.class);
                finalResMsg = errorMsg.getMessage();
            } catch (JsonParseException exception) {
            }

        }

        final String finalResMsg1 = finalResMsg;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && EStringUtils.isNotBlank(finalResMsg1)) {
                    // Only the exact server message 未授权 opens LoginActivity from the stored upload
                    // context. onError is delivered afterwards in every case.
                    if (finalResMsg1.equals("未授权")) {
                        Activity activity = (Activity) mContext;
                        if (activity != null) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            mContext.startActivity(intent);
                        }

                    }
                }
                callback.onError(response, responseCode, finalResMsg1, e);
            }
        });
    }

    /**
     * The returned map starts empty and nothing is added to it, so the header loop in upload adds
     * no headers.
     */
    private Map<String, Object> getDefaultHeadParams(Context context) {
        long reqTime = System.currentTimeMillis() / 1000;

        Map<String, Object> params = new HashMap<>();

        return params;
    }

}
