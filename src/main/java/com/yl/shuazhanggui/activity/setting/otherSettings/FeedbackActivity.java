/*
 * Sends free-text feedback to the server, and hides the soft keyboard when the user touches an
 * empty part of the screen. The submit click reads and trims the text, refuses empty input with a
 * toast, and otherwise posts it through getSubmitFeedbackData. A successful reply clears the box,
 * and the server's message is shown either way.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * function：++++ 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;//返回按钮

    private EditText feedback;
    private Button submit;
    /**
     * Set in onClick just before getSubmitFeedbackData runs; that method reads this field instead
     * of taking a parameter.
     */
    private String feedback_content;

    //http数据
    public OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        //http数据
        mHttpHelper = OkHttpHelper.getInstance();

        initView();
    }

    /**
     * initView：界面初始化
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);  //声明返回按钮
        button_back.setOnClickListener(this);

        feedback = (EditText) findViewById(R.id.feedback);//意见反馈
        submit = (Button) findViewById(R.id.submit);//提交按钮
        submit.setOnClickListener(this);
    }

    /**
     * onClick：所有点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回按钮
                onBackPressed();
                break;

            case R.id.submit://提交按钮
                // Clicks for which isClickAllowed() returns false are dropped, so repeated taps do
                // not submit twice.
                if(!ClickIntervalUtils.isClickAllowed()){
                    break;
                }

                feedback_content = feedback.getText().toString().trim();

                // Because the text was trimmed, whitespace-only input counts as empty and gets the
                // toast.
                if(feedback_content != null && !feedback_content.equals("")){
                    getSubmitFeedbackData();
                }else{
                    BToast.show("请输入内容！");
                }
                break;
        }
    }

    private void getSubmitFeedbackData() {

        // The m=Api parameter is part of the URL, while c, a and feedback_info are sent in the
        // post map to HttpPath.httpPathWeekTrade.
        String serverUrl = HttpPath.httpPathWeekTrade+"?m=Api";

        //='&'后面的字符串是'?'后面数据的键值对,键就是参数名
        Map<String, String> map = new HashMap<>();
        map.put("c", "Index");
        map.put("a", "add_callback_info");
        map.put("feedback_info", feedback_content);

        mHttpHelper.post(serverUrl, map, new FBSimpleCallBack<Result>(FeedbackActivity.this) {
            // On success only the input is cleared. On failure the text is kept, and in both cases
            // the server's result_msg is shown.
            @Override
            public void onSuccess(Response response, Result result) {

                //成功，失败
                if(result.is_success()){
                    feedback.setText("");

                    BToast.show(result.getResult_msg());
                }else{
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // onError shows the message for 1000 ms. onFail and onRequestBefore do nothing, so
                // a network failure leaves the text and the screen as they were.
                CustomToast.showToast(FeedbackActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * 点击屏幕空白区域隐藏软键盘
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so taps on blank
        // areas reach here. On ACTION_DOWN the keyboard is hidden using the focused view's window
        // token; the null checks skip the call when nothing has focus or the view has no window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(this.getCurrentFocus() != null){
                if(this.getCurrentFocus().getWindowToken() != null){
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // Returning the superclass result keeps the default handling for every event, including
        // ACTION_DOWN.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        //============http数据=================
        mHttpHelper = null;
        super.onDestroy();

    }
}
