/*
 * Shows a list of privacy and security entries, each of which opens a page when tapped. Rows three
 * to six and their separators stay visible only when the running package name matches one fixed
 * value. Each click handler records an event name through onevent and then starts either
 * AnQuanSetActivity or QuickLoanActivity. QuickLoanActivity always receives Source "url", a page
 * address and a title.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.mytools.PrivacyPolicyAddressUtils;

public class AnQuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan);

        // The package name decides which rows are visible here, and in aq2 it also selects the
        // privacy-policy address.
        String appName = this.getApplication().getPackageName();

        LinearLayout aq1= (LinearLayout) findViewById(R.id.aq1);
        View ver0 = findViewById(R.id.print_connections_view);

        LinearLayout aq2= (LinearLayout) findViewById(R.id.aq2);
        View aqj2 =findViewById(R.id.jiange_2);

        LinearLayout aq3= (LinearLayout) findViewById(R.id.an3);
        View aqj3 =findViewById(R.id.jiange_3);

        LinearLayout aq4= (LinearLayout) findViewById(R.id.aq4);
        View aqj4 =findViewById(R.id.jiange_4);

        LinearLayout aq5= (LinearLayout) findViewById(R.id.aq5);
        View aqj5 =findViewById(R.id.jiange_5);

        LinearLayout aq6= (LinearLayout) findViewById(R.id.aq6);
        View aqj6 =findViewById(R.id.jiange_6);

        LinearLayout aq7= (LinearLayout) findViewById(R.id.aq7);


        // Only these four rows and their separators are hidden; aq1, aq2 and aq7 keep their layout
        // visibility.
        if(!appName.equals("com.solrobex.shoudanbao")){
            aq3.setVisibility(View.GONE);
            aq4.setVisibility(View.GONE);
            aq5.setVisibility(View.GONE);
            aq6.setVisibility(View.GONE);
            aqj3.setVisibility(View.GONE);
            aqj4.setVisibility(View.GONE);
            aqj5.setVisibility(View.GONE);
            aqj6.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the base class's finishcalled flag before finishing.
     */
    public void back(View view) {
        this.finishcalled=true;
        finish();
    }

    /**
     * Opens the permission status screen instead of a web page.
     */
    public void aq1(View view) {
        onevent("privacy_sys_mgt");
        Intent mIntent=new Intent();
        mIntent.setClass(this, AnQuanSetActivity.class);
        startActivity(mIntent);
    }

    /**
     * Unlike the fixed-address entries, this one looks up its address in PrivacyPolicyAddressUtils
     * by package name and also passes a "btn" extra set to true.
     */
    public void aq2(View view) {
        onevent("privacy_policy");

        String appName = this.getApplication().getPackageName();
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("btn", true);
        mIntent.putExtra("url", PrivacyPolicyAddressUtils.switchPrivacyPolicyAddressByAppName(appName));
        mIntent.putExtra("title", "隐私政策");
        startActivity(mIntent);

    }
    /**
     * This handler and the ones after it follow the same pattern, each with a fixed address, its
     * own title and its own event name.
     */
    public void aq3(View view) {
        onevent("privacy_policy_abstract");
        String url = "https://www.policy-host.example/policy/收单宝隐私政策摘要.html";
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", "隐私政策摘要");
        startActivity(mIntent);
    }
    public void aq4(View view) {

        onevent("privacy_sdk_list");
        String url = "https://www.policy-host.example/policy/收单宝接入第三方SDK目录.html";
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", "第三方SDK列表");
        startActivity(mIntent);

    }
    public void aq5(View view) {

        onevent("privacy_sdb_agreement");
        String url = "https://www.policy-host.example/policy/用户协议.html";
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", "收单宝用户协议");
        startActivity(mIntent);


    }
    public void aq6(View view) {

        onevent("privacy_application_permissions");
        String url = "https://www.policy-host.example/policy/应用权限说明.html";
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", "应用权限说明");
        startActivity(mIntent);


    }
    public void aq7(View view) {

        onevent("privacy_infomation_list");
        String url = "https://www.policy-host.example/policy/个人信息清单明细.html";
        Intent mIntent=new Intent();
        mIntent.setClass(this, QuickLoanActivity.class);
        mIntent.putExtra("Source", "url");
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", "个人信息收集清单");
        startActivity(mIntent);


    }
}
