/*
 * Drives a product listing screen: the user fills in commodity fields, expands or collapses an
 * extra-settings panel, and picks a brand, a WeChat member-card option or an Alipay option from
 * three popups that dim the window while open. Images arrive in two streams: prompt images shown
 * in a grid and detail images shown in a list. The popup callbacks showtake/showselec and their
 * Details variants open the camera or gallery with request code 200 or 300, and onActivityResult
 * routes the returned path into the matching list. mImagePath is shared between launching the
 * camera and handling its result, and it survives recreation through the saved instance state.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.adapter.AdapterGridViewPromptImages;
import com.solrobex.shoudanbao.adapter.AdapterListViewDetailsImages;
import com.solrobex.shoudanbao.adapter.AdapterListviewAlipay;
import com.yl.shuazhanggui.adapter.AdapterListviewChooseBrand;
import com.yl.shuazhanggui.json.ChooseBrandResult;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.myView.photoPopupWindowDetails;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 商品管理上架商品的界面
 */

public class UploadActivity extends Activity  implements View.OnClickListener,photoPopupWindow.Myphoto,photoPopupWindowDetails.MyphotoDetails {


	private Button button_back;
	private TextView show_text;
	private ImageView add_other_settings;
	/**
	 * Records whether the extra-settings panel is expanded; onClick flips it together with the
	 * arrow icon and the panel visibility, so the three stay in step.
	 */
	private boolean settings = false;
	private LinearLayout lin_other_settings;
	//选择货牌
	public Button choose_brand;
	public PopupWindow pop_choose_brand;
	private ListView listview_choose_brand;
	private AdapterListviewChooseBrand adapter_choose_brand;
	//gridview提示图片适配器
	private AdapterGridViewPromptImages adapter_prompt;
	private LinkedList<String> dataList;
	public GridView gridView_prompt_images;
	//listview详情图片适配器
	private AdapterListViewDetailsImages adapter_details;
	private LinkedList<String> dataList_details;
	public ListView listView_details_images;
	//开启或关闭微信会员卡储存
	private Button weChat_card_stock;
	public PopupWindow pop_wechat;
	private TextView pop_open;
	private TextView pop_shut_down;
	//绑定或关闭支付宝
	public Button binding_alipay_card_stock;
	public PopupWindow pop_alipay;
	private ListView listview_alipay;
	private AdapterListviewAlipay adapter_alipay;
	//保存预览
	private Button save_preview;
	//提交上架
	private Button submit_shelves;
	//图片popwindow文件路径
	public String mImagePath;
	//填写商品信息
		private EditText  name_commodity;
		private EditText  selling_price;
		private EditText  original_price;
		private EditText  freight;
		private EditText  inventory;
		private EditText  member_price;
		private EditText  offline_price;
		private EditText  commodity_barcodes;
		private EditText  member_price2;
		/**
		 * Request codes: 200 sends a returned image to the prompt grid, 300 to the details list;
		 * the camera and gallery launches both use them.
		 */
		public static final int SELECT_IMAGE_RESULT_CODE = 200;
		public static final int SELECT_IMAGE_RESULT_CODE_2 = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_activity);
		// If the activity is recreated while another app, such as the camera, is in front, the
		// pending capture path is restored so onActivityResult can still fall back to it.
		if (savedInstanceState != null) {
			mImagePath = savedInstanceState.getString("mImagePath");
		}
		//初始化控件
        initView();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would have a null mImagePath and would add null to a
		// list after a camera capture.
		outState.putString("mImagePath", mImagePath);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		dataList = new LinkedList<String>();
		dataList_details = new LinkedList<String>();
		show_text = (TextView) findViewById(R.id.show_text);
		//后退
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		add_other_settings = (ImageView) findViewById(R.id.add_other_settings);
		add_other_settings.setOnClickListener(this);
		choose_brand = (Button) findViewById(R.id.choose_brand);
		choose_brand.setOnClickListener(this);
		weChat_card_stock = (Button) findViewById(R.id.weChat_card_stock);
		weChat_card_stock.setOnClickListener(this);
		binding_alipay_card_stock = (Button) findViewById(R.id.binding_alipay_card_stock);
		binding_alipay_card_stock.setOnClickListener(this);
		save_preview  =(Button) findViewById(R.id.save_preview);
		save_preview.setOnClickListener(this);
		//提交上架
		submit_shelves = (Button) findViewById(R.id.submit_shelves);
		submit_shelves.setOnClickListener(this);
		//商品信息
		name_commodity = (EditText) findViewById(R.id.name_commodity);
		selling_price = (EditText) findViewById(R.id.selling_price);
		original_price = (EditText) findViewById(R.id.original_price);
		freight = (EditText) findViewById(R.id.freight);
		inventory = (EditText) findViewById(R.id.inventory);
		member_price = (EditText) findViewById(R.id.member_price);
		offline_price = (EditText) findViewById(R.id.offline_price);
		commodity_barcodes = (EditText) findViewById(R.id.commodity_barcodes);
		member_price2 = (EditText) findViewById(R.id.member_price2);
	   //附属选择
		lin_other_settings = (LinearLayout) findViewById(R.id.lin_other_settings);
		gridView_prompt_images= (GridView) findViewById(R.id.gridView_prompt_images);
		// This null entry is added before the adapter is built, and it stays last because
		// onActivityResult only ever inserts with addFirst.
		dataList.addLast(null);
		adapter_prompt = new AdapterGridViewPromptImages(UploadActivity.this, "UploadActivity", dataList);
		gridView_prompt_images.setAdapter(adapter_prompt);
		listView_details_images = (ListView) findViewById(R.id.listView_details_images);
		dataList_details.addLast(null);
		adapter_details = new AdapterListViewDetailsImages(UploadActivity.this, dataList_details);
		listView_details_images.setAdapter(adapter_details);
		//选择货牌pop适配器
		View contentView_pop_choose_brand = getLayoutInflater().inflate(
				R.layout.pop_choose_brand, null);
		listview_choose_brand = (ListView)contentView_pop_choose_brand.findViewById(R.id.listview_choose_brand);
		// The brand list starts empty, and nothing in this class adds entries to it.
		adapter_choose_brand = new AdapterListviewChooseBrand(UploadActivity.this, new ArrayList<ChooseBrandResult.Lists>(), null);
		listview_choose_brand.setAdapter(adapter_choose_brand);
		//选择货牌pop
		initPopChooseBrand(contentView_pop_choose_brand);
		//微信pop
		View contentView_pop_wechat = getLayoutInflater().inflate(
				R.layout.pop_wechat, null);
		pop_open = (TextView) contentView_pop_wechat.findViewById(R.id.pop_open);
		pop_open.setOnClickListener(this);
		pop_shut_down = (TextView) contentView_pop_wechat.findViewById(R.id.pop_shut_down);
		pop_shut_down.setOnClickListener(this);
		//微信pop
		initPopWechat(contentView_pop_wechat);
		
		//支付宝pop适配器
		View contentView_pop_alipay = getLayoutInflater().inflate(
				R.layout.pop_alipay, null);
		listview_alipay = (ListView)contentView_pop_alipay.findViewById(R.id.listview_alipay);
		adapter_alipay = new AdapterListviewAlipay(UploadActivity.this);
		listview_alipay.setAdapter(adapter_alipay);
		//支付宝pop
		initPopAlipay(contentView_pop_alipay);
		
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			//返回
			onBackPressed();
		    break;
		case R.id.pop_open:
			//开启微信会员卡
			weChat_card_stock.setText("开启");
			pop_wechat.dismiss();
			break;
			
		case R.id.pop_shut_down:
			//关闭微信会员卡
			weChat_card_stock.setText("关闭");
			pop_wechat.dismiss();
			break;
		case R.id.add_other_settings:
			//点击展开附加设置
			if (!settings) {
				add_other_settings.setImageResource(R.drawable.arrow_on_grey);
					lin_other_settings.setVisibility(View.VISIBLE);
				settings = true;
			}else{
				add_other_settings.setImageResource(R.drawable.arrow_under_grey);
				lin_other_settings.setVisibility(View.GONE);
				settings = false;
			}
			break;
		case R.id.choose_brand:
			//选择品牌
			setBackgroundAlpha(0.4f);
			// Each popup is anchored below show_text.
			pop_choose_brand.showAsDropDown(show_text, 0, 0);
			break;
		case R.id.weChat_card_stock:
			//微信会员卡储存
			setBackgroundAlpha(0.4f);
			pop_wechat.showAsDropDown(show_text);
			break;
		case R.id.binding_alipay_card_stock:
			//绑定支付宝
			setBackgroundAlpha(0.4f);
			pop_alipay.showAsDropDown(show_text);
			break;
		default:break;
		}
	}
	/**
	 * 拍照或选图返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled capture or pick leaves both lists unchanged.
		if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
			//提示图片的返回
			String  imagePath;
			// A gallery pick returns a Uri in data, which ImageUtils turns into a file path; a
			// camera capture written to EXTRA_OUTPUT usually returns no data, so the path stored
			// before launch is used instead.
			if (data != null && data.getData() != null) {
				imagePath = ImageUtils.getFilePathByFileUri(this,
						data.getData());
			} else {
				imagePath = mImagePath;
			}
			// Newest image first; the adapter is refreshed with the whole list.
			dataList.addFirst(imagePath);
			adapter_prompt.update(dataList);
		}
		// Same routing as above, but for detail images, with request code 300.
		if(requestCode == SELECT_IMAGE_RESULT_CODE_2 && resultCode == RESULT_OK){
			//详情图片返回
			String  imagePath;
			if (data != null && data.getData() != null) {
				imagePath = ImageUtils.getFilePathByFileUri(this,
						data.getData());
			} else {
				imagePath = mImagePath;
			}
			dataList_details.addFirst(imagePath);
			adapter_details.update(dataList_details);
		}
	}
	
	/*
	 * 初始化popwindow(选择货牌)
	 */
	private void initPopChooseBrand(View contentView) {

		// The width is computed left to right, divided by 7 and then multiplied by 4. For a width
		// of 1050 this gives 1050 / 7 = 150, then 150 * 4 = 600 pixels. The height fills the
		// parent.
		pop_choose_brand = new PopupWindow(contentView,
				MainActivity. getScreenWidth / 7 * 4,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup receives key and touch input while shown.
		pop_choose_brand.setFocusable(true);
		pop_choose_brand.setBackgroundDrawable(new BitmapDrawable());
		// Restores full window alpha, undoing the dimming that onClick applies before showing.
		pop_choose_brand.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}
	/*
	 * 初始化popwindow(微信)
	 */
	private void initPopWechat(View contentView) {

		// Uses the same sizing and dismiss handling as the brand popup.
		pop_wechat = new PopupWindow(contentView,
				MainActivity. getScreenWidth / 7 * 4,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop_wechat.setFocusable(true);
		pop_wechat.setBackgroundDrawable(new BitmapDrawable());
		pop_wechat.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}
	/*
	 * 初始化popwindow（支付宝）
	 */
	private void initPopAlipay(View contentView) {

		// Uses the same sizing and dismiss handling as the other two popups.
		pop_alipay = new PopupWindow(contentView,
				MainActivity. getScreenWidth / 7 * 4,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop_alipay.setFocusable(true);
		pop_alipay.setBackgroundDrawable(new BitmapDrawable());
		pop_alipay.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}
	/**
	 * 设置窗口背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.4 dims it behind a popup, and 1
		// restores it. The changed attributes only take effect once they are written back with
		// setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * 拍照提示图片*
	 */
	@Override
	public void showtake() {
			//拍照
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		// Photos go to the app's own pictures folder on external storage.
		File mPaintImage = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String directory = mPaintImage.getAbsolutePath();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		// The name is the capture time to the second, fourteen digits plus .jpg.
		String fileName = "/" + formatter.format(new Date()) + ".jpg";
		File mFileUri = new File(directory, fileName);
		// Stored before launch because the camera result carries no path back; onActivityResult
		// reads it from this field.
		mImagePath = mFileUri.getAbsolutePath();
		// The camera app gets a content Uri from FileProvider, and the authority is the package
		// name plus .fileprovider, so a provider must be declared under exactly that authority.
		Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFileUri);
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(
				imageCaptureIntent, SELECT_IMAGE_RESULT_CODE);
		} else {
			// Shown when external storage is not mounted; no camera is launched and mImagePath
			// keeps its old value.
			Toast.makeText(UploadActivity.this, "内存卡不存在!", Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * 本地提示图片
	 */
	@Override
	public void showselec() {
		// Opens a picker limited to images; the result carries the chosen Uri in data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// With SELECT_IMAGE_RESULT_CODE, the picked image goes to the prompt image list.
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}
	/**
	 * 拍照详细图片
	 */
	@Override
	public void showtakeDetails() {
		//拍照
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		// Same capture steps as showtake, differing only in request code 300, so the photo lands
		// in the details list.
		File mPaintImage = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String directory = mPaintImage.getAbsolutePath();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		String fileName = "/" + formatter.format(new Date()) + ".jpg";
		File mFileUri = new File(directory, fileName);
		// mImagePath is shared with showtake, so whichever capture starts last decides the path
		// used when no data comes back.
		mImagePath = mFileUri.getAbsolutePath();
		Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFileUri);
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(
				imageCaptureIntent, SELECT_IMAGE_RESULT_CODE_2);
		} else {
			Toast.makeText(UploadActivity.this, "内存卡不存在!", Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * 本地详细图片
	 */
	@Override
	public void showselecDetails() {
		// Picks a detail image from the gallery; request code 300 routes the result to the details
		// list.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE_2);
	}
}
