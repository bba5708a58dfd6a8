/*
 * Tests that register objects and nodes in a SnmpMibDispatch and check what find (GET) and next
 * (GETNEXT) return. The expected walks fix the layout: each @SnmpIndex getter sits at its index
 * under the object's OID, and collections and maps open one more level. Component 0 holds the
 * object's descriptor. Further cases cover mutated collections, descriptor annotations,
 * discoverable items and adding to an occupied path.
 */
package eu.selvono.snmp;

import eu.javaexperience.collection.map.SmallMap;
import eu.selvono.snmp.annotations.SnmpAlternativeElementsCount;
import eu.selvono.snmp.annotations.SnmpAlternativeNodeType;
import eu.selvono.snmp.annotations.SnmpExtraInformation;
import eu.selvono.snmp.annotations.SnmpIndex;
import eu.selvono.snmp.annotations.SnmpNodeDetails;
import eu.selvono.snmp.annotations.SnmpSubnode;
import eu.selvono.snmp.nodes.SnmpDiscoverableItem;
import eu.selvono.snmp.nodes.SnmpNodeType;
import eu.selvono.snmp.nodes.SnmpReflectFields;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

import org.junit.Assert;
import org.junit.Test;

/**
 * Exports Java objects by reflection and registers nodes, then reads the MIB as an SNMP agent does.
 */
public class SnmpExportTest
{
	public static class Nested
	{
		@SnmpIndex(index = 1)
		public String getLabel()
		{
			return "inner";
		}
	}
	
	public static class Exported implements SnmpReflectFields, SnmpReflectExtraData
	{
		/**
		 * Counts calls of getReads, so the test can see that every read of the value calls the
		 * getter again.
		 */
		public int reads;
		
		public String getName()
		{
			return "exported";
		}
		
		public String getDescription()
		{
			return "test object";
		}
		
		public Map<Integer, String> getExtraData()
		{
			return Collections.singletonMap(5, "extra");
		}
		
		@SnmpIndex(index = 1)
		public String getText()
		{
			return "text";
		}
		
		@SnmpIndex(index = 2)
		public int getNumber()
		{
			return 42;
		}
		
		@SnmpIndex(index = 3)
		public long getReads()
		{
			return ++reads;
		}
		
		@SnmpIndex(index = 4)
		public List<String> getList()
		{
			// The walk leaves out the null element, and the others keep their 1-based positions: a
			// at .1.4.1 and c at .1.4.3.
			return Arrays.asList("a", null, "c");
		}
		
		@SnmpIndex(index = 5)
		public Map<Object, String> getMap()
		{
			// The walk expects keys 1 and "7" at .1.5.1 and .1.5.7, and the key "x", which does
			// not parse as a number, does not appear in it at all.
			Map<Object, String> ret = new SmallMap<>();
			ret.put(1, "one");
			ret.put("x", "not a number");
			ret.put("7", "seven");
			return ret;
		}
		
		@SnmpIndex(index = 6)
		public Nested getNested()
		{
			return new Nested();
		}
		
		/**
		 * A subnode moves the value down one level: its descriptor is expected at .1.7.0 and the
		 * value 9 at .1.7.1.
		 */
		@SnmpSubnode
		@SnmpNodeDetails(name = "sub", description = "subnode")
		@SnmpExtraInformation(index = 1, data = "info")
		@SnmpIndex(index = 7)
		public int getSub()
		{
			return 9;
		}
		
		@SnmpIndex(index = 8)
		public SnmpRelativeOid getSibling()
		{
			// This path is resolved against the getter's OID .1.8: ".." drops the 8 and 2 is
			// appended, so the walk expects .1.8 = .1.2.
			return SnmpRelativeOid.parse("../2");
		}
	}
	
	public static class Changing
	{
		public List<String> list = new ArrayList<>(Arrays.asList("a"));
		public Map<Integer, String> map = new SmallMap<>();
		
		@SnmpIndex(index = 1)
		public List<String> getList()
		{
			return list;
		}
		
		@SnmpIndex(index = 2)
		public Map<Integer, String> getMap()
		{
			return map;
		}
		
		@SnmpSubnode
		@SnmpAlternativeNodeType(getType = SnmpNodeType.ENUMERATION)
		@SnmpAlternativeElementsCount(length = 3)
		@SnmpIndex(index = 3)
		public int getSub()
		{
			return 9;
		}
	}
	
	public static class Item implements SnmpDiscoverableItem
	{
		public String getItemName()
		{
			return "eth0";
		}
		
		public SnmpOid getItemOid()
		{
			return SnmpOid.newInstance(".1.3.6.1.2.1.2");
		}
	}
	
	/**
	 * Every "OID = value" from .0 on, as GETNEXT requests give them.
	 */
	protected static String walk(SnmpMibDispatch mib) throws Exception
	{
		StringBuilder ret = new StringBuilder();
		// Starting at .0 places the first request before any registered OID, and each answer's OID
		// feeds the next request until next returns null.
		for(AttributeAccessor acc = mib.next(SnmpOid.newInstance(".0"));null != acc;acc = mib.next(acc.getOid()))
		{
			ret.append(acc.getOid()).append(" = ").append(acc.getValue()).append('\n');
		}
		return ret.toString();
	}
	
