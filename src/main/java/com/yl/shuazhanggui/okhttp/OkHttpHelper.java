/*
 * Wraps one shared OkHttpClient for the app's HTTP calls. The public get, post, put, delect and
 * upload methods build a Request through one of the build* helpers and hand it to doRequest. The
 * two down methods enqueue their own calls and stream the body into shared storage instead. OkHttp
 * runs onRequestBefore, onResponse and onFailure off the main thread, while onSuccess and onError
 * are always posted to the main thread through mHandler. Because the instance is a process-wide
 * singleton, mContext, u and jwtToken are shared by every caller, and each public method that
 * takes a Context overwrites mContext before building.
 */
package com.yl.shuazhanggui.okhttp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RegErrorMsg;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.AppUtils;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.SysUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okio.BufferedSink;
import okio.Okio;

public class OkHttpHelper {
    /**
     * Filled only by getSocketFactory; stays null until that method has succeeded at least once.
     */
    private static SSLSocketFactory sslSocketFactory;

    private static final String TAG = "OkHttpHelper";
    /**
     * Volatile so the double-checked locking in the getInstance overloads publishes a fully
     * constructed instance to other threads.
     */
    private static volatile OkHttpHelper mInstance;   //OkHttpHelper类对象
    /**
     * A single client serves every request, so the timeouts set in the constructor are fixed once
     * the singleton exists.
     */
    private OkHttpClient okHttpClient;
    private Handler mHandler;
    private Gson mGson;
    /**
     * When non-null, getDefaultHeadParams adds it as the jwtToken header, so setting it affects
     * every later request built with the default headers: protected and unprotected get, put,
     * delect, the form post, upload and both downloads.
     */
    public String jwtToken;
    /**
     * Overwritten with the URL of the most recent get, post, put, delect or upload call.
     */
    String u;

    enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Replaced by every public method that receives a Context. buildRequest, buildRequestByJson
     * and buildRequestJsonProtect read it, so with concurrent callers the most recently stored
     * context wins.
     */
    private Context mContext;

