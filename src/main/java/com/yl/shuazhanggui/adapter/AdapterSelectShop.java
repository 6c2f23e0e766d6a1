/*
 * Shows the merchant stores from records_merchant as a list and marks the store whose number
 * matches the merchant cached in CacheInstance. Tapping a row works only when the cached user
 * level is 0. It then writes that store's number, name and token into the cache, may start
 * VoiceRemindService, and finishes the hosting SelectShopActivity. Last, getMerchantGatherConfig
 * posts the store number and copies the returned pay-channel settings into the same cache. The
 * list and the cache singleton are the only state the rows read.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AdapterSelectShop extends BaseAdapter {

    private static final String TAG = "AdapterSelectShop";
    private Context context;
    /**
     * Backs every row: the count, the item and the row text all index this list by position.
     */
    private ArrayList<Cashier_numList.LoginResult> records_merchant;
    private ArrayList<Cashier_numList.LoginResult> records_cashiers;
    private HashSet<String> set = new HashSet<>();

    /**
     * The lists are held by reference, so a caller that changes them must call
     * notifyDataSetChanged to redraw.
     */
    public AdapterSelectShop(Context context, ArrayList<Cashier_numList.LoginResult> records_merchant,
            ArrayList<Cashier_numList.LoginResult> records_cashiers) {
        this.context = context;
        this.records_merchant = records_merchant;
        this.records_cashiers = records_cashiers;
    }

    @Override
    public int getCount() {
        return records_merchant.size();
    }

    @Override
    public Object getItem(int position) {
        return records_merchant.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row inflates the layout once and stores its child views in a holder tag. A
        // recycled row reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_select_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to the unmarked look first, because a recycled view may still show another store's
        // highlight.
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.textView.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        viewHolder.textView.setText(records_merchant.get(position).getMerchant_name());
        // equals is called on the cached number, so a current merchant must be cached before the
        // list is drawn. Only rows whose number matches get the check mark and blue text.
        if (CacheInstance.getInstance().getMerchant_num()
                .equals(records_merchant.get(position).getMerchant_num())) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_blue));
        }

        // A new listener is attached on every bind, so the captured position always matches the
        // data now shown in this row.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0:管理员 其他：普通员工
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    // Number, name and token are copied from the same record, so the cache always
                    // holds one store's matching set.
                    CacheInstance.getInstance()
                            .setMerchant_num(records_merchant.get(position).getMerchant_num());
                    CacheInstance.getInstance()
                            .setMerchant_name(records_merchant.get(position).getMerchant_name());
                    CacheInstance.getInstance().setToken(records_merchant.get(position).getToken());
                    //判断是否打开过 自助付款语音(首次打开，缓存为空)
                    if (CacheInstance.getInstance()
                            .getStoredData(context, "self_help_pay_print").isEmpty()) {
                        Intent intent = new Intent(context, VoiceRemindService.class);
                        // The service is started only while the stored value is still empty.
                        context.startService(intent);
                    }
                    BToast.show("选择店铺成功!");
                    // The static flag is set before finish. The cast requires this adapter's
                    // context to be a SelectShopActivity, or the click throws ClassCastException.
                    SelectShopActivity.finishcalled = true;
                    ((SelectShopActivity) context).finish();
                    //**获取商户收款配置列表
                    getMerchantGatherConfig(records_merchant.get(position).getMerchant_num());
                } else {
                    BToast.show("你不是管理员，没有权限！");
                }
            }
        });
        return convertView;
    }

    //   ***获取商户收款配置列表
    public void getMerchantGatherConfig(String merchantNum) {
        // The endpoint is the base from HttpPath.httpPath5() plus a fixed path, and merchantNum is
        // the only form parameter.
        String httpPath = HttpPath.httpPath5() + "checkstand/v3/getMerchantGatherConfig";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", merchantNum);
        // The post is asynchronous and starts after finish was requested, so its callbacks only
        // update the cache and write logs.
        OkHttpHelper.getInstance().post(httpPath, params, new FBSimpleCallBack<JSONObject>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject result) {
                String resultCode = result.getString("resultCode");
                String resultMsg = result.getString("resultMsg");
                // The code is compared without regard to case, so "success" also counts as
                // success.
                if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                    JSONObject jsonObject = result.getJSONObject("resultData");
                    JSONArray jsonArray = jsonObject.getJSONArray("have_pay_channel");
                    JSONObject indexPayChannel = jsonObject.getJSONObject("index_pay_channel");
                    // Only a non-empty channel array is stored. A missing or empty array leaves
                    // whatever the cache already held.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        CacheInstance.getInstance().setHave_pay_channel(jsonArray);
                    }
                    // index_pay_channel is stored only when present. Otherwise the earlier cached
                    // value stays.
                    if (indexPayChannel != null) {
                        CacheInstance.getInstance().setIndex_pay_channel(indexPayChannel);
                    }
                } else {
                    // A non-success result is only logged with its resultMsg, and the cache is
                    // left unchanged.
                    Log.i(TAG, "getMerchantGatherConfig，获取失败：" + resultMsg);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // onError receives a response with its code and message, while onFail below
                // receives an IOException. Both only log.
                Log.i(TAG, "getMerchantGatherConfig，onError 请求异常");
            }

            @Override
            public void onFail(Request request, IOException e) {
                Log.i(TAG, "getMerchantGatherConfig，onFail 请求异常");
            }
        });
    }

    /**
     * Caches the three child views of one row, so getView need not look them up again on reuse.
     */
    private static class ViewHolder {

        RelativeLayout relativeLayout;
        TextView textView;
        ImageView imageView;
    }
}
