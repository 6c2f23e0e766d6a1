/*
 * Shows a list of seven question rows plus a back button and a hotline row, all handled by one
 * click listener. Tapping question row N opens the details screen with the extra "problem" set to
 * "problem_N", which that screen uses to pick its title and text. The hotline row first shows a
 * confirm dialog and only places the call if the positive button is pressed.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 常见问题
 */
public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row is looked up once in initView and registered with this activity as its click
     * listener; the fields are not read anywhere else.
     */
    private LinearLayout problem_1, problem_2, problem_3, problem_4, problem_5, problem_6, problem_7, customer_service_hotline;
    private Button button_back;
    /**
     * One Intent is reused for every question tap: setClass and putExtra overwrite the target and
     * the "problem" value each time, so no tap carries a value left over from an earlier tap.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        // Must run after setContentView, since findViewById searches the layout set there.
        initView();
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        problem_1 = findViewById(R.id.problem_1);
        problem_1.setOnClickListener(this);

        problem_2 = findViewById(R.id.problem_2);
        problem_2.setOnClickListener(this);

        problem_3 = findViewById(R.id.problem_3);
        problem_3.setOnClickListener(this);

        problem_4 = findViewById(R.id.problem_4);
        problem_4.setOnClickListener(this);

        problem_5 = findViewById(R.id.problem_5);
        problem_5.setOnClickListener(this);

        problem_6 = findViewById(R.id.problem_6);
        problem_6.setOnClickListener(this);

        problem_7 = findViewById(R.id.problem_7);
        problem_7.setOnClickListener(this);

        customer_service_hotline = findViewById(R.id.customer_service_hotline);
        customer_service_hotline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are matched against the views registered in initView; an id with no case falls
        // through the switch and does nothing.
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.problem_1:
                // The string value must match a case in ProblemDetailsActivity's switch; for
                // example, row problem_3 sends "problem_3", which shows the opening-conditions
                // text.
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_1");
                startActivity(intent);
                break;
            case R.id.problem_2:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_2");
                startActivity(intent);
                break;
            case R.id.problem_3:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_3");
                startActivity(intent);
                break;
            case R.id.problem_4:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_4");
                startActivity(intent);
                break;
            case R.id.problem_5:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_5");
                startActivity(intent);
                break;
            case R.id.problem_6:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_6");
                startActivity(intent);
                break;
            case R.id.problem_7:
                intent.setClass(this, ProblemDetailsActivity.class);
                intent.putExtra("problem", "problem_7");
                startActivity(intent);
                break;
            case R.id.customer_service_hotline:
                // Does not dial here; the call waits for the dialog's confirm button.
                CustomerServiceHotline();
                break;
        }
    }

    private void CustomerServiceHotline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProblemActivity.this, 3);
        builder.setTitle("提示");
        builder.setMessage("确认拨打"  + "95188？");
        //确认拨打
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // ACTION_CALL with a tel: URI asks the system to start the call at once rather
                // than open the dialer, using the same fixed number shown in the dialog message.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "95188"));
                startActivity(intent);
            }
        });
        //取消
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel only closes the dialog and sends no intent.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
