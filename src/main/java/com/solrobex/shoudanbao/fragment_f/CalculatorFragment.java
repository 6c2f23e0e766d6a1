/*
 * A numeric keypad fragment that builds a decimal amount as text in a StringBuilder and reports it
 * through an OnCalculator callback. Digit, point, backspace and clear buttons all route to
 * onClick, which edits the buffer and then calls valueChange so the listener sees the whole
 * current string. Confirming, tapping the image, posting handler message 0 or creating the view
 * hands the buffer to the listener's confirm and, when a listener is set, empties it. Input starts
 * at "0", takes at most one decimal point and ignores further digits once two decimals are typed.
 */
package com.solrobex.shoudanbao.fragment_f;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrobex.shoudanbao.R;

public class CalculatorFragment extends Fragment
        implements View.OnClickListener {
    public static final String TAG = CalculatorFragment.class
            .getSimpleName();
    private Button buttonNumber0;
    private Button buttonNumber1;
    private Button buttonNumber2;
    private Button buttonNumber3;
    private Button buttonNumber4;
    private Button buttonNumber5;
    private Button buttonNumber6;
    private Button buttonNumber7;
    private Button buttonNumber8;
    private Button buttonNumber9;
    private Button buttonNumberPoint;
    private Button buttonDeleteBack;
    private Button buttonClear;
    private Button buttonConfirm;

    /**
     * Edit buffer for the typed amount; a lone "0" is replaced by the next digit, so 0 then 7
     * gives "7", not "07". After confirm or hide it is left empty rather than "0".
     */
    private StringBuilder sb = new StringBuilder("0");

    /**
     * While this is null, edits still change the buffer but nothing is reported, and confirm and
     * hide leave the buffer as it is.
     */
    private OnCalculator onCalculator;
    private LinearLayout calculator_li;
    private ImageView calculator_image;


    /**
     * Used when the framework re-creates the fragment; the listener then stays null until
     * setOnCalculator is called.
     */
    public CalculatorFragment() {

    }

    /**
     * Lets other code confirm the current value by posting a message with what 0; other codes do
     * nothing here. The no-argument Handler binds to the Looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    System.out.println("CalculatorFragment.onCreateView(...).new Handler() {...}.dispatchMessage()");
                    confirm();
                    break;

                default:
                    break;
            }
            // Still runs the base dispatch, so a message callback or handleMessage is processed as
            // usual after the switch.
            super.dispatchMessage(msg);
        }

    };

    public CalculatorFragment(OnCalculator onCalculator) {
        setOnCalculator(onCalculator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calculator, container,
                false);

        // Flushes whatever was typed earlier to the listener's confirm and clears the buffer, so
        // each new view starts from an empty buffer when a listener is set.
        this.hide();

        buttonNumber0 = (Button) view.findViewById(R.id.button_0);
        buttonNumber1 = (Button) view.findViewById(R.id.button_1);
        buttonNumber2 = (Button) view.findViewById(R.id.button_2);
        buttonNumber3 = (Button) view.findViewById(R.id.button_3);
        buttonNumber4 = (Button) view.findViewById(R.id.button_4);
        buttonNumber5 = (Button) view.findViewById(R.id.button_5);
        buttonNumber6 = (Button) view.findViewById(R.id.button_6);
        buttonNumber7 = (Button) view.findViewById(R.id.button_7);
        buttonNumber8 = (Button) view.findViewById(R.id.button_8);
        buttonNumber9 = (Button) view.findViewById(R.id.button_9);

        buttonNumberPoint = (Button) view.findViewById(R.id.button_point);
        buttonDeleteBack = (Button) view.findViewById(R.id.button_x);
        buttonClear = (Button) view.findViewById(R.id.button_c);
        buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        calculator_image = (ImageView) view.findViewById(R.id.calculator_image);

        buttonNumber0.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonNumberPoint.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);

        // The tags carry each button's digit; onClick reads them back instead of mapping ids to
        // numbers.
        buttonNumber0.setTag(Integer.valueOf(0));
        buttonNumber1.setTag(Integer.valueOf(1));
        buttonNumber2.setTag(Integer.valueOf(2));
        buttonNumber3.setTag(Integer.valueOf(3));
        buttonNumber4.setTag(Integer.valueOf(4));
        buttonNumber5.setTag(Integer.valueOf(5));
        buttonNumber6.setTag(Integer.valueOf(6));
        buttonNumber7.setTag(Integer.valueOf(7));
        buttonNumber8.setTag(Integer.valueOf(8));
        buttonNumber9.setTag(Integer.valueOf(9));

        buttonNumberPoint.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);

        // Tapping the image goes through hide, which also confirms the current value.
        calculator_image.setOnClickListener(this);

        return view;
    }

    /**
     * Can be called after the no-argument constructor to start reporting again.
     */
    public void setOnCalculator(OnCalculator onCalculator) {
        this.onCalculator = onCalculator;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculator_image:
                this.hide();
                break;
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:

                Integer nu = (Integer) v.getTag();
                //控制..2位小数
                if (sb.indexOf(".") > 0) {
                    // Two-decimal rule: "12." splits into one part because trailing empty strings
                    // are dropped, so a first decimal digit is accepted, while "12.34" yields a
                    // fractional part of length 2 and the digit is ignored.
                    String[] split = sb.toString().split("\\.");
                    if (split.length == 2) {
                        for (int i = 0; i < split.length; i++) {
                            if (!split[split.length - 1].isEmpty()) {
                                if (split[split.length - 1].length() == 2) {
                                    return;
                                }
                            }
                        }
                    }
                }
                // An empty buffer, as left by confirm, falls to append, so pressing 5 then gives
                // "5".
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, nu.toString());
                } else {
                    sb.append(nu.toString());
                }

                this.valueChange();
                break;
            // Backspace does nothing on an empty buffer; deleting the last character of "7"
            // empties it, so it is refilled with "0" and the listener receives "0".
            case R.id.button_x:
                if (sb.length()>0){
                    
                sb.deleteCharAt(sb.length() - 1);
                if (sb.length() <= 0) {
                    sb.append("0");
                }
                this.valueChange();
                }

                break;
            // Resets any non-empty buffer to "0"; an already empty buffer stays empty and nothing
            // is reported.
            case R.id.button_c:
                if (sb.length()>0){
                    sb.delete(0, sb.length());
                    sb.append("0");
                    this.valueChange();
                }

                break;
            // Zero uses the same two-decimal cut-off as the other digits.
            case R.id.button_0:
                //控制..2位小数
                if (sb.indexOf(".") > 0) {
                    String[] split = sb.toString().split("\\.");
                    if (split.length == 2) {
                        for (int i = 0; i < split.length; i++) {
                            if (!split[split.length - 1].isEmpty()) {
                                if (split[split.length - 1].length() == 2) {
                                    return;
                                }
                            }

                        }
                    }
                }
                // Trace: "12" becomes "120" in the first check and the second does not match; for
                // "0" only the second check applies, so the value stays "0" but is still reported.
                if (!sb.toString().equals("0")) {
                    sb.append(v.getTag().toString());
                    this.valueChange();
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, v.getTag().toString());
                    this.valueChange();
                }

                break;
            // A point is added only when none exists yet, so "12" becomes "12." and a second press
            // is ignored.
            case R.id.button_point:

                if (sb.indexOf(".") < 0) {
                    // An empty buffer gets a "0" first, because replace on an empty builder simply
                    // inserts, so the result is "0." rather than ".".
                    if (sb.toString() == null || sb.toString().equals("")) {
                        sb.replace(0, 1, "0");
                    }
                    sb.append(".");
                    this.valueChange();
                }
                break;

            case R.id.button_confirm:
                this.confirm();
                break;
        }
    }

    /**
     * Sends the full current text, not the key pressed, for example "12.5" after typing 1, 2,
     * point, 5.
     */
    public void valueChange() {
        if (onCalculator != null)
            onCalculator.valueChanged(sb.toString());
    }

    /**
     * Does the same as confirm: hands the text to the listener's confirm and empties the buffer;
     * it does not call hideCalculator.
     */
    public void hide() {
        if (onCalculator != null) {
            onCalculator.confirm(sb.toString());
            sb.delete(0, sb.length());
        }
    }

    /**
     * Reached from the confirm button and from handler message 0; with no listener the buffer is
     * kept, so the value is still there once a listener is set.
     */
    public void confirm() {
        if (onCalculator != null) {
            onCalculator.confirm(sb.toString());
            sb.delete(0, sb.length());
        }
    }

    /**
     * In this class valueChanged follows every accepted edit and confirm receives the finished
     * text, while hideCalculator is never called.
     */
    public interface OnCalculator {
        public void valueChanged(String newValue);

        public void hideCalculator();

        public void confirm(String newValue);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

}
