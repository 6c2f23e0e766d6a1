/*
 * Shows one on/off switch for the print-connection option and saves its state in CacheInstance
 * under "print_connections__options". The value is read once in onCreate into a field. initView
 * and each click then use that field to decide the icon. An empty string draws the open icon and
 * any non-empty value draws the closed one. Each toggle rewrites the field, the icon and the cache
 * entry together.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

public class PrintConnectionsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;

    private ImageButton print_connections__options_btn;

    /**
     * Cached copy of the stored option; this class writes only "" and "1".
     */
    private String print_connections__options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connections);

        // Read before initView, which tests it with isEmpty() to choose the starting icon.
        print_connections__options = CacheInstance.getInstance().getStoredData(this, "print_connections__options");

        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        print_connections__options_btn = (ImageButton) findViewById(R.id.print_connections__options);
        print_connections__options_btn.setOnClickListener(this);

        if (print_connections__options.isEmpty()) {
            print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_open);
        } else {
            print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_guan);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_connections__options:

                // Empty becomes "1" with the closed icon, and non-empty becomes "" with the open
                // icon.
                if (print_connections__options.isEmpty()) {
                    print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_guan);
                    print_connections__options = "1";
                } else {
                    print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_open);
                    print_connections__options = "";
                }
                // Saved on every tap, so the stored value matches the icon however the screen is
                // left.
                CacheInstance.getInstance().setStoredData(this, "print_connections__options", print_connections__options);

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
