/*
 * Holds a list of Lists entries, each a menu record with an int menuid and two strings, menuname
 * and menunum.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class JuBaoDistributionResult extends Result {

	/**
	 * The field is named list while its accessors are setLists and getLists, so a mapper keyed on
	 * field names and one keyed on bean properties see different names.
	 */
	private List<Lists> list;

	public void setLists(List<Lists> list) {
		this.list = list;
	}
	public List<Lists> getLists() {
		return list;
	}

	public class Lists{
		private int menuid;
		private String menuname;
		private String menunum;
		public void setMenuid(int menuid) {
			this.menuid = menuid;
		}
		public int getMenuid() {
			return menuid;
		}
		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}
		public String getMenuname() {
			return menuname;
		}
		public void setMenunum(String menunum) {
			this.menunum = menunum;
		}
		public String getMenunum() {
			return menunum;
		}

	}

}
