package com.dallanex.payplugin.bean;

/**
 * 打印参数
 */
public class PrintInfo {

	public String imagePath; // 图片路径，没有时为 null
	public String fontType; // 字体文件名
	public int lineSpace; // 行间距
	public int printGary; // 打印灰度
}
