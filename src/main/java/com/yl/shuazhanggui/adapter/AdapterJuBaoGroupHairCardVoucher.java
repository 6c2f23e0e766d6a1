/*
 * Lists vouchers that can be granted as a group, each with its name, validity range and an action
 * button, and is used inside JuBaoFansManagementActivity. getView compares the voucher's end date
 * with the current time. A voucher still valid gets a clickable 选中 button; an expired one gets a
 * grey 已过期 button with no listener. Clicking 选中 writes the chosen voucher into the activity's
 * fields, swaps its two layouts, puts a fresh AdapterJuBaoFansManagement on the activity's list
 * and asks the activity to load the matching records. The context passed in must be that activity,
 * because the click handler casts it.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.json.JuBaoGroupHairCardVouchersResult;
import com.yl.shuazhanggui.mytools.DateFormat;

import java.util.ArrayList;

/**
 * <p>Title:AdapterJuBaoGroupHairCardVoucher</p>
 * <p>Description:聚宝组合发放多张券管理Adapter </p>
 */

public class AdapterJuBaoGroupHairCardVoucher extends BaseAdapter {

    private Context context;
    private int flag;
    private ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records = new ArrayList<>();//卡券列表

    public AdapterJuBaoGroupHairCardVoucher(Context context, ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records, int flag) {
        this.context = context;
        this.records = records;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_jubao_card_vouchers, null);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.period_validity = (TextView) view.findViewById(R.id.period_validity);
            viewHolder.operation = (TextView) view.findViewById(R.id.operation);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The record is final so that the anonymous click listener can capture the voucher of this
        // exact row.
        final JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData record = records.get(i);

        viewHolder.title.setText(record.getFilmName());

        // Both dates must be non-empty before any parsing happens. If either is "", the label
        // shows only the 有效期： prefix.
        if (!record.getStartDate().equals("") && !record.getEndDate().equals("")) {

            viewHolder.period_validity.setText("有效期：" + DateFormat.dateToStr(DateFormat.strToDateLong(record.getStartDate())) + " - " + DateFormat.dateToStr(DateFormat.strToDate(record.getEndDate())));
        } else {
            viewHolder.period_validity.setText("有效期：");
        }


        // A voucher counts as valid only when its end date is non-empty and lies after now. For
        // example, an end time one hour ahead leaves a difference of 3,600,000 ms, which is
        // positive, so the row shows 选中. An end time already passed gives a negative difference
        // and falls to the expired branch.
        if (!record.getEndDate().equals("") && DateFormat.strToDateLong(record.getEndDate()).getTime() - System.currentTimeMillis() > 0) {
            viewHolder.operation.setText("选中");
            viewHolder.operation.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.operation.setBackgroundResource(R.drawable.my_toast);
            // Padding is set again after setBackgroundResource, because setting a background
            // drawable can replace the view's padding with the drawable's own.
            viewHolder.operation.setPadding(45, 8, 45, 8);

            // On click, the voucher id is parsed into the activity's card_id. The activity then
            // switches from the voucher list layout to the detail layout and fills in title, start
            // and end times. Next, list_view is cleared and a new records adapter is installed.
            // getCorrespondingListInformationData runs last, after card_id and the adapter are in
            // place.
            viewHolder.operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((JuBaoFansManagementActivity) context).card_id = Integer.valueOf(record.getId());
                    ((JuBaoFansManagementActivity) context).linearLayout1.setVisibility(View.GONE);
                    ((JuBaoFansManagementActivity) context).linearLayout2.setVisibility(View.VISIBLE);
                    ((JuBaoFansManagementActivity) context).title.setText(record.getFilmName());
                    ((JuBaoFansManagementActivity) context).effect_time.setText("生效时间：" + record.getStartDate());
                    ((JuBaoFansManagementActivity) context).failure_time.setText("失效时间：" + record.getEndDate());
                    ((JuBaoFansManagementActivity) context).ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_under_grey);
                    ((JuBaoFansManagementActivity) context).list_view = false;
                    ((JuBaoFansManagementActivity) context).recordsAdapter = new AdapterJuBaoFansManagement(context, ((JuBaoFansManagementActivity) context).records);
                    ((JuBaoFansManagementActivity) context).listView.setAdapter(((JuBaoFansManagementActivity) context).recordsAdapter);

                    ((JuBaoFansManagementActivity) context).getCorrespondingListInformationData();
                }
            });

        } else {

            viewHolder.operation.setText("已过期");
            viewHolder.operation.setTextColor(context.getResources().getColor(R.color.tvxt_gray2));
            viewHolder.operation.setBackgroundResource(R.drawable.buttonstyle17);
            viewHolder.operation.setPadding(45, 8, 45, 8);
            // The listener must be cleared because rows are recycled. A view that last showed a
            // valid voucher would otherwise keep that voucher's click handler.
            viewHolder.operation.setOnClickListener(null);
        }


        return view;
    }

    static class ViewHolder {
        TextView operation;//操作
        TextView title;//标题
        TextView period_validity;//有效期
    }
}
