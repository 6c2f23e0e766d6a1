/*
 * Lets the user pick a first-level category, an optional second-level category under it, and a
 * free-text specification, then returns all three to the caller. Both grids start from the ids
 * passed in as extras. onCreate loads the first level, and when it arrives a non-empty preselected
 * first-level id triggers the second-level load. Tapping a first-level item records its id and
 * fetches that parent's children with "pid" set to it, while tapping a second-level item only
 * records its id. The complete control writes llevel_1_id, llevel_2_id and the trimmed
 * specification back on the launching intent with RESULT_OK.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewLlevel1;
import com.yl.shuazhanggui.adapter.AdapterGridViewLlevel2;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Llevel1Result;
import com.yl.shuazhanggui.json.Llevel2Result;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseClassificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private OkHttpHelper mHttpHelper;

    private Button button_back;
    private GridView primary_classification;
    private AdapterGridViewLlevel1 adapter1;
    /**
     * Backs adapter1 directly; records1.get(position) in onItemClick depends on the grid showing
     * exactly this list.
     */
    private ArrayList<Llevel1Result.Lists> records1 = new ArrayList<>();
    private LinearLayout lin_secondary_classification;
    private GridView secondary_classification;
    /**
     * Its id is updated every time llevel_2_id changes, including when it is cleared after the
     * parent changes.
     */
    public AdapterGridViewLlevel2 adapter2;
    private ArrayList<Llevel2Result.Lists> records2 = new ArrayList<>();
    private EditText product_specifications;
    private String specifications = "";
    private TextView complete;
    /**
     * The empty-string defaults are replaced in onCreate by the caller's extras; an empty string
     * stands for nothing chosen, as tested before the second-level load and set when the parent
     * changes.
     */
    private String llevel_1_id = "", llevel_2_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_choose_classification);

        mHttpHelper = OkHttpHelper.getInstance();
        llevel_1_id = getIntent().getStringExtra("llevel_1_id");
        llevel_2_id = getIntent().getStringExtra("llevel_2_id");
        specifications = getIntent().getStringExtra("specifications");


        initView();
        getLlevel1Data();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        primary_classification = (GridView) findViewById(R.id.primary_classification);
        adapter1 = new AdapterGridViewLlevel1(this, records1);
        // Each adapter receives the caller's id before any data arrives, so the preselection is
        // already in place when the lists fill in.
        adapter1.setId(llevel_1_id);
        primary_classification.setAdapter(adapter1);
        primary_classification.setOnItemClickListener(this);

        lin_secondary_classification = (LinearLayout) findViewById(R.id.lin_secondary_classification);
        secondary_classification = (GridView) findViewById(R.id.secondary_classification);
        adapter2 = new AdapterGridViewLlevel2(this, records2);
        adapter2.setId(llevel_2_id);
        secondary_classification.setAdapter(adapter2);
        secondary_classification.setOnItemClickListener(this);

        product_specifications = (EditText) findViewById(R.id.product_specifications);
        // Prefills the box with the caller's specification; complete later reads the text from
        // this box, not from the field.
        product_specifications.setText(specifications);

        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both grids share this listener and are told apart by their tag strings "gridview1" and
        // "gridview2"; a tap on a grid with any other tag does nothing.
        String tag = adapterView.getTag().toString();
        if (tag.equals("gridview1")) {
            String newLlevel1Id = records1.get(position).getId();
            // The comparison must run before llevel_1_id is overwritten below. Example: with "3"
            // stored, tapping "5" clears the second-level id, while tapping "3" again keeps it.
            if (!newLlevel1Id.equals(llevel_1_id)) {
                llevel_2_id = "";
                adapter2.setId(llevel_2_id);
            }
            llevel_1_id = newLlevel1Id;
            adapter1.setId(llevel_1_id);
            adapter1.notifyDataSetChanged();
            // Picking a first-level item reloads the second level for that parent. The stored
            // llevel_2_id is cleared when the parent changes.
            getLlevel2Data();
        } else if (tag.equals("gridview2")) {
            // Picking a second-level item sends no request; it only updates the stored id and the
            // marker in adapter2.
            llevel_2_id = records2.get(position).getId();
            adapter2.setId(llevel_2_id);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.complete:
                // Shadows the field of the same name; because the text is trimmed, input made only
                // of spaces comes back as an empty string.
                String specifications = product_specifications.getText().toString().trim();
                // Reuses the launching intent, so these three extras overwrite the ones the caller
                // passed in.
                Intent intent = getIntent();
                intent.putExtra("llevel_1_id", llevel_1_id);
                intent.putExtra("llevel_2_id", llevel_2_id);
                intent.putExtra("specifications", specifications);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    private void getLlevel1Data() {
        String httpUrl = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=GetFirstCategory";
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());

        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<Llevel1Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Llevel1Result result) {
                // Appends rather than replaces, since this load runs once, from onCreate.
                if (result.is_success() && result.getLists() != null && result.getLists().size() > 0) {
                    records1.addAll(result.getLists());
                    adapter1.notifyDataSetChanged();

                    // A first-level id that came with the intent already names a parent, so its
                    // second level is fetched as soon as the first level has arrived.
                    if (!llevel_1_id.isEmpty()) {
                        getLlevel2Data();
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ChooseClassificationActivity.this, msg, 1000);
            }
        });
    }

    private void getLlevel2Data() {
        String httpUrl = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=GetSecondCategory";
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());
        // Read when the request is built, so the parent sent is whatever llevel_1_id holds at that
        // moment.
        map.put("pid", llevel_1_id);

        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<Llevel2Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Llevel2Result result) {
                // A successful but empty reply hides the second-level section and leaves records2
                // as it was; an unsuccessful reply changes nothing.
                if (result.is_success()) {
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        // Cleared only once new entries are in hand, so switching parents replaces
                        // the old list instead of adding to it.
                        records2.clear();
                        lin_secondary_classification.setVisibility(View.VISIBLE);
                        records2.addAll(result.getLists());
                        adapter2.notifyDataSetChanged();
                    } else {
                        lin_secondary_classification.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ChooseClassificationActivity.this, msg, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the helper reference and empties both lists the adapters show.
        mHttpHelper = null;
        records1.clear();
        records2.clear();
        super.onDestroy();
    }

}
