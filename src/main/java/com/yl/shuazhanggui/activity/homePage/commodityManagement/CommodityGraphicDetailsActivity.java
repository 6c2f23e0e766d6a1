/*
 * Lets a user edit a product's graphic details, an ordered mix of text and pictures, in a rich
 * text editor and returns the result to the screen that opened it. On create, the "image_path"
 * extra is split on "|" into pieces. Pieces starting with "img" are pictures and the rest are
 * text. On a background thread, http pictures are downloaded and saved as JPEG files, and every
 * piece is recorded through SavePicture. When all pieces are recorded, the editor is filled on the
 * UI thread. The insert button offers camera or gallery, both answered in onActivityResult under
 * request code 110. The complete button serializes the editor into two "|"-separated strings and
 * returns them.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.myView.richeditor.RichTextEditor;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommodityGraphicDetailsActivity extends BaseActivity implements View.OnClickListener,photoPopupWindow.Myphoto {
    private Button button_back;
    private Button complete;//完成
    private ImageView insert_picture;//插入图片
    private ImageView close_keyboard;//关闭键盘
    private RichTextEditor richEditor;//富文本
    /**
     * Server form of the details, appended to piece by piece in dealEditData and returned under
     * "graphic".
     */
    private String graphic="";
    /**
     * Example: "hello|img/storage/p.jpg" holds the text "hello" followed by the local picture
     * "/storage/p.jpg".
     */
    private String image_path="";       //存储所有图文位置,以分隔符分隔
    /**
     * Number of pieces split from image_path; SavePicture fills the editor once the recorded count
     * reaches it.
     */
    private int arrayNum;
    /**
     * Output file of the camera capture; kept in the saved instance state so onActivityResult can
     * still find it if the activity is recreated.
     */
    public String mImagePath;

    private final OkHttpClient client = new OkHttpClient();//获取图片网络图片
    /**
     * Parallel to dataList: entry i is "text" or "img" and describes dataList entry i.
     */
    private ArrayList<String> img_type=new ArrayList<>();//图文详情图片类型
    private ArrayList<String> dataList=new ArrayList<>();//图文详情图片地址,存储本地路径
    HintDialog hintDialog = null;

    /* 加载计时 */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_graphic_details);
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString("mImagePath");
        }
        image_path=getIntent().getStringExtra("image_path");
        initView();


        if(!image_path.isEmpty()){
            StartHintDialog();
            // OkHttp's execute() blocks, and Android forbids network calls on the main thread, so
            // loading runs on its own thread and SavePicture hands the editor work back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getDownloadPicturesData();//加载图文数据
                }
            }).start();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mImagePath", mImagePath);
    }

    private void getDownloadPicturesData(){
        Pattern pa = Pattern.compile("\\|");
        // Pattern.split drops trailing empty strings, so "a|b|" yields two pieces and arrayNum is
        // 2.
        String[]picture_string=pa.split(image_path);

        arrayNum=picture_string.length;

        Pattern p_img = null;
        for(int i=0;i<picture_string.length;i++){
            p_img = Pattern.compile("^img.*");//开头图片判断
            Matcher m = p_img.matcher(picture_string[i]);//查找数据源
            if(m.matches()) {   //如果是图片
                // Drops the three-character "img" marker, leaving the address or path.
                String pic=picture_string[i].substring(3);//截取img开头
                Pattern pa_http = Pattern.compile("^http.*");
                Matcher m_http = pa_http.matcher(pic);
                // "^http.*" also matches https addresses.
                if(m_http.matches()) {   //如果是网络图片
                    Request request = new Request.Builder()
                            .url(pic)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        Bitmap mBitmap;
                        try {
                            // The body is closed in finally so the connection is released even
                            // when decoding throws.
                            mBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        } finally {
                            response.body().close();
                        }
                        SavePicture(mBitmap,"img","");
                    } catch (IOException e) {
                        e.printStackTrace();
                        SavePicture(null,"img",pic);
                    }
                }else{//本地图片
                    // Local paths are recorded as they are, without copying the file.
                    SavePicture(null,"img",pic);
                }
            }else{  //不是图片
                SavePicture(null,"text",picture_string[i]);
            }
        }
    }

    /**
     * Records one piece in dataList and img_type at the same index. A bitmap is written to a JPEG
     * in the app's pictures directory and that file's path is stored; otherwise url is stored as
     * given.
     */
    private void SavePicture(Bitmap mBitmap,String type,String url) {
        String image_path;
        if(mBitmap!=null){
            File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String path = file.getAbsolutePath();// 获取到图片存放sd卡中的路径:storage/sdcard/xxx
            // 获取当前时间并格式化
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
            // 把时间作为文件的命名
            String picName = sdf.format(new Date()) + "_" + dataList.size() + ".jpg";
            File picFile = new File(path, picName);// 在该路径下新建该文件
            BufferedOutputStream os = null;
            try {
                os = new BufferedOutputStream(
                        new FileOutputStream(picFile));
                // Quality 30 of 100 trades image detail for a smaller file.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);

                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            image_path=picFile.getAbsolutePath();
            dataList.add(image_path);
        }else{
            dataList.add(url);
        }
        img_type.add(type);
        System.out.println(dataList.size());
        System.out.println(arrayNum);
        // The editor is filled only once every piece has been recorded. A piece whose download
        // throws is recorded with its address, so the count still reaches arrayNum.
        if(dataList.size()==arrayNum){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Walks the recorded pieces from the last to the first, sending text to
                    // insertText and pictures to insertImage2.
                    for(int i=(dataList.size()-1);i>-1;i--){
                        ShutHintDialog();//关闭加载
                        if(img_type.get(i).equals("text")){
                            richEditor.insertText(dataList.get(i));
                        }else{
                            richEditor.insertImage2(dataList.get(i));
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        button_back= (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        complete= (Button) findViewById(R.id.complete);
        complete.setOnClickListener(this);
        insert_picture= (ImageView) findViewById(R.id.insert_picture);
        insert_picture.setOnClickListener(this);
        close_keyboard= (ImageView) findViewById(R.id.close_keyboard);
        close_keyboard.setOnClickListener(this);
        richEditor= (RichTextEditor) findViewById(R.id.richEditor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.complete:
                // Serializes the editor's current content into graphic and image_path before they
                // are put into the result.
                List<RichTextEditor.EditData> editList = richEditor.buildEditData();
                dealEditData(editList);
                // The launching Intent is reused as the result Intent, so its other extras go back
                // with it.
                Intent intent = getIntent();
                intent.putExtra("graphic", graphic);
                intent.putExtra("image_path", image_path);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            case R.id.insert_picture:
                // Counts editor items that carry an image path; with four already present, the
                // picker is not opened.
                int x = 0;
                List<RichTextEditor.EditData> list = richEditor.buildEditData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).imagePath != null) {
                        x++;
                    }
                }
                if (x >= 4) {
                    BToast.show("图文详情图片请不要超过四张！");
                    return;
                }
                photoPopupWindow popWindow = new photoPopupWindow(this,this);
                popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popWindow.showWindow(findViewById(R.id.commodity_graphic_details));
                break;
            case R.id.close_keyboard:
                richEditor.hideKeyBoard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery share code 110. A gallery pick returns a content Uri that is resolved
        // to a file path. A camera capture written to EXTRA_OUTPUT usually returns no data Uri, so
        // the path stored by showtake is used.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            String path = mImagePath;
            if (data != null && data.getData() != null) {
                path = ImageUtils.getFilePathByFileUri(this, data.getData());
            }
            richEditor.insertImage(path);
        }
    }

    @Override
    public void showtake() {
        // 调用系统相机，设置图片输出的路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String path = file.getAbsolutePath();// 获取到图片存放sd卡中的路径:storage/sdcard/xxx
            // 获取当前时间并格式化
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
            // 把时间作为文件的命名
            String picName = sdf.format(new Date()) + ".jpg";
            File picFile = new File(path, picName);// 在该路径下新建该文件
            // 记录当前所拍照片的路径（调用相机自定义路径必须要使用绝对路径）
            mImagePath = picFile.getAbsolutePath();
            // A content Uri is required to share a file with the camera app from Android 7 on. The
            // authority must match the FileProvider declared for this package.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picFile);// 将文件转为uri对象
            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置图片的输出路径
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The code 110 matches the check in onActivityResult.
            startActivityForResult(takePictureIntent, 110);
        } else {// 内存卡不存在
            BToast.show("内存卡不存在!");
        }
    }

    @Override
    public void showselec() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, 110);
    }

    //获取服务器需要的编辑数据，以分隔符分隔
    protected void dealEditData(List<RichTextEditor.EditData> editList) {
        image_path="";
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                //图文详情
                byte[] by = itemData.inputStr.getBytes();
                // Base64.DEFAULT wraps long output and ends it with a newline.
                graphic=graphic+"|"+ Base64.encodeToString(by,Base64.DEFAULT);//用于服务器传递
                image_path=image_path+"|"+itemData.inputStr;//用于APP端显示

            } else if (itemData.imagePath != null) {
                graphic=graphic+"|img" + ImageUtils.bitmapToString(itemData.bitmap); //bitmap转换成string,添加说明开头img
                image_path=image_path+"|img" +itemData.imagePath;
            }
        }
        // Each piece was prefixed with "|", so dropping the first character removes only the
        // leading separator.
        graphic=graphic.substring(1);//去掉开头
        image_path=image_path.substring(1);
    }

    /**
     * Created lazily on first use and reused afterwards, so later calls return the same dialog.
     */
    public HintDialog getHintDialog(){
        if (hintDialog== null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 开始加载
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Integer division truncates: 5300 ms elapsed gives 5 seconds.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin)/1000;
            // Resetting begin to zero lets StartHintDialog show the dialog again next time.
            sendDelayedBegin = sendDelayedEnd = 0;
        }

        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the loading dialog from staying attached while the activity is
        // not in front.
        ShutHintDialog();
    }
}
