/*
 * Lists group-sent messages and asks the server to send one again when its row's button is
 * pressed. getView shows the title, a label for the message type and the send time, or a not-sent
 * label when the time is "0". Each button copies its record's id into the shared id field and
 * calls getSendImmediatelyMessageData. That method posts the id with the flag and type given at
 * construction and toasts the result. The context must be a GroupSentMessageActivity, whose
 * mHttpHelper carries the request.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupSentMessageActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.GroupSentMessageResult;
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

public class AdapterGroupSentMessage extends BaseAdapter {
    private Context context;
    private ArrayList<GroupSentMessageResult.MessageLists> records;
    private int flag;
    private String type;
    /**
     * Set by a row click and read at once into the request parameters.
     */
    private String id;

    /**
     * flag and type are fixed per adapter and sent unchanged with each request.
     */
    public AdapterGroupSentMessage(Context context, ArrayList<GroupSentMessageResult.MessageLists> records, int flag, String type) {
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
        // Recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_message, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.mass_type = (TextView) convertView.findViewById(R.id.mass_type);
            holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
            holder.mass_state = (TextView) convertView.findViewById(R.id.mass_state);
            holder.operation = (TextView) convertView.findViewById(R.id.operation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupSentMessageResult.MessageLists record = records.get(position);
        holder.title.setText(record.getTitle());
        // Only "text" and "news" set a type label; with any other type the view keeps its previous
        // text.
        if (record.getMsgtype().equals("text")) {
            holder.mass_type.setText("文本消息");
        }
        if (record.getMsgtype().equals("news")) {
            holder.mass_type.setText("图文消息");
        }
        // The server reports an unsent message with a time of "0", which is shown as the not-sent
        // label instead of the raw value.
        if(record.getTime().equals("0")){
            holder.send_time.setText("未发送");
        }else{
            holder.send_time.setText(record.getTime());
        }
        holder.operation.setText("立即发送");

        // A new listener is attached on each bind so it refers to this row's record and not to one
        // the recycled view showed earlier.
        holder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = record.getId();
                getSendImmediatelyMessageData();
            }
        });
        return convertView;
    }

    /**
     * Posts to the JKStatistics endpoint with the action "tosendAll", the cached token and the
     * stored flag, id and type.
     */
    private void getSendImmediatelyMessageData(){
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "tosendAll");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("id", id);
        params.put("type", type);
        ((GroupSentMessageActivity)context).mHttpHelper.post(url, params,
            new FBSimpleCallBack<Result>(context) {
                @Override
                public void onRequestBefore(Request request) {

                }

                @Override
                public void onSuccess(Response response,
                                      Result result) {
                    // A reply marked successful shows the sent toast; any other parsed reply shows
                    // the failure toast.
                    if(result.is_success()){
                        BToast.show("发送成功！");
                    }else{
                        BToast.show("发送失败！");
                    }
                }

                @Override
                public void onError(Response response, int code,
                                    String msg, Exception e) {
                    // Error replies surface the message passed with the error.
                    CustomToast.showToast(AdapterGroupSentMessage.this.context, msg, 1000);
                }

                // Failures without a response show nothing.
                @Override
                public void onFail(Request request, IOException e) {

                }

            });
    }

    /**
     * Holds the row views so that rebinding avoids repeated lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView mass_type;
        TextView send_time;
        TextView mass_state;
        TextView operation;
    }
}
