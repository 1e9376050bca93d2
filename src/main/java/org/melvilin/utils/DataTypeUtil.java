/*
 * Converts strings to primitives and SQL date types. The numeric converters parse through
 * BigDecimal and then narrow, and treat null, "" or the text "null" as missing, returning zero,
 * false or the NUL char.
 */
package org.melvilin.utils;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DataTypeUtil {
	public static String toString(Object value){
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return value.toString();
		}
		return null;
	}
	public  static BigDecimal toBigDecimal(String value){
		return new BigDecimal(value);
	}
	public  static short  toShort(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			// Narrowing drops any fraction and keeps only the low bits, with no range check: "3.9"
			// gives 3, and "70000" as a short gives 4464.
			return toBigDecimal(value).shortValue();
		}
		
		return 0;
	}
	public  static int toInt(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return toBigDecimal(value).intValue();
		}
		return 0;

	}
	public  static long toLong(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return toBigDecimal(value).longValue();
		}
		return 0;

	}
	public  static double toDouble(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return toBigDecimal(value).doubleValue();
		}
		return 0;

	}
	public  static float toFloat(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return toBigDecimal(value).floatValue();
		}
		return 0;

	}
	public  static byte toByte(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			return toBigDecimal(value).byteValue();
		}
		return 0;
	}
	public  static boolean toBoolean(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			// Boolean.valueOf is true only for "true" in any letter case; all other text gives
			// false.
			return Boolean.valueOf(value);
		}
		return false;
	}
	public  static char toChar(String value) throws Exception{
		if(value!=null&&!"".equals(value)&&!"null".equals(value)){
			// Only the first character is kept, so "abc" gives 'a'.
			return value.charAt(0);
		}
		return '\0';
	}
	/**
	 * Accepts either slashes or dashes as separators; any parse failure is rethrown as a plain
	 * Exception naming the normalized text.
	 */
	public  static Date toDate(String value) throws Exception{
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
		String tmp=value.replace('/', '-');
		try {
			return new Date(sdf.parse(tmp).getTime());
		} catch (Exception e) {
			throw new Exception("字符日期"+tmp+"转换yyyy-MM-dd失败");
		}
	}
	public  static Time toTime(String value) throws Exception{
		SimpleDateFormat sdf  = new SimpleDateFormat("HH:mm:ss");
		try {
			return new Time(sdf.parse(value).getTime());
		} catch (Exception e) {
			throw new Exception("字符日期"+value+"转换HH:mm:ss失败");
		}
	}
	public  static Timestamp toDateTime(String value) throws Exception{
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String tmp=value;
		// A value of at most ten characters after trimming, such as a bare date, gets midnight
		// appended before slashes become dashes.
		if(tmp.trim().length()<=10){
			tmp+=" 00:00:00";
		}
		tmp = tmp.replace('/', '-');
		try {
			return new Timestamp(sdf.parse(tmp).getTime());
		} catch (Exception e) {
			throw new Exception("字符日期"+value+"转换yyyy-MM-dd HH:mm:ss失败");
		}
	}
}
