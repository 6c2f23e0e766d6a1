/*
 * Queries verify statistics for the cached merchant for the current day and publishes the outcome
 * through LiveData. queryVerifyStat posts the request. Success, server error and network failure
 * each post a JSONObject to the same LiveData. Errors are built with the server's resultCode and
 * resultMsg keys, so an observer handles one result shape.
 */
package com.yl.shuazhanggui.activity.homePage.douyinVerifyStat;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VerifyStatViewModel extends ViewModel {

    private static final String TAG = "VerifyStatViewModel";
    /**
     * Written only from the HTTP callbacks through postValue, so a value may be posted from a
     * background thread. Observers see the latest result, whether it came from the server or was
     * built as an error.
     */
    private MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    /**
     * Returned as read-only LiveData so only this ViewModel can publish results.
     */
    public LiveData<JSONObject> getResult() {
        return resultLiveData;
    }

    public void queryVerifyStat(Context context, OkHttpHelper mHttpHelper) {
        final String url = HttpPath.httpPath7() + "mc/v3/douyin/verifyStat/queryByMerchantNum";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // startDay and endDay are both formatted from the current date as yyyy-MM-dd, so the query
        // covers exactly one day.
        paramsMap.put("startDay", DateUtils.format(new Date(), "yyyy-MM-dd"));
        paramsMap.put("endDay", DateUtils.format(new Date(), "yyyy-MM-dd"));
        
        // The callback is built with the caller's context. Each outcome path ends in postValue, so
        // an observer gets one value per call.
        mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<JSONObject>(context) {
            @Override
            public void onSuccess(Response response, JSONObject t) {
                Log.i(TAG, "抖音verifyStat查询结果: " + t.toJSONString());
                resultLiveData.postValue(t);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            // The error object reuses the server's resultCode and resultMsg keys, with resultCode
            // set to ERROR, so observers can branch on resultCode alone.
            JSONObject t = new JSONObject();
            t.put("resultCode", "ERROR");
            t.put("resultMsg", "Error: " + msg);
            resultLiveData.postValue(t);
            }

            @Override
            public void onFail(Request request, IOException e) {
            JSONObject t = new JSONObject();
            t.put("resultCode", "ERROR");
            t.put("resultMsg", "Request failed: " + e.getMessage());
            resultLiveData.postValue(t);
        }

        @Override
            public void onRequestBefore(Request request) {
        }
        });
        }
    }
