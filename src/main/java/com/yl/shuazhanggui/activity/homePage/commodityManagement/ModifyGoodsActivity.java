/*
 * Edits an existing product: onCreate reads the product id and shelf state from the launching
 * intent, fetches the product's details and fills the form. The category, detail, brand and image
 * pickers report back through onActivityResult into shared fields. dataList holds the product
 * image sources, with a null slot kept last for the grid adapter. On the complete button the form
 * is validated, then a background thread turns each image into a Bitmap, either by download or
 * from a local thumbnail. Once bm holds as many entries as arrayNum counts, getUploadData runs on
 * the UI thread and posts the images and fields as one multipart form; a successful reply closes
 * the screen with RESULT_OK, while a failure clears bm and img_type so the user can submit again.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.squareup.okhttp.Call;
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
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements photoPopupWindow.Myphoto so the photo popup can call showtake and showselec here;
 * both start request code 200.
 */
public class ModifyGoodsActivity extends BaseActivity implements View.OnClickListener, photoPopupWindow.Myphoto {
    private Button button_back;                        //返回
    private String goods_id;                         //商品id
    /**
     * Read from the "shelves" extra with default 1 and sent unchanged as the shangjia form field.
     */
    private int shelves;                            //上下架状态
    private AdapterGridViewPromptImages adapter_prompt;  //商品图
    private RelativeLayout title_bar;
    public GridView gridView_prompt_images;           //商品图
    private EditText name_commodity, selling_price;    //商品名称、商品售卖价格
    private LinearLayout more_value;                   //更多成本价   更改前
    private LinearLayout more_value_show;             //更多成本价   更改后
    private ImageView original_price_image, member_price_image, delete_price;   //原价格 、会员价、删除
    private EditText original_price_edit, member_price_edit;                     //原始价格、会员价格
    private EditText inventory;                       //库存
    private TextView choose_classification;           //选择分类
    private TextView commodity_graphic_details;       //商品图文详情
    private RelativeLayout add_other_settings;        //其他设置
    private ImageView add_other_settings_image;
    private LinearLayout lin_other_settings;
    public TextView choose_brand;               //品牌
    private TextView virtual_sales;             //虚拟销量
    private TextView freight;                     //运费
    private Button save_preview, submit_shelves, complete;    //保存预览
    /**
     * Toggle flags that onClick switches between 1 and 2 as their icons are tapped.
     */
    private int original_price = 1, member_price = 1;            //原始价格、会员价格
    private boolean settings = false;                              //其他设置
    /**
     * First- and second-level category ids; the upload sends the second as catid when it is
     * non-empty, and otherwise the first.
     */
    private String llevel_1_id = "", llevel_2_id = "";              //分类1和分类2

    private String specifications = "";                             //商品规格
    private String graphic = "";                                    //图文详情
    private String image_path = "";                                 //商品图片库url

    private String brand = "";
    /**
     * One client serves both the blocking image downloads in getDownloadPicturesData and the
     * queued upload in getUploadData.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The same Intent object is reused to launch the classification, detail and brand screens, so
     * extras put for one screen are still in it when another is launched.
     */
    private Intent intent = new Intent();

    /**
     * Parallel lists filled by setListBitmap: entry i of bm is the bitmap (null if it could not be
     * loaded) for the image whose name is entry i of img_type.
     */
    ArrayList<Bitmap> bm = new ArrayList<Bitmap>();
    ArrayList<String> img_type = new ArrayList<String>();
    HintDialog hintDialog = null;

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Number of non-null dataList entries, set at the start of getDownloadPicturesData;
     * setListBitmap starts the upload when bm reaches this size.
     */
    private int arrayNum;

