/*
 * Decodes ids from genNumId back to their number and checks the shapes of the letter-and-digit
 * ids.
 */
package org.melvilin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomUtilTest {

	@Test
	public void numIdHoldsTheShiftedNumberItsKeyAndSeed() {
		for (int i = 0; i < 20; i++) {
			String id = RandomUtil.genNumId(42);
			assertTrue(id, id.matches("[0-9]{8}"));
			int key = id.charAt(5) - '0';
			int seed = Integer.parseInt(id.substring(6));
			// Digit 5 is the key and the last two the seed; this shift cancels one of (seed + key)
			// % 10 on ten digits, e.g. seed 37 and key 4 give 1, undone by 9, and 42 must come
			// back as 00042.
			int back = (10 - (seed + key) % 10) % 10;
			assertEquals(id, "00042", new Caesar("0123456789", 0).encode(back, id.substring(0, 5)));
		}
		assertTrue(RandomUtil.genCharNumId(6).matches("[0-9A-Z]{6}"));
		assertTrue(RandomUtil.genCharNumId().matches("[0-9A-Z]{5}[0-9]{1,2}[0-9A-Z]{4}"));
	}
}
