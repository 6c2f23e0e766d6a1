/*
 * Entry screen showing a two-column grid of three tiles that open the camera scanner, the DykqList
 * screen, or GeneralLoadHtmlActivity with page maidan1_list. A scan result comes back through
 * onScanResult, which stores the trimmed text in dy_kq_info and calls getData. getData posts that
 * text with the cached merchant and cashier numbers to the prepare endpoint. A SUCCESS reply with
 * coupon state "2" opens DykqSuccess with the coupon fields and two amounts divided by 100 and
 * formatted to two decimals; any other reply shows a toast. ScanResult.act and the inherited cam
 * flag are set before the scanner starts and cleared when its result arrives.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.tool.StringUtils;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.GeneralLoadHtmlActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.recyclerviewgrid.GridAdapter;
import com.yl.shuazhanggui.myView.recyclerviewgrid.GridItem;
import com.yl.shuazhanggui.myView.recyclerviewgrid.GridItemDecoration;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyKqEntryNewActivity extends BaseActivity implements ScanResultInterface {
    private static final String TAG = "DyKqEntryNewActivity";

    private RecyclerView recyclerView;
    private GridAdapter adapter;
    private List<GridItem> itemList;
    /**
     * Holds the last scanned coupon text; only onScanResult sets it, and getData refuses to post
     * while it is null or empty.
     */
    String dy_kq_info;
    private static final int SPAN_COUNT = 2; // 两列
    private static final int SPACING_DP = 20; // 间距(dp)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dykq_hexiao_entry_new);

        initData();
        initRecyclerView();
    }

    private void initData() {
        // 准备数据
        itemList = new ArrayList<>();
        // The order of these tiles is the position order that the click switch depends on: 0 scan,
        // 1 list, 2 bill list. Reordering them without changing the switch opens the wrong screen.
        itemList.add(new GridItem(R.drawable.icon_dy_kq_sacn, "扫码核销"));
        itemList.add(new GridItem(R.drawable.icon_dy_kq_list, "核销列表"));
        itemList.add(new GridItem(R.drawable.icon_dy_kq_maidan_list, "买单列表"));
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);

        // 设置布局管理器（两列）
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        // 计算间距（像素）
        int spacingPx = dpToPx(SPACING_DP);

        // 设置Adapter
        adapter = new GridAdapter(this, itemList, SPAN_COUNT, spacingPx);
        // The same pixel spacing goes to both GridAdapter and GridItemDecoration, so the item
        // sizing and the gaps use one value.
        recyclerView.setAdapter(adapter);

        // 添加间距装饰
        recyclerView.addItemDecoration(new GridItemDecoration(SPAN_COUNT, spacingPx));

        // 设置点击事件
        adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GridItem item) {
                Log.i(TAG, "点击了: 第  " + position + "  标题：" + item.getTitle());

                Intent intent = new Intent();

                // A position outside 0 to 2 matches no case, so the tap only writes the log line.
                switch (position) {
                    case 0:
                        intent = new Intent(DyKqEntryNewActivity.this, MipcaActivityCapture.class);
                        // Registers this activity in ScanResult.act and raises the inherited cam
                        // flag before launching the scanner; onScanResult resets both when a
                        // result arrives.
                        ScanResult.act = DyKqEntryNewActivity.this;
                        cam = true;
                        intent.putExtra("popt", "需要使用摄像头扫码获取卡券号用以核销");
                        intent.putExtra("state", "IdentifyQRCode");
                        // The scanner receives the merchant, terminal and cashier identifiers from
                        // CacheInstance as extras.
                        intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                        intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(DyKqEntryNewActivity.this));
                        intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(DyKqEntryNewActivity.this, DykqList.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(DyKqEntryNewActivity.this, GeneralLoadHtmlActivity.class);
                        // The page to show is chosen only through the html_page extra.
                        intent.putExtra("html_page", "maidan1_list");
                        startActivity(intent);
                        break;
                }


            }
        });

        // 优化RecyclerView性能
        recyclerView.setHasFixedSize(true);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Multiplies by the screen density and truncates. For example, 20 dp at density 2.0 gives
        // 40 px, and at 2.625 gives 52.5, cut to 52.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScanResult(Intent in) {
        // Clears the scanner hand-off state before looking at the result, so it is reset even when
        // no usable code came back.
        ScanResult.act = null;
        cam = false;
        if (in != null) {
            // The text is trimmed, so a whitespace-only scan becomes empty and sends no request.
            String s = in.getStringExtra("codedContent").trim();
            if (s != null && s.length() > 0) {
                dy_kq_info = s;
                getData();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Calls ScanResult.release for this activity before the base class tears down.
        ScanResult.release(this);
        super.onDestroy();
    }

    private void getData() {
        // Guards the request, since the scanned text is the only coupon input on this screen.
        if (dy_kq_info==null||dy_kq_info.length()==0){
            BToast.show("请先扫卡券或输入卡券码！");
            return;
        }
        // The endpoint path is appended to the base address from HttpPath.httpPath7().
        String urlPath = HttpPath.httpPath7() + "mc/v3/douyin.certificate.prepare";

        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // The scanned content is sent unchanged as couponURL.
        map.put("couponURL", dy_kq_info);
        map.put("cashierNum", CacheInstance.getInstance().getCashier_num());


        // The reply is parsed into a HexiaoResult, and one of the overridden callbacks below
        // reacts to it.
        OkHttpHelper.getInstance().post(urlPath, map, new FBSimpleCallBack<HexiaoResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // A connection failure shows a toast and leaves the screen as it is.
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onSuccess(Response response, HexiaoResult result) {
                try {
                    // A null result code makes the equals call throw, which lands in the catch and
                    // shows the generic error toast.
                    if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {

                        // Only coupon state "2" opens the success screen; any other state shows
                        // the server's message.
                        if ("2".equals(result.getResultData().getCouponState())) {
                            HexiaoResult.Data data = result.getResultData();
                            Intent intent = new Intent(DyKqEntryNewActivity.this, DykqSuccess.class);
                            intent.putExtra("code", data.getCode());
                            intent.putExtra("verifyToken", data.getVerifyToken());
                            intent.putExtra("originCode", data.getOriginCode());
                            intent.putExtra("cashierNum", data.getCashierNum());
                            intent.putExtra("orderId", data.getOrderId());
                            intent.putExtra("certificateType", data.getCertificateType());
                            intent.putExtra("couponTime", data.getCouponTime());
                            String payAmount = data.getPayAmount();

                            // An empty or missing amount is treated as "0", so it shows as "0.00"
                            // instead of failing to parse.
                            if (StringUtils.isEmpty(payAmount)){
                                payAmount = "0";
                            }

                            DecimalFormat df = new DecimalFormat("0.00");
                            // The amount is divided by 100 and formatted to two decimals. For
                            // example, "1234" gives "12.34" and "5" gives "0.05".
                            String mnt = df.format(Double.parseDouble(payAmount) / 100);
                            intent.putExtra("mnt", mnt);
                            // 核销金额
                            String couponPayAmount = data.getCouponPayAmount();
                            if (StringUtils.isEmpty(couponPayAmount)){ couponPayAmount = "0"; }
                            // Formatted the same way as payAmount but sent under its own extra,
                            // while payAmount travels as "mnt".
                            String couponPayAmountMnt = df.format(Double.parseDouble(couponPayAmount) / 100);
                            intent.putExtra("couponPayAmount",couponPayAmountMnt);

                            startActivity(intent);
                        } else {
                            BToast.show(result.getResultMsg());
                        }

                    } else {
                        BToast.show(result.getResultMsg());
                    }
                } catch (Exception e) {
                    // A non-numeric amount throws in parseDouble and ends here, so no screen opens
                    // and an error toast is shown.
                    e.printStackTrace();
                    BToast.show("服务端返回异常！");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // An error reply from the server shows the same toast as an exception inside
                // onSuccess.
                BToast.show("服务端返回异常！");
            }
        });
    }
}
