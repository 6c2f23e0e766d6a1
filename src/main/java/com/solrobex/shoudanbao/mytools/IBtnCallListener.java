/*
 * Single-method callback contract for passing a message without arguments.
 */
package com.solrobex.shoudanbao.mytools;

public interface IBtnCallListener {
	void transferMsg();//消息传递接口
}
