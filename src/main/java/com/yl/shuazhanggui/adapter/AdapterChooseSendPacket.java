/*
 * Lists fan groups as selectable rows, each showing a group name and count. The row at index id is
 * highlighted: blue when change_color is 0, meaning all of the group's fans are chosen, and orange
 * for any other value, meaning only some are. Each time the highlighted row is bound, a POST
 * request fetches that group's sending history for the month and fills up to four entry slots. The
 * holder remembers which category it is bound to, so a response that arrives after the view was
 * recycled is dropped. Clicking a row's inner layout opens fan management for that row, and
 * clicking its outer layout makes it the selected row.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSendInformationResult;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：选择发送分组Adapter
 */

public class AdapterChooseSendPacket extends BaseAdapter{
    private Context context;
    private OkHttpHelper mHttpHelper;
    /**
     * Index of the highlighted row. Java's default of 0 highlights the first row until setId is
     * called, and an index outside the list highlights no row.
     */
    private int id;
    /**
     * 0 selects the blue "all fans" style; any other value selects the orange "partial fans"
     * style.
     */
    private int change_color;
    /**
     * These three lists run in parallel by row position. getCount uses name_list, so id_list and
     * num_list need at least as many entries.
     */
    private ArrayList<Integer> id_list = new ArrayList<Integer>();
    private ArrayList<String> name_list = new ArrayList<String>();
    private ArrayList<Integer> num_list = new ArrayList<Integer>();
    /**
     * Chooses which host activity context is cast to and which request code is used: 1, 2 or 3.
     * With any other value, a click on the inner layout does nothing.
     */
    private int type;
    public AdapterChooseSendPacket(Context context,OkHttpHelper okhttpHelper,ArrayList<Integer> id_list,ArrayList<String> name_list
            ,ArrayList<Integer> num_list,int type){
        // The caller's list objects are kept, not copied, so the caller's later edits show after
        // notifyDataSetChanged.
        this.context = context;
        this.mHttpHelper = okhttpHelper;
        this.id_list = id_list;
        this.name_list = name_list;
        this.num_list = num_list;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChange_color(){
        return change_color;
    }

    public void setChange_color(int change_color){
        this.change_color = change_color;
    }
    @Override
    public int getCount() {
        // The row count comes from name_list alone.
        return name_list.size();
    }

    @Override
    public Object getItem(int i) {
        return name_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_choose_send_packet, null);
            holder = new ViewHolder();
            holder.relativeLayout_bg = (RelativeLayout)view.findViewById(R.id.relativeLayout_bg);
            holder.linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
            holder.image_user_send = (ImageView)view.findViewById(R.id.image_user_send);
            holder.group_number = (TextView)view.findViewById(R.id.group_number);
            holder.bg_line = (TextView)view.findViewById(R.id.bg_line);
            holder.relativeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
            holder.group_name = (TextView)view.findViewById(R.id.group_name);
            holder.choose_send = (ImageView)view.findViewById(R.id.choose_send);
            holder.linearLayout_selected = (LinearLayout)view.findViewById(R.id.linearLayout_selected);
            holder.all_fans = (TextView)view.findViewById(R.id.all_fans);
            holder.has_been_sent = (TextView)view.findViewById(R.id.has_been_sent);
            // The slot id arrays share one order, so slot j gets the jth linear layout, image and
            // text view.
            for(int j=0;j<holder.linear_layout.length;j++){
                holder.linear_layout[j] = (LinearLayout)view.findViewById(holder.linear[j]);
                holder.image_view[j] = (ImageView)view.findViewById(holder.imageView[j]);
                holder.text_view[j] = (TextView)view.findViewById(holder.textView[j]);
            }
            holder.more_and_more = (TextView)view.findViewById(R.id.more_and_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every row is first reset to the grey, unselected look, because a recycled view may still
        // carry the highlighted look or history section of another position.
        holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle12);
        holder.image_user_send.setImageResource(R.drawable.user_send_grey);
        holder.group_number.setText(String.valueOf(num_list.get(i)));
        holder.group_number.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holder.bg_line.setBackgroundResource(R.drawable.line_grey);
        holder.group_name.setText(name_list.get(i));
        holder.group_name.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holder.choose_send.setVisibility(View.GONE);
        holder.linearLayout_selected.setVisibility(View.GONE);
        holder.more_and_more.setVisibility(View.GONE);
        // Clearing the bound category makes any request still in flight for this view's previous
        // row fail the check in onSuccess.
        holder.bound_category_id = null;
        // For example, with id=2 and change_color=0, row 2 turns blue with the "all fans" note.
        // With change_color=1 it turns orange with the "partial fans" note.
        if(id==i){
            if(change_color==0){
                holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle11);
                holder.image_user_send.setImageResource(R.drawable.user_send_blue);
                holder.group_number.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.bg_line.setBackgroundResource(R.drawable.line_blue);
                holder.group_name.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.choose_send.setImageResource(R.drawable.choose_send_blue);
                holder.all_fans.setText("(已选择此分组全部粉丝)");
            }else{
                holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle14);
                holder.image_user_send.setImageResource(R.drawable.user_send_orange);
                holder.group_number.setTextColor(context.getResources().getColor(R.color.color_orange));
                holder.bg_line.setBackgroundResource(R.drawable.line_orange);
                holder.group_name.setTextColor(context.getResources().getColor(R.color.color_orange));
                holder.choose_send.setImageResource(R.drawable.choose_send_orange);
                holder.all_fans.setText("(已选择此分组部分粉丝)");
            }
            holder.group_name.setText(name_list.get(i));
            holder.choose_send.setVisibility(View.VISIBLE);
            // The category is recorded before the request, so the callback can tell whether this
            // view still shows the same group.
            holder.bound_category_id = id_list.get(i);
            // A request is sent on every bind of the highlighted row, including each rebind after
            // notifyDataSetChanged.
            getGroupSendInformationData(holder,id_list.get(i));
        }
        // The last row uses INVISIBLE instead of GONE, so the section still takes space. If that
        // row is highlighted, a successful response sets it VISIBLE again.
        if((id_list.size()-1)==i){
            holder.linearLayout_selected.setVisibility(View.INVISIBLE);
        }
        // Passes both lists and the tapped position as radio_button_id, so the fan management
        // screen can preselect the group.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context,FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list",id_list);
                intent.putStringArrayListExtra("name_list",name_list);
                intent.putExtra("radio_button_id",i);
                // context must be the activity that matches type, or the cast throws
                // ClassCastException. Type 1 uses request code 13, type 2 uses 14 and type 3 uses
                // 15.
                if(type==1){
                    SendCardVoucherActivity sendCardVoucherActivity = (SendCardVoucherActivity)context;
                    sendCardVoucherActivity.startActivityForResult(intent,13);
                }else if(type==2){
                    SendMessageActivity sendMessageActivity = (SendMessageActivity)context;
                    sendMessageActivity.startActivityForResult(intent,14);
                }else if(type==3){
                    SendFriendVouchersActivity sendFriendVouchersActivity = (SendFriendVouchersActivity)context;
                    sendFriendVouchersActivity.startActivityForResult(intent,15);
                }
            }
        });
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting a row always resets change_color to 0, so a newly chosen group starts
                // in the "all fans" state. notifyDataSetChanged rebinds every row, which sends a
                // fresh request for the new selection.
                setId(i);
                setChange_color(0);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * 这个是从服务器加载数据方法
     */
    private void getGroupSendInformationData(final ViewHolder holder,final int category_id) {
        // The action name, the cached login token and the category id go as POST parameters to the
        // customer-management endpoint.
        String url = HttpPath.httpPathCustomerManagement + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getCateInfo");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("category_id", String.valueOf(category_id));
        mHttpHelper.post(url, params, new FBSimpleCallBack<GroupSendInformationResult>(context) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, GroupSendInformationResult result) {
                // The null check must come first, because comparing the Integer field with the int
                // parameter unboxes it and would throw NullPointerException on null. A failed
                // result leaves the row as getView left it.
                if(result.is_success() && holder.bound_category_id != null
                        && holder.bound_category_id == category_id){
                    // The response is applied only on success and while the row still shows this
                    // group. All four slots are hidden first, so entries from an earlier response
                    // do not remain.
                    holder.linearLayout_selected.setVisibility(View.VISIBLE);
                    for(int j=0;j<holder.linear_layout.length;j++){
                        holder.linear_layout[j].setVisibility(View.GONE);
                    }
                    // The monthly counts are shown only when the list has entries. An empty or
                    // null list shows zeros, whatever the counts say.
                    if(result.getLists()!=null&&result.getLists().size()>0){
                        holder.has_been_sent.setText("此分组本月已发送" + result.getCard_num() + "次卡券，" + result.getMpnews_num() + "次消息");
                        // For example, 6 entries show the "more" hint and fill slots 0 to 3, while
                        // entries 4 and 5 are not displayed. getView resets the hint to GONE on
                        // the next bind.
                        int j = result.getLists().size();
                        // 最多显示4条，其余以“更多”提示
                        if(j>4){
                            holder.more_and_more.setVisibility(View.VISIBLE);
                            j = 4;
                        }
                        for(int i=0;i<j;i++){
                            holder.linear_layout[i].setVisibility(View.VISIBLE);
                            // Entries of type "wxcard" get the card voucher icon, and every other
                            // type gets the message icon.
                            if(result.getLists().get(i).getType().equals("wxcard")){
                                holder.image_view[i].setImageResource(R.drawable.card_voucher);
                            }else{
                                holder.image_view[i].setImageResource(R.drawable.message);
                            }
                            holder.text_view[i].setText(result.getLists().get(i).getTitle());
                        }
                    }else{
                        holder.has_been_sent.setText("此分组本月已发送0次卡券，0次消息");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                //出错
            }

            @Override
            public void onFail(Request request, IOException e) {
                //连接服务器失败
            }

        });
    }

    /**
     * Caches one row's views, plus the category the row is bound to, for the highlighted-row
     * request check.
     */
    static class ViewHolder {
        RelativeLayout relativeLayout_bg;
        LinearLayout linearLayout;
        ImageView image_user_send;
        TextView group_number;
        TextView bg_line;
        RelativeLayout relativeLayout;
        TextView group_name;
        ImageView choose_send;
        LinearLayout linearLayout_selected;
        TextView all_fans;
        TextView has_been_sent;
        /**
         * Null whenever the row is not highlighted, and set to the group id only while it is.
         */
        Integer bound_category_id;
        /**
         * Four fixed slots, which is why onSuccess caps displayed entries at 4.
         */
        LinearLayout[] linear_layout =new LinearLayout[4];
        ImageView[] image_view = new ImageView[4];
        TextView[] text_view = new TextView[4];
        int[] linear = {R.id.linearLayout1,R.id.linearLayout2,R.id.linearLayout3,R.id.linearLayout4};
        int[] imageView = {R.id.imageView1,R.id.imageView2,R.id.imageView3,R.id.imageView4};
        int[] textView = {R.id.textView1,R.id.textView2,R.id.textView3,R.id.textView4};
        TextView more_and_more;
    }

}
