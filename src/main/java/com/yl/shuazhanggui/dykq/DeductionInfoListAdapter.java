/*
 * Adapts a list of HexiaoResult.DyCouponOrderDeductionInfo records to an AdapterView, one
 * item_deduction_info row per record. The held list is replaced, appended to or emptied through
 * three public methods, and each calls notifyDataSetChanged so the view redraws. getView recycles
 * rows through a ViewHolder kept in the row's tag and turns each record into text. Amounts go
 * through MoneyUtil.changeF2Y, and the type and one-time-buy codes go through two private lookups.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.mytools.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeductionInfoListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, because the constructor and setData replace null with an empty ArrayList, so
     * getCount, addData and clearData use it without checks. The caller's list is stored by
     * reference, so later outside changes show after the next notify.
     */
    private List<HexiaoResult.DyCouponOrderDeductionInfo> dataList;
    private LayoutInflater inflater;

    public DeductionInfoListAdapter(Context context, List<HexiaoResult.DyCouponOrderDeductionInfo> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<HexiaoResult.DyCouponOrderDeductionInfo> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and causes no refresh; otherwise the new records are appended
     * after the current ones.
     */
    public void addData(List<HexiaoResult.DyCouponOrderDeductionInfo> newDataList) {
        if (newDataList != null) {
            this.dataList.addAll(newDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list in place, which also empties a list the caller passed in earlier
     * through the constructor or setData.
     */
    public void clearData() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public HexiaoResult.DyCouponOrderDeductionInfo getItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an item's id shifts when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered; the ViewHolder stored in its
        // tag saves repeating the twelve findViewById lookups each time the row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_deduction_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HexiaoResult.DyCouponOrderDeductionInfo item = getItem(position);
        // When no record is found, a recycled row keeps whatever text it showed before.
        if (item == null) return convertView;

        // Null strings are shown as empty text so a reused row does not keep stale values.
        holder.sourceSkuName.setText(item.getSourceSkuName() != null ? item.getSourceSkuName() : "");
        holder.sourceCertificateId.setText(item.getSourceCertificateId() != null ? item.getSourceCertificateId() : "");
        holder.grouponType.setText(getGrouponTypeName(item.getGrouponType()));
        holder.isOneTimeBuy.setText(getIsOneTimeBuyName(item.getIsOneTimeBuy()));
        holder.sourceAmount.setText(MoneyUtil.changeF2Y(item.getSourceAmount()));
        holder.sourceSellingPrice.setText(MoneyUtil.changeF2Y(item.getSourceSellingPrice()));
        holder.sourceUserPayAmount.setText(MoneyUtil.changeF2Y(item.getSourceUserPayAmount()));
        holder.sourceMerchantDiscountAmount.setText(MoneyUtil.changeF2Y(item.getSourceMerchantDiscountAmount()));
        holder.sourcePaymentDiscountAmount.setText(MoneyUtil.changeF2Y(item.getSourcePaymentDiscountAmount()));
        holder.sourcePlatformDiscountAmount.setText(MoneyUtil.changeF2Y(item.getSourcePlatformDiscountAmount()));
        holder.sourceProviderDiscountAmount.setText(MoneyUtil.changeF2Y(item.getSourceProviderDiscountAmount()));
        holder.sourceBrandDiscountAmount.setText(MoneyUtil.changeF2Y(item.getSourceBrandDiscountAmount()));

        return convertView;
    }

    /**
     * Only a case-insensitive "true" yields "是"; null, blank or any other text yields "否". For
     * example, "TRUE" gives "是" and "1" gives "否".
     */
    private String getIsOneTimeBuyName(String isOneTimeBuyName) {
        if (StringUtils.isBlank(isOneTimeBuyName)) {
            return "否";
        }
        if ( "true".equalsIgnoreCase(isOneTimeBuyName)) {
            return "是";
        }
        return "否";
    }

    /**
     * Null is handled before the switch because switching on a null Integer would throw on
     * unboxing. Codes 1 to 8 map to fixed labels, and any other number shows a blank cell.
     */
    private String getGrouponTypeName(Integer grouponType) {
        if (grouponType == null) {
            return "";
        }
        switch (grouponType) {
            case 1:
                return "团购";
            case 2:
                return "代金券";
            case 3:
                return "次卡";
            case 4:
                return "储值卡";
            case 5:
                return "周期卡";
            case 6:
                return "预约品";
            case 7:
                return "提货券";
            case 8:
                return "惠享卡";
            default:
                return "";
        }
    }

    /**
     * Returns a copy, so callers can change the returned list without touching the adapter's data.
     */
    public List<HexiaoResult.DyCouponOrderDeductionInfo> getAllData() {
        return new ArrayList<>(dataList);
    }

    private static class ViewHolder {
        TextView sourceSkuName;
        TextView sourceCertificateId;
        TextView grouponType;
        TextView isOneTimeBuy;
        TextView sourceAmount;
        TextView sourceSellingPrice;
        TextView sourceUserPayAmount;
        TextView sourceMerchantDiscountAmount;
        TextView sourcePaymentDiscountAmount;
        TextView sourcePlatformDiscountAmount;
        TextView sourceProviderDiscountAmount;
        TextView sourceBrandDiscountAmount;

        /**
         * The ids must exist in item_deduction_info, or the matching field stays null and the
         * setText calls in getView fail.
         */
        ViewHolder(View view) {
            sourceSkuName = view.findViewById(R.id.sourceSkuName);
            sourceCertificateId = view.findViewById(R.id.sourceCertificateId);
            grouponType = view.findViewById(R.id.grouponType);
            isOneTimeBuy = view.findViewById(R.id.isOneTimeBuy);
            sourceAmount = view.findViewById(R.id.sourceAmount);
            sourceSellingPrice = view.findViewById(R.id.sourceSellingPrice);
            sourceUserPayAmount = view.findViewById(R.id.sourceUserPayAmount);
            sourceMerchantDiscountAmount = view.findViewById(R.id.sourceMerchantDiscountAmount);
            sourcePaymentDiscountAmount = view.findViewById(R.id.sourcePaymentDiscountAmount);
            sourcePlatformDiscountAmount = view.findViewById(R.id.sourcePlatformDiscountAmount);
            sourceProviderDiscountAmount = view.findViewById(R.id.sourceProviderDiscountAmount);
            sourceBrandDiscountAmount = view.findViewById(R.id.sourceBrandDiscountAmount);
        }
    }
}
