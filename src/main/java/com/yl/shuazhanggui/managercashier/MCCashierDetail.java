/*
 * Shows one cashier's details and lets the user change its password, edit it, freeze or unfreeze
 * it, delete it or view its QR code. The cashier arrives as the serializable "data" extra, and
 * init() writes its fields into the text views. onResume() calls getData(), which fetches the same
 * cashier by username and, on success, replaces data and runs init() again, so init() runs in
 * onCreate and again on every resume. The field data is shared state: the edit, password and QR
 * screens receive it, and disable() flips its status locally after a successful call. Permissions
 * come from the CacheInstance user level: level 2 may not edit or change the password, and only
 * level 0 may delete.
 */
package com.yl.shuazhanggui.managercashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;

//收银员详情
public class MCCashierDetail extends BaseActivity {
    /**
     * Current cashier. getData() replaces it wholesale and disable() changes it in place, and the
     * views match it only after init() or the status refresh in disable() has run.
     */
    CashierBean.Databean.Cashier data;
    String image_url;
    RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(MCCashierDetail.this).inflate(R.layout.mc_cashier_detail, null);
        super.setContentView(root);
        // Must come before init(), which reads data directly; without the extra, data is null and
        // the first getter throws a NullPointerException.
        data = (CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");
        init();
    }

    /**
     * Fills the seven detail fields and the button label from data, overwriting the same views on
     * each call. createtime is read as seconds and multiplied by 1000 for ms2Date, so "60" becomes
     * 60000 ms, and a non-numeric value makes Long.parseLong throw.
     */
    public void init() {

        // 收银员姓名
        ((TextView) super.findViewById(R.id.d1)).setText(data.getCashiername());
        // 用户名
        ((TextView) super.findViewById(R.id.d2)).setText(data.getUsername());
        //  收银员职位
        TextView d3 = (TextView) super.findViewById(R.id.d3);
        // A code other than "0" and "1" matches no case, so d3 keeps its earlier text, either from
        // the layout or from an earlier init(); the switches below follow the same rule.
        switch (String.valueOf(data.getMstatus())) {
            case "0":
                d3.setText("收银员");
                break;
            case "1":
                d3.setText("店长");
                break;
        }

        //  是否能退款
        TextView d4 = (TextView) super.findViewById(R.id.d4);
        switch (String.valueOf(data.getIs_refund_auth())) {
            case "0":
                d4.setText("否");
                break;
            case "1":
                d4.setText("是");
                break;
        }
        //  交班打印方式
        TextView d5 = (TextView) super.findViewById(R.id.d5);
        // Print type uses codes "1" and "2" rather than "0" and "1".
        switch (String.valueOf(data.getChange_shifts_print_type())) {
            case "1":
                d5.setText("自定义交班");
                break;
            case "2":
                d5.setText("上次交班");
                break;
        }
        //  状态
        TextView d6 = (TextView) super.findViewById(R.id.d6);
        switch (String.valueOf(data.getStatus())) {
            case "0":
                d6.setText("禁用");
                break;
            case "1":
                d6.setText("正常");
                break;
        }
        //    创建时间
        ((TextView) super.findViewById(R.id.d7)).setText(com.yl.shuazhanggui.mytools.DateUtils.ms2Date(Long.parseLong(data.getCreatetime()) * 1000));

        Button b = (Button) super.findViewById(R.id.disable);
        // The button names the action it will take, not the current state: an active cashier
        // (status "1") shows 禁用, and any other status shows 启用.
        if (data.getStatus().equals("1")) {
            b.setText("禁用");
        } else {
            b.setText("启用");
        }


    }

    public void back(View view) {
        // Sets the inherited finishcalled flag before finish(), as the delete path does.
        finishcalled = true;
        finish();
    }

    public void mc_dot(View view) {
        // Level 2 is refused; any other level opens the password screen, which receives the
        // current data.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            BToast.show("你没有该权限");
        }else {
            onevent("cashier_detail_change_cip");
            Intent intent = new Intent(MCCashierDetail.this, MCCashierPas.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }

    }

