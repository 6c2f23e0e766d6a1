/*
 * Edits one settlement card, either added new or updated, from four fields: account name, ID
 * number, card number and reserved phone. A TextWatcher regroups the card number with spaces while
 * typing: onTextChanged works out where the cursor should go, and afterTextChanged writes the
 * formatted text and moves the cursor there. Saving is throttled by ClickIntervalUtils, then
 * isCheck copies the fields into member strings that getAddClearingCardData posts. The request
 * type is ADD or UPDATE, depending on the "update" intent extra. On success, a dialog shows for
 * about a second before the screen goes back.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.editTextUtils.AppUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddClearingCardActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back, preservation;
    /**
     * Filled only by isCheck and read by getAddClearingCardData, so isCheck must run before each
     * request.
     */
    private String accountName, IdCard, payCardNo, mobile;
    private EditText edit_accountName, edit_IdCard, edit_payCardNo, edit_mobile;
    /**
     * Set in onTextChanged and used by afterTextChanged, which runs after it, to place the cursor.
     */
    private int selectPosition1;//记录光标的位置
    /**
     * Holds the formatted text from the last afterTextChanged. On a deletion it is compared with
     * the new digits to tell whether only a space was removed.
     */
    private String lastString1;//记录变化后的卡号文字
    /**
     * Any non-null extra, whatever its value, makes the request an UPDATE.
     */
    private String update;
    private OkHttpHelper mHttpHelper; //网络请求类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_clearing_card);
        mHttpHelper = OkHttpHelper.getInstance();
        update = getIntent().getStringExtra("update");//不为空时表示是编辑结算卡跳转过来的，直接添加是空的
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        edit_accountName = (EditText) findViewById(R.id.edit_accountName);
        edit_IdCard = (EditText) findViewById(R.id.edit_IdCard);
        edit_payCardNo = (EditText) findViewById(R.id.edit_payCardNo);
        edit_payCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //一次插入多个字符时不处理
                if (start == 0 && count > 1) {
                    return;
                }
                //输入的内容不为空的时候对内容进行格式化操作
                String text = edit_payCardNo.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                //当before(输入栏该次修改前的字数)大于0时，说明在删除
                if (before > 0) {
                    //修改光标在输入栏的位置
                    selectPosition1 = start;
                    //防止取字串，抛出IndexOutOfBoundsException
                    if (TextUtils.isEmpty(lastString1))
                        return;
                    //如果删除到某一个空格之前，需要多删除一个字符
                    String tempString1 = lastString1.replaceAll(" ", "");
                    // Equal digits mean the deleted character was a space. Then the digit before
                    // it is removed from the old text as well. Example: lastString1 "1234 5", with
                    // the space at 4 deleted, gives "123 5" and cursor 3; afterTextChanged then
                    // regroups it.
                    if (text.equals(tempString1)) {
                        StringBuffer str = new StringBuffer(lastString1);
                        //删除一个字符，光标也同时向前移一个
                        str.deleteCharAt(start - 1);
                        selectPosition1 = start - 1;
                        //设置到输入框中
                        edit_payCardNo.setText(str.toString());
                    }
                } else {
                    // Positions 4, 9, 14 and so on are where a space follows four digits. Typing
                    // there moves the cursor one further to skip the space the formatter adds.
                    // Example: "1234" plus '5' at start 4 gives cursor 6.
                    if (start % 5 == 4) {
                        selectPosition1 = start + count + 1;
                    } else {
                        selectPosition1 = start + count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempString = edit_payCardNo.getText().toString();
                // setText is called only when the formatted text differs. The pass it triggers
                // finds the text already formatted and stops, so the watcher does not loop.
                String cardAfterTempString = AppUtils.addSpeaceByCredit(tempString);
                lastString1 = cardAfterTempString;
                //判断当前文本是否已经格式化
                //没有被格式化则设置文本,并恢复光标位置
                if (!cardAfterTempString.equals(tempString)) {
                    // The cursor is clamped to the text length because selectPosition1 can point
                    // past the end after a deletion.
                    edit_payCardNo.setText(cardAfterTempString);
                    //光标位置不超过文本长度
                    edit_payCardNo.setSelection(selectPosition1 > cardAfterTempString.length() ? cardAfterTempString.length() : selectPosition1);
                }
            }
        });
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        preservation = (Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                // The save request goes out only when ClickIntervalUtils.isClickAllowed() returns
                // true and every field is filled.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // isCheck also loads the member fields that the request uses, so it must run
                    // first.
                    if (! isCheck()) return;
                    getAddClearingCardData();
                }

                break;

        }
    }

    /**
     * 非空判断
     *
     * @return
     */
    private boolean isCheck() {
        accountName = edit_accountName.getText().toString().trim();
        IdCard = edit_IdCard.getText().toString().trim();
        // All spaces are stripped from the card number, removing the grouping added while typing;
        // the other fields are only trimmed.
        payCardNo = edit_payCardNo.getText().toString().replace(" ", "");
        mobile = edit_mobile.getText().toString().trim();
        if (accountName.isEmpty()) {
            BToast.show("用户姓名不能为空!");
            return false;
        }

        if (IdCard.isEmpty()) {
            BToast.show("身份证号不能为空!");
            return false;
        }

        if (payCardNo.isEmpty()) {
            BToast.show("银行卡号不能为空!");
            return false;
        }

        if (mobile.isEmpty()) {
            BToast.show("预留手机号不能为空!");
            return false;
        }
        return true;
    }

    /**
     * 添加结算卡，编辑时也调用这个接口
     */
    private void getAddClearingCardData() {
        String urlPath = HttpPath.httpPath3() + "unipay/UnionMchConfig?";
        Map<String, String> params = new HashMap<>();
        // The same endpoint serves add and edit; only "type" differs.
        if (update == null) {
            params.put("type", "ADD");//编辑的时候传参是 type=UPDATE
        } else {
            params.put("type", "UPDATE");
        }
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("settleCardNo", payCardNo);
        params.put("settleIdCard", IdCard);
        params.put("settleMobile", mobile);
        params.put("settleName", accountName);
        // The cashier number is sent as the user_source.
        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(urlPath, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // On failure, the server's result_msg is shown; on success, the timed dialog leads
                // back out of the screen.
                if (result.isSuccess()) {
                    AddSuccessDialog();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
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
     * 添加成功弹框
     */
    private void AddSuccessDialog() {
        LinearLayout successShow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_successful, null);//布局文件
        TextView state = (TextView) successShow.findViewById(R.id.state);
        state.setText("添加成功");
        // The minimum width is 80% of the display width; for example, a display 1080 px wide gives
        // 864 px.
        successShow.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));//设置dialog的宽度为当前手机屏幕的80%
        final Dialog dialog = new Dialog(this);
        Window w = dialog.getWindow();
        // A transparent background, so only the inflated layout is visible.
        w.setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题
        dialog.setContentView(successShow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));//设置布局
        dialog.show();
        dialog.getWindow().setContentView(successShow);
        // A background thread waits about one second in 100 ms sleeps. An interrupt dismisses the
        // dialog early, but the loop still runs until the second has passed. The dialog is
        // dismissed from this thread, then onBackPressed runs on the UI thread.
        new Thread() {
            public void run() {
                long time = System.currentTimeMillis();
                while (System.currentTimeMillis() - time < 1000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
                // 更新界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The callbacks never read this field, so a response that arrives after destroy does not
        // touch it.
        mHttpHelper = null;
        super.onDestroy();
    }
}