    private LinkedList<String> dataList = new LinkedList<String>();      //返回商品图数据
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * File the camera is told to write to; it is saved in onSaveInstanceState so it survives
     * recreation of this activity while the camera app is in front.
     */
    public String mImagePath;  //相机通讯路径
    /**
     * Shared by the camera capture and the gallery pick; case 200 in onActivityResult tells them
     * apart by whether the result carries a data Uri.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;//获取相机数据
    private OkHttpHelper mHttpHelper;

    /**
     * Restores mImagePath first, then builds the views before getGoodsDetailsData, because the
     * detail callback writes into the views and into the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString("mImagePath");
        }
        mHttpHelper = OkHttpHelper.getInstance();
        goods_id = getIntent().getStringExtra("goods_id");
        shelves = getIntent().getIntExtra("shelves", 1);
        initView();
        getGoodsDetailsData();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mImagePath", mImagePath);
    }


    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        gridView_prompt_images = (GridView) findViewById(R.id.gridView_prompt_images);
        // The trailing null is the grid's extra slot; inserts in this class go in at index 0 or 1,
        // so the null stays last, and mandatory and getDownloadPicturesData skip it by its null
        // value.
        dataList.addLast(null);
        adapter_prompt = new AdapterGridViewPromptImages(this, "Modify", dataList);
        gridView_prompt_images.setAdapter(adapter_prompt);
        name_commodity = (EditText) findViewById(R.id.name_commodity);
        selling_price = (EditText) findViewById(R.id.selling_price);
        more_value = (LinearLayout) findViewById(R.id.more_value);
        more_value.setOnClickListener(this);
        more_value_show = (LinearLayout) findViewById(R.id.more_value_show);
        original_price_image = (ImageView) findViewById(R.id.original_price_image);
        original_price_image.setOnClickListener(this);
        original_price_edit = (EditText) findViewById(R.id.original_price_edit);
        member_price_image = (ImageView) findViewById(R.id.member_price_image);
        member_price_image.setOnClickListener(this);
        member_price_edit = (EditText) findViewById(R.id.member_price_edit);
        delete_price = (ImageView) findViewById(R.id.delete_price);
        delete_price.setOnClickListener(this);
        inventory = (EditText) findViewById(R.id.inventory);
        choose_classification = (TextView) findViewById(R.id.choose_classification);
        choose_classification.setOnClickListener(this);
        commodity_graphic_details = (TextView) findViewById(R.id.commodity_graphic_details);
        commodity_graphic_details.setOnClickListener(this);
        add_other_settings = (RelativeLayout) findViewById(R.id.add_other_settings);
        add_other_settings.setOnClickListener(this);
        add_other_settings_image = (ImageView) findViewById(R.id.add_other_settings_image);
        lin_other_settings = (LinearLayout) findViewById(R.id.lin_other_settings);
        choose_brand = (TextView) findViewById(R.id.choose_brand);
        choose_brand.setOnClickListener(this);
        virtual_sales = (TextView) findViewById(R.id.virtual_sales);
        freight = (TextView) findViewById(R.id.freight);
        save_preview = (Button) findViewById(R.id.save_preview);
        // The save-preview and submit-to-shelf buttons are hidden; complete is the only submit
        // button shown and wired to the listener.
        save_preview.setVisibility(View.GONE);
        submit_shelves = (Button) findViewById(R.id.submit_shelves);
        submit_shelves.setVisibility(View.GONE);
        complete = (Button) findViewById(R.id.complete);
        complete.setOnClickListener(this);
        complete.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.choose_classification:
                // Each picker receives the current values so it can show the existing choice;
                // results come back through onActivityResult under request codes 100, 300 and 400.
                intent.setClass(this, ChooseClassificationActivity.class);
                intent.putExtra("llevel_1_id", llevel_1_id);
                intent.putExtra("llevel_2_id", llevel_2_id);
                intent.putExtra("specifications", specifications);
                startActivityForResult(intent, 100);
                break;
            case R.id.commodity_graphic_details:
                intent.setClass(this, CommodityGraphicDetailsActivity.class);
                intent.putExtra("graphic", graphic);
                intent.putExtra("image_path", image_path);
                startActivityForResult(intent, 300);
                break;
            case R.id.add_other_settings:
                // Flips the other-settings panel and its icon; settings records whether the panel
                // is open.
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
            case R.id.choose_brand:
                intent.setClass(this, ChooseBrandActivity.class);
                intent.putExtra("brand", brand);
                startActivityForResult(intent, 400);
                break;
            case R.id.more_value:
                more_value.setVisibility(View.GONE);
                more_value_show.setVisibility(View.VISIBLE);
                break;
            case R.id.original_price_image:
                // Each tap flips original_price between 1 and 2 and swaps its icon; member_price
                // below flips the same way but with the icons the other way round (2 shows
                // selected4).
                if (original_price == 1) {
                    original_price_image.setImageResource(R.drawable.not_choose4);
                    original_price = 2;
                } else {
                    original_price_image.setImageResource(R.drawable.selected4);
                    original_price = 1;
                }
                break;
            case R.id.member_price_image:
                if (member_price == 1) {
                    member_price_image.setImageResource(R.drawable.selected4);
                    member_price = 2;
                } else {
                    member_price_image.setImageResource(R.drawable.not_choose4);
                    member_price = 1;
                }
                break;
            case R.id.delete_price:
                // With both fields cleared, empty strings are sent as oprice and vprice on upload,
                // and the panel collapses back to the more_value row.
                original_price_edit.setText("");
                member_price_edit.setText("");
                more_value.setVisibility(View.VISIBLE);
                more_value_show.setVisibility(View.GONE);
                break;
            case R.id.complete: //完成
                // The submit goes ahead only when isClickAllowed() returns true, and only after
                // mandatory() passes.
                if (ClickIntervalUtils.isClickAllowed()) {
                    if (mandatory() == false)
                        return;
                    StartHintDialog();
                    // getDownloadPicturesData makes blocking OkHttp execute() calls, which Android
                    // does not allow on the main thread, so the work runs on a new thread and
                    // hands back to the UI thread in setListBitmap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getDownloadPicturesData();
                        }
                    }).start();
                }
                break;
        }
    }

    /////////////////获取商品详情///////////////////
    private void getGoodsDetailsData() {
        // Posts the token and the product id as pid to the productDetail action through
        // OkHttpHelper, then copies the reply into the form and the picker fields.
        String url_path2 = HttpPath.httpPath2();
        String url = url_path2 + "?&g=AppApi&m=Shop&a=productDetail";
        final Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("pid", goods_id);
        mHttpHelper.post(url, map, new FBSimpleCallBack<GoodsDetailsResult>(ModifyGoodsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, GoodsDetailsResult result) {
                if (result.is_success()) {
                    // Order example: with logo L and img_info [A, B], dataList goes [null] to [L,
                    // null] to [L, A, null] to [L, B, A, null]; each add at index 1 places the
                    // newer image right after the logo, so the extra images end up reversed and
                    // index 0 stays the logo.
                    dataList.addFirst(result.getLists().getLogourl());
                    for(int i=0;i<result.getLists().getImg_info().size();i++){
                        dataList.add(1,result.getLists().getImg_info().get(i).getImage());
                    }
                    adapter_prompt.update(dataList);
                    name_commodity.setText(result.getLists().getName());
                    selling_price.setText(result.getLists().getPrice());
                    original_price_edit.setText(result.getLists().getOprice());
                    member_price_edit.setText(result.getLists().getVprice());
                    inventory.setText(result.getLists().getNum());
                    // The selected label set here is what mandatory later checks, so a product
                    // that already has a first-level category passes the category check without
                    // the picker being opened.
                    llevel_1_id = result.getLists().getFirst_cat();
                    if (llevel_1_id.isEmpty()){
                        choose_classification.setText("未选择   ");
                    }else{
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }
                    llevel_2_id = result.getLists().getSecond_cat();
                    if(result.getLists().getGeneral().size()>0){
                        // Only the first general entry is kept, as the specifications string
                        // handed to the classification picker and uploaded as general.
                        specifications = result.getLists().getGeneral().get(0).getGeneral();
                    }
                    if(result.getLists().getIntro_app().isEmpty()){
                        commodity_graphic_details.setText("未添加   ");
                    }else{
                        commodity_graphic_details.setText("已添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.tv_face_gray));
                        // image_path keeps the server's intro text; getUploadData sends it as
                        // intro while graphic is still empty, so an unedited detail goes back as
                        // it was loaded.
                        image_path = result.getLists().getIntro_app();
                    }
                    brand = result.getLists().getBrand_id();
                    if (brand.isEmpty()){
                        choose_brand.setText("未选择   ");
                    }else{
                        choose_brand.setText("已选择   ");
                        choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }
                    virtual_sales.setText(result.getLists().getSale());
                    freight.setText(result.getLists().getMailprice());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(ModifyGoodsActivity.this, msg, 1000);
            }

            // A network failure shows nothing, and the form keeps the empty state initView left.
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Request codes: 100 category, 200 product image from camera or gallery, 300 graphic detail,
     * 400 brand; each case acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String file_path;
        switch (requestCode) {
            case 100: //选择分类
                if (resultCode == RESULT_OK) {
                    llevel_1_id = data.getStringExtra("llevel_1_id");
                    llevel_2_id = data.getStringExtra("llevel_2_id");
                    specifications = data.getStringExtra("specifications");
                    // A missing or empty first-level id resets the label to unselected, which
                    // makes mandatory reject the form.
                    if (llevel_1_id != null && !llevel_1_id.isEmpty()) {
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    } else {
                        choose_classification.setText("未选择   ");
                    }
                }
                break;
            case 200: //添加商品图
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns a content Uri that ImageUtils resolves to a file
                    // path; when the result carries no Uri, as after a camera capture to
                    // EXTRA_OUTPUT, the path recorded in showtake is used.
                    if (data != null && data.getData() != null) {
                        Uri selectedImageUri = data.getData();
                        file_path = ImageUtils.getFilePathByFileUri(this, selectedImageUri);
                    } else {
                        file_path = mImagePath;
                    }
                    // While only the null slot is present, the first image becomes index 0, the
                    // logo slot; later images go in at index 1, so new picks do not displace the
                    // logo.
                    if (dataList.size() == 1) {
                        dataList.addFirst(file_path);
                    } else {
                        dataList.add(1, file_path);
                    }
                    adapter_prompt.update(dataList);
                }
                break;
            case 300: //添加商品详情
                if (resultCode == RESULT_OK) {
                    graphic = data.getStringExtra("graphic");
                    image_path = data.getStringExtra("image_path");
                    if (graphic != null && !graphic.isEmpty()) {
                        commodity_graphic_details.setText("已添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    } else {
                        commodity_graphic_details.setText("未添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.view_bg4));
                    }
                }
                break;
            case 400:   //选择品牌
                if (resultCode == RESULT_OK) {
                    brand = data.getStringExtra("brand");
                    // Any OK result from the brand screen marks the brand label as selected.
                    choose_brand.setText("已选择   ");
                    choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                }
                break;
        }
    }

    /*
     * (非 Javadoc)   相机操作
     * @see com.yl.shuazhanggui.myView.photoPopupWindow.Myphoto#showtake()
     */
    @Override
    public void showtake() {
        // Runs only with external storage mounted. The photo file is named after the current time
        // to the second inside the app's external Pictures directory, and the camera gets a
        // FileProvider content Uri for it, built with the package name plus ".fileprovider" as
        // authority.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            String name = "/"+
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())+".jpg";
            File file = new File(path, name);
            mImagePath = file.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
        } else {
            BToast.show("内存卡不存在!");
        }
    }

    /*
     * (非 Javadoc)  相册操作
     * @see com.yl.shuazhanggui.myView.photoPopupWindow.Myphoto#showselec()
     */
    @Override
    public void showselec() {
        // Asks for any image type; the result comes back in case 200 carrying a data Uri.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }





    /*
     * 校验必填项
     */
    private boolean mandatory() {

        // Checks run in order and stop at the first failure with a toast: name, selling price,
        // stock, category label, and then at least two non-empty image entries.
        if (name_commodity.getText().toString().trim().isEmpty()) {
            BToast.show("请填写商品名称！");
            return false;
        } else if (selling_price.getText().toString().trim().isEmpty()) {
            BToast.show("请填写售卖价格！");
            return false;
        } else if (inventory.getText().toString().trim().isEmpty()) {
            BToast.show("请填写库存！");
            return false;
        } else if (choose_classification.getText().toString().trim().equals("已选择") == false) {
            BToast.show("请选择分类！");
            return false;
        } else {
            int img = 0;
            // The trailing null slot is not counted, so the minimum is a logo plus one more image:
            // [L, A, null] passes and [L, null] fails.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null && !dataList.get(i).isEmpty()) {
                    img++;
                }
            }
            if (img < 2) {
                BToast.show("请最少上传两张商品图片！");
                return false;
            }
        }
        return true;
    }

    public void getDownloadPicturesData() {
        // arrayNum must be final before the first setListBitmap call, because each call compares
        // bm's size against it.
        arrayNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null) {
                arrayNum++;
            }
        }

        for (int i = 0; i < dataList.size(); i++) {

            if (dataList.get(i) != null) {
                // This local img_type hides the field of the same name, which is why setListBitmap
                // writes through this.img_type. Index 0 is named logourl and any other index i
                // upload_img plus i; for example, [L, B, A, null] gives logourl, upload_img1 and
                // upload_img2.
                String img_type = null;
                if (i == 0) {
                    img_type = "logourl";
                } else {
                    img_type = "upload_img" + i;
                }
                // Entries beginning with http (https included) are treated as remote URLs and
                // downloaded here; anything else is taken as a local file path.
                Pattern pattern = Pattern.compile("^http.*");
                Matcher matcher = pattern.matcher(dataList.get(i));
                if (matcher.matches() == true) {

                    //1，拿到请求的request，再将其放到call中同步执行
                    try {
                        Request request = new Request.Builder().url(dataList.get(i)).build();
                        //2  call
                        Call call = client.newCall(request);
                        //同步调用
                        Response response = call.execute();

                        Bitmap bitmap;
                        try {
                            InputStream is = response.body().byteStream();

                            // decodeStream returns null when the bytes are not a decodable image;
                            // that null is still passed on, so the count can reach arrayNum.
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            // The finally block closes the response body whether or not decoding
                            // throws.
                            response.body().close();
                        }
                        setListBitmap(bitmap, img_type);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed download still adds a null entry, which keeps bm's count in
                        // step with arrayNum so the upload still starts; null bitmaps are skipped
                        // when the form is built.
                        setListBitmap(null, img_type);
                    }

                } else {
                    // Local files are loaded through ImageUtils.getImageThumbnail, called with 720
                    // and 400.
                    Bitmap bitmap = ImageUtils.getImageThumbnail(dataList.get(i), 720, 400);
                    setListBitmap(bitmap, img_type);
                }

            }
        }
    }


    /**
     * Appends to the two parallel lists, and when the last expected image arrives posts the upload
     * to the UI thread, which it needs because it reads the EditTexts; with three images, arrayNum
     * is 3 and the upload is posted on the third call.
     */
    public void setListBitmap(Bitmap bitmap, String img_type) {

        this.bm.add(bitmap);
        this.img_type.add(img_type);
        if (bm.size() == arrayNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUploadData();
                }
            });
        }
    }

    /*
     *  图片发布
     */
    private void getUploadData() {
        // Runs on the UI thread once every image has been handled; index i of bm and of img_type
        // are read together, so the two lists must have been filled in step.
        String url_path2 = HttpPath.httpPath2();
        String url = url_path2 + "?&g=AppApi&m=Shop&a=index";
        MultipartBuilder requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        // getDownloadPicturesData walks dataList in order on one thread, and the null slot is
        // last, so index i in bm is the same position as in dataList and matches the upload_img
        // index named there.
        for (int i = 0; i < bm.size(); i++) {
            if (bm.get(i) != null) {
                //bitmap转化文件流存放
                String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Appending i to the timestamp, which only resolves to the second, keeps the file
                // names distinct when several images are written in the same second.
                String name = "/" +
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + i + ".jpg";
                File file1 = new File(path, name);

                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
                    // JPEG quality 30 out of 100 gives small files; a write error skips only this
                    // image's part through continue.
                    bm.get(i).compress(Bitmap.CompressFormat.JPEG, 30, bos);//这里有质量的设置  qulility = 30
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                // The logo part is sent under the name logourl_jpg, and each other image under
                // upload_img plus its index.
                if (img_type.get(i).equals("logourl")) {
                    requestBody.addFormDataPart("logourl_jpg", file1.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, file1));
                } else {
                    requestBody.addFormDataPart("upload_img" + i, file1.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, file1));
                }
            }

        }
        requestBody.addFormDataPart("token", CacheInstance.getInstance().getToken());
        requestBody.addFormDataPart("name", name_commodity.getText().toString().trim());
        requestBody.addFormDataPart("price", selling_price.getText().toString().trim());
        requestBody.addFormDataPart("oprice", original_price_edit.getText().toString().trim());
        requestBody.addFormDataPart("vprice", member_price_edit.getText().toString().trim());
        requestBody.addFormDataPart("num", inventory.getText().toString().trim());
        // catid prefers the second level; for example, ids "5" and "" send "5" taken from
        // llevel_1_id.
        if (llevel_2_id != null && !llevel_2_id.isEmpty()) {
            requestBody.addFormDataPart("catid", llevel_2_id);
        } else {
            requestBody.addFormDataPart("catid", llevel_1_id);
        }
        requestBody.addFormDataPart("general", specifications);
        // graphic is set only by the detail screen's result, so until the user edits the detail,
        // the intro loaded from the server (image_path) is sent.
        requestBody.addFormDataPart("intro", graphic.isEmpty() ? image_path : graphic);
        requestBody.addFormDataPart("brand_id", brand);
        requestBody.addFormDataPart("sale", virtual_sales.getText().toString().trim());
        requestBody.addFormDataPart("mailprice", freight.getText().toString().trim());
        requestBody.addFormDataPart("shangjia", String.valueOf(shelves));
        // Carries the product id read from the launching intent in onCreate.
        requestBody.addFormDataPart("id", goods_id);
        RequestBody body = requestBody.build();
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once and both callbacks run on an OkHttp background thread, which is
        // why onResponse moves its UI work into runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                ShutHintDialog();
                // 清空已收集的图片，以便重新提交
                bm.clear();
                img_type.clear();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String response_str = response.body().string();
                System.out.println("上传照片成功：response = " + response_str);
                final Result result_obj;
                Gson gson = new Gson();
                Result result = null;
                try {
                    // A body that is not valid JSON leaves result null, and the UI branch below
                    // treats that as failure.
                    result = gson.fromJson(response_str, Result.class);
                } catch (JsonParseException e) {

                }
                result_obj = result;
                ShutHintDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result_obj != null && result_obj.is_success()) {
                            CustomToast.showToast(ModifyGoodsActivity.this, "商品添加成功!", 1000);
                            // The launching intent is returned with RESULT_OK so the caller's
                            // onActivityResult can see the edit succeeded, and onBackPressed then
                            // closes this screen.
                            Intent intent = ModifyGoodsActivity.this.getIntent();
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        } else {
                            CustomToast.showToast(ModifyGoodsActivity.this, "商品添加失败!", 1000);
                            // Clearing both lists lets the next complete tap refill them from
                            // empty; otherwise bm would already hold entries and its size would
                            // never equal the new arrayNum in setListBitmap.
                            bm.clear();
                            img_type.clear();
                        }
                    }
                });
            }
        });
    }


    /**
     * Creates the dialog on first use and returns that same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(ModifyGoodsActivity.this);
        }
        return hintDialog;
    }

    /**
     * Shows the shared progress dialog with the uploading title.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在上传...").show();
        }

    }

    /**
     * Dismisses the shared dialog; it is called from both upload callbacks and from onPause.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Leaving the screen also closes the progress dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the OkHttpHelper instance obtained in onCreate.
        mHttpHelper = null;
        super.onDestroy();
    }

}
