/*
 * Downloads a URL with one shared OkHttp client off the calling thread and returns the body as
 * single-line Base64 through a CompletableFuture.
 */
package com.yl.shuazhanggui.mytools;

import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * 文件工具
 */
public class FileUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 在后台线程下载图片并转成 Base64（NO_WRAP），下载失败时以异常结束
     */
    public static CompletableFuture<String> fetchAndConvertToBase64(final String url) {
        // supplyAsync with no executor runs on ForkJoinPool.commonPool, so the blocking execute()
        // occupies a pool thread instead of the caller's.
        return CompletableFuture.supplyAsync(() -> {
            try {
                Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.body().close();
                    // The body is closed before throwing so the connection is released. The
                    // IOException is then wrapped in CompletionException, so the future completes
                    // exceptionally with it as the cause.
                    throw new IOException("HTTP " + response.code());
                }
                byte[] bytes = response.body().bytes();
                // NO_WRAP emits the Base64 without line breaks.
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (IOException e) {
                throw new CompletionException(e);
            }
        });
    }
}
