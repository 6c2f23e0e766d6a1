/*
 * Lets the user change or turn off the gesture lock pattern, checking each change with the server.
 * The screen starts at STEP_5, where the drawn pattern is sent with type "3" for checking. A
 * success reply moves it to STEP_1, where a new pattern is drawn twice and then saved with type
 * "1". The off switch asks for confirmation and then sends type "2" with an empty pattern. The
 * shared `step` field and the `remove_password` flag decide both what updateView shows and how the
 * one server callback reads each reply.
 */
package com.solrobex.shoudanbao.activity.setUpThe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
 * 描述 : 手势密码修改与关闭
 */
public class ModifyGesturesPasswordActivity extends Activity implements View.OnClickListener,
        LockPatternView.OnPatternListener {
    private static final String TAG = "ModifyGesturesPasswordActivity";
    /**
     * First drawing of the new pattern; null means none yet. STEP_1 resets it to null, and a
     * mismatch at STEP_4 keeps it so the next drawing is compared with it again.
     */
    private List<LockPatternView.Cell> choosePattern;
    private LockPatternView lockPatternView;
    private static final int STEP_1 = 1; // 开始
    private static final int STEP_2 = 2; // 第一次设置手势完成
    private static final int STEP_3 = 3; // 等待第二次绘制
    private static final int STEP_4 = 4; // 第二次手势设置的结果
    private static final int STEP_5 = 5; //输入原有手势密码
    /**
     * Current stage. It is read by updateView, onPatternDetected and the server callback, so each
     * change must be followed by the matching updateView call.
     */
    private int step;
    /**
     * True only when the second drawing equals choosePattern. STEP_4 reads it to choose between
     * saving and showing the mismatch.
     */
    private boolean confirm = false;
    private boolean clear_p = false;
    /**
     * Set to 1 while a close request is outstanding. The reply handlers test it before `step`, so
     * a close reply received at STEP_5 is not taken as a pattern check.
     */
    private int remove_password = 0;
    private TextView draw_gesture_password;
    private Button button_back;
    private ImageButton management_gestures_image;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpHelper = OkHttpHelper.getInstance();
        CacheInstance.getInstance().setLock_color(false);
        setContentView(R.layout.modify_gestures_password_activity);
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        management_gestures_image = (ImageButton) findViewById(R.id.management_gestures_image);
        management_gestures_image.setOnClickListener(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        draw_gesture_password = (TextView) findViewById(R.id.draw_gesture_password);
        // Starting at STEP_5 makes the user enter the existing pattern before a new one can be
        // drawn.
        step = STEP_5;
        updateView();
    }

    /**
     * Applies `step` to the prompt text and to the pattern input. STEP_2, and STEP_4 when
     * confirmed, call confirm_gestures_password, which may change `step` and call back into this
     * method.
     */
    private void updateView() {
        switch (step) {
            case STEP_1: //开始创建手势密码界面
                draw_gesture_password.setText("输入新手势密码");
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2: //第一次绘制手势密码界面
                draw_gesture_password.setText("确认手势密码");
                // Input is disabled and STEP_2 passes straight on to STEP_3. The "确认手势密码" prompt
                // therefore stays, while STEP_3 clears the grid and enables input for the second
                // drawing.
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
                    // drawing is checked against the first one again. The wrong pattern stays
                    // visible for 500 ms before it is cleared, while input is enabled at once.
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
            case STEP_5: //输入已有手势密码
                draw_gesture_password.setText("输入原手势密码");
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
        }
    }

    /**
     * Moves STEP_2 on to STEP_3. At STEP_4 it submits the confirmed pattern as a save request.
     */
    public void confirm_gestures_password() {
        if (step == STEP_2) {
            step = STEP_3;
            updateView();
        } else if (step == STEP_4) {
            // Keeps only the digit characters of the list's toString text, in order. The value
            // sent therefore depends on how LockPatternView.Cell formats itself.
            String regEx = "[^0-9]";// 匹配非数字字符
            Pattern p = Pattern.compile(regEx);
            getGesturesPasswordData("1", p.matcher(choosePattern.toString()).replaceAll("").trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.management_gestures_image:
                // The icon switches to off before the dialog. Cancel, a rejected reply or a
                // network failure switch it back on.
                management_gestures_image.setImageResource(R.drawable.management_gestures_password_guan);
                closedGesturesPassword();
                break;
        }
    }

    /**
     * 执行关闭手势密码操作
     */
    private void closedGesturesPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("提示");
        builder.setMessage("点击关闭将清空手势密码!");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The flag is set before the request so that the callback treats the reply as a
                // close result.
                remove_password = 1;
                getGesturesPasswordData("2", "");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                management_gestures_image.setImageResource(R.drawable.management_gestures_password_open);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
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

    /**
     * Drawings with fewer than 4 cells are rejected without changing `step`, and the grid clears
     * after 500 ms.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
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
            // At STEP_5 the drawing is checked by the server. `step` only advances to STEP_1 after
            // a success reply.
            if (step == STEP_5) { //输入原有手势密码
                String regEx = "[^0-9]";// 匹配非数字字符
                Pattern p = Pattern.compile(regEx);
                getGesturesPasswordData("3", p.matcher(pattern.toString()).replaceAll("").trim());
            } else {//重新设置手势密码
                if (choosePattern == null) { //第一次设置手势密码
                    // Stores a copy of the cells as the first drawing. STEP_2 then leads to
                    // waiting for the confirmation.
                    choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                    Log.d(TAG, "choosePattern size = " + choosePattern.size());
                    step = STEP_2;
                    updateView();
                } else { //第二次设置手势密码
                    Log.d(TAG, "choosePattern size = " + choosePattern.size());
                    Log.d(TAG, "pattern size = " + pattern.size());

                    // List.equals needs the same length and equal cells at each position, so the
                    // same cells drawn in a different order count as a mismatch.
                    if (choosePattern.equals(pattern)) {
                        Log.d(TAG, "pattern size = " + pattern.size());
                        confirm = true;
                    } else {
                        confirm = false;
                    }
                    step = STEP_4;
                    updateView();
                }
            }
        }
    }

    /**
     * 手势密码设置
     */
    private void getGesturesPasswordData(String type, String trim) {

        // Posts type, cashier account and pattern to the gesture password endpoint. The caller
        // picks the type ("1" save, "2" close, "3" check), and the callback reacts according to
        // `step` and `remove_password` when the reply arrives.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=Login&a=gesturePassword";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("account", CacheInstance.getInstance().getCashierNumber());
        params.put("gesture_password", trim);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // The success checks are separate ifs. The STEP_5 branch sets `step` to STEP_1
                // first, so the STEP_4 check below cannot also fire for the same reply.
                if (result.getResult_code().equals("success")) {
                    if (step == STEP_5 && remove_password != 1) {
                        BToast.show("原手势密码输入正确！");
                        step = STEP_1;
                        updateView();
                    }
                    if (step == STEP_4) {
                        BToast.show("手势密码设置成功！");
                        onBackPressed();
                    }
                    if (remove_password == 1) {
                        BToast.show("手势密码已关闭！");
                        onBackPressed();
                        // The flag is cleared after a close completes so that later replies are
                        // read by `step` again.
                        remove_password = 0;
                    }
                } else {
                    // A rejected close clears the close flag and switches the icon back on; a
                    // rejected save restarts the new pattern; a rejected check shows the error.
                    if (remove_password == 1) {
                        remove_password = 0;
                        management_gestures_image.setImageResource(R.drawable.management_gestures_password_open);
                        BToast.show("手势密码关闭失败！");
                    } else if (step == STEP_4) {
                        BToast.show("手势密码设置失败！");
                        step = STEP_1;
                        updateView();
                    } else if (step == STEP_5) {
                        // A rejected check keeps STEP_5, so the user simply draws the old pattern
                        // again.
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockPatternView.clearPattern();
                            }
                        }, 500);
                        BToast.show("手势密码输入错误！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Error replies show the message text for 1000 ms.
                CustomToast.showToast(ModifyGesturesPasswordActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure shows no message. It undoes the close switch, restarts a
                // failed save from STEP_1 (both drawings again), or clears a failed check.
                if (remove_password == 1) {
                    remove_password = 0;
                    management_gestures_image.setImageResource(R.drawable.management_gestures_password_open);
                } else if (step == STEP_4) {
                    step = STEP_1;
                    updateView();
                } else if (step == STEP_5) {
                    lockPatternView.clearPattern();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference when the activity is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
