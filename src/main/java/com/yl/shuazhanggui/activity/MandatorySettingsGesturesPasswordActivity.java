/*
 * Makes the user set a gesture password by drawing the same pattern of at least 4 cells twice,
 * then stores it as a digit string under the key equal to the saved login_account value. A step
 * field moves through four states: onPatternDetected records the first drawing and moves to
 * STEP_2, updateView and confirm_gestures_password then pass on to STEP_3 to take the second
 * drawing, and the comparison puts the screen in STEP_4. The back key is disabled, so in this
 * class the screen closes only through finish after a matching second drawing.
 */
package com.yl.shuazhanggui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MandatorySettingsGesturesPasswordActivity extends BaseActivity implements View.OnClickListener,LockPatternView.OnPatternListener{

	private LockPatternView lockPatternView;
	private TextView top;
	private TextView bottom;
	private List<LockPatternView.Cell> choosePattern;
	private int step;
	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private static final int STEP_4 = 4;
	/**
	 * Set by onPatternDetected from comparing the second drawing with the first, and read in
	 * STEP_4 of updateView.
	 */
	private boolean confirm = false;

	/**
	 * Left empty so the back key does nothing while the password must be set.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheInstance.getInstance().setLock_color(false);
		setContentView(R.layout.activity_mandatory_set_gestures_password);
		initView();
		//显示自定义的Toast
		View myToast = getLayoutInflater().inflate(R.layout.my_toast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(myToast);
		toast.setGravity(Gravity.TOP, 0, 50);
		toast.show();

	}

	private void initView() {

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		//适配T1
		if(CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getmodel().equals("eagle-pos") ){
			Adapter_content_Adapter.setLockPatternView(lockPatternView);
		}
		lockPatternView.setOnPatternListener(this);
		top = (TextView) findViewById(R.id.top);
		bottom = (TextView) findViewById(R.id.bottom);
		bottom.setOnClickListener(this);
		step = STEP_1;
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The bottom view is shown only after a mismatch; tapping it returns to STEP_1, where
			// choosePattern is cleared so the next drawing counts as a new first one.
			case R.id.bottom:
				top.setVisibility(View.VISIBLE);
				top.setText("请绘制手势密码");
				top.setTextColor(getResources().getColor(R.color.color_blue));
				bottom.setVisibility(View.GONE);
				step = STEP_1;
				updateView();
				break;
		}
	}

	private void updateView() {
		switch (step) {
			case STEP_1:
				choosePattern = null;
				confirm = false;
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			// STEP_2 is passed through at once: confirm_gestures_password moves to STEP_3, which
			// clears the view and enables input again for the repeat drawing.
			case STEP_2:
				top.setVisibility(View.VISIBLE);
				top.setText("请再次绘制手势密码");
				lockPatternView.disableInput();
				confirm_gestures_password();
				break;
			case STEP_3:
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			case STEP_4:
				if(confirm){
					lockPatternView.disableInput();
					confirm_gestures_password();
				} else {
					// 清空密码
					lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

					// On a mismatch the step stays STEP_4 and choosePattern is kept, so the next
					// drawing is compared with the first again until it matches or bottom is
					// tapped.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lockPatternView.clearPattern();
						}
					}, 500);
					lockPatternView.enableInput();
					top.setVisibility(View.VISIBLE);
					top.setText("与首次密码绘制不一致，请再次绘制");
					top.setTextColor(getResources().getColor(R.color.sales_volume));
					bottom.setVisibility(View.VISIBLE);
				}
		}
	}

	public void confirm_gestures_password() {
		if (step == STEP_2){
			step = STEP_3;
			updateView();
		} else if (step == STEP_4){
			System.out.println("toString()------"+choosePattern.hashCode());
			Pattern regEx = Pattern.compile("[^0-9]");
			// Digits are extracted the same way as in LockActivity, so the stored string equals
			// what LockActivity later builds from a matching drawing.
			Matcher m = regEx.matcher(choosePattern.toString());
			// 存储手势密码
			CacheInstance.getInstance().setStoredData(this,
					CacheInstance.getInstance().getStoredData(this,"login_account"),m.replaceAll("").trim());
			top.setVisibility(View.VISIBLE);
			top.setText("手势密码设置成功");
			top.setTextColor(getResources().getColor(R.color.color_blue));
			BToast.show("手势密码设置成功！");
			finishcalled = true;
			finish();
		}
	}

	@Override
	public void onPatternStart() {
		top.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// Short drawings are rejected at every step without changing step or choosePattern.
		if (pattern.size() < 4) {
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// 延迟500毫秒 清空密码
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lockPatternView.clearPattern();
				}
			}, 500);
			top.setVisibility(View.VISIBLE);
			top.setText("至少连接绘制4个点");
			top.setTextColor(getResources().getColor(R.color.sales_volume));
			return;
		} else if (choosePattern == null) {
			// A copy is kept so the stored first drawing does not depend on the list object passed
			// in.
			choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
			step = STEP_2;
			updateView();
			return;
		} else {
			// List equals compares element by element in order, so the same cells drawn in another
			// order do not match.
			if (choosePattern.equals(pattern)) {
				confirm = true;
			} else {
				confirm = false;
			}
			step = STEP_4;
			updateView();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
