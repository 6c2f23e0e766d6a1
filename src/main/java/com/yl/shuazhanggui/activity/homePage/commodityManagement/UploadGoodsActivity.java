/*
 * Collects a new product on one form (name, prices, stock, category, detail text, brand, other
 * settings and photos) and posts it to the shop server as a single multipart form. Each click goes
 * through onClick, which does one of three things: toggles a section of the form, opens a picker
 * screen whose answer comes back through onActivityResult by request code, or checks the form with
 * mandatory() and then sends it with getUploadData(). Photo paths collect in dataList in front of
 * a null placeholder for the add-picture cell. The camera and gallery are started by showtake and
 * showselec, the photoPopupWindow.Myphoto callbacks. The server reply is handled off the UI
 * thread; on success the screen returns RESULT_OK with the shelves flag and closes.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewPromptImages;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 上传货物
 */
public class UploadGoodsActivity extends BaseActivity implements View.OnClickListener, photoPopupWindow.Myphoto {

    private Button button_back;
    private RelativeLayout title_bar;
    /**
     * Shows dataList through adapter_prompt; the same list object is passed to the adapter and
     * refreshed with update() after each insertion.
     */
    public GridView gridView_prompt_images;
    /** 拍照或选择相册图片的请求码 */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;

    /** 商品名称录入框 */
    private EditText name_commodity;
    /** 储存的照片路径 */
    public String mImagePath;
    /** 照片列表数据 */
    private LinkedList<String> dataList = new LinkedList<>();
    /** 更多价格 */
    private LinearLayout more_value;
    /** 显示更多的那一栏 */
    private LinearLayout more_value_show;
    /** 原价要不要按钮 */
    private ImageView original_price_image;
    /** 原价要不要 1.要 2.不要 */
    private int original_price = 1;
    /** 原价输入框 */
    private EditText original_price_edit;
    /** 会员价要不要按钮 */
    private ImageView member_price_image;
    /** 会员价要不要 1.要 2.不要 */
    private int member_price = 1;
    /** 会员价输入框 */
    private EditText member_price_edit;
    /** 删除价格按钮 */
    private ImageView delete_price;
    /**  售卖价格*/
    private EditText selling_price;
    /** 库存 */
    private EditText inventory;
    /** 选择分类 */
    private TextView choose_classification;
    /** 商品编辑 */
    private TextView commodity_graphic_details;
    /** 添加其它设置 */
    private RelativeLayout add_other_settings;
    /** 添加其它设置图片 */
    private ImageView add_other_settings_image;
    /** 其它设置布局 */
    private LinearLayout lin_other_settings;
    /** 是否是添加其它设置 true.是 false否*/
    private boolean settings = false;
    /** 选择品牌 */
    public TextView choose_brand;
    /** 虚拟销量 */
    private TextView virtual_sales;
    /** 运费 */
    private TextView freight;
    /** 保存并预览 */
    private Button save_preview;
    /** 提交上架 */
    private Button submit_shelves;
    /** 一级菜单id */
    private String llevel_1_id = "";
    /** 二级菜单id */
    private String llevel_2_id = "";
    /** 规格 */
    private String specifications = "";
    /** 详情图文 */
    private String graphic = "";
    /** 详情图文路径 */
    private String image_path = "";
    /** 品牌号 */
    private String brand = "";
    /** 适配器 */
    private AdapterGridViewPromptImages adapter_prompt;

    /**
     * A single client sends every upload from this screen; each call is enqueued, so it never
     * blocks the UI thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Content type for every image part, including the JPEG files written in getUploadData.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * One Intent is reused for the category, detail and brand screens, so extras put for one
     * screen are still present when another is opened later.
     */
    private Intent intent = new Intent();
    /** 弹出框 */
    HintDialog hintDialog = null;
    /** 上传开始时间 */
    private long sendDelayedBegin = 0L;
    /** 上传结束时间 */
    private long sendDelayedEnd = 0L;
    /** 上传总耗时 */
    private long delayedTimes = 0L;
    /** 是否上架 0.不上架 1.上架 */
    private int shelves;

