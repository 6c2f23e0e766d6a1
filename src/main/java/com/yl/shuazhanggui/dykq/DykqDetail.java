/*
 * Shows the details of one verified coupon record, looked up by the verifyToken passed in the
 * Intent, and lets the cashier undo it. Each onResume calls getData, which posts the token and, on
 * success, fills the fields the other handlers rely on: certificateType, verifyToken, orderId and
 * deductionInfoList. getData also picks one of two layouts, formats cent amounts and decides
 * whether the cancel view is shown. cx then uses those fields to send either a signed JSON refund
 * for type "1" or a form cancel for other types, and reloads the screen afterwards. deductionInfo
 * opens a bottom sheet whose adapter reads the shared deductionInfoList, so it shows whatever the
 * last successful load stored.
 */
package com.yl.shuazhanggui.dykq;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DykqDetail extends  BaseActivity {
    private static final String TAG = "DykqDetail";
    //核销码
    private String code;
    //核销token
    String verifyToken;
    /**
     * Filled from each successful detail response, like code, cashierNum and orderId below it.
     */
    String originCode;
    private String cashierNum;
    //开单号
    String orderId;
    //核销时间
    private String couponTime ;
    //核销金额
    private String mnt;
    //券分类
    String certificateType;

    /**
     * Inflated once in onCreate and kept, because every later findViewById in the response
     * handlers runs against this view rather than the activity.
     */
    RelativeLayout root ;

    private BottomSheetDialog bottomSheetDialog;

    /**
     * Shared with DeductionInfoListAdapter, which is handed this same list object. It is refilled
     * in place, never replaced, so an adapter built earlier still points at the current list.
     */
    private List<HexiaoResult.DyCouponOrderDeductionInfo> deductionInfoList= new ArrayList<>();

    private ListView deductionListView ;

    DeductionInfoListAdapter deductionInfoListAdapter ;

    /**
     * Reads the token before any request is made. The first request is sent in onResume, which
     * runs after onCreate, so the token is already set when it is sent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and then set as the content view, so root is the top of the
        // activity's own layout.
        root = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.dykq_hexiao_detail, null);
        verifyToken = getIntent().getStringExtra("verifyToken");
        super.setContentView(root);
    }
    /**
     * Posts merchantNum and verifyToken to the detail endpoint and rebuilds the whole screen from
     * the reply. Each onResume calls it, and cx calls it after a cancel or refund reply. Any
     * exception while filling the views is printed at the outer catch, and the views keep what
     * they showed before.
     */
    private void getData() {
        String  httpUrl = HttpPath.httpPath7() + "mc/v3/douyin.certificate.get";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num() );
        params.put("verifyToken", verifyToken );
        OkHttpHelper.getInstance().post(httpUrl, params, new FBSimpleCallBack<HexiaoResult>(DykqDetail.this){
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onSuccess(Response response, HexiaoResult result) {
               try {
                   // All three conditions must hold before any view is touched. Otherwise the
                   // screen is left exactly as it was.
                   if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {
                       HexiaoResult.Data resultData = result.getResultData();
                       // The amount comes back as a JSON string that is parsed here. Each amount
                       // field below reads its own key and has its own catch, so one missing or
                       // unreadable key shows "-" only in that field.
                       JSONObject jsonAmount = JSON.parseObject(result.getResultData().getAmount());
                       certificateType = result.getResultData().getCertificateType();
                       RelativeLayout title_name_lay = root.findViewById(R.id.title_name_lay);
                       RelativeLayout tt2_lay = root.findViewById(R.id.tt2_lay);
                       RelativeLayout coupon_pay_amount_lay = root.findViewById(R.id.coupon_pay_amount_lay);
                       TextView coupon_pay_amount_value = root.findViewById(R.id.coupon_pay_amount_value);
                       RelativeLayout pay_amount_lay = root.findViewById(R.id.pay_amount_lay);
                       TextView pay_amount_value = root.findViewById(R.id.pay_amount_value);
                       RelativeLayout amount_info_lay = root.findViewById(R.id.amount_info_lay);
                       RelativeLayout deduction_info_list_lay = root.findViewById(R.id.deduction_info_list_lay);
                       TextView certificate_type_value = root.findViewById(R.id.certificate_type_value);
                       Log.i(TAG,"券类型 certificateType ==" + certificateType);
                       // Certificate type "1" gets the layout with the two pay-amount rows. Any
                       // other value, including null or empty, falls to the else branch and its
                       // title and amount-info layout.
                       if(!StringUtils.isEmpty(resultData.getCertificateType()) &&  resultData.getCertificateType().equals("1") ) {
                           certificate_type_value.setText("买单券");
                           title_name_lay.setVisibility(View.GONE);
                           tt2_lay.setVisibility(View.GONE);
                           amount_info_lay.setVisibility(View.GONE);
                           coupon_pay_amount_lay.setVisibility(View.VISIBLE);
                           pay_amount_lay.setVisibility(View.VISIBLE);
                           try {
                               // An empty value becomes "0", so the row shows 0.00 rather than
                               // "-". Example: "1999" cents is parsed to 1999.0, divided by 100 to
                               // 19.99, and formatted with "0.00" as 19.99.
                               String couponPayAmount = StringUtils.isEmpty(resultData.getCouponPayAmount())? "0": resultData.getCouponPayAmount() ;
                               DecimalFormat df = new DecimalFormat("0.00");
                               // A value that is not a number throws NumberFormatException here,
                               // and the catch shows "-".
                               coupon_pay_amount_value.setText(df.format(Double.parseDouble(couponPayAmount) / 100));
                           } catch (Exception e) {
                               coupon_pay_amount_value.setText("-");
                           }
                           try {
                               String payAmount = StringUtils.isEmpty(resultData.getPayAmount())? "0": resultData.getPayAmount() ;
                               DecimalFormat df = new DecimalFormat("0.00");
                               pay_amount_value.setText(df.format(Double.parseDouble(payAmount) / 100));
                           } catch (Exception e) {
                               pay_amount_value.setText("-");
                           }
                           // 重新加载时先清空，避免抵扣信息重复
                           deductionInfoList.clear();
                           // Only the type "1" branch refills the list. It is cleared first, so a
                           // second load after onResume or after a cancel does not append the same
                           // entries again.
                           if(resultData.getDeductionInfoList() != null && resultData.getDeductionInfoList().size() > 0){
                               deductionInfoList.addAll(resultData.getDeductionInfoList());
                           }
                       } else {
                           // The deduction layout is hidden for other types, so the list kept from
                           // an earlier load is not reachable from this screen.
                           coupon_pay_amount_lay.setVisibility(View.GONE);
                           pay_amount_lay.setVisibility(View.GONE);
                           deduction_info_list_lay.setVisibility(View.GONE);
                           title_name_lay.setVisibility(View.VISIBLE);
                           tt2_lay.setVisibility(View.VISIBLE);
                           amount_info_lay.setVisibility(View.VISIBLE);
                           certificate_type_value.setText("团购券");
                           TextView t10 = root.findViewById(R.id.t10);
                           t10.setText(result.getResultData().getTitle());
                           TextView t2 = root.findViewById(R.id.t2);
                           try {
                               // Same cents-to-yuan rule as above. Example: "500" becomes 5.00. A
                               // missing key makes parseDouble throw, so the field shows "-".
                               String coupon_pay_amount = jsonAmount.getString("coupon_pay_amount");
                               DecimalFormat df = new DecimalFormat("0.00");
                               String amount = String.valueOf(df.format(Double.parseDouble(coupon_pay_amount) / 100));
                               t2.setText(amount);
                           } catch (Exception e) {
                               t2.setText("-");
                           }
                           TextView t11 = root.findViewById(R.id.t11);
                           try {
                               String original_amount = jsonAmount.getString("original_amount");
                               DecimalFormat df = new DecimalFormat("0.00");
                               String amount = String.valueOf(df.format(Double.parseDouble(original_amount) / 100));
                               t11.setText(amount);
                           } catch (Exception e) {
                               t11.setText("-");
                           }
                           TextView t12 = root.findViewById(R.id.t12);
                           try {
                               String pay_amount = jsonAmount.getString("pay_amount");
                               DecimalFormat df = new DecimalFormat("0.00");
                               String amount = String.valueOf(df.format(Double.parseDouble(pay_amount) / 100));
                               t12.setText(amount);
                           } catch (Exception e) {
                               t12.setText("-");
                           }
                           TextView t13 = root.findViewById(R.id.t13);
                           try {
                               String merchant_ticket_amount = jsonAmount.getString("merchant_ticket_amount");
                               DecimalFormat df = new DecimalFormat("0.00");
                               String amount = String.valueOf(df.format(Double.parseDouble(merchant_ticket_amount) / 100));
                               t13.setText(amount);
                           } catch (Exception e) {
                               t13.setText("-");
                           }
                           TextView t14 = root.findViewById(R.id.t14);
                           try {
                               String payment_discount_amount = jsonAmount.getString("payment_discount_amount");
                               DecimalFormat df = new DecimalFormat("0.00");
                               String amount = String.valueOf(df.format(Double.parseDouble(payment_discount_amount) / 100));
                               t14.setText(amount);
                           } catch (Exception e) {
                               t14.setText("-");
                           }
                       }
                       // The token from the reply replaces the one from the Intent, and cx later
                       // sends this stored value in the cancel request.
                       verifyToken = result.getResultData().getVerifyToken();
                       String couponState = result.getResultData().getCouponState();
                       TextView t1 = root.findViewById(R.id.t1);
                       View cancelView = root.findViewById(R.id.llcx);
                       TextView text = root.findViewById(R.id.t);
                       String couponTime = result.getResultData().getCouponTime();
                       //判断撤销时间
                       boolean ctb = true;
                       if (couponTime != null && couponTime.length() > 0) {
                           try {
                               Date gmt = DateUtils.strToDateLong(couponTime);
                               if (gmt != null) {
                                   long couponTime_ms = gmt.getTime();
                                   // The limit is 1*60*60*1000 = 3,600,000 ms, one hour after the
                                   // coupon time. An older record clears ctb and hides the cancel
                                   // view; a type "1" refund stays offered. A coupon time that is
                                   // unparsable or null as a Date leaves ctb true, so it counts as
                                   // inside the hour.
                                   if (System.currentTimeMillis() - couponTime_ms > 1*60*60 * 1000) {
                                       ctb = false;
                                       cancelView.setVisibility(View.GONE);
                                   }
                               }
                           } catch (Exception e) {
                               // A parse exception leaves ctb true and the cancel view as it was.
                               e.printStackTrace();
                           }
                       }

                       //状态：0: 初始 1: 已核销撤销  2: 已核销 4 : 已退款
                       if ("0".equals(couponState)) {
                           t1.setText("初始状态");
                           cancelView.setVisibility(View.GONE);
                       } else if ("1".equals(couponState)) {
                           t1.setText("已核销撤销");
                           cancelView.setVisibility(View.GONE);
                           text.setText("备注:" + "已撤销核销，可再次发起核销");
                       } else if ("2".equals(couponState)) {
                           t1.setText("已核销");
                           // For type "1" the view stays visible even after the hour. Example: a
                           // type "1" record verified two hours ago has ctb false, so it is hidden
                           // at the time check and shown again here, and the remark below reports
                           // the window as passed.
                           cancelView.setVisibility(ctb || "1".equals(certificateType) ? View.VISIBLE : View.GONE);
                           if (ctb) {
                               text.setText("备注:" + "核销成功后，1小时内可撤销");
                           } else {
                               text.setText("备注:" + "已超过撤销核销时间，可再次发起核销");
                           }
                       } else if ("4".equals(couponState)) {
                           t1.setText("已退款");
                           cancelView.setVisibility(View.GONE);
                       }
                       TextView t3 = root.findViewById(R.id.t3);
                       try {
                           // The catch only covers getOriginCode throwing. A null code is passed
                           // to setText as it is.
                           String originCode = result.getResultData().getOriginCode();
                           t3.setText(originCode);
                       } catch (Exception e) {
                           t3.setText("-");
                       }
                       TextView t5 = root.findViewById(R.id.t5);
                       t5.setText(result.getResultData().getOrderId());
                       TextView t6 = root.findViewById(R.id.t6);
                       t6.setText(result.getResultData().getVerifyToken());
                       TextView t7 = root.findViewById(R.id.t7);
                       t7.setText(result.getResultData().getCouponTime());
                       TextView t8 = root.findViewById(R.id.t8);
                       String couponCancelTime = result.getResultData().getCouponCancelTime();
                       // A null cancel time leaves t8 untouched, so it keeps the layout's text or
                       // the value from an earlier load.
                       if (couponCancelTime != null) {
                           t8.setText(couponCancelTime);
                       }
                       TextView t9 = root.findViewById(R.id.t9);
                       t9.setText(result.getResultData().getAccountId());
                       // t3 and t9 are looked up again and overwritten here, so t9 ends with the
                       // cashier number rather than the account id set just above.
                       TextView t3_value = root.findViewById(R.id.t3);
                       t3_value.setText(result.getResultData().getOriginCode());
                       TextView t9_value = root.findViewById(R.id.t9);
                       t9_value.setText(result.getResultData().getCashierNum());
                       // These fields feed cx. Until a load succeeds they keep their initial
                       // values, except verifyToken, which starts with the Intent value.
                       code = result.getResultData().getCode();
                       verifyToken = result.getResultData().getVerifyToken();
                       originCode = result.getResultData().getOriginCode();
                       cashierNum = result.getResultData().getCashierNum();
                       orderId = result.getResultData().getOrderId();
                        Button cx = root.findViewById(R.id.cx);
                       // Only type "1" changes the button text. Other types keep the text from the
                       // layout.
                       if(StringUtils.isNotBlank(certificateType) && certificateType.equals("1")){
                           cx.setText("核销退款");
                       }
                       // The local couponTime declared above shadows the field, so the field has
                       // to be reached through DykqDetail.this.
                       DykqDetail.this.couponTime = result.getResultData().getCouponTime();
                       try {
                           // Stores the coupon pay amount in the same two-decimal format as t2, or
                           // "-" when it cannot be read.
                           String coupon_pay_amount = jsonAmount.getString("coupon_pay_amount");
                           DecimalFormat df = new DecimalFormat("0.00");
                           String amount = String.valueOf(df.format(Double.parseDouble(coupon_pay_amount) / 100));
                           mnt= amount;
                       } catch (Exception e) {
                           mnt = "-";
                       }
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }
            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

        });
    }
    /**
     * Reloading on every resume also refreshes the state after returning from another screen.
     */
    protected void onResume() {
        super.onResume();
        getData();
    }
    public void back(View v) {
        finish();
    }
    /**
     * A new dialog is built on every tap, so the adapter is rebuilt from the current contents of
     * deductionInfoList each time.
     */
    public void deductionInfo(View v) {
        // 创建对话框
        setupBottomSheet();
        // 显示对话框
        selectRemoteType();
    }
    /**
     * Builds the deduction dialog, sized to 60% of the screen height and pinned open. Back presses
     * and outside taps are disabled, so the close button is how the user dismisses it.
     */
    private void setupBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        // 配置BottomSheetDialog
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // The lookup uses the Material library's design_bottom_sheet id after setContentView. If
        // it is not found, the sheet keeps its default size and behaviour.
        if (bottomSheet != null) {
            // 设置内容高度为屏幕60%
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a display 2000 px high gives (int)(2000 * 0.6) = 1200 px, used both as the
            // sheet height and as the peek height, so the collapsed and expanded sizes match.
            int desiredHeight = (int)(metrics.heightPixels * 0.6);

            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = desiredHeight;
            bottomSheet.setLayoutParams(layoutParams);

            // 获取BottomSheetBehavior
            final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

            // 设置BottomSheet值
            behavior.setPeekHeight(desiredHeight);
            behavior.setHideable(false); // 不允许完全隐藏

            // 设置BottomSheet状态变化监听器
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Any state other than expanded, such as dragging or collapsed, is pushed
                    // straight back to expanded, so the sheet cannot be dragged down.
                    if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // A slide offset below 1.0 means the sheet has moved off its fully expanded
                    // position, so it is snapped back again.
                    if (slideOffset != 1.0f) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });
        }

        // 设置Dialog样式
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.5f); // 设置背景透明度
            // A transparent window background lets the layout's own background and corners show,
            // while the 0.5 dim still darkens the activity behind.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // 初始化控件
        initBottomSheetViews(bottomSheetView);

        // 设置监听器
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Together with the next line this disables the back key and outside taps, so only the
        // close button dismisses the dialog.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 初始化BottomSheet中的View
     */
    private void initBottomSheetViews(View bottomSheetView) {
        // 关闭按钮
        ImageView closeBtn = bottomSheetView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check avoids dismissing a dialog that is not on screen.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        deductionListView = bottomSheetView.findViewById(R.id.deductionListView);
        // The adapter receives the shared list object, so it displays whatever the last type "1"
        // load stored.
        deductionInfoListAdapter = new DeductionInfoListAdapter(this , deductionInfoList);
        deductionListView.setAdapter(deductionInfoListAdapter);
        // 显示空状态
        if (deductionInfoList == null || deductionInfoList.isEmpty()) {
            showEmptyView(bottomSheetView);
        }
    }
    /**
     * 显示空状态视图
     */
    private void showEmptyView(View bottomSheetView) {
        // 在ListView区域显示空状态
        View listViewContainer = bottomSheetView.findViewById(R.id.deductionListView);
        if (listViewContainer != null) {
            listViewContainer.setVisibility(View.GONE);
        }

        // 创建空状态TextView
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无抵扣信息");
        emptyView.setTextSize(16);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        // The 100 here is in pixels, because setPadding takes raw pixels rather than dp.
        emptyView.setPadding(0, 100, 0, 0);

        // 添加到RelativeLayout
        if (bottomSheetView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.addRule(RelativeLayout.BELOW, R.id.titleLayout);
            ((RelativeLayout) bottomSheetView).addView(emptyView, params);
        }
    }
    /**
     * The isShowing check keeps a second tap from showing the same dialog twice. The callback is
     * changed only after show.
     */
    private void selectRemoteType() {
        // 显示BottomSheet
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();

            setupBottomSheetAnimation();
        }
    }
    /**
     * 设置BottomSheet弹出后的回调
     */
    private void setupBottomSheetAnimation() {
        // 获取BottomSheet内容视图
        View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // 获取BottomSheetBehavior
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // 替换为空回调
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // BottomSheet状态改变时的回调
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // BottomSheet滑动时的回调
                }
            });
        }
    }
    /**
     * Toggles the lla section and swaps the arrow drawn to the right of the tapped TextView.
     * isShown is also false when an ancestor is hidden, and in that case this branch makes the
     * section visible.
     */
    public void va(View v){
        TextView tv = (TextView) v;
        View onTvListView = super.findViewById(R.id.lla);
        if (onTvListView.isShown()) {
            onTvListView.setVisibility(View.GONE);
            BitmapDrawable bmpDraw = new BitmapDrawable(DykqDetail.this.getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.arrow_under_grey3));
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // bitmap's own size first.
            bmpDraw.setBounds(0, 0, bmpDraw.getMinimumWidth(), bmpDraw.getMinimumHeight());
            tv.setCompoundDrawables(null, null, bmpDraw, null);
        } else {
            onTvListView.setVisibility(View.VISIBLE);
            BitmapDrawable bmpDraw = new BitmapDrawable(DykqDetail.this.getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.arrow_up_grey4));
            bmpDraw.setBounds(0, 0, bmpDraw.getMinimumWidth(), bmpDraw.getMinimumHeight());
            tv.setCompoundDrawables(null, null, bmpDraw, null);
        }
    }
    /**
     * The button is disabled before the prompt to block double taps. It is enabled again when the
     * callback reports false, or once a server reply or connection failure comes in.
     */
    public void cx(final View v) {
        v.setEnabled(false);
        // The callback's boolean decides the path: false only re-enables the button, and true
        // sends a request chosen by certificateType.
        Dykq_dia.pop5(this , certificateType, root, new Callback(){
            @Override
            public void call(boolean r) {
                if (!r) {
                    v.setEnabled(true);
                    return;
                } else {
                    // Type "1" records are refunded by orderId with a signed JSON body. Every
                    // other type is cancelled by verifyToken with a plain form post.
                    if (StringUtils.isNotBlank(certificateType) && certificateType.equals("1")){
                        String  httpUrl = HttpPath.httpPath7() + "mc/v3/douyin.order.refund";
                        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                        params.put("merchantNum",  CacheInstance.getInstance().getMerchant_num() );
                        params.put("orderId",  orderId );
                        params.put("refundReason","999");
                        params.put("operatorId",  CacheInstance.getInstance().getCashier_num());
                        // The MD5 signature is computed over the sorted parameters with the
                        // merchant key, before "sign" itself is added. The order matters, because
                        // adding sign first would put it inside its own input.
                        String sign = SysUtils.paramsSortSignByMD5(params, CacheInstance.getInstance().getMerchant_key());
                        params.put("sign", sign);
                        OkHttpHelper.getInstance().postJson(httpUrl,null, params, new FBSimpleCallBack<HexiaoResult>(DykqDetail.this){
                            @Override
                            public void onRequestBefore(Request request) {
                            }
                            @Override
                            public void onSuccess(Response response, HexiaoResult result) {
                               try {
                                   if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null ) {
                                       // The success dialog needs the SUCCESS code and non-null
                                       // data. Any other reply gets the failure dialog.
                                       Dykq_dia.pop1("核销退款成功", DykqDetail.this, DykqDetail.this.root);
                                   } else {
                                       Dykq_dia.pop2("核销退款失败", DykqDetail.this, DykqDetail.this.root);
                                   }
                                   // Reloading after the reply refreshes the state text and the
                                   // cancel view from the server, instead of changing them
                                   // locally.
                                   getData();
                                   BToast.show(result.getResultMsg());
                                   v.setEnabled(true);
                               } catch (Exception e) {
                                  e.printStackTrace();
                               }
                            }
                            @Override
                            public void onError(Response response, int errorCode, String msg, Exception e) {
                                BToast.show("服务端返回异常！");
                                v.setEnabled(true);
                            }
                            @Override
                            public void onFail(Request request, IOException e) {
                                BToast.show("服务端连接异常！");
                                v.setEnabled(true);
                            }

                        });
                    } else {
                        String  httpUrl = HttpPath.httpPath7() + "mc/v3/douyin.certificate.cancel";
                        Map<String, String> params = new HashMap<>();
                        params.put("merchantNum",  CacheInstance.getInstance().getMerchant_num() );
                        // Sends the token stored by the last successful getData. Before any load
                        // succeeds, this is still the value from the Intent.
                        params.put("verifyToken", verifyToken );
                        params.put("cashierNum",  CacheInstance.getInstance().getCashier_num());
                        OkHttpHelper.getInstance().post(httpUrl, params, new FBSimpleCallBack<HexiaoResult>(DykqDetail.this){
                            @Override
                            public void onRequestBefore(Request request) {
                            }
                            @Override
                            public void onSuccess(Response response, HexiaoResult result) {
                                try {
                                    // A non-success reply shows no dialog here; only the toast and
                                    // the reload below run.
                                    if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null ) {
                                        //状态：0: 初始 1: 已核销撤销   2: 已核销 4 : 已退款
                                        String couponState = result.getResultData().getCouponState();
                                        //已撤销核销
                                        if("1".equals(couponState)){
                                            Dykq_dia.pop1("", DykqDetail.this,  DykqDetail.this.root);
                                        } else {
                                            Dykq_dia.pop2("", DykqDetail.this,  DykqDetail.this.root);
                                        }
                                    }
                                    // Runs whether or not a dialog was shown, so the screen always
                                    // reloads after a cancel reply that gets this far.
                                    getData();
                                    BToast.show(result.getResultMsg());
                                    v.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Response response, int errorCode, String msg, Exception e) {
                                BToast.show("服务端返回异常！");
                                v.setEnabled(true);
                            }
                            @Override
                            public void onFail(Request request, IOException e) {
                                BToast.show("服务端连接异常！");
                                v.setEnabled(true);
                            }

                        });
                    }
                }
            }
        });
    }
}
