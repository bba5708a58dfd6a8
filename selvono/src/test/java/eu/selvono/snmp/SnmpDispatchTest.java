/*
 * Builds small MIB trees in a fresh SnmpMibDispatch for each test and checks its two lookups. The
 * SnmpTools helpers mount read-only accessors or reflected beans at integer OID paths. find must
 * return an accessor only for an OID equal to a registered leaf. next must return the first leaf
 * that sorts strictly after the given OID in OID order, skipping subtrees that hold no value.
 * Results are compared with the accessor held by the SnmpFinalNode the helper returned, or by OID
 * and value.
 */
package eu.selvono.snmp;

import eu.javaexperience.collection.map.SmallMap;
import eu.javaexperience.log.JavaExperienceLoggingFacility;
import eu.selvono.snmp.annotations.SnmpIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

import org.junit.Assert;
import org.junit.Test;

public class SnmpDispatchTest
{
	/**
	 * Runs once when the class loads, before any test, so log output from the dispatch reaches
	 * standard output.
	 */
	static
	{
		JavaExperienceLoggingFacility.addStdOut();
	}
	
	@Test
	public void testFindExact1()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		// The returned final node holds the accessor that lookups must hand back; the supplier's
		// value is never read here, only the accessor itself is compared.
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.find(SnmpOid.newInstance(new int[] {25, 10, 1}));
		Assert.assertEquals(node.getAccessor(), find);
	}
	
	@Test
	public void testFindExact2()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// An OID one step below a leaf is not the leaf itself: exact lookup does not fall back to
		// the nearest ancestor, so it gives null.
		AttributeAccessor find = disp.find(SnmpOid.newInstance(new int[] {25, 10, 1, 0}));
		Assert.assertNull(find);
	}
	
	@Test
	public void testFindExact3()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// Siblings on either side of the only leaf, {25,10,0} here and {25,10,2} in the next test,
		// have no entry, so exact lookup gives null.
		AttributeAccessor find = disp.find(SnmpOid.newInstance(new int[] {25, 10, 0}));
		Assert.assertNull(find);
	}
	
	@Test
	public void testFindExact4()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.find(SnmpOid.newInstance(new int[] {25, 10, 2}));
		Assert.assertNull(find);
	}
	
	@Test
	public void testNext1()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// next behaves like an SNMP GETNEXT: {25,10,0} sorts before {25,10,1}, so the single leaf
		// is the answer.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 0}));
		Assert.assertEquals(node.getAccessor(), find);
	}
	
	@Test
	public void testNext2()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// {25,10,0,1,100} lies under the sibling {25,10,0}, which still sorts before {25,10,1}, so
		// the extra components do not change the answer.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 0, 1, 100}));
		Assert.assertEquals(node.getAccessor(), find);
	}
	
	@Test
	public void testNext3()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// A prefix of the leaf's path sorts before it, so next descends into the subtree and
		// returns its first leaf; the next test does the same from a one-component prefix.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10}));
		Assert.assertEquals(node.getAccessor(), find);
	}
	
	@Test
	public void testNext4()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25}));
		Assert.assertEquals(node.getAccessor(), find);
	}

	@Test
	public void testNext5()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpFinalNode node = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// {0} sorts before every registered path, so next from it yields the first leaf of the
		// whole tree.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {0}));
		Assert.assertEquals(node.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti1()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		// Three leaves: two siblings under {25,10} and the shorter path {27}, whose first
		// component sorts after 25.
		SnmpFinalNode node1 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// From {0} the lowest leaf, {25,10,1}, wins over {25,10,2} and {27}.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {0}));
		Assert.assertEquals(node1.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti2()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpFinalNode node1 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10}));
		Assert.assertEquals(node1.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti3()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpFinalNode node1 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// {25,10,0,0,0,1000} sorts between {25,10,0} and {25,10,1}, so the first leaf after it is
		// still {25,10,1}.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 0, 0, 0, 1000}));
		Assert.assertEquals(node1.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti4()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpFinalNode node2 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// Any OID under the leaf {25,10,1} sorts after it, so next moves on to its sibling
		// {25,10,2}.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 1, 0, 0, 1000}));
		Assert.assertEquals(node2.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti5()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpFinalNode node2 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// Starting exactly on a leaf returns the following leaf, not the same one, because next
		// looks for a strictly greater OID.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 1}));
		Assert.assertEquals(node2.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti6()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpFinalNode node3 = SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		// Nothing is registered under {26}; next jumps across the gap to {27}, which sorts after
		// everything under 25.
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {26}));
		Assert.assertEquals(node3.getAccessor(), find);
	}
	
	@Test
	public void testNextMulti7()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();

		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		// The second leaf is deeper, at {25,10,2,5,10}; next descends through the intermediate
		// nodes to reach it.
		SnmpFinalNode node2 = SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 2, 5, 10}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 1}));
		Assert.assertEquals(node2.getAccessor(), find);
	}
	
	/**
	 * A bean whose only indexed member takes no arguments and returns nothing; as the test below
	 * expects, it still gives one leaf, below index 1 under its mount point.
	 */
	protected static class DeadEndTester
	{
		@SnmpIndex(index = 1)
		public void noItems()
		{}
	}
	
	@Test
	public void testNextdeadEnd()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);

		// The bean's @SnmpIndex members become a node that is mounted at {25,10,2,5,10}, between
		// the leaf {25,10,1} and {27}.
		SnmpNode node2 = SnmpTools.wrapSnmpBean(new DeadEndTester());
		SnmpTools.tryAddToPath(disp, SnmpOid.newInstance(new int[] {25, 10, 2, 5, 10}).getOid(), node2);
		
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 1}));
		// The void getter has no SNMP type, so its null value is exported as the wrapped string
		// "null", one level down: {25,10,2,5,10} + 1 + 1 gives {25,10,2,5,10,1,1}.
		Assert.assertEquals(SnmpOid.newInstance(new int[] {25, 10, 2, 5, 10, 1, 1}), find.getOid());
	}
	
	/**
	 * A bean whose only indexed getter returns an empty map, so its mounted subtree has no leaves.
	 */
	protected static class ShallowReflect
	{
		@SnmpIndex(index = 1)
		public Map<Integer, Object> getInfo()
		{
			return new SmallMap<>();
		}
	}
	
	@Test
	public void testNextEmptydeadEnd()
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		SnmpTools.addRoAccessorToPath(disp, new int[] {25, 10, 1}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);

		SnmpNode node2 = SnmpTools.wrapSnmpBean(new ShallowReflect());
		SnmpTools.tryAddToPath(disp, SnmpOid.newInstance(new int[] {25, 10, 2, 5, 10}).getOid(), node2);
		
		SnmpTools.addRoAccessorToPath(disp, new int[] {27}, SnmpDataType.integer32, () -> System.currentTimeMillis(), false);
		
		AttributeAccessor find = disp.next(SnmpOid.newInstance(new int[] {25, 10, 1}));
		// The empty map under {25,10,2,5,10} yields nothing, so next skips that whole subtree and
		// lands on {27}.
		Assert.assertEquals(SnmpOid.newInstance(new int[] {27}), find.getOid());
	}
	
	/**
	 * The list at index 1 is empty, so the object's subtree holds no value.
	 */
	public static class EmptyList
	{
		@SnmpIndex(index = 1)
		public List<Object> getNone()
		{
			return new ArrayList<>();
		}
	}
	
	/**
	 * Inherits the empty list at index 1 and adds a constant at index 2, so the first value in
	 * this object's subtree sits under index 2.
	 */
	public static class EmptyListThenValue extends EmptyList
	{
		@SnmpIndex(index = 2)
		public int getValue()
		{
			return 7;
		}
	}
	
	/**
	 * Runs next from a dotted OID string and renders the result as "oid = value", so a test can
	 * check both in one string; it expects next to find an accessor.
	 */
	protected static String next(SnmpMibDispatch disp, String oid) throws Exception
	{
		AttributeAccessor acc = disp.next(SnmpOid.newInstance(oid));
		return acc.getOid()+" = "+acc.getValue();
	}
	
	@Test
	public void testNextPassesEmptySubtreesAnywhere() throws Exception
	{
		SnmpMibDispatch disp = new SnmpMibDispatch();
		// The empty-list object is mounted at {1,3,6}; the leaves at {1,3,7} and {1,4} come after
		// it.
		SnmpTools.addSnmpObjectToPath(disp, new int[] {1, 3, 6}, new EmptyList(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {1, 3, 7}, SnmpDataType.integer32, () -> 37, false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {1, 4}, SnmpDataType.integer32, () -> 44, false);
		
		// before, at, beside and inside the empty subtree
		for(String from:new String[] {".0", ".1.3.6", ".1.3.5", ".1.3.6.1"})
		{
			// from is the failure message, so a failing case names its start point; every case
			// must pass over the empty subtree to {1,3,7} = 37.
			Assert.assertEquals(from, ".1.3.7 = 37", next(disp, from));
		}
		
		disp = new SnmpMibDispatch();
		SnmpTools.addSnmpObjectToPath(disp, new int[] {1, 3, 6}, new EmptyListThenValue(), false);
		SnmpTools.addRoAccessorToPath(disp, new int[] {1, 4}, SnmpDataType.integer32, () -> 44, false);
		
		// From .0 the empty list at .1.3.6.1 is passed over and the constant at .1.3.6.2 is found.
		Assert.assertEquals(".1.3.6.2 = 7", next(disp, ".0"));
		// Starting on that value, next leaves the bean's subtree and continues to {1,4}.
		Assert.assertEquals(".1.4 = 44", next(disp, ".1.3.6.2"));
		// nextSet from .0 is expected to return a map whose keys are exactly these two leaves in
		// this order, with the empty list left out.
		Assert.assertEquals("[.1.3.6.2, .1.4]", disp.nextSet(SnmpOid.newInstance(".0")).keySet().toString());
	}
}