    /**
     * mImagePath is restored before anything else, because the camera result carries no data and
     * the file path set in showtake is the only way to find the photo if the activity was
     * recreated while the camera ran.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString("mImagePath");
        }
        initView();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file path for the restore in onCreate.
        outState.putString("mImagePath", mImagePath);
    }

    private void initView() {
        //返回按钮
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        //标题
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);

        // The null appended next marks the add-picture cell; this class only inserts photos before
        // it, so the number of real photos is dataList.size() minus one.
        gridView_prompt_images = (GridView) findViewById(R.id.gridView_prompt_images);
        //添加图片按钮图片
        dataList.addLast(null);

        //获取图片适配器
        adapter_prompt = new AdapterGridViewPromptImages(this, "Upload", dataList);
        gridView_prompt_images.setAdapter(adapter_prompt);

        //商品名称输入框
        name_commodity = (EditText) findViewById(R.id.name_commodity);
        //销售价格输入框
        selling_price = (EditText) findViewById(R.id.selling_price);
        //更多价格按钮
        more_value = (LinearLayout) findViewById(R.id.more_value);
        // more_value and more_value_show take turns being visible: onClick swaps them, and
        // delete_price swaps them back.
        more_value.setOnClickListener(this);
        //显示更多价格的那一行
        more_value_show = (LinearLayout) findViewById(R.id.more_value_show);
        //要不要原价
        original_price_image = (ImageView) findViewById(R.id.original_price_image);
        original_price_image.setOnClickListener(this);
        //原价输入框
        original_price_edit = (EditText) findViewById(R.id.original_price_edit);
        //要不要会员价
        member_price_image = (ImageView) findViewById(R.id.member_price_image);
        member_price_image.setOnClickListener(this);
        //会员价输入框
        member_price_edit = (EditText) findViewById(R.id.member_price_edit);
        //删除更多价格
        delete_price = (ImageView) findViewById(R.id.delete_price);
        delete_price.setOnClickListener(this);
        //库存
        inventory = (EditText) findViewById(R.id.inventory);
        //选择分类
        choose_classification = (TextView) findViewById(R.id.choose_classification);
        choose_classification.setOnClickListener(this);
        // 商品编辑
        commodity_graphic_details = (TextView) findViewById(R.id.commodity_graphic_details);
        commodity_graphic_details.setOnClickListener(this);
        // 添加其它设置按钮
        add_other_settings = (RelativeLayout) findViewById(R.id.add_other_settings);
        add_other_settings.setOnClickListener(this);
        // 添加其它设置添加按钮
        add_other_settings_image = (ImageView) findViewById(R.id.add_other_settings_image);
        // 其它设置布局
        lin_other_settings = (LinearLayout) findViewById(R.id.lin_other_settings);
        // 选择品牌
        choose_brand = (TextView) findViewById(R.id.choose_brand);
        choose_brand.setOnClickListener(this);
        // 虚拟销量
        virtual_sales = (TextView) findViewById(R.id.virtual_sales);
        // 运费
        freight = (TextView) findViewById(R.id.freight);
        // 保存预览
        save_preview = (Button) findViewById(R.id.save_preview);
        save_preview.setOnClickListener(this);
        // 提交上架
        submit_shelves = (Button) findViewById(R.id.submit_shelves);
        submit_shelves.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.button_back:
                onBackPressed();
                break;
            // 原价要不要按钮
            case R.id.original_price_image:
                // Flips original_price between 1 and 2 and swaps the icon; for example, 1 sets
                // not_choose4 and becomes 2, and a second tap restores selected4 and 1.
                if (original_price == 1) {
                    original_price_image.setImageResource(R.drawable.not_choose4);
                    original_price = 2;
                } else {
                    original_price_image.setImageResource(R.drawable.selected4);
                    original_price = 1;
                }
                break;
            // 会员价要不要按钮
            case R.id.member_price_image:
                // Flips member_price between 1 and 2; here state 1 switches to the selected4 icon
                // and state 2 back to not_choose4.
                if (member_price == 1) {
                    member_price_image.setImageResource(R.drawable.selected4);
                    member_price = 2;
                } else {
                    member_price_image.setImageResource(R.drawable.not_choose4);
                    member_price = 1;
                }
                break;
            // 删除更多价格
            case R.id.delete_price:
                // Delete clears both extra prices, hides the extra-price row and shows the "more
                // prices" entry again. The cleared fields are then sent as empty strings.
                original_price_edit.setText("");
                member_price_edit.setText("");
                more_value.setVisibility(View.VISIBLE);
                more_value_show.setVisibility(View.GONE);
                break;
            // 更多价格
            case R.id.more_value:
                // Hides the entry and shows the row with the original-price and member-price
                // inputs.
                more_value.setVisibility(View.GONE);
                more_value_show.setVisibility(View.VISIBLE);
                break;
            // 选择分类
            case R.id.choose_classification:
                // The current selection is handed to the picker so it can show it; the answer
                // comes back under request code 100.
                intent.setClass(UploadGoodsActivity.this, ChooseClassificationActivity.class);
                intent.putExtra("llevel_1_id", llevel_1_id);
                intent.putExtra("llevel_2_id", llevel_2_id);
                intent.putExtra("specifications", specifications);
                startActivityForResult(intent, 100);
                break;
            // 商品编辑
            case R.id.commodity_graphic_details:
                // The current detail text and image path go to the editor; its answer returns
                // under request code 300.
                intent.setClass(UploadGoodsActivity.this, CommodityGraphicDetailsActivity.class);
                intent.putExtra("graphic", graphic);
                intent.putExtra("image_path", image_path);
                startActivityForResult(intent, 300);
                break;
            // 添加其它设置
            case R.id.add_other_settings:
                // settings tracks whether the extra-settings panel is open, and the icon switches
                // between the collapse and add images to match.
                if (!settings) {
                    add_other_settings_image.setImageResource(R.drawable.reduction);
                    lin_other_settings.setVisibility(View.VISIBLE);
                    settings = true;
                } else {
                    add_other_settings_image.setImageResource(R.drawable.add3);
                    lin_other_settings.setVisibility(View.GONE);
                    settings = false;
                }
                break;
            // 选择品牌
            case R.id.choose_brand:
                // The current brand is handed to the brand picker; its answer returns under
                // request code 400.
                intent.setClass(UploadGoodsActivity.this, ChooseBrandActivity.class);
                intent.putExtra("brand", brand);
                startActivityForResult(intent, 400);
                break;
            // 保存预览
            case R.id.save_preview:
                // Both submit buttons continue only when ClickIntervalUtils.isClickAllowed() returns
                // true.
                if (!ClickIntervalUtils.isClickAllowed()) return;
                //是否上架
                shelves = 0;
                //上传前判断是否符合上传标准
                if (!mandatory()) return;
                //上传数据
                getUploadData();
                break;
            // 提交上架
            case R.id.submit_shelves:
                // Same path as save-and-preview except that shelves is 1, which is sent as
                // shangjia and handed back to the caller on success.
                if (!ClickIntervalUtils.isClickAllowed()) return;
                //是否上架
                shelves = 1;
                //上传前判断是否符合上传标准
                if (!mandatory()) return;
                //上传数据
                getUploadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 category, SELECT_IMAGE_RESULT_CODE for both camera and gallery, 300
        // detail text, 400 brand.
        switch (requestCode) {
            // 选择分类返回
            case 100:
                // 返回成功
                if (resultCode == RESULT_OK) {
                    // 获取分类信息
                    llevel_1_id = data.getStringExtra("llevel_1_id");
                    llevel_2_id = data.getStringExtra("llevel_2_id");
                    specifications = data.getStringExtra("specifications");
                    // 判断是否选择了分类
                    if (llevel_1_id != null && !llevel_1_id.isEmpty()) {
                        // Only llevel_1_id decides the label. mandatory() compares the trimmed
                        // label to "已选择", so the trailing spaces written here do not affect that
                        // check.
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(this.getResources().getColor(R.color.tv_face_gray));
                    } else choose_classification.setText("未选择   ");
                }
                break;
            //拍照
            case SELECT_IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    String path = "";
                    // A gallery pick returns a content URI in data. With EXTRA_OUTPUT set the
                    // camera returns no URI, so the path comes from mImagePath saved in showtake.
                    if (data != null && data.getData() != null) { // 相册
                        Uri uri = data.getData();
                        path = ImageUtils.getFilePathByFileUri(UploadGoodsActivity.this, uri);
                    } else { // 拍照
                        path = mImagePath;
                    }
                    // The first photo is stored at index 0, the logo slot, and later ones go in at
                    // index 1. For example, [null] becomes [a, null], then adding b gives [a, b,
                    // null], so a stays first.
                    if(dataList.size()==1) {
                        dataList.addFirst(path);
                    }else {
                        dataList.add(1,path);
                    }
                    // Refreshes the grid from the updated list.
                    adapter_prompt.update(dataList);
                }
                break;
            //详情图文回调
            case 300:
                if (resultCode == RESULT_OK) {
                    // 获取详情图文
                    graphic = data.getStringExtra("graphic");
                    image_path = data.getStringExtra("image_path");
                    // A null or empty description counts as not added and turns the label back to
                    // the hint colour.
                    if (graphic == null || graphic.isEmpty()) {
                        commodity_graphic_details.setText("未添加   ");
                        commodity_graphic_details.setTextColor(this.getResources().getColor(R.color.view_bg4));
                    } else {
                        commodity_graphic_details.setText("已添加   ");
                        commodity_graphic_details.setTextColor(this.getResources().getColor(R.color.tv_face_gray));
                    }
                }
                break;
            // 品牌回调
            case 400:
                if (resultCode == RESULT_OK) {
                    // 获取品牌
                    brand = data.getStringExtra("brand");
                    // The label shows as chosen whatever brand string came back.
                    choose_brand.setText("已选择   ");
                    choose_brand.setTextColor(this.getResources().getColor(R.color.tv_face_gray));
                }
                break;
        }
    }

    // 拍照
    @Override
    public void showtake() {
        // Needs mounted external storage; otherwise it only shows a toast and the camera is not
        // started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String photodir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The file is named with a 14-digit timestamp to the second, so two shots within the
            // same second get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String filename = "/" + sdf.format(new Date()) + ".jpg";
            File f = new File(photodir, filename);
            // The path is stored before the camera starts so that onActivityResult, or a restored
            // instance, can find the written file.
            mImagePath = f.getAbsolutePath();
            // The authority is the package name plus ".fileprovider", so it has to match the
            // FileProvider declared for the app, otherwise getUriForFile throws.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            Intent newintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            newintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(newintent, SELECT_IMAGE_RESULT_CODE);
        } else BToast.show("内存卡不存在!");
    }

    //相册
    @Override
    public void showselec() {
        // 调用android的图库
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Uses the same request code as the camera; onActivityResult tells them apart by whether
        // data carries a URI.
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    /**
     * 上传需要必填的信息，判断是否符合上传要求
     * return 是否符合上传要求 true.符合 false.不符合
     */
    private boolean mandatory() {
        // The checks run in a fixed order and stop at the first failure: name, price, stock,
        // category, photos. Only one toast is shown per attempt.
        if(name_commodity.getText().toString().trim().isEmpty()) {
            BToast.show("请填写商品名称！");
            return false;
        } else if(selling_price.getText().toString().trim().isEmpty()) {
            BToast.show("请填写售卖价格！");
            return false;
        } else if(inventory.getText().toString().trim().isEmpty()) {
            BToast.show("请填写库存！");
            return false;
        } else if(!choose_classification.getText().toString().trim().equals("已选择")) {
            BToast.show("请选择分类！");
            return false;
        } else if (dataList.size()<3) {
            BToast.show("请最少上传两张商品图片！");
            return false;
        }

        return true;
    }