    /**
     * 通过HTTPS技术创建SSLSocketFactory
     */
    public static void getSocketFactory(Context context) {

        // Builds an in-memory KeyStore holding the one X.509 certificate read from the bundled
        // .crt asset, then derives a TLS socket factory whose trust managers use that store as
        // their trust anchors.
        try {
            //设置证书
            //取得该文件的输入流
            InputStream trustStream = context.getAssets().open("020leader_bundle.com.crt");

            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            KeyStore kStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty keystore; setCertificateEntry cannot be used on a
            // keystore that was never loaded.
            kStore.load(null);
            // The alias is simply "0" because the store holds a single entry.
            kStore.setCertificateEntry(Integer.toString(0), cerFactory.generateCertificate(trustStream));
            //关闭证书占用的输入流

            if (trustStream != null) {
                try {
                    trustStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //默认 'TLS'
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmFactory.init(kStore);
            // A null KeyManager array means no client certificate is presented during the
            // handshake.
            sslContext.init(null, tmFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as a missing asset, a bad certificate or an unsupported algorithm,
            // is only printed, and sslSocketFactory keeps its previous value.
            e.printStackTrace();
        }
    }


    public static OkHttpHelper getInstance() {
        return getInstance(SdbApplication.getInstance());
    }


    /**
     * The timeout takes effect only if this call creates the singleton; once an instance exists it
     * is returned unchanged and timeOut is ignored.
     */
    public static OkHttpHelper getInstance(Integer timeOut) {  //单例模式
        return getInstance(SdbApplication.getInstance(), timeOut);
    }

    public static OkHttpHelper getInstance(Context context) {  //单例模式
        // Double-checked locking: the outer check keeps the common path lock-free, and the inner
        // check stops two racing threads from both constructing an instance.
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper(context);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpHelper getInstance(Context context, Integer timeOut) {  //单例模式
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper(context, timeOut);
                }
            }
        }
        return mInstance;
    }

    private OkHttpHelper(Context context) {  //构造方法，获取OkHttpClient对象
        this.mContext = context;
        okHttpClient = new OkHttpClient();
        // Fixed timeouts of 30 s to connect, 10 s between reads and 30 s to write.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS); //连接超时
        okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);  //读取超时
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);   //写入超时
        mGson = new Gson();
        // Every onSuccess, onError and upload progress update is posted through this handler, so
        // UI code in callbacks can touch views directly.
        mHandler = new Handler(Looper.getMainLooper());   //获取主线程的Handler，用于处理解析结果。
    }

    private OkHttpHelper(Context context, Integer timeOut) {  //构造方法，获取OkHttpClient对象
        this.mContext = context;
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS); //连接超时
        // Only the read timeout is configurable. For example, getInstance(60) in a fresh process
        // lets a slow endpoint take up to 60 s between reads.
        okHttpClient.setReadTimeout(timeOut, TimeUnit.SECONDS);  //读取超时
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);   //写入超时
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());   //获取主线程的Handler，用于处理解析结果。
    }


    /**
     * Get请求
     *
     * @param url    接口地址
     */
    public void get(String url, boolean isProtect, Context context, BaseCallback callback) {
        this.mContext = context;
        u = url;
        // Protected requests get the default headers plus the User-Agen header from
        // buildRequestJsonProtect. Unprotected ones still carry the default headers (jwtToken when
        // set) through buildRequest, but no User-Agen.
        Request request = isProtect
                ? buildRequestJsonProtect(url, getDefaultHeadParams(context), null, HttpMethodType.GET)
                : buildRequest(url, null, HttpMethodType.GET);
        doRequest(request, callback);
    }

    public void get(String url, Map<String, Object> headParams,
                    Map<String, String> params,
                    Context context, BaseCallback callback) {
        this.mContext = context;
        // The caller supplies every header here, and neither default headers nor jwtToken are
        // added. params has no effect on a GET because buildRequestWithHeaderParams uses it only
        // as a POST form body.
        doRequest(buildRequestWithHeaderParams(url, headParams, params, HttpMethodType.GET), callback);
    }


    public void post(String url, boolean isProtect, String json, Context context, BaseCallback callback) {
        // Rejects any body containing the text ":null" after the first character, even inside a
        // string value. For example, {"id":null} matches at index 5, so a toast is shown and the
        // method returns without invoking any callback method.
        if (json != null && json.indexOf(":null") > 0) {
            BToast.show(json + "值为空!!");
            return;
        }

        this.mContext = context;
        u = url;
        Request request = isProtect
                ? buildRequestJsonProtect(url, getDefaultHeadParams(context), json, HttpMethodType.POST)
                : buildRequestByJson(url, json, HttpMethodType.POST);
        doRequest(request, callback);

    }


    public void post(String url, Map<String, String> params, BaseCallback callback) {
        // params must be non-null. The first null value found in map iteration order aborts the
        // call with a toast and no callback, and mContext is not updated here, so buildRequest
        // uses whichever context was stored last.
        String param = testParams(params);
        if (param != null) {
            BToast.show(param + "值为空!!");
            return;
        }

        u = url;
        doRequest(buildRequest(url, params, HttpMethodType.POST), callback);
    }


    public void postJson(String url, Map<String, ?> headParams,
                         JSONObject params,
                         BaseCallback callback) {
        // Headers come solely from headParams; each value must be non-null because toString is
        // called on it to form the header.
        doRequest(buildRequestJsonParams(url, headParams, params, HttpMethodType.POST), callback);
    }


    /**
     * Returns the key of the first entry whose value is null, or null when every value is present;
     * an empty map also returns null.
     */
    private String testParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void put(String url, boolean isProtect, String json, Context context, BaseCallback callback) {
        this.mContext = context;
        u = url;
        // Unlike post, the JSON is not screened for ":null". In the protected branch a null json
        // becomes an empty object {}.
        Request request = isProtect
                ? buildRequestJsonProtect(url, getDefaultHeadParams(context), json, HttpMethodType.PUT)
                : buildRequestByJson(url, json, HttpMethodType.PUT);
        doRequest(request, callback);
    }

    public void delect(String url, boolean isProtect, String json, Context context, BaseCallback callback) {
        this.mContext = context;
        u = url;
        // With a null json both builders send a DELETE without a body; otherwise the JSON is
        // attached as the body.
        Request request = isProtect
                ? buildRequestJsonProtect(url, getDefaultHeadParams(context), json, HttpMethodType.DELETE)
                : buildRequestByJson(url, json, HttpMethodType.DELETE);
        doRequest(request, callback);
    }


    public void upload(String url,
                       Context context,
                       File file, String fileType,
                       final OnProgressListener progressListener,
                       BaseCallback callback) {

        this.mContext = context;
        //用于上传文件。提交方式为POST类型，采用MultipartBuilder来构建请求体。
        Request.Builder requestBuilder = new Request.Builder();
        u = url;
        requestBuilder.url(url);
        // Only the default headers are sent (jwtToken when set); upload adds no User-Agen header.
        for (Map.Entry<String, Object> entry : getDefaultHeadParams(context).entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue().toString());
        }
        // Every file is labelled image/jpg whatever its real content, and fileType serves as the
        // multipart field name, not as a MIME type.
        MediaType fileMediaType = MediaType.parse("image/jpg");
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart(fileType, file.getName(), RequestBody.create(fileMediaType, file))
                .build();

        // The listener receives raw byte counts, which are turned into a whole percentage and
        // posted to the main thread before reaching progressListener.
        final Request request = requestBuilder.post(new ProgressRequestBody(requestBody, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // Float division before scaling avoids integer truncation to zero. For example,
                // 512 of 2048 bytes gives 0.25 × 100 = 25, and the cast drops any fraction.
                final int progress = (int) (((float) currentBytes / contentLength) * 100);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(progress);
                    }
                });
            }
        })).build();
        // Routed through doRequest, so a failed upload is retried like any other request.
        doRequest(request, callback);
    }

    public void down(
                     final String url,
                     final Context context, final BaseCallback callback) {


        // Downloads an image and stores it in the shared Pictures collection (Android 10 and
        // later) or the external storage root, reporting the saved location through onSuccess. It
        // bypasses doRequest, so there is no retry and the body is streamed rather than read into
        // a string.
        Log.i(TAG, "下载图片并保存到相册：" + url);
        this.mContext = context;
        final Request request = buildRequest(url, null, HttpMethodType.GET);
        // onRequestBefore runs on the calling thread and onResponse on the OkHttp thread, neither
        // through mHandler.
        callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures go straight to onFailure on the OkHttp thread, without any
                // retry.
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // onResponse fires before the body is consumed, so a callback that reads
                // response.body() itself would leave the save below an already drained stream.
                callback.onResponse(response);
                if (response.isSuccessful()) {
                    String tmpUrl = url.toLowerCase();
                    String fileName = SysUtils.MD5(url) + (tmpUrl.indexOf("jpg") > 0 || tmpUrl.indexOf("jpeg") > 0 ? ".jpg" : ".png");
                    // try-with-resources closes the body stream whether the save succeeds or
                    // throws.
                    try (InputStream is = response.body().byteStream()) {
                        // From Android 10 (Q), writes go through MediaStore; older versions write
                        // a File directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            savePicToDownloadsUsingMediaStore(is, fileName, context, callback, response);
                        } else {
                            savePicToFileSystem(is, fileName, context, callback, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Save failures use callbackDownloadError, which passes the fixed text
                        // "下载失败" through unchanged. An unsuccessful HTTP status goes through
                        // callbackError and its server-message parsing instead.
                        callbackDownloadError(callback, response, response.code(), "下载失败", e);
                    }
                } else {
                    callbackError(callback, response, response.code(), "下载失败", null);
                }
            }
        });
    }

    private void savePicToDownloadsUsingMediaStore(InputStream is, String fileName, Context context, BaseCallback callback, Response response) throws IOException {

        // Inserts a MediaStore image row under Pictures/<app name>, then copies the stream into
        // it. The MIME type follows the extension chosen in down: ".jpg" gives image/jpeg and
        // anything else image/png.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + (fileName.endsWith(".jpg") ? "jpeg" : "png"));
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" +  AppUtils.getAppName(context));
        ContentResolver resolver = context.getContentResolver();
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (imageUri != null) {
            try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    // openOutputStream may return null. In that case the loop still drains the
                    // input but writes nothing, and success is still reported with the URI.
                    if (outputStream != null) {
                        outputStream.write(buffer, 0, len);
                    }
                }
                if (outputStream != null) {
                    outputStream.flush();
                }
            }
            callbackSuccess(callback, response, imageUri.toString());
        } else {
            Log.i(TAG, "Failed to create new MediaStore record.");
            // When insert returns null nothing is written, yet onSuccess still fires with a null
            // result, so callers must handle a null location.
            callbackSuccess(callback, response, null);
        }
    }

    private void savePicToFileSystem(InputStream is, String fileName, Context context, BaseCallback callback, Response response) throws IOException {
        // Writes fileName at the external storage root, replacing any file of that name, then asks
        // the media scanner to index it so it appears in the gallery.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buff = new byte[1000];
            int byteread = 0;
            // The copy stops when read returns 0 or -1.
            while ((byteread = is.read(buff)) > 0) {
                fos.write(buff, 0, byteread);
                fos.flush();
            }
            // Success is reported with the absolute file path.
            callbackSuccess(callback, response, file.getAbsolutePath());
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Get请求
     *
     * @param url     接口地址
     * @param dirName 保存文件夹
     * @param context
     * @param callback
     */
    public void down(final String url, final String fileName, final String dirName, final Context context, final BaseCallback callback) {
        this.mContext = context;
        final Request request = buildRequest(url, null, HttpMethodType.GET);
        // Same flow as the image download, except that the caller chooses fileName and the
        // Downloads subfolder, and every failure after a response, save errors included, goes
        // through callbackError.
        callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.onResponse(response);
                if (response.isSuccessful()) {
                    try (InputStream is = response.body().byteStream()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveToDownloadsUsingMediaStore(is, fileName, dirName, context, callback, response);
                        } else {
                            saveToFileSystem(is, fileName, dirName, context, callback, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A thrown save error passes "下载失败" as the result text, so callbackError
                        // treats it like a server body. Being non-blank, the message starts as the
                        // generic busy text and changes only if the text parses as RegErrorMsg.
                        callbackError(callback, response, response.code(), "下载失败", e);
                    }
                } else {
                    callbackError(callback, response, response.code(), "下载失败", null);
                }
            }
        });
    }

    private void saveToDownloadsUsingMediaStore(InputStream is, String fileName, String dirName, Context context, BaseCallback callback, Response response) throws IOException {

        // This is the Android 10+ path into the Downloads collection. IS_PENDING=1 keeps the new
        // entry hidden from other apps until the copy ends. The finally block clears it even when
        // writing throws, after which the exception reaches the catch in down.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName, response.headers()));
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1); // 标记文件为待处理状态
        // A dirName of "Download", in any case, targets the Downloads root itself; any other value
        // becomes a subfolder, e.g. "invoices" gives Download/invoices.
        if ("Download".equalsIgnoreCase(dirName)) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        } else {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + dirName);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri imageUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        if (imageUri != null) {
            try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            } finally {
                // 释放独占锁
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0); // 标记文件为已完成状态
                // The update carries only IS_PENDING because the values were cleared first, so the
                // inserted name, type and path are left as they are.
                resolver.update(imageUri, contentValues, null, null);
            }
            callbackSuccess(callback, response, imageUri.toString());
        } else {
            Log.i(TAG, "Failed to insert item into MediaStore");
            // As with images, a failed insert still reports success with a null result.
            callbackSuccess(callback, response, null);
        }
    }

    private void saveToFileSystem(InputStream is, String fileName, String dirName, Context context, BaseCallback callback, Response response) throws IOException {
        // This is the pre-Android 10 path. It creates Download/<dirName> under public external
        // storage when missing. If mkdirs returns false it throws an IOException, which down turns
        // into an error callback.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName);
        if (!file.exists()) {
            boolean isMakeDir = file.mkdirs();
            if (!isMakeDir) {
                throw new IOException("Failed to create directory");
            }
        }
        // Any existing file with the same name in that folder is overwritten.
        File outputFile = new File(file, fileName);
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            byte[] buff = new byte[4096];
            int byteread = 0;
            while ((byteread = is.read(buff)) != -1) {
                fos.write(buff, 0, byteread);
            }
            fos.flush();
            callbackSuccess(callback, response, outputFile.getAbsolutePath());
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
        }
    }

    /**
     * Prefers the server's Content-Type, then the file extension, then application/octet-stream.
     * For "text/csv; charset=utf-8" the split keeps "text/csv". With no header, "Report.PDF" is
     * lowercased so that "pdf" is looked up in MimeTypeMap.
     */
    private String getMimeType(String fileName, Headers responseHeaders) {
        // 首先尝试从响应头获取MIME类型
        String mimeType = responseHeaders.get("Content-Type");
        if (mimeType != null && !mimeType.isEmpty()) {
            // 只返回分号前面的MIME类型部分
            return mimeType.split(";")[0];
        }
        // 如果未能从响应头获取到MIME类型，根据文件扩展名推测MIME类型
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName.toLowerCase());
        if (extension != null && !extension.isEmpty()) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) {
                return type;
            }
        }
        // 如果既没有从响应头获取到MIME类型，也无法根据扩展名推测，则使用默认的二进制数据MIME类型
        return "application/octet-stream";
    }

    public void doRequest(final Request request, final BaseCallback callback) {
        // The default of three retries means a request can be sent up to four times before
        // onFailure is called.
        doRequest(request, callback, 3);
    }

    public void doRequest(final Request request, final BaseCallback callback, final int retry) {
        try {
            // Each attempt calls onRequestBefore again and enqueues a fresh Call. Only
            // IOExceptions reported by OkHttp are retried; any HTTP response, 4xx or 5xx included,
            // ends the retries.
            callback.onRequestBefore(request);


            Call call = okHttpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    if (retry > 0) {
                        // Retries with the request OkHttp reports, passing retry minus one.
                        // Starting at 3, the attempts run with 3, 2, 1 and 0, and the failure of
                        // the 0 attempt reaches onFailure on the OkHttp thread.
                        doRequest(request, callback, retry - 1);
                    } else {
                        callback.onFailure(request, e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // onResponse runs on the OkHttp thread before the body is read. string()
                    // consumes the body, so this text is the only copy available afterwards.
                    callback.onResponse(response);
                    String result = response.body().string();

                    if (HttpPath.isDebug) {
                        // A random 8-character suffix on the log tag lets the four lines of one
                        // request be grouped when requests interleave in the log.
                        String sn = "_" + UUID.randomUUID().toString().substring(0, 8);
                        Log.i(TAG + sn, "请求地址：" + request.url().toString());
                        Log.i(TAG + sn, "请求头部：" + request.headers().toString());
                        Log.i(TAG + sn, "请求参数：" + getRequestParams(request).toString());
                        Log.i(TAG + sn, "请求结果：" + result);
                    }

                    if (response.isSuccessful()) {
                        // callback.mType decides the result: String.class delivers the raw body,
                        // and any other type is parsed by Gson. A parse error becomes an error
                        // callback that hands the raw body to callbackError for message
                        // extraction.
                        if (callback.mType == String.class) {
                            callbackSuccess(callback, response, result);
                        } else {
                            try {
                                Object o = mGson.fromJson(result, callback.mType);
                                callbackSuccess(callback, response, o);
                            } catch (JsonParseException e)   //Json解析的错误
                            {
                                callbackError(callback, response, response.code(), result, e);
                            }
                        }
                    } else    //response.isSuccessful
                    {
                        // Non-2xx responses pass their body to callbackError, which tries to read
                        // a server message from it.
                        callbackError(callback, response, response.code(), result, null);
                    }
                }
            });

        } catch (Exception e) {
            // Catches only exceptions thrown synchronously by onRequestBefore, newCall or enqueue.
            // They are printed and no callback method is invoked.
            e.printStackTrace();
        }
    }

    private JSONObject getRequestParams(Request request) {
        // Rebuilds the sent parameters for debug logging only. POST bodies are written into memory
        // and URL-decoded; JSON bodies are copied key by key, and others are split into key=value
        // pairs. GET reads the query string without decoding. Any exception is logged and whatever
        // was collected so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // Other methods, such as PUT and DELETE, yield an empty object.
            if (request.method().equalsIgnoreCase("POST")) {
                // 尝试获取 POST 请求的参数
                RequestBody body = request.body();
                MediaType mediaType = body.contentType();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));
                body.writeTo(bufferedSink);
                bufferedSink.close();
                byte[] bytes = outputStream.toByteArray();

                String bodyStr = URLDecoder.decode(new String(bytes), "UTF-8");
                if ((mediaType != null && mediaType.toString().contains("application/json"))) {
                    JSONObject tempJson = JSON.parseObject(bodyStr);
                    for (String key : tempJson.keySet()) {
                        jsonObject.put(key, tempJson.get(key));
                    }
                } else {
                    String[] params = bodyStr.split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        // Pairs that do not split into exactly two parts are dropped. In
                        // "a=1&b=&c=x=y" only a is kept, because "b=" splits into one part and
                        // "c=x=y" into three.
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            jsonObject.put(key, value);
                        }
                    }
                }
            } else if (request.method().equalsIgnoreCase("GET")) {
                // 尝试获取 GET 请求的参数
                String url = request.url().toString();
                int index = url.indexOf('?');
                if (index >= 0) {
                    String queryParams = url.substring(index + 1);
                    String[] params = queryParams.split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            jsonObject.put(key, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getRequestParams", e.getMessage(), e);
        }

        return jsonObject;
    }

    private Request buildRequestByJson(String url, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Builds a JSON request whose only header is User-Agen, made from the app name resource,
        // app version and device model. It reads mContext, which the constructor has already set
        // at least once.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("User-Agen", mContext.getString(R.string.app_name) + "/" + SysUtils.getApplicationVersion
                (mContext) + " " + SysUtils.getProductModel() + "/" + SysUtils.getProductModelVersion());

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        } else if (methodType == HttpMethodType.PUT) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.put(body);
        } else if (methodType == HttpMethodType.DELETE) {
            // DELETE carries a body only when json is non-null.
            if (json == null) {
                builder.delete();
            } else {
                RequestBody body = RequestBody.create(JSON, json);
                builder.delete(body);
            }
        }
        return builder.build();
    }

    private Request buildRequestJsonProtect(String url, Map<String, Object> headParams, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Like buildRequestByJson, but first adds every headParams entry as a header, logging each
        // in debug builds, and uses a fixed product name in User-Agen. A PUT with null json sends
        // {} so the request always has a body.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headParams != null) {
            for (Map.Entry<String, Object> entry : headParams.entrySet()) {
                // Header values must be non-null because toString is called on each one.
                builder.addHeader(entry.getKey(), entry.getValue().toString());
                if (HttpPath.isDebug) {
                    Log.d("TAG", entry.getKey() + ":" + entry.getValue().toString());
                }
            }
        }
        builder.addHeader("User-Agen", "ShouDanBao" + "/" + SysUtils.getApplicationVersion(mContext) + " " + SysUtils.getProductModel() + "/" + SysUtils.getProductModelVersion());
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        } else if (methodType == HttpMethodType.PUT) {
            RequestBody body = json == null ? RequestBody.create(JSON, "{}") : RequestBody.create(JSON, json);
            builder.put(body);
        } else if (methodType == HttpMethodType.DELETE) {
            if (json == null) {
                builder.delete();
            } else {
                RequestBody body = RequestBody.create(JSON, json);
                builder.delete(body);
            }

        }
        return builder.build();
    }

    private Request buildRequest(String url, Map<String, String> params, HttpMethodType
            methodType) {
        // A default-header request whose POST body is a form built from params; a GET ignores
        // params.
        return buildRequestWithHeaderParams(url, getDefaultHeadParams(mContext), params, methodType);
    }

    private Request buildRequestJsonParams(String url, Map<String, ?> headParams,
                                           JSONObject params,
                                           HttpMethodType methodType) {
        // Only GET and POST are handled; any other type adds no body and keeps the builder's
        // default method. For POST, params must be non-null because its toString becomes the body.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headParams != null) {
            for (Map.Entry<String, ?> entry : headParams.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue().toString());
            }
        }
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, params.toString());
            builder.post(body);
        }
        return builder.build();
    }

    private Request buildRequestWithHeaderParams(String url, Map<String, Object> headParams, Map<String, String> params, HttpMethodType
            methodType) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headParams != null) {
            for (Map.Entry<String, Object> entry : headParams.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue().toString());

            }
        }

        // Only GET and POST set a method explicitly. For POST the params map becomes a
        // form-encoded body; a GET does not use it, so query parameters must already be in url.
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            builder.post(buildFormData(params));


        }
        return builder.build();
    }


    private RequestBody buildFormData(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        // A null or empty map yields an empty form body, so a POST with no fields is still built.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());

            }
        }
        return builder.build();
    }

    private void callbackSuccess(final BaseCallback callback, final Response response, final Object
            o) {
        // Posts onSuccess to the main thread. Depending on the caller, o is the raw string, the
        // Gson-parsed object or a saved location.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, o);
            }
        });
    }

    private void callbackDownloadError(final BaseCallback callback, final Response response, final int
            errorCode, final String msg, final Exception e) {
        // Unlike callbackError, passes msg to onError as given, without parsing it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response, errorCode, msg, e);
            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final int
            errorCode, final String result, final Exception e) {
        if (e != null) {
            e.printStackTrace();
        }

        // The message is null for a blank result. For non-blank text it starts as the generic busy
        // message and is replaced by RegErrorMsg.getMessage() when Gson parses the body. For
        // example, a body parsed into a RegErrorMsg whose message is 未授权 yields 未授权.
        String msg = null;

        if (EStringUtils.isNotBlank(result))  //有服务器错误信息返回
        {
            msg = "服务器忙,请稍后再试";
            try {
                RegErrorMsg errorMsg = mGson.fromJson(result, RegErrorMsg.class);  //解析服务器返回的错误信息
                // If parsing fails the generic text stays; if it succeeds but the parsed object
                // has no message, msg becomes null.
                msg = errorMsg.getMessage();
            } catch (JsonParseException xe) {
            }
        }

        final String finalResMsg = msg;  //错误信息
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The 未授权 check only logs; the error is still delivered to onError like any other.
                if (mContext != null && EStringUtils.isNotBlank(finalResMsg) && finalResMsg.equals("未授权")
                        && mContext instanceof Activity) {
                    Log.d("okhttp", "=====>未授权");
                }

                callback.onError(response, errorCode, finalResMsg, e);
            }
        });
    }

    private Map<String, Object> getDefaultHeadParams(Context context) {
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Returns a new map on every call, holding jwtToken when it is set and empty otherwise.
        Map<String, Object> headParams = new HashMap<>();
        if (jwtToken != null) {
            headParams.put("jwtToken", jwtToken);
        }
        return headParams;
    }
}
