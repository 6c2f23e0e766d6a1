/*
 * Shows one card voucher's details from string extras that the card voucher list puts on the
 * Intent. onCreate reads all seven extras into fields before initView runs, because initView picks
 * the card image and the status badge from card_type, is_expire and is_check, then fills the text
 * views from the rest. The back button leaves through onBackPressed.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class CardVoucherDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView title_text;
    private TextView card_type_total;

    private ImageView card_type_image,review_status;
    private TextView get_number, use_number;

    /**
     * All seven come straight from getStringExtra and are null when an extra is missing. is_expire
     * must be non-null because equals is called on it. When is_expire is "0", card_type and
     * is_check must also be non-null, for the string switch and the equals call.
     */
    private String card_type,title,total,is_check,count,usetime,is_expire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_details);
        card_type = getIntent().getStringExtra("card_type");
        title = getIntent().getStringExtra("title");
        total = getIntent().getStringExtra("total");
        is_check = getIntent().getStringExtra("is_check");
        count = getIntent().getStringExtra("count");
        usetime = getIntent().getStringExtra("usetime");
        is_expire = getIntent().getStringExtra("is_expire");

        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        card_type_image = (ImageView) findViewById(R.id.card_type_image);
        review_status = (ImageView)findViewById(R.id.review_status);
        // Only "0" and "1" are handled. "0" picks the live card image and the review badge, and
        // "1" shows the grey image with the expired badge. Any other value leaves both images as
        // the layout set them.
        if (is_expire.equals("0")) {
            // The six strings map two to each image, one of each prefix, so there are three images
            // in all. A card_type matching no case keeps the layout's default image.
            switch (card_type) {
                case "(普)代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "(微)代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "(普)优惠券":
                    card_type_image.setImageResource(R.drawable.coupons_details_page);
                    break;
                case "(微)优惠券":
                    card_type_image.setImageResource(R.drawable.coupons_details_page);
                    break;
                case "(普)礼品券":
                    card_type_image.setImageResource(R.drawable.gift_certificate_details_page);
                    break;
                case "(微)礼品券":
                    card_type_image.setImageResource(R.drawable.gift_certificate_details_page);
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
        // For example, card_type "(普)代金券" with total "5" gives "(普)代金券(5张)". A null total prints
        // as "null" through string concatenation.
        card_type_total.setText(card_type+"("+total+"张)");
        get_number = (TextView) findViewById(R.id.get_number);
        get_number.setText(count);
        use_number = (TextView) findViewById(R.id.use_number);
        use_number.setText(usetime);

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
