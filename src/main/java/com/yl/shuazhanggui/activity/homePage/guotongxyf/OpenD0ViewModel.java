/*
 * Checks a merchant's payment channel setup and its D0 status over HTTP, and reports the outcome
 * as text through a single LiveData. Both request methods post to paths built from
 * HttpPath.httpPath4() using the cached merchant number. Every callback of both requests (fail,
 * error and success) writes into the same resultLiveData, so an observer sees only the latest
 * string and cannot tell which request produced it. The channel check posts nothing when the
 * channel is configured. The D0 query posts the whole reply as JSON text.
 */
package com.yl.shuazhanggui.activity.homePage.guotongxyf;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OpenD0ViewModel extends ViewModel {
    private static final String TAG = "OpenD0ViewModel";
    /**
     * 结果状态
     */
    private MutableLiveData<String> resultLiveData = new MutableLiveData<>();

    /**
     * Hands out the read-only LiveData type, so observers cannot post values themselves.
     */
    public LiveData<String> getResult() {
        return resultLiveData;
    }

    /**
     * 查询门店通道配置信息
     * @param context 上下文
     * @param mHttpHelper http请求帮助类
     */
    public void getMerchantGatherInfoAndAueryD0Status(final Context context, OkHttpHelper mHttpHelper) {

        // Form-encoded post whose only parameter is merchantNum.
        String httpPath = HttpPath.httpPath4() + "checkstand/v3/getMerchantGatherConfig";

        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());

        if (HttpPath.isDebug) System.out.println("Bundle===" + httpPath + params);

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<JSONObject>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                resultLiveData.postValue("Request failed: " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                Log.i(TAG, "查询门店通道配置信息结果........" + JSON.toJSONString(jsonObject));
                // The code compares the string with the constant, so a missing resultCode counts
                // as a failure and resultMsg is posted, even if it is null.
                String resultCode = jsonObject.getString("resultCode");
                String resultMsg = jsonObject.getString("resultMsg");

                if (!"SUCCESS".equals(resultCode)) {
                    resultLiveData.postValue(resultMsg);
                } else {
                    JSONObject resultData = jsonObject.getJSONObject("resultData");
                    JSONArray have_pay_channelArr = resultData.getJSONArray("have_pay_channel");
                    // 通道 rateSetId 为 181 的配置
                    JSONObject h5Channel = null;
                    // The scan runs in array order and the first entry with rateSetId "181" wins.
                    // For example, [{rateSetId:"100"},{rateSetId:"181",commNum:"X"}] selects the
                    // second entry. A null or empty array leaves h5Channel null.
                    if (have_pay_channelArr != null && have_pay_channelArr.size() > 0) {
                        for (int i = 0; i < have_pay_channelArr.size(); i++) {
                            JSONObject channel = have_pay_channelArr.getJSONObject(i);
                            if (channel.getString("rateSetId").equals("181")) {
                                h5Channel = channel;
                                break;
                            }
                        }
                    }
                    // The channel counts as configured only when a "181" entry exists and its
                    // commNum is not blank. In that case no value is posted at all.
                    if (h5Channel != null
                            && !EStringUtils.isBlank(h5Channel.getString("commNum"))) {
                        // 已配置，无需提示

                    } else {
                        // A missing "181" entry, an empty channel array and a blank commNum all
                        // lead to this same message.
                        resultLiveData.postValue("国通星驿付D0未配置，该业务无法使用！");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                resultLiveData.postValue("Error: " + msg);
            }

        });
    }


    /**
     * 国通星驿付D0状态查询
     * @param context 上下文
     * @param mHttpHelper http请求帮助类
     */
    public void queryD0Status(final Context context, OkHttpHelper mHttpHelper) {

        String httpPath = HttpPath.httpPath4() + "customWay/v3/xyfGuotong/queryD0";

        Map<String, String> params = new HashMap<>();
        // Here the request data is a JSON body rather than form params. version and merchantNum go
        // in before signing.
        JSONObject param = new JSONObject();
        param.put("version", "3.0");
        param.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        if (HttpPath.isDebug) System.out.println("Bundle===" + httpPath + param);
        // The MD5 signature is computed over the sorted parameters with the cached merchant key.
        // sign is added afterwards, so it is not part of the signed content.
        String sign = SysUtils.paramsSortSignByMD5(param, CacheInstance.getInstance().getMerchant_key());
        param.put("sign", sign);

        // The form map is empty; everything travels in the signed JSON body.
        mHttpHelper.postJson(httpPath, params, param, new FBSimpleCallBack<JSONObject>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                resultLiveData.postValue("Request failed: " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                Log.i(TAG, "国通星驿付D0状态查询结果........" + JSON.toJSONString(jsonObject));
                // The reply is posted whole, whatever its resultCode. Observers receive it on the
                // same LiveData as the error strings and must parse it themselves.
                resultLiveData.postValue(JSON.toJSONString(jsonObject));
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                resultLiveData.postValue("Error: " + msg);
            }

        });
    }


}
