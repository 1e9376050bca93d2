/*
 * Checks that getExtJsMessage yields failure JSON carrying the innermost cause's text, with its
 * quotes escaped so it parses back intact.
 */
package org.melvilin.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class ExceptionUtilTest {

	@Test
	public void extJsMessageGivesTheRootCauseAsFailureJson() {
		String msg = ExceptionUtil.getExtJsMessage(new Exception("outer", new RuntimeException("根因 \"x\"")));
		JSONObject json = JSON.parseObject(msg);
		assertEquals(Boolean.FALSE, json.get(HttpKeys.RTN));
		assertEquals("根因 \"x\"", json.get(HttpKeys.MSG));
	}
}