    /**
     * 上传数据
     */
    private void getUploadData() {
        //开启弹窗
        StartHintDialog();
        // Every field and photo below goes into one multipart form posted to this address.
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=index";
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Each photo is shrunk with ImageUtils.getImageThumbnail, re-encoded as JPEG at quality 30
        // into a new file in the app's pictures folder, and attached. The null placeholder is
        // skipped.
        for (int i=0; i<dataList.size(); i++) {
            if (dataList.get(i) != null) {
                Bitmap bitmap = ImageUtils.getImageThumbnail(dataList.get(i), 720, 400);
                String photodir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                // Appending the index i keeps the file names distinct when several are written
                // within the same second.
                String filename = "/" + sdf.format(new Date()) + i + ".jpg";
                File f = new File(photodir, filename);
                try {
                    BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(f));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If writing the file fails, that photo is left out and the remaining photos
                    // are still sent.
                    continue;
                }
                // Index 0 is sent as logourl_jpg and the others as upload_img plus their index;
                // for example, [a, b, c, null] gives logourl_jpg, upload_img1 and upload_img2.
                if (i == 0) {
                    builder.addFormDataPart("logourl_jpg", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                }else {
                    builder.addFormDataPart("upload_img"+i, f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }
        // The session token comes from the shared CacheInstance.
        builder.addFormDataPart("token", CacheInstance.getInstance().getToken());
        builder.addFormDataPart("name", name_commodity.getText().toString().trim());
        builder.addFormDataPart("price", selling_price.getText().toString().trim());
        // Both extra prices are always sent, even when their row is hidden; after a delete they go
        // as empty strings.
        builder.addFormDataPart("oprice", original_price_edit.getText().toString().trim());
        builder.addFormDataPart("vprice", member_price_edit.getText().toString().trim());
        builder.addFormDataPart("num", inventory.getText().toString().trim());
        // The second-level category wins when it is set; for example, llevel_2_id "" with
        // llevel_1_id "5" sends catid 5.
        if (llevel_2_id.isEmpty()) {
            builder.addFormDataPart("catid", llevel_1_id);
        }else {
            builder.addFormDataPart("catid", llevel_2_id);
        }
        builder.addFormDataPart("general", specifications);
        // 提交图文详情
        builder.addFormDataPart("intro", graphic);
        // 提交品牌
        builder.addFormDataPart("brand_id", brand);
        // 提交虚拟销量
        builder.addFormDataPart("sale", virtual_sales.getText().toString().trim());
        // 提交运费
        builder.addFormDataPart("mailprice", freight.getText().toString().trim());
        // 是否上架
        builder.addFormDataPart("shangjia", String.valueOf(shelves));
        // After the text fields are added, the form is built and posted.
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        // OkHttp calls these callbacks on a background thread, so every view change goes through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = "+e.getLocalizedMessage());
                //关闭弹窗
                ShutHintDialog();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Result result = null;
                // The body can be read only once, so it is kept in str for logging and parsing.
                String str = response.body().string();
                System.out.println("上传照片成功：response = " + str);
                // A reply that is not valid JSON leaves result null, and the failure toast below
                // is shown.
                try { // 解析返回结果
                     result = new Gson().fromJson(str, Result.class);
                } catch (JsonParseException js) {
                }
                //关闭弹窗
                ShutHintDialog();
                // Copied to a final local so the Runnable can read it.
                final Result finalResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success requires both a parsed result and is_success(). The shelves
                        // value is then put on the launching intent so the caller can decide
                        // whether to refresh, before the screen closes.
                        if(finalResult!=null && finalResult.is_success()) {
                            CustomToast.showToast(UploadGoodsActivity.this, "商品添加成功!", 1000);
                            //告诉主页面框要不要刷新
                            Intent intent = getIntent();
                            intent.putExtra("shelves", shelves);
                            setResult(RESULT_OK, intent);
                            //结束该页面
                            onBackPressed();
                        }else {
                            CustomToast.showToast(UploadGoodsActivity.this, "商品添加失败!", 1000);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取加载弹窗
     */
    public HintDialog getHintDialog() {
        // Created on first use and reused after that, so show and dismiss always act on the same
        // dialog.
        if (hintDialog == null) hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * 启动加载弹窗
     */
    private void StartHintDialog() {
        // The dialog is shown only while sendDelayedBegin is 0L.
        if (sendDelayedBegin == 0L) {
            //显示弹窗
            getHintDialog().setTitle("正在上传...").show();
        }
    }

    /**
     * 关闭加载弹窗
     */
    private void ShutHintDialog() {
        // 结束计时
        if (sendDelayedBegin != 0L) {
            // Elapsed time in whole seconds; for example, a begin of 1000 ms and an end of 4500 ms
            // gives 3. Both marks are then reset to 0L.
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000L;
            sendDelayedEnd = 0L;
            sendDelayedBegin = 0L;
        }
        //关闭弹窗
        if (getHintDialog() != null) getHintDialog().dismiss();
    }

    //返回事件
    @Override
    public void onBackPressed() {
        // Only delegates; it is reached both from the back button and after a successful upload.
        super.onBackPressed();
    }

    /** 中断事件*/
    @Override
    protected void onPause() {
        // Leaving the screen closes the loading dialog; the enqueued request itself is not
        // cancelled here.
        super.onPause();
        //关闭弹窗
        ShutHintDialog();
    }

    /** 结束事件*/
    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; no request or dialog is released here.
        super.onDestroy();

    }
}
