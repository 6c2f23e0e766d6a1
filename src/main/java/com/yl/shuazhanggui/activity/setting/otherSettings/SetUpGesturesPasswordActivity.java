/*
 * Lets the user draw a gesture pattern twice and, when both drawings match, saves a digits-only
 * string derived from the pattern and closes with RESULT_OK. The LockPatternView reports each
 * finished drawing to onPatternDetected, which sets step and calls updateView. updateView acts on
 * that step and, for STEP_2 and for a matching STEP_4, hands off to confirm_gestures_password. The
 * fields choosePattern, confirm and step carry state between drawings, and STEP_1 resets all of
 * them. Tapping the bottom text restarts from STEP_1.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetUpGesturesPasswordActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    private LockPatternView lockPatternView;
    /**
     * The first valid drawing, copied into a new list so later changes to the view's list don't
     * affect it; null means no first drawing has been accepted yet.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Whether the latest second drawing equalled the first; only read in STEP_4.
     */
    private boolean confirm;
    private TextView top, bottom;
    private final static int STEP_1 = 1; //手势设置初始化
    private final static int STEP_2 = 2; //手势设置第一次设置手势
    private final static int STEP_3 = 3; //手势设置确认
    private final static int STEP_4 = 4; //手势设置比对两次手势
    /**
     * Current stage; STEP_2 and STEP_3 are passed through in one call chain, so between drawings
     * the activity waits in STEP_1, STEP_3 or STEP_4.
     */
    private int step;
    private Button button_back;

    public SetUpGesturesPasswordActivity() {
        confirm = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheInstance.getInstance().setLock_color(false);
        setContentView(R.layout.activity_gestures_password);
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        // On the two device models checked here, the view is also registered with
        // Adapter_content_Adapter.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getmodel().equals("eagle-pos")){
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
            // Restart: the prompt is reset, and STEP_1 drops the first drawing so the next one
            // starts over.
            case R.id.bottom:
                top.setVisibility(View.VISIBLE);
                top.setText("请绘制手势密码");
                top.setTextColor(getResources().getColor(R.color.color_blue));
                bottom.setVisibility(View.GONE);
                step = STEP_1;
                updateView();
                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    private void updateView() {
        switch (step) {
            case STEP_1:
                // Clearing choosePattern makes the next detected pattern count as the first
                // drawing.
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            // Reached right after the first drawing. confirm_gestures_password moves on to STEP_3
            // in the same call, so input is disabled only until STEP_3 re-enables it.
            case STEP_2:
                top.setVisibility (View.VISIBLE);
                top.setText("请再次绘制手势密码");
                lockPatternView.disableInput();
                confirm_gestures_password();
                break;
            case STEP_3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            // On a mismatch the pattern is shown as wrong and cleared after 500 ms, but input is
            // enabled at once and choosePattern is kept. The next drawing is therefore compared
            // with the first one again.
            case STEP_4:
                if (confirm) {
                    lockPatternView.disableInput();
                    confirm_gestures_password();
                } else { // 重新绘图
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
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
                break;
        }
    }

    public void confirm_gestures_password() {
        if (step == STEP_2) {
            step = STEP_3;
            updateView();

        } else if (step == STEP_4) {
            System.out.println("toString()------" + choosePattern.hashCode());
            Pattern pattern_ = Pattern.compile("[^0-9]");
            Matcher matcher = pattern_.matcher(choosePattern.toString());
            CacheInstance.getInstance().setStoredData(this, CacheInstance.getInstance().getStoredData(this, "login_account"), matcher.replaceAll("").trim());
            top.setVisibility(View.VISIBLE);
            top.setText("手势密码设置成功");
            top.setTextColor(getResources().getColor(R.color.color_blue));
            // RESULT_OK tells the caller the gesture was saved before the activity closes.
            setResult(RESULT_OK);
            onBackPressed();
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
        // A drawing of fewer than four cells is rejected without changing step or choosePattern,
        // so the same stage is retried. For example, a 3-cell second drawing still leaves the
        // first drawing stored.
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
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
        }
        if (choosePattern == null) {
            choosePattern = new ArrayList<>(pattern);
            step = STEP_2;
        } else {
            // List equality compares cells position by position, so the same cells drawn in a
            // different order do not match.
            if (choosePattern.equals(pattern)) {
                confirm = true;
            } else {
                confirm = false;
            }
            step = STEP_4;
        }
        updateView();
    }

    //页面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
