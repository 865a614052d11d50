/*
 * Converts between epoch milliseconds, Date values and formatted strings, and turns a timestamp
 * string into a relative age label. Each method builds its own SimpleDateFormat, so no formatter
 * is shared between calls, and all of them use the default time zone and locale. A non-positive
 * time formats as an empty string, matching the 0 that stringToLong returns for text it cannot
 * parse.
 */
package com.branedor.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String getStringFromLong(long dateTime) {
		if (dateTime <= 0) {
			return "";
		} else {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			return sDateFormat.format(new Date(dateTime + 0));
		}
	}

	public static String getStringFromLongBirth(long dateTime) {
		if (dateTime <= 0) {
			return "";
		} else {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			return sDateFormat.format(new Date(dateTime + 0));
		}
	}

	public static String getStringFromLongJian(long dateTime) {
		if (dateTime <= 0) {
			return "";
		} else {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");

			return sDateFormat.format(new Date(dateTime + 0));
		}
	}

	public static String getCurTime() {
		Date data = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(data);
	}

	// 当前月份
	public static String getFormMonth() {
		// Pattern M omits the leading zero, so March gives 3 followed by the month suffix.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("M");

		return sDateFormat.format(new Date()) + "月份";
	}

	public static String parseDate(String uploadTime) {
		String s;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting now and parsing it back drops the milliseconds, matching the whole-second
			// precision of the parsed upload time.
			Date now = df.parse(df.format(new Date()));
			Date date = df.parse(uploadTime);
			long l = now.getTime() - date.getTime();

			// Example: a gap of 90,061,000 ms gives day 1, hour 25-24 = 1 and minute 1501-1440-60
			// = 1, and the day label wins. A time after now gives no positive part and ends in the
			// just-now label.
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long minute = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);

			if (day > 0) {
				s = day + "天前";
			} else if (hour > 0) {
				s = hour + "小时前";
			} else if (minute > 0) {
				s = minute + "分钟前";
			} else {
				s = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that the pattern cannot parse gives the unknown label.
			s = "未知";
		}
		return s;
	}
	
	public static long stringToLong(String strTime, String formatType) {  
        Date date = null;  
        try {  
            date = stringToDate(strTime, formatType);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        if (date == null) {  
            return 0;  
        } else {  
            return dateToLong(date);  
        }  
    } 
	
	 public static long dateToLong(Date date) {  
	        return date.getTime();  
	 } 
	 public static Date stringToDate(String strTime, String formatType)
				throws ParseException {
			SimpleDateFormat formatter = new SimpleDateFormat(formatType);
			return formatter.parse(strTime);

		} 
}