    public void edit(View view) {
        // Uses the same level-2 refusal as mc_dot. When this screen comes back, onResume()
        // refetches the cashier, so the display follows the server rather than the copy passed to
        // the edit screen.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            BToast.show("你没有该权限");
        }else {
            onevent("cashier_detail_edit");
            Intent intent = new Intent(MCCashierDetail.this, MCCashierEdit.class);
            intent.putExtra("data", data);
            startActivity(intent);

        }

    }

    public void disable(View view) {
        //禁用/启用
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/";
        // The current status chooses the endpoint: status "1" sends freeze and anything else sends
        // un-freeze, each with the cashier id as the query parameter.
        if (data.getStatus().equals("1")) {
            url = url + "freeze?cashier_id=" + data.getId();
        } else {
            url = url + "un-freeze?cashier_id=" + data.getId();
        }
        if (HttpPath.isDebug) System.out.println("===" + url);
        // 调用okhttp公用类进行网络访问
        OkHttpHelper.getInstance().get(url, true, MCCashierDetail.this, new FBSimpleCallBack<CashierBean>(MCCashierDetail.this) {
            @Override
            public void onSuccess(Response response, CashierBean result) {
                try {
                    if (result != null && result.getCode().equals("SUCCESS")) {
                        BToast.show(result.getMessage());
                        // The local status is flipped instead of refetched, so it is right only if
                        // the call really changed the server state; getData() on the next resume
                        // overwrites it either way.
                        if (data.getStatus().equals("1")) {
                            data.setStatus("0");
                        } else {
                            data.setStatus("1");
                        }
                        Button b = (Button) findViewById(R.id.disable);
                        if (data.getStatus().equals("1")) {
                            b.setText("禁用");
                            // This analytics event is logged only when the cashier has just been
                            // re-enabled.
                            onevent("cashier_detail_status");
                        } else {
                            b.setText("启用");
                        }
                        //  状态
                        TextView d6 = (TextView) findViewById(R.id.d6);
                        // Repeats the d6 mapping from init(), so the status label matches the
                        // flipped value.
                        switch (String.valueOf(data.getStatus())) {
                            case "0":
                                d6.setText("禁用");
                                break;
                            case "1":
                                d6.setText("正常");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the handler, such as a null code, is only printed, and data
                    // and the views stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            // 请求错误统一
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // onError and onFail only show a toast; data and the button label are unchanged.
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }
        });

    }

    public void del(View view) {
        // 权限判断
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(MCCashierDetail.this, 3);
            TextView textView = new TextView(MCCashierDetail.this);
            textView.setHeight(96);
            textView.setWidth(600);
            textView.setText("删除后不可恢复，是否删除?");
            dialog.setTitle("删除收银员！");
            dialog.setView(textView);
            // Confirming sends the delete request with the cashier id; cancelling only closes the
            // dialog.
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    String url = HttpPath.httpPath6() + "platformapi/business/cashier/delete?id=" + data.getId();

                    OkHttpHelper.getInstance().delect(url, true, null, MCCashierDetail.this, new FBSimpleCallBack<Result3>(MCCashierDetail.this) {
                        @Override
                        public void onSuccess(Response response, Result3 result) {
                            try {
                                if (result != null && result.getCode().equals("SUCCESS")) {
                                    onevent("cashier_detail_delete");
                                    BToast.show(result.getMessage());
                                    // The screen closes only after the server reports SUCCESS; on
                                    // any other result the page stays open.
                                    finishcalled = true;
                                    MCCashierDetail.this.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestBefore(Request request) {

                        }

                        // 请求错误统一
                        @Override
                        public void onError(Response response, int errorCode, String msg, Exception e) {
                            BToast.show("服务端返回异常！");
                        }

                        @Override
                        public void onFail(Request request, IOException e) {
                            BToast.show("服务端连接异常！");
                        }
                    });
                    // Closes the dialog right after the request is issued, without waiting for the
                    // result. Here dialog is the click callback's DialogInterface, which shadows
                    // the builder variable.
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            BToast.show("你没有该权限");
        }


    }

    public void vi(View view) {
        // The QR screen receives the same data object as the edit and password screens.
        onevent("cashier_detail_QRcode");
        Intent intent = new Intent(MCCashierDetail.this, McQrCodeActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    private void getData() {
        // The lookup uses username, not id, so data must already hold a username, from the intent
        // or from an earlier fetch.
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/detail?username=" + data.getUsername();
        if (HttpPath.isDebug) System.out.println("===" + url);
        // 调用okhttp公用类进行网络访问
        OkHttpHelper.getInstance().get(url, true, MCCashierDetail.this, new FBSimpleCallBack<CashierDetailBean>(MCCashierDetail.this) {
            @Override
            public void onSuccess(Response response, CashierDetailBean result) {
                try {
                    if (result != null && result.getCode().equals("SUCCESS")) {
                        // Replacing data before init() means later actions such as disable() and
                        // del() use the server's id and status.
                        data = result.getData();
                        init();
                    } else if (result != null) {
                        // A code other than SUCCESS shows the server message.
                        BToast.show(result.getMessage());
                    } else {
                        // A null result gets the same toast as onError.
                        BToast.show("服务端返回异常！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onRequestBefore(Request request) {

            }


            // 请求错误统一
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

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first show, right after onCreate(), so the views fill twice: first
        // from the intent extra, then from the server.
        getData();
    }

}
