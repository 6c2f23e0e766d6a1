/*
 * First step of choosing a product category over three levels. test parses the json field with
 * Gson into Root and fills three lists: all top-level entries, the first entry's second-level list
 * and that list's first entry's third-level list. initView adds one RadioButton per top-level
 * entry, tagged with its index, and binds the second- and third-level lists to two grids through
 * their adapters. onCheckedChanged refills those same two list objects for the newly checked entry
 * and shows or hides the grids. The Next button opens ProductSpecifications2Activity.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.adapter.AdapterGridViewLlevel3;
import com.solrobex.shoudanbao.adapter.AdapterGridViewSecondary;
import com.solrobex.shoudanbao.json.Root;

import java.util.ArrayList;

/**
 * Description： 商品规格
 */
public class ProductSpecifications1Activity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private AdapterGridViewSecondary adapter_secondary;
    public AdapterGridViewLlevel3 adapter_level_3;
    private GridView gridView_secondary, gridView_level_3;
    private RadioGroup main_radio;
    private Button button_back, button_next;

    /**
     * Holds nine top-level entries. The first four each have three second-level entries with four
     * third-level entries apiece; the last five have a null second-level list, which
     * onCheckedChanged handles by hiding both grids.
     */
    private String json = "{\"result_code\":\"SUCCESS\",\"result_msg\":\"OK\",\"lists_Level_1\":[{\"Level_1\":\"A111\",\"Level_2_lists\":[{\"Level_2\":\"A1A2\",\"Level_3_lists\":[{\"Level_3\":\"A1A2A3\"},{\"Level_3\":\"A1A2B3\"},{\"Level_3\":\"A1A2C3\"},{\"Level_3\":\"A1A2D3\"}]},{\"Level_2\":\"A1B2\",\"Level_3_lists\":[{\"Level_3\":\"A1B2A3\"},{\"Level_3\":\"A1B2B3\"},{\"Level_3\":\"A1B2C3\"},{\"Level_3\":\"A1B2D3\"}]},{\"Level_2\":\"A1C2\",\"Level_3_lists\":[{\"Level_3\":\"A1C2A3\"},{\"Level_3\":\"A1C2B3\"},{\"Level_3\":\"A1C2B3\"},{\"Level_3\":\"A1C2D3\"}]}]},{\"Level_1\":\"B111\",\"Level_2_lists\":[{\"Level_2\":\"B1A2\",\"Level_3_lists\":[{\"Level_3\":\"B1A2A3\"},{\"Level_3\":\"B1A2B3\"},{\"Level_3\":\"B1A2C3\"},{\"Level_3\":\"B1A2D3\"}]},{\"Level_2\":\"B1B2\",\"Level_3_lists\":[{\"Level_3\":\"B1B2A3\"},{\"Level_3\":\"B1B2B3\"},{\"Level_3\":\"B1B2C3\"},{\"Level_3\":\"B1B2D3\"}]},{\"Level_2\":\"B1C2\",\"Level_3_lists\":[{\"Level_3\":\"B1C2A3\"},{\"Level_3\":\"B1C2B3\"},{\"Level_3\":\"B1C2C3\"},{\"Level_3\":\"B1C2D3\"}]}]},{\"Level_1\":\"C111\",\"Level_2_lists\":[{\"Level_2\":\"C1A2\",\"Level_3_lists\":[{\"Level_3\":\"C1A2A3\"},{\"Level_3\":\"C1A2B3\"},{\"Level_3\":\"C1A2C3\"},{\"Level_3\":\"C1A2D3\"}]},{\"Level_2\":\"C1B2\",\"Level_3_lists\":[{\"Level_3\":\"C1B2A3\"},{\"Level_3\":\"C1B2B3\"},{\"Level_3\":\"C1B2C3\"},{\"Level_3\":\"C1B2D3\"}]},{\"Level_2\":\"C1C2\",\"Level_3_lists\":[{\"Level_3\":\"C1C2A3\"},{\"Level_3\":\"C1C2B3\"},{\"Level_3\":\"C1C2C3\"},{\"Level_3\":\"C1C2D3\"}]}]},{\"Level_1\":\"D111\",\"Level_2_lists\":[{\"Level_2\":\"D1A2\",\"Level_3_lists\":[{\"Level_3\":\"D1A2A3\"},{\"Level_3\":\"D1A2B3\"},{\"Level_3\":\"D1A2C3\"},{\"Level_3\":\"D1A2D3\"}]},{\"Level_2\":\"D1B2\",\"Level_3_lists\":[{\"Level_3\":\"D1B2A3\"},{\"Level_3\":\"D1B2B3\"},{\"Level_3\":\"D1B2C3\"},{\"Level_3\":\"D1B2D3\"}]},{\"Level_2\":\"D1C2\",\"Level_3_lists\":[{\"Level_3\":\"D1C2A3\"},{\"Level_3\":\"D1C2B3\"},{\"Level_3\":\"D1C2C3\"},{\"Level_3\":\"D1C2D3\"}]}]},{\"Level_1\":\"女装\",\"Level_2_lists\":null},{\"Level_1\":\"男装\",\"Level_2_lists\":null},{\"Level_1\":\"童装\",\"Level_2_lists\":null},{\"Level_1\":\"男鞋\",\"Level_2_lists\":null},{\"Level_1\":\"女鞋\",\"Level_2_lists\":null}]}";

    private ArrayList<Root.Lists_Level_1> test_level_1 = new ArrayList<>();
    /**
     * test_level_2 and test_level_3 are given to the adapters in initView and afterwards only
     * cleared and refilled, never reassigned, so the adapters and this activity keep working on
     * the same list objects.
     */
    private ArrayList<Root.Lists_Level_1.Level_2_lists> test_level_2 = new ArrayList<>();
    public ArrayList<Root.Lists_Level_1.Level_2_lists.Level_3_lists> test_level_3 = new ArrayList<>();

    /**
     * Reset to 0 on every main-category change.
     */
    public int boo = 0;
    /**
     * Index of the checked top-level entry, read back from the RadioButton's tag.
     */
    int checed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_specifications1_avtivity);
        // test must run before initView, because the radio buttons and both adapters are built
        // from the lists it fills.
        test();
        initView();
    }

    private void test() {
        //json解析
         Root result = new Gson().fromJson(json, Root.class);
        test_level_1.addAll(result.getLists_Level_1() );
        // Starts with the first top-level entry's children, matching the button that initView
        // checks by default.
        test_level_2.addAll(test_level_1.get(0).getLevel_2_lists());
        test_level_3.addAll(test_level_2.get(0).getLevel_3_lists());
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        button_next = (Button) findViewById(R.id.button_next);
        button_next.setOnClickListener(this);
        gridView_secondary = (GridView) findViewById(R.id.gridView_secondary_classification);
        gridView_level_3 = (GridView) findViewById(R.id.gridView_level_3_classification);
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        //动态添加RadioButton
        for (int i = 0; i < test_level_1.size(); i++) {
            RadioButton tempButton = new RadioButton(this);
            // The tag is the index into test_level_1 that onCheckedChanged reads back to find the
            // chosen entry.
            tempButton.setTag(i);
            tempButton.setBackgroundResource(R.drawable.home_btn_bg);
            //隐藏单选按钮的圆点
            tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            tempButton.setPadding(30, 0, 30, 0);
            tempButton.setGravity(Gravity.CENTER);
            tempButton.setTextSize(18);
            tempButton.setText(test_level_1.get(i).getLevel_1());
            // RadioGroup gives every added RadioButton that has no id a generated one; check below
            // and findViewById in onCheckedChanged depend on that id.
            main_radio.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only for the first button: check it and create both adapters over the lists prepared
            // by test.
            if (i == 0) {
                //设置默认选中
                main_radio.check(tempButton.getId());
                adapter_secondary = new AdapterGridViewSecondary(this, test_level_2);
                gridView_secondary.setAdapter(adapter_secondary);
                adapter_level_3 = new AdapterGridViewLlevel3(this, test_level_3);
                gridView_level_3.setAdapter(adapter_level_3);
            }
        }
        //为主分类的Radio绑定事件
        main_radio.setOnCheckedChangeListener(this);
    }

    /**
     * Example: checking the button tagged 1 refills test_level_2 with B111's three entries and
     * test_level_3 with B1A2's four, then refreshes and shows both grids. Checking tag 4 finds a
     * null second-level list, leaves both lists empty and hides both grids.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //获取当前所选的主分类Id，并将对应的tag存储在cheched变量中
        RadioButton tempButton = (RadioButton) findViewById(checkedId);
        checed = (int) tempButton.getTag();
        System.out.println("checed:+++++++++" + checed);
        // Both lists are emptied first so that entries from the previous category never mix with
        // the new ones.
        test_level_2.clear();
        test_level_3.clear();
        boo = 0;
        if (test_level_1.get(checed).getLevel_2_lists() != null) {
            test_level_2.addAll(test_level_1.get(checed).getLevel_2_lists());
            //通知适配器，刷新分级视图
            adapter_secondary.notifyDataSetChanged();
            //设置 分级视图 可见
            gridView_secondary.setVisibility(View.VISIBLE);
            // The third level always follows the first second-level entry of the newly checked
            // category.
            if (test_level_2.get(0).getLevel_3_lists() != null) {
                test_level_3.addAll(test_level_2.get(0).getLevel_3_lists());
                //通知适配器，刷新分级视图
                adapter_level_3.notifyDataSetChanged();
                //设置 分级视图 可见
                gridView_level_3.setVisibility(View.VISIBLE);
            } else {
                //设置 分级视图 不可见
                gridView_level_3.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE keeps the grids' space in the layout, unlike GONE.
            gridView_secondary.setVisibility(View.INVISIBLE);
            gridView_level_3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_next:
                // The Intent carries no extras, so the next screen is not told which category was
                // chosen.
                Intent intent = new Intent(this, ProductSpecifications2Activity.class);
                startActivity(intent);
                break;
        }
    }
}
