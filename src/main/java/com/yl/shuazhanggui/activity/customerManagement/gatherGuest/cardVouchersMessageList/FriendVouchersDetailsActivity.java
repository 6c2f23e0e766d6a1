/*
 * Shows one friend voucher's details from six string extras set by the friend voucher list, using
 * the same layout as the card voucher details screen. onCreate reads the extras before initView.
 * initView picks the images from card_type, is_expire and is_check, fills the text views, and
 * hides the used-count row because this screen has no value for it.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class FriendVouchersDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView title_text;
    private TextView card_type_total;

    private ImageView card_type_image,review_status;
    private TextView get_number;
    private RelativeLayout use_number_layout;
    private View  use_number_view;

    /**
     * is_expire must be non-null because equals is called on it. When is_expire is "0", card_type
     * and is_check must also be non-null, for the string switch and the equals call.
     */
    private String card_type,title,total,is_check,count,is_expire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_details);
        card_type = getIntent().getStringExtra("card_type");
        title = getIntent().getStringExtra("title");
        total = getIntent().getStringExtra("total");
        is_check = getIntent().getStringExtra("is_check");
        count = getIntent().getStringExtra("count");
        is_expire = getIntent().getStringExtra("is_expire");

        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        card_type_image = (ImageView) findViewById(R.id.card_type_image);
        review_status = (ImageView)findViewById(R.id.review_status);
        // Values other than "0" and "1" set neither image, leaving what the layout shows.
        if (is_expire.equals("0")) {
            // Only two card types have their own image here; any other string keeps the layout's
            // default.
            switch (card_type) {
                case "代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "兑换券":
                    card_type_image.setImageResource(R.drawable.exchange_details_page);
                    break;
            }
            if (is_check.equals("1")) {
                review_status.setImageResource(R.drawable.approved);
            }else {
                review_status.setImageResource(R.drawable.not_audit);
            }
        }else if (is_expire.equals("1")) {
            card_type_image.setImageResource(R.drawable.vouchers_details_grey);
            review_status.setImageResource(R.drawable.expired);
        }

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(title);
        card_type_total = (TextView) findViewById(R.id.card_type_total);
        // For example, total "3" and card_type "兑换券" give "兑换券(3张)".
        card_type_total.setText(card_type+"("+total+"张)");
        get_number = (TextView) findViewById(R.id.get_number);
        get_number.setText(count);

        // The row and its companion view are both hidden, because no usetime extra exists to fill
        // use_number with.
        use_number_layout = (RelativeLayout)findViewById(R.id.use_number_layout);
        use_number_layout.setVisibility(View.GONE);
        use_number_view = findViewById(R.id.use_number_view);
        use_number_view.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
