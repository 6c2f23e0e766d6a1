/*
 * A dropdown list for the record screen's filters. It shows the date-range names when
 * time_or_state is 0 and the type names otherwise, both taken from the lists it is given. A tapped
 * row goes back through OnScreening.selection with the same mode flag. The host builds it with the
 * five-argument constructor, adds it to a container, and removes it once selection is called.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.adapter.AdapterYulibaoSelection;
import com.yl.shuazhanggui.json.TransactionRecordSelection;

import java.util.ArrayList;

//银行余利宝筛选
public class YulibaoSelection_F extends Fragment{

	private RelativeLayout relativeLayout;
	private ListView listView;
	
	private AdapterYulibaoSelection adapter;
	private ArrayList<TransactionRecordSelection.TimeList> time_list = new ArrayList<>();
	private ArrayList<TransactionRecordSelection.StateList> state_list = new ArrayList<>();
	private OnScreening onScreening;
	private int index = 0;
	private int time_or_state;
	
	/**
	 * A fragment recreated through this constructor has empty lists and mode 0, so it shows no
	 * rows. onScreening then falls back to the host activity.
	 */
	public YulibaoSelection_F() {
	}
	
	/**
	 * The lists are kept by reference, and index marks the current choice, which is handed to the
	 * adapter.
	 */
	public YulibaoSelection_F(OnScreening onScreening, ArrayList<TransactionRecordSelection.TimeList> time_list, ArrayList<TransactionRecordSelection.StateList> state_list, int index, int time_or_state) {
		this.onScreening = onScreening;
		this.time_list = time_list;
		this.state_list = state_list;
		this.index = index;
		this.time_or_state = time_or_state;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yulibao_selection_f, container, false);
		// This lets a fragment without a constructor-supplied listener still report a tap,
		// provided the host activity implements OnScreening.
		if (onScreening == null && getActivity() instanceof OnScreening) {
			onScreening = (OnScreening) getActivity();
		}
		initView(v);
		return v;
	}
	
	private void initView(View view){
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		// 拦截点击，不让其穿透到下层
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		ArrayList<String> list = new ArrayList<>();
		// Rows are added in list order, so a row position equals the index into the source list.
		if (time_or_state == 0) {
			for (int i = 0; i < time_list.size(); i++) {
				list.add(time_list.get(i).getTime_name());
			}
		} else {
			for (int i = 0; i < state_list.size(); i++) {
				list.add(state_list.get(i).getState_text());
			}
		}
		listView = (ListView) view.findViewById(R.id.content_view);
		adapter = new AdapterYulibaoSelection(getActivity(), index, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped position and reports it right away; there is no separate
				// confirm step.
				index = position;
				determine();
			}
		});
	}
	
	public void determine(){
		onScreening.selection(index, time_or_state);
	}
	
	@Override  
    public void onDestroy() {  
        super.onDestroy();  
    }
	
	
	/**
	 * index is a position in the time list when time_or_state is 0, and in the state list
	 * otherwise.
	 */
	public interface OnScreening {
		void selection(int index, int time_or_state);
	}

}
