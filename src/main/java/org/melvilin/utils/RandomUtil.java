/*
 * Builds random identifiers. genNumId encodes a zero-padded number with a Caesar instance and
 * appends the key and shift it used. genCharNumId draws characters from a 36-symbol table of
 * digits and uppercase letters.
 */
package org.melvilin.utils;

import java.util.Random;

/** 随机数工具类 */
public class RandomUtil {
	private static Random random = new Random();
	private static String table = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static int seedVal = 9999;

	private RandomUtil() {
		
	}

	private static String randomId(int id) {

		String ret = null;
		String num = String.format("%05d", id);

		// 偏移key
		int key = random.nextInt(table.length());
		// 凯撒密码移位参数
		int seed = random.nextInt(seedVal);
		// 初始化凯撒密码实例
		Caesar caesar = new Caesar(table, seed);
		num = caesar.encode(key, num);
		// key ranges from 0 to 35, so it adds one or two digits (27 adds "27"), followed by four
		// random table characters.
		ret = num + String.format("%01d", key) + genCharNumId(4);

		return ret;
	}

	/**
	 * 
	* <p>生成实体表主键id，(编码后的数字+偏移key(0~9)+两位移位参数)。</p>
	* @param id 编号
	* @return String
	 */
	public static String genNumId(int id) {

		String ret = null;
		String num = String.format("%05d", id);

		// 偏移key(0~9)
		int key = random.nextInt(10);
		// 凯撒密码移位参数
		int seed = random.nextInt(100);
		// 初始化凯撒密码实例
		Caesar caesar = new Caesar("0123456789", seed);
		num = caesar.encode(key, num);
		// For id 42, key 3 and seed 7, the suffix is "307": one key digit, then the seed padded to
		// two digits. Ids above 99999 give more than five digits.
		ret = num + String.format("%01d", key)  + String.format("%02d", seed);

		return ret;
	}

	/**
	 * 
	 * <p>生成混合编码。</p>
	 * @return String
	 */
	public static String genCharNumId() {

		return randomId(random.nextInt(table.length()));
	}

	/**
	 * 
	 * <p>生成混合编码。</p>
	 * @param length
	 * @return String
	 */
	public static String genCharNumId(int length) {

		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			sb.append(table.charAt(random.nextInt(table.length())));
		}
		return sb.toString();
	}

}
