/*
 * Second step of the specification flow, opened from ProductSpecifications1Activity's Next button.
 * It shows colour and size grids and a specification list, each backed by an adapter built from
 * the activity context alone. onClick goes back on the back button and opens UploadActivity on
 * Next, without passing any data in the Intent.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.adapter.AdapterGridViewColour;
import com.solrobex.shoudanbao.adapter.AdapterGridViewSize;
import com.solrobex.shoudanbao.adapter.AdapterSpecificationsList;

/**
 * Description： 商品规格（颜色尺码尺寸选择）
 */
public class ProductSpecifications2Activity extends Activity implements View.OnClickListener {

    private AdapterGridViewColour adapter_colour;
    private AdapterGridViewSize adapter_size;
    private AdapterSpecificationsList adapter_specifications;
    private GridView gridView_colour, gridView_size;
    private ListView list_specification;
    private Button button_back, button_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_specifications2_avtivity);
        initView();
    }

    /**
     * All three adapters take only the context, so this screen supplies no data of its own to the
     * grids or the list.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        button_next = (Button) findViewById(R.id.button_next);
        button_next.setOnClickListener(this);
        gridView_colour = (GridView) findViewById(R.id.gridView_colour);
        adapter_colour = new AdapterGridViewColour(this);
        gridView_colour.setAdapter(adapter_colour);
        gridView_size = (GridView) findViewById(R.id.gridView_size);
        adapter_size = new AdapterGridViewSize(this);
        gridView_size.setAdapter(adapter_size);
        list_specification = (ListView) findViewById(R.id.list_specification);
        adapter_specifications = new AdapterSpecificationsList(this);
        list_specification.setAdapter(adapter_specifications);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                // onBackPressed finishes this activity and returns to the one below it in the back
                // stack.
                onBackPressed();
                break;
            case R.id.button_next:
                Intent intent = new Intent(this,UploadActivity.class);
                startActivity(intent);
                break;
        }
    }
}
