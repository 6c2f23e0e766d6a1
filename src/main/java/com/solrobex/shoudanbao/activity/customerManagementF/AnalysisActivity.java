/*
 * Displays a customer analysis report chosen by the integer "analysis" extra (1 to 6): a title and
 * two HTML paragraphs, with the counts passed as text1 and text2 inserted in red. initView fills
 * the views in order, and each builder method maps the same code through its own switch. Any other
 * code, including the default 0 when the extra is absent, yields null text.
 */
package com.solrobex.shoudanbao.activity.customerManagementF;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;

public class AnalysisActivity extends Activity implements View.OnClickListener {

	private Button button_back;
	private TextView title_text, text_analysis, text_analysis1, text_analysis2;
	private int analysis;
	private String text1, text2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.analysis_activity);
		analysis = getIntent().getIntExtra("analysis", 0);
		text1 = getIntent().getStringExtra("text1");
		text2 = getIntent().getStringExtra("text2");
		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(setTitleText());
		text_analysis = (TextView) findViewById(R.id.text_analysis);
		// The same title string fills both the header and the first heading of the body.
		text_analysis.setText(setTitleText());
		text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
		text_analysis1.setText(Html.fromHtml(setTextAnalysis1()));
		text_analysis2 = (TextView) findViewById(R.id.text_analysis2);
		// Must run after text_analysis2 is assigned, because setTextAnalysis2 hides that view for
		// codes 5 and 6.
		text_analysis2.setText(Html.fromHtml(setTextAnalysis2()));
	}

	private String setTitleText() {
		String title = null;
		switch (analysis) {
		case 1:
			title = "购买时间分析";
			break;
		case 2:
			title = "购买金额分析";
			break;
		case 3:
			title = "购买次数分析";
			break;
		case 4:
			title = "高价值顾客分析";
			break;
		case 5:
			title = "周期消费型顾客分析";
			break;
		case 6:
			title = "时段消费型顾客分析";
			break;
		default:
			break;
		}
		return title;
	}

	private String setTextAnalysis1() {
		String title = null;
		switch (analysis) {
		case 1:
			// Counts are inserted verbatim inside a font tag that Html.fromHtml renders in red;
			// for example, code 1 with text1 "8" shows 8 in red within the seven-day churn
			// sentence.
			title = "1、最近7天未购买的高价值客户数为<font color='#ff3300'>" + text1 + "</font>人，有流失的风险性，建议发放优惠券做好流失拦截营销";
			break;
		case 2:
			title = "1、你的顾客中没下过单的人数为<font color='#ff3300'>" + text1 + "</font>,建议设置新用户专享优惠活动，来促使他们下单";
			break;
		case 3:
			title = "1、你的顾客中消费过一次的人数为<font color='#ff3300'>" + text1 + "</font>，建议通过发放自主红包，对他们进行一到两次的转化营销";
			break;
		case 4:
			title = "1、最近15天未购买的高价值顾客数为<font color='#ff3300'>" + text1 + "</font>人，有流失的风险性，建议发放优惠券做好流失拦截营销";
			break;
		case 5:
			title = "最近一个月内，你有<font color='#ff3300'>" + text1 + "</font>个顾客消费行为的星期规律非常明显，在规律时间内，顾客更容易响应营销内容";
			break;
		case 6:
			title = "最近一个月内，你有<font color='#ff3300'>" + text1
					+ "</font>个顾客消费行为的时段规律非常明显，在规律时间内，顾客更容易响应营销内容，建议做错峰营销。例如在高峰期前前后1-2小时做店内营销，引导顾客闲时消费，缓解店内高峰期压力";
			break;
		default:
			break;
		}
		return title;
	}

	private String setTextAnalysis2() {
		String title = null;
		switch (analysis) {
		case 1:
			// Codes 1 and 4 share this 30-day sentence; they differ only in the first paragraph's
			// window, 7 versus 15 days.
			title = "2、最近30天未购买的高价值顾客数为<font color='#ff3300'>" + text2 + "</font>人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些高价值顾客";
			break;
		case 2:
			title = "2、你的顾客中消费超过500元的人数为<font color='#ff3300'>" + text2 + "</font>，他们是店铺的高价值客户，建议你设置相应额度的满减活动";
			break;
		case 3:
			title = "2、你的顾客中消费超过四次的人数为<font color='#ff3300'>" + text2 + "</font>，他们是店铺的忠实粉丝，建议你不定期地给予他们更丰富的奖励，做好顾客关系维护";
			break;
		case 4:
			title = "2、最近30天未购买的高价值顾客数为<font color='#ff3300'>" + text2 + "</font>人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些高价值顾客";
			break;
		case 5:
			// The periodic and time-slot reports have a single paragraph, so the second view is
			// removed from the layout with GONE rather than left blank.
			title = "";
			text_analysis2.setVisibility(View.GONE);
			break;
		case 6:
			title = "";
			text_analysis2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		}
	}
}
