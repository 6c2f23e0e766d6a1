/*
 * Lets the user set a number of days from 1 to 31, stored as the int "old" in the private
 * SharedPreferences file "SetSpan_SharedPreference". The hint shows the stored value, or 1 if none
 * is stored. A TextWatcher clamps each typed number into range by rewriting the field. The back
 * button saves the field's number, or 1 when the field is empty, before finishing.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;

public class SetPrintSpanActivity extends BaseActivity {
    private Button button_back;
    private EditText et_set_span;
    /**
     * Inclusive bounds that the TextWatcher enforces and its toasts name.
     */
    private int max=31;
    private int min=1;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_print_span);
        sp=getSharedPreferences("SetSpan_SharedPreference",Context.MODE_PRIVATE);
        editor=sp.edit();
        et_set_span =(EditText) findViewById(R.id.et_set_span);
        //返回键按钮  返回上一页
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stores the default 1; otherwise the text is parsed and stored,
                // and commit() writes synchronously before finish() runs.
                if (et_set_span.getText().toString().equals("") ){
                    editor.putInt("old",1);
                    editor.commit();
                }else{
                    editor.putInt("old",Integer.parseInt(et_set_span.getText().toString()));
                    editor.commit();
                }
                finishcalled =true;
                finish();
            }
        });
        //如果没设置过搜索历史天数 默认是一天就行
        et_set_span.setHint(sp.getInt("old",1)+"");
        //限制搜索范围在1到31天内
        et_set_span.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (start>=0){
                    // For non-empty text the number is parsed and, if out of range, replaced by
                    // the nearest bound. For example, typing 45 becomes "31" with a toast, and 0
                    // becomes "1". setText fires this watcher again, but the bound is in range, so
                    // the rewriting stops there.
                    if (charSequence!=null&&!charSequence.toString().equals("")) {
                        int t ;
                        t= Integer.parseInt(charSequence.toString());
                        if (t>max) {

                            CharSequence Max=String.valueOf(max);
                            et_set_span.setText(Max.toString());
                            BToast.show("最大时间不超过31天");
                        } else if (t<min) {

                            CharSequence Min=String.valueOf(min);
                            et_set_span.setText(Min);
                            BToast.show("最小时间为1天");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }



}
