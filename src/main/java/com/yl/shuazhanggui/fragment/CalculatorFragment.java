/*
 * Numeric keypad fragment that builds an amount as text in `sb`, reporting every edit through
 * `OnCalculator.valueChanged` and the final value through `OnCalculator.confirm`. Digit keys read
 * their value from the view tag set in `onCreateView`, and each key path refuses input that would
 * give more than two decimal places. The confirm button, the close image and a message with `what
 * == 0` sent to `handler` all hand over the current text and then empty the buffer. The listener
 * comes from the constructor or `setOnCalculator`; without one, keys still edit `sb`, but nothing
 * is reported and the buffer is not cleared on confirm.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;

public class CalculatorFragment extends Fragment implements View.OnClickListener {

	public CalculatorFragment() {
	}

	public CalculatorFragment(OnCalculator onCalculator) {
		this.setOnCalculator(onCalculator);
	}

	public static final String TAG = "CalculatorFragment";

	/**
	 * Starts as a lone "0" placeholder that the next digit replaces instead of appending to, so no
	 * leading zero builds up; after a clear, a back-delete of the last character, or a confirm, it
	 * is empty rather than "0".
	 */
	private StringBuilder sb = new StringBuilder("0");

	/**
	 * Lets other code trigger a confirm by sending message 0. The no-argument `Handler` binds to
	 * the looper of the thread that creates the fragment.
	 */
	public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				System.out
						.println("CalculatorFragment.onCreateView(...).new Handler() {...}.dispatchMessage()");
				confirm();

			}

			super.dispatchMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private Button buttonNumber00;
	private Button buttonNumberPoint;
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
	private Button buttonDeleteBack;
	private Button buttonClear;
	private Button buttonConfirm;
	private ImageView calculator_image;
	private LinearLayout calculator_li;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_calculator, container,
				false);
		buttonNumber00 = (Button) view.findViewById(R.id.button_00);
		buttonNumberPoint = (Button) view.findViewById(R.id.button_point);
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
		buttonDeleteBack = (Button) view.findViewById(R.id.button_x);
		buttonClear = (Button) view.findViewById(R.id.button_c);
		buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
		calculator_image = (ImageView) view.findViewById(R.id.calculator_image);
		buttonNumber00.setOnClickListener(this);
		buttonNumberPoint.setOnClickListener(this);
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
		buttonDeleteBack.setOnClickListener(this);
		buttonClear.setOnClickListener(this);
		buttonConfirm.setOnClickListener(this);
		calculator_image.setOnClickListener(this);
		// Tags carry each digit's value for `onClick`; "00" and the point key have no tag and
		// insert fixed text instead.
		buttonNumber0.setTag(0);
		buttonNumber1.setTag(1);
		buttonNumber2.setTag(2);
		buttonNumber3.setTag(3);
		buttonNumber4.setTag(4);
		buttonNumber5.setTag(5);
		buttonNumber6.setTag(6);
		buttonNumber7.setTag(7);
		buttonNumber8.setTag(8);
		buttonNumber9.setTag(9);

		return view;
	}

	public void setOnCalculator(OnCalculator onCalculator) {
		this.onCalculator = onCalculator;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.button_0:
			// Blocks a new digit once two decimals exist: "12.34" splits into ["12","34"] and
			// returns. "12." splits into just ["12"] (Java drops trailing empty parts), so the
			// digit is accepted.
			if (sb.indexOf(".") > 0) {
				String[] s = sb.toString().split("\\.");
				if (s.length == 2) {
					for (int i = 0; i < s.length; i++) {
						if (!s[s.length - 1].isEmpty()
								&& s[s.length - 1].length() == 2) {
							return;
						}
					}
				}
			}
			// With "12" this appends to give "120". With "0", the first test fails and the second
			// replaces 0 with 0, so the value stays "0". With an empty buffer, a "0" is appended
			// and the second test then replaces it with the same "0".
			if (!sb.toString().equals("0")) {
				sb.append(view.getTag().toString());
				valueChange();
			}
			if (sb.toString().equals("0")) {
				sb.replace(0, 1, view.getTag().toString());
				valueChange();
			}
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
			Integer data = (Integer) view.getTag();
			if (sb.indexOf(".") > 0) {
				String[] s = sb.toString().split("\\.");
				if (s.length == 2) {
					for (int i = 0; i < s.length; i++) {
						if (!s[s.length - 1].isEmpty()
								&& s[s.length - 1].length() == 2) {
							return;
						}
					}
				}

			}
			// Only an exact "0" is replaced, so pressing 5 turns "0" into "5", but turns "0." into
			// "0.5".
			if (sb.toString().equals("0")) {
				sb.replace(0, 1, data.toString());
			} else {
				sb.append(data.toString());
			}
			valueChange();
			break;
		case R.id.button_x:// 回删
			// Can empty the buffer completely; appending "" adds nothing, so the text stays empty
			// until the next key.
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				if (sb.length() <= 0) {
					sb.append("");
				}
				valueChange();
			}
			break;
		case R.id.button_confirm:
			confirm();
			break;
		case R.id.button_c:// 清空
			if (sb.length() > 0) {
				sb.delete(0, sb.length());
				sb.append("");
				valueChange();
			}

			break;
		case R.id.button_00:
			// Stricter than the single-digit check: any digit after the point blocks "00", because
			// two more would exceed two decimals. For example, "12.3" is refused, while "12."
			// becomes "12.00".
			if (sb.indexOf(".") > 0) {
				String[] s = sb.toString().split("\\.");
				if (s.length == 2) {
					for (int i = 0; i < s.length; i++) {
						if (!s[s.length - 1].isEmpty()
								&& s[s.length - 1].length() >= 1) {
							return;
						}
					}
				}
			}
			if (!sb.toString().equals("0") && sb.length() > 0) {
				sb.append("00");

				valueChange();

			}
			// An empty or "0" buffer becomes "0", since a leading "00" would only be a zero.
			if (sb.toString().equals("0") || sb.length() == 0) {
				sb.replace(0, 1, "0");
				valueChange();
			}
			break;
		case R.id.button_point:
			// Only one point is allowed. On an empty buffer, "0" is inserted first, so the result
			// is "0." rather than ".".
			if (sb.indexOf(".") < 0) {
				if (sb.toString() == null || sb.toString().equals("")) {
					sb.replace(0, 1, "0");
				}
				sb.append(".");
				valueChange();
			}
			break;
		case R.id.calculator_image:
			hide();
			break;
		default:
			break;
		}
	}

	public void valueChange() {
		if (onCalculator != null)
			this.onCalculator.valueChanged(sb.toString());
	}

	/**
	 * Sends the value through `confirm`, not `hideCalculator`, so closing with the image is
	 * handled the same as pressing confirm.
	 */
	public void hide() {
		if (onCalculator != null) {
			this.onCalculator.confirm(sb.toString());
			sb.delete(0, sb.length());
		}
	}

	public void confirm() {
		if (onCalculator != null) {
			onCalculator.confirm(sb.toString());
			sb.delete(0, sb.length());
		}
	}

	private OnCalculator onCalculator;

	/**
	 * Host callback: `valueChanged` receives the text after each edit, and `confirm` receives the
	 * final text just before the buffer is emptied.
	 */
	public interface OnCalculator {
		public void valueChanged(String amount);

		public void confirm(String amount);

		public void hideCalculator();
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