	@Test
	public void testWalkExportedObject() throws Exception
	{
		SnmpMibDispatch mib = new SnmpMibDispatch();
		// The lambda supplies the text under .10 of each descriptor: connection is null for the
		// object itself, so the text names the class, and it is the Method for a subnode, so the
		// text names the getter.
		SnmpTools.addSnmpObjectToPath(mib, new int[] {1}, new Exported(), false, (source, connection, target) ->
			"for "+(null == connection? target.getClass().getSimpleName():((Method) connection).getName()));
		
		Assert.assertEquals
		(
			".1.0.1 = exported\n.1.0.2 = test object\n.1.0.3 = COLLECTION\n.1.0.4 = 8\n.1.0.10.1 = for Exported\n.1.0.12.5 = extra\n"
			+".1.1 = text\n.1.2 = 42\n.1.3 = 1\n.1.4.1 = a\n.1.4.3 = c\n.1.5.1 = one\n.1.5.7 = seven\n.1.6.1 = inner\n"
			+".1.7.0.1 = sub\n.1.7.0.2 = subnode\n.1.7.0.3 = EXACT_VALUE\n.1.7.0.4 = 1\n.1.7.0.10.1 = for getSub\n.1.7.0.11.1 = info\n.1.7.1 = 9\n"
			+".1.8 = .1.2\n",
			walk(mib)
		);
		
		// The walk already read this getter once (value 1), so this read yields 2, and a long
		// getter is exported as counter64.
		AttributeAccessor reads = mib.find(SnmpOid.newInstance(".1.3"));
		Assert.assertEquals(SnmpDataType.counter64, reads.getSnmpDataType());
		Assert.assertEquals(2L, reads.getValue());
	}
	
	@Test
	public void testSameCollectionChangedInPlaceIsRebuilt() throws Exception
	{
		SnmpMibDispatch mib = new SnmpMibDispatch();
		Changing bean = new Changing();
		bean.map.put(1, "one");
		SnmpTools.addSnmpObjectToPath(mib, new int[] {1}, bean, false);
		// Only the first 24 characters are compared, which cover the list and map entries and
		// exclude the subnode output after them.
		Assert.assertEquals(".1.1.1 = a\n.1.2.1 = one\n", walk(mib).substring(0, 24));
		
		// The same list and map instances are changed in place, and the next walk must show b
		// added and key 1 replaced by key 2.
		bean.list.add("b");
		bean.map.remove(1);
		bean.map.put(2, "two");
		Assert.assertEquals(".1.1.1 = a\n.1.1.2 = b\n.1.2.2 = two\n", walk(mib).substring(0, 35));
	}
	
	@Test
	public void testSubnodeDescriptorTakesMethodTypeAndCount() throws Exception
	{
		SnmpMibDispatch mib = new SnmpMibDispatch();
		SnmpTools.addSnmpObjectToPath(mib, new int[] {1}, new Changing(), false);
		// The descriptor's type (.0.3) and element count (.0.4) come from the annotations on the
		// getter.
		Assert.assertEquals("ENUMERATION", mib.find(SnmpOid.newInstance(".1.3.0.3")).getValue());
		Assert.assertEquals(3, mib.find(SnmpOid.newInstance(".1.3.0.4")).getValue());
	}
	
	@Test
	public void testDiscoverableItemByInterfaceIndexes() throws Exception
	{
		SnmpMibDispatch mib = new SnmpMibDispatch();
		SnmpTools.addSnmpObjectToPath(mib, new int[] {2}, new Item(), false);
		
		// The item is expected to give only its name at .1 and its OID at .2, with no descriptor.
		Assert.assertEquals(".2.1 = eth0\n.2.2 = .1.3.6.1.2.1.2\n", walk(mib));
		Assert.assertEquals(SnmpDataType.objectIdentifier, mib.find(SnmpOid.newInstance(".2.2")).getSnmpDataType());
	}
	
	@Test
	public void testRegistrationRules() throws Exception
	{
		SnmpMibDispatch mib = new SnmpMibDispatch();
		SnmpFinalNode first = SnmpTools.addRoAccessorToPath(mib, new int[] {1, 1}, SnmpDataType.integer32, () -> 1, false);
		SnmpFinalNode second = SnmpTools.createFinalNode(SnmpOid.newInstance(".1.1"), SnmpDataType.integer32, () -> 2);
		
		// Without overwrite, adding to an occupied path throws, while tryAddToPath returns the
		// node already there and keeps it.
		Assert.assertThrows(RuntimeException.class, () -> SnmpTools.addToPath(mib, new int[] {1, 1}, second, false));
		Assert.assertSame(first, SnmpTools.tryAddToPath(mib, new int[] {1, 1}, second));
		Assert.assertEquals(1, mib.find(SnmpOid.newInstance(".1.1")).getValue());
		
		SnmpTools.addToPath(mib, new int[] {1, 1}, second, true);
		Assert.assertEquals(2, mib.find(SnmpOid.newInstance(".1.1")).getValue());
		
		// A path that runs through an existing leaf is refused as well.
		Assert.assertThrows(RuntimeException.class, () -> SnmpTools.addToPath(mib, new int[] {1, 1, 5}, first, false));
	}
}
