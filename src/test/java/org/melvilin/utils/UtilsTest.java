/*
 * Spot checks of the file, number, date, conversion, reflection and properties helpers, each test
 * standing alone in a temporary or configured directory.
 */
package org.melvilin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.melvilin.db.dao.NoteBo;
import org.melvilin.tool.FilesTool;

public class UtilsTest {

	@Test
	public void filesAreCreatedFoundByExtensionAndDeleted() throws Exception {
		String dir = Files.createTempDirectory("files").toString();
		// createFile makes the missing a/b directories and returns null when the file already
		// exists.
		assertTrue(FilesTool.createFile(dir + "/a/b/x.cm") != null);
		assertNull(FilesTool.createFile(dir + "/a/b/x.cm"));
		FilesTool.createFile(dir + "/a/y.txt");
		// x.cm sits two levels down and is still found, so the search includes subdirectories;
		// y.txt is left out by its extension.
		assertEquals(1, FilesTool.getFilesByExtName(dir, ".cm").size());
		FilesTool.delByExtName(dir, ".cm");
		assertFalse(FilesTool.fileExists(dir + "/a/b/x.cm"));
		assertTrue(FilesTool.fileExists(dir + "/a/y.txt"));
		// Removes the directory itself, not only its contents.
		FilesTool.delAllFile(dir);
		assertFalse(new File(dir).exists());
	}

	@Test
	public void numbersTreatNullAsZeroAndRefuseDivisionByZero() {
		// null counts as zero: null - 2 = -2, and null equals 0.00 because scale is ignored.
		assertEquals(new BigDecimal("-2"), BigDecimalUtil.subValue(null, new BigDecimal("2")));
		assertTrue(BigDecimalUtil.isEquals(null, new BigDecimal("0.00")));
		assertFalse(BigDecimalUtil.compareToZero(BigDecimal.ZERO));
		// 1 / 3 at scale 2 rounded half up is 0.33; a divisor of 0.0 counts as zero and is
		// refused.
		assertEquals(new BigDecimal("0.33"), BigDecimalUtil.divValue(BigDecimal.ONE, new BigDecimal("3"), 2, BigDecimal.ROUND_HALF_UP));
		try {
			BigDecimalUtil.divValue(BigDecimal.ONE, new BigDecimal("0.0"), 2, BigDecimal.ROUND_HALF_UP);
			fail("division by zero");
		} catch (IllegalArgumentException e) {
			assertEquals("The val2 is null or by zero", e.getMessage());
		}
	}

	@Test
	public void datesAndTypesConvert() throws Exception {
		// Slashes are accepted and a bare date means midnight.
		assertEquals("2020-01-05 00:00:00", DateTimeUtil.getDateToStr(DataTypeUtil.toDateTime("2020/01/05"), DateFormat.YYYY_MM_DD_HH_MM_SS));
		assertNull(DateTimeUtil.getSqlTimestamp("bad", DateFormat.YYYY_MM_DD));
		// The text null converts to a null string; an empty string converts to 0 and 12.9
		// truncates to 12.
		assertNull(DataTypeUtil.toString("null"));
		assertEquals(0, DataTypeUtil.toInt(""));
		assertEquals(12, DataTypeUtil.toInt("12.9"));
	}

	@Test
	public void reflectionSetsAndGetsProperties() throws Exception {
		NoteBo bo = (NoteBo) ClassUtils.getSingleObject(NoteBo.class);
		// Lookup by class or by class name returns the same cached instance.
		assertSame(bo, ClassUtils.getSingleObject(NoteBo.class.getName()));
		// MethodUtil and ReflectUtil each read what the other wrote, so both reach the same
		// properties.
		new MethodUtil(NoteBo.class).set(bo, "title", "t");
		assertEquals("t", new ReflectUtil(NoteBo.class).getter(bo, "title"));
		new ReflectUtil(NoteBo.class).setter(bo, "noteId", "n");
		assertEquals("n", new MethodUtil(NoteBo.class).get(bo, "noteId"));
	}

	@Test
	public void propertiesFileUnderConfigPathIsMerged() throws Exception {
		// CONFIG_PATH must be set in the environment; the test expects PropertisFile to find the
		// bare file name there.
		File file = new File(System.getenv("CONFIG_PATH"), "props-test.properties");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "a=1\nb=2\n".getBytes());
		PropertisFile props = new PropertisFile("props-test.properties");
		Properties change = new Properties();
		change.setProperty("b", "3");
		// writeFile merges: b is replaced by 3 while a, absent from the change set, stays 1.
		props.writeFile(change);
		Properties now = props.loadFile();
		assertEquals("1", now.getProperty("a"));
		assertEquals("3", now.getProperty("b"));
	}
}
