package eu.selvono.snmp;

import eu.selvono.snmp.annotations.SnmpIndex;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

public class SnmpCodeSnippet
{
	/**
	 * An object exported by reflection: each @SnmpIndex getter is read afresh on every request.
	 */
	public static class Disk
	{
		@SnmpIndex(index = 1)
		public String getName()
		{
			return "root";
		}
		
		@SnmpIndex(index = 2)
		public long getFreeBytes()
		{
			return new File("/").getFreeSpace();
		}
		
		@SnmpIndex(index = 3)
		public List<String> getMounts()
		{
			return Arrays.asList("/", "/tmp");
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		// Registers a value and an object, then reads the MIB as an SNMP agent does: a GET of one
		// OID, then GETNEXT from .0 until the MIB ends.
		SnmpMibDispatch mib = new SnmpMibDispatch();
		// The lambda is called on every GET, so the leaf always reports its current result.
		SnmpTools.addRoAccessorToPath(mib, new int[] {1, 3, 6, 1, 1}, SnmpDataType.integer32, () -> 37, false);
		// Each @SnmpIndex getter of Disk becomes sub-node 1, 2 or 3 under this path; getMounts
		// becomes a subtree with one leaf per element, numbered from 1.
		SnmpTools.addSnmpObjectToPath(mib, new int[] {1, 3, 6, 1, 2}, new Disk(), false);
		
		AttributeAccessor value = mib.find(SnmpOid.newInstance(".1.3.6.1.1"));
		System.out.println("find: "+value.getOid()+" = "+value.getValue());
		
		// next returns null after the last leaf, which ends the walk.
		for(AttributeAccessor acc = mib.next(SnmpOid.newInstance(".0"));null != acc;acc = mib.next(acc.getOid()))
		{
			System.out.println("next: "+acc.getOid()+" = "+acc.getValue());
		}
	}
}
