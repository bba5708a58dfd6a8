/*
 * Checks SnmpRelativeOid: parsing slash-separated paths into int components, deciding whether a
 * path is static, and resolving it against a base OID. As the tests expect, in parsed components
 * -3 marks a leading "/", -2 a leading "." and -1 each "..".
 */
package eu.selvono.snmp;

import java.util.Arrays;

import net.sf.snmpadaptor4j.object.SnmpOid;

import org.junit.Assert;
import org.junit.Test;

public class SnmpRelativeOidTest
{
	/**
	 * Wraps the array assertion so a failure names the path and prints both arrays readably.
	 */
	protected static void testPath(String path, int[] data)
	{
		int[] actual = SnmpRelativeOid.parse(path).getPathComponents();
		
		try 
		{
			Assert.assertArrayEquals(data, actual);
		}
		catch(Throwable e)
		{
			throw new AssertionError("Path: " + path + ", Expected: " + Arrays.toString(data) + ", Actual: " + Arrays.toString(actual), e);
		}
	}
	
	@Test
	public void testParseSimple()
	{
		testPath("/", new int[] {-3});
	}
	
	@Test
	public void testParseRelative()
	{
		testPath("./10/23/0", new int[] {-2, 10, 23, 0});
		testPath("../10/2/1", new int[] {-1, 10, 2, 1});
		testPath(".", new int[] {-2});
	}

	@Test
	public void testParseStepBack()
	{
		testPath("..", new int[] {-1});
	}
	
	@Test
	public void testParseSimplifications()
	{
		// A ".." that follows a number cancels it, and "." after the first component is dropped,
		// so only a leading marker survives.
		testPath("./10/.././2/1", new int[] {-2, 2, 1});
		testPath("10/././2/1", new int[] {10, 2, 1});
		testPath("./10/././2/1", new int[] {-2, 10, 2, 1});
	}

	@Test
	public void testParseRelativeOutside()
	{
		// Step-backs with no number to cancel stay as -1 entries, and the leading "." is then not
		// kept.
		testPath("./../../../10/2/3", new int[] {-1, -1, -1, 10, 2, 3});
	}
	
	@Test
	public void testDetermineStaticTrue()
	{
		// A leading "/" makes the path static whatever ".." steps follow.
		Assert.assertTrue(SnmpRelativeOid.parse("/10/12/100").isStatic());
		Assert.assertTrue(SnmpRelativeOid.parse("/10/../12/100").isStatic());
		Assert.assertTrue(SnmpRelativeOid.parse("/10/12/../100").isStatic());
		Assert.assertTrue(SnmpRelativeOid.parse("/../../../../").isStatic());
	}
	
	@Test
	public void testDetermineStaticFalse()
	{
		// Paths starting at "." or ".." stay non-static even when their steps would cancel out.
		Assert.assertFalse(SnmpRelativeOid.parse("./..").isStatic());
		Assert.assertFalse(SnmpRelativeOid.parse("..").isStatic());
		Assert.assertFalse(SnmpRelativeOid.parse("./10/20/30/../../../../").isStatic());
		Assert.assertFalse(SnmpRelativeOid.parse("./././././.").isStatic());
	}
	
	@Test
	public void testResolvStatic()
	{
		// A static path ignores the base .106, while the relative path below is appended to it.
		Assert.assertEquals(SnmpOid.newInstance(".1.25.10"), SnmpRelativeOid.parse("/1/25/10").resolve(SnmpOid.newInstance(".106")));
	}
	
	@Test
	public void testResolvRelative()
	{
		Assert.assertEquals(SnmpOid.newInstance(".106.1.25.10"), SnmpRelativeOid.parse("1/25/10").resolve(SnmpOid.newInstance(".106")));
	}
}
