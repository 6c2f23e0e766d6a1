/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and epoch times in the device's default time
 * zone. It also labels a millisecond timestamp as today, yesterday, the day before yesterday, or a
 * month-day string for older dates.
 */
package com.yl.shuazhanggui.mytools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStamp {
	public static long getTime(String user_time) {
		long time;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = sdf.parse(user_time);
			time = dt.getTime();// 这就是距离1970年1月1日0点0分0秒的毫秒数
			return time;
		} catch (ParseException e) {
			e.printStackTrace();
			// A string that cannot be parsed gives 0, the epoch, and no exception.
			return 0;
		}
	}


	// UNIX时间戳转化为普通时间格式的方法
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// The input is in seconds, so it is scaled to milliseconds. For example, "1291778220"
		// becomes 1291778220000.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	public static String format(long timeStamp){
		long now=System.currentTimeMillis();
		Date date = new Date(now);
		// Subtracts the elapsed hours, minutes and seconds from now to get local midnight.
		// Leftover milliseconds are kept, so this can be up to 999 ms after midnight.
		long today=now-(date.getHours()*60*60+date.getMinutes()*60+date.getSeconds())*1000;
		if (timeStamp>=today){
			return "今天";
		}else if (timeStamp>=today-24*60*60*1000){
			return "昨天";
		}else if (timeStamp>=today-24*60*60*1000*2){
			return "前天";
		}else{
			// The first 10 digits of a 13-digit millisecond value are its seconds. Characters 5 to
			// 10 of the formatted string are "MM-dd".
			String time= getStrTime(String.valueOf(timeStamp).substring(0,10));
			return time.substring(5,10);
		}
	}
}
