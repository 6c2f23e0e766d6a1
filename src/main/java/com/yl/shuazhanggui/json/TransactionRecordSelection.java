/*
 * Holds two lists of filter choices: one pairs a type value with display text, and the other pairs
 * start and end times with a name. The lists and their items only store strings behind getters and
 * setters.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class TransactionRecordSelection {
	private List<StateList> stateList;
	private List<TimeList> timeList;

	public void setStateList(List<StateList> stateList) {
		this.stateList = stateList;
	}

	public List<StateList> getStateList() {
		return this.stateList;
	}

	public void setTimeList(List<TimeList> timeList) {
		this.timeList = timeList;
	}

	public List<TimeList> getTimeList() {
		return this.timeList;
	}

	/**
	 * Inner (non-static) class, so creating one directly with new needs an enclosing
	 * TransactionRecordSelection instance.
	 */
	public class StateList {
		private String TransTypes, state_text;

		public void setTransTypes(String TransTypes) {
			this.TransTypes = TransTypes;
		}

		public String getTransTypes() {
			return this.TransTypes;
		}

		public void setState_text(String state_text) {
			this.state_text = state_text;
		}

		public String getState_text() {
			return this.state_text;
		}

	}

	public class TimeList {
		/**
		 * All three values are free text; nothing checks that start_time comes before end_time or
		 * that either has a particular format.
		 */
		private String start_time, end_time, time_name;

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getStart_time() {
			return this.start_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getEnd_time() {
			return this.end_time;
		}

		public void setTime_name(String time_name) {
			this.time_name = time_name;
		}

		public String getTime_name() {
			return this.time_name;
		}

	}
}
