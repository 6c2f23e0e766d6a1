/*
 * Sets a new gesture lock pattern by asking the user to draw it twice and then saving it with the
 * server. STEP_1 takes the first drawing, STEP_2 passes at once to STEP_3 for the second, and
 * STEP_4 compares the two drawings. A match is sent with type "1", the screen closes on a success
 * reply, and other outcomes keep the user on the confirming drawing.
 */
package com.solrobex.shoudanbao.activity.setUpThe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.LockPatternView;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 描述 : 手势密码设置
 */
public class SetUpGesturesPasswordActivity extends Activity implements View.OnClickListener,
        LockPatternView.OnPatternListener {
    private static final String TAG = "SetUpGesturesPasswordActivity";
    /**
     * First drawing; null until one is accepted. STEP_1 resets it.
     */
    private List<LockPatternView.Cell> choosePattern;
    private LockPatternView lockPatternView;
    private static final int STEP_1 = 1; // 开始
    private static final int STEP_2 = 2; // 第一次设置手势完成
    private static final int STEP_3 = 3; // 等待第二次绘制
    private static final int STEP_4 = 4; // 第二次手势设置的结果
    /**
     * Current stage, driving updateView and onPatternDetected. Each assignment is followed by
     * updateView.
     */
    private int step;
    /**
     * True only when the second drawing matches choosePattern. It is read at STEP_4.
     */
    private boolean confirm = false;
    private boolean clear_p = false;
    private TextView draw_gesture_password;
    private Button button_back;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpHelper = OkHttpHelper.getInstance();
        CacheInstance.getInstance().setLock_color(false);
        setContentView(R.layout.gestures_password_activity);
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        draw_gesture_password = (TextView) findViewById(R.id.draw_gesture_password);
        // Setup always starts with a fresh first drawing.
        step = STEP_1;
        updateView();
    }

    private void updateView() {
        switch (step) {
            case STEP_1: //开始创建手势密码界面
                draw_gesture_password.setText("绘制手势密码");
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2: //第一次绘制手势密码界面
                draw_gesture_password.setText("确认手势密码");
                // STEP_2 passes straight to STEP_3 through confirm_gestures_password. The prompt
                // stays on "确认手势密码" while the grid is cleared for the second drawing.
                lockPatternView.disableInput();
                confirm_gestures_password();
                break;
            case STEP_3: //等待第二次绘制
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4: //第二次绘制手势密码界面
                if (confirm) {
                    lockPatternView.disableInput();
                    confirm_gestures_password();
                } else {
                    // On a mismatch `step` stays STEP_4 and choosePattern is kept, so the next
                    // drawing is compared with the first again. The grid clears after 500 ms.
                    clear_p = true;
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockPatternView.clearPattern();
                        }
                    }, 500);
                    lockPatternView.enableInput();
                    BToast.show("两次手势密码设置不一致！");
                }
                break;
        }
    }

    /**
     * Moves STEP_2 on to STEP_3. At STEP_4 it sends the confirmed pattern to be saved.
     */
    public void confirm_gestures_password() {
        if (step == STEP_2) {
            step = STEP_3;
            updateView();
        } else if (step == STEP_4) {
            System.out.println("toString()------" + choosePattern.hashCode());
            // Only the digit characters of the cells' toString text are kept, in drawing order.
            String regEx = "[^0-9]";// 匹配非数字字符
            Pattern p = Pattern.compile(regEx);
            getGesturesPasswordData(p.matcher(choosePattern.toString()).replaceAll("").trim());
        }
    }

    private void getGesturesPasswordData(String trim) {

        // Posts the save request: type "1", the cashier account and the pattern digits.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=Login&a=gesturePassword";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(1));
        params.put("account", CacheInstance.getInstance().getCashierNumber());
        params.put("gesture_password", trim);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Only a "success" reply closes the screen. Other codes show a message and let the
                // user draw the confirming pattern again.
                if (result.getResult_code().equals("success")) {
                    BToast.show("手势密码设置成功！");
                    onBackPressed();
                } else {
                    BToast.show("手势密码设置失败，请重试！");
                    // After a rejected save, `step` stays STEP_4 and choosePattern is kept, so the
                    // next drawing is again compared with the first one.
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Error replies show the message text for 1000 ms; onFail re-enables input.
                CustomToast.showToast(SetUpGesturesPasswordActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure clears the grid and enables input, keeping STEP_4 and the
                // first drawing.
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // Drawings shorter than 4 cells are rejected and leave `step` unchanged.
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPatternView.clearPattern();
                }
            }, 500);
            Toast.makeText(this, "至少连接4个点，请重试", Toast.LENGTH_LONG).show();
        } else {
            // The first valid drawing is copied into choosePattern. Later drawings are compared
            // with it.
            if (choosePattern == null) {
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                Log.d(TAG, "choosePattern size = " + choosePattern.size());
                step = STEP_2;
                updateView();
            } else {
                Log.d(TAG, "choosePattern size = " + choosePattern.size());
                Log.d(TAG, "pattern size = " + pattern.size());

                // List.equals requires the same cells in the same order, so a reordered pattern
                // counts as a mismatch.
                if (choosePattern.equals(pattern)) {
                    Log.d(TAG, "pattern size = " + pattern.size());
                    System.out.println("hashCode" + pattern.hashCode());
                    confirm = true;
                } else {
                    confirm = false;
                }
                step = STEP_4;
                updateView();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference when the activity is destroyed.
        mHttpHelper=null;
        super.onDestroy();
    }
}
