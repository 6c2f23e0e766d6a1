/*
 * Shows the fixed-amount payment codes for the cashier passed in the "data" extra. onCreate reads
 * that cashier, binds the views in initView, then posts one list request. The adapter is built
 * over the records list. The request callback updates the screen by clearing and refilling that
 * list and calling notifyDataSetChanged; it never makes a new adapter. The cashier's token is read
 * from the extra, so the extra has to be set before the request runs.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.adapter.AdapterLeftSlideList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeListResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class McAddPaymentCodeActivity extends BaseActivity implements View.OnClickListener{

    private Button button_back;//返回按钮
    private ImageView problem;//问号
    private RelativeLayout general_payment_code;//通用收款码按钮布局
    private ListView fixed_listView;//固定金额收款码列表
    private Button add_fixed_payment_code;//添加固定金额收款码
    private ScrollView scrollView;//滑动模块
    public TextView choose;

    private ArrayList<FixedPaymentCodeListResult.Lists> records=new ArrayList<FixedPaymentCodeListResult.Lists>();//固定金额收款码列表数据
    private AdapterLeftSlideList adapter;//左滑删除适配器

    private OkHttpHelper mHttpHelper;//okhttp

    private Intent intent=new Intent();

    CashierBean.Databean.Cashier data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mc_add_payment_code);

        // getFixedPaymentCodeListData reads data.getToken(), so this has to be assigned before
        // that call below.
        data=(CashierBean.Databean.Cashier)getIntent().getSerializableExtra("data");

        mHttpHelper=OkHttpHelper.getInstance();

        // initView must run before the request, because the success callback calls
        // notifyDataSetChanged on the adapter created there.
        initView();

        getFixedPaymentCodeListData();

    }

    private void initView(){

        //返回按钮
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //滑动模块
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,20);

        //通用收款码按钮布局
        general_payment_code=(RelativeLayout)findViewById(R.id.general_payment_code);
        general_payment_code.setOnClickListener(this);

        //选择
        choose=(TextView)findViewById(R.id.choose);

        //问号
        problem=(ImageView)findViewById(R.id.problem);
        problem.setOnClickListener(this);

        //固定金额收款码列表
        fixed_listView=(ListView)findViewById(R.id.fixed_listView);
        // The adapter gets the helper and the records list; the list request below refreshes the
        // rows by changing records and then notifying this adapter.
        adapter=new AdapterLeftSlideList(this,mHttpHelper,records);
        fixed_listView.setAdapter(adapter);

        //添加固定金额收款码
        add_fixed_payment_code=(Button)findViewById(R.id.add_fixed_payment_code);
        add_fixed_payment_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here; clicks from the other views that register this
        // listener fall through the switch with no effect.
        switch (v.getId()){
            //返回按钮
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**======================================固定金额二维码列表数据==========================================**/
    private void getFixedPaymentCodeListData(){

        // The query string picks the controller and action on the server; the token and paging go
        // as POST parameters.
        String url = HttpPath.httpPath2()+"?g=AppApi&m=FixedEwm&a=getListInfo";

        Map<String, String> params = new HashMap<>();

        params.put("token", data.getToken());
        // Only page 1 with at most 100 rows is asked for, so any codes past the first 100 are
        // never loaded.
        params.put("pages","1");
        params.put("limitRows","100");

        FBSimpleCallBack<FixedPaymentCodeListResult> call_back = new FBSimpleCallBack<FixedPaymentCodeListResult>(this){
            @Override
            public void onSuccess(Response response, FixedPaymentCodeListResult result) {

                // When is_success() is false the list and adapter stay as they were and no message
                // is shown.
                if(result.is_success()){

                    // Clearing first means a repeated load replaces the rows instead of appending
                    // duplicates.
                    records.clear();

                    // An empty result still reaches notifyDataSetChanged, so the list is shown as
                    // empty rather than keeping old rows.
                    if(result.getLists().size()>0){

                        records.addAll(result.getLists());

                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server or parse errors are shown to the user as a toast with the message passed
                // in.
                CustomToast.showToast(McAddPaymentCodeActivity.this,msg,1000);
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        };

        mHttpHelper.post(url,params,call_back);

    }

    @Override
    protected void onDestroy() {

        // Empties the shared records list and drops the helper reference when the screen is torn
        // down.
        records.clear();

        mHttpHelper=null;

        super.onDestroy();
    }

}
