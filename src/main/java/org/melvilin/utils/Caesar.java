/*
 * Substitution over a character table: each character found in the table moves shift places
 * forward, wrapping at the end, where shift is (seed + key) mod table length. Example: table
 * "abcde", seed 3 and key 4 give shift 2, so 'd' becomes 'a' and 'x' stays 'x'.
 */
package org.melvilin.utils;

/**
 * 凯撒密码：在字符表内按移位参数加偏移key移位，不在表内的字符不变。
 */
public class Caesar {

	private final String table;
	private final int seed;

	public Caesar(String table, int seed) {
		this.table = table;
		this.seed = seed;
	}

	public String encode(int key, String text) {
		StringBuilder rtn = new StringBuilder();
		int shift = (seed + key) % table.length();
		for (char c : text.toCharArray()) {
			int idx = table.indexOf(c);
			rtn.append(idx < 0 ? c : table.charAt((idx + shift) % table.length()));
		}
		return rtn.toString();
	}
}
