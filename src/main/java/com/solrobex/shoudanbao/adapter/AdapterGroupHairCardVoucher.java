/*
 * Shows voucher records as list rows and sends a chosen voucher to the server when its row's
 * button is pressed. getView fills each row with a type label, the title, the total and a
 * colour-coded review state. It wires the button to copy the record's id into the shared id field
 * and then call getSendImmediatelyCardVouchersData. That method posts the id together with the
 * flag and type fixed at construction, and reports the outcome with a toast. The context must be a
 * GroupHairCardVouchersActivity, because its mHttpHelper performs the request.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupHairCardVouchersActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.GroupHairCardVouchersResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterGroupHairCardVoucher extends BaseAdapter {
    private Context context;
    private ArrayList<GroupHairCardVouchersResult.CardVouchersData> records;
    private int flag;
    private String type;
    /**
     * Written by a click just before the request is built; its value is copied into the parameter
     * map straight away, so a later click does not alter a request already sent.
     */
    private String id;

    /**
     * flag and type stay fixed for the adapter's lifetime and go out with every send request.
     */
    public AdapterGroupHairCardVoucher(Context context, ArrayList<GroupHairCardVouchersResult.CardVouchersData> records, int flag, String type) {
        this.context = context;
        this.records = records;
        this.flag = flag;
        this.type = type;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row reuses its holder from the tag instead of looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.name_card_vouchers = (TextView) convertView.findViewById(R.id.name_card_vouchers);
            holder.inventory = (TextView) convertView.findViewById(R.id.inventory);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.operation = (TextView) convertView.findViewById(R.id.operation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupHairCardVouchersResult.CardVouchersData record = records.get(position);
        // Only the codes "0", "1" and "2" set a label; with any other code the title keeps
        // whatever text the view already holds.
        if (record.getType().equals("0")) {
            holder.title.setText("代金券");
        }
        if (record.getType().equals("1")) {
            holder.title.setText("优惠券");
        }
        if (record.getType().equals("2")) {
            holder.title.setText("礼品券");
        }

        holder.name_card_vouchers.setText(record.getTitle());
        holder.inventory.setText(record.getTotal());
        // "0" shows the unreviewed label in red and "1" the reviewed label in green; other values
        // leave the state view unchanged.
        if (record.getIs_check().equals("0")) {
            holder.state.setText("未审核");
            holder.state.setTextColor(Color.parseColor("#ff3300"));
        }
        if (record.getIs_check().equals("1")) {
            holder.state.setText("已审核");
            holder.state.setTextColor(Color.parseColor("#06a919"));
        }
        holder.operation.setText("立即发送");

        // The row's button gets a fresh listener on each bind, so it captures this row's record.
        holder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = record.getId();
                getSendImmediatelyCardVouchersData();
            }
        });
        return convertView;
    }

    /**
     * Builds a POST to the LocalliveApi endpoint with the action "tosendCard", the cached login
     * token and the stored flag, id and type.
     */
    private void getSendImmediatelyCardVouchersData(){

        String url = HttpPath.HttpPath() + "index.php?g=User&m=LocalliveApi";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "tosendCard");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("id", id);
        params.put("type", type);
        ((GroupHairCardVouchersActivity)context).mHttpHelper.post(url, params,
            new FBSimpleCallBack<Result>(context) {
                @Override
                public void onRequestBefore(Request request) {

                }

                @Override
                public void onSuccess(Response response,
                                      Result result) {
                    // A reply the server marks successful shows the sent toast; any other parsed
                    // reply shows the failure toast.
                    if(result.is_success()){
                        BToast.show("发送成功！");
                    }else{
                        BToast.show("发送失败！");
                    }
                }

                @Override
                public void onError(Response response, int code,
                                    String msg, Exception e) {
                    // Error replies show the message text supplied with the error.
                    CustomToast.showToast(AdapterGroupHairCardVoucher.this.context, msg, 1000);
                }

                // A request that fails without a response leaves nothing shown to the user.
                @Override
                public void onFail(Request request, IOException e) {

                }

            });
    }

    /**
     * Caches the five row views so that rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView name_card_vouchers;
        TextView inventory;
        TextView state;
        TextView operation;
    }
}
