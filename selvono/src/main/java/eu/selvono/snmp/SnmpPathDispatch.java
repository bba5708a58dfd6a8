package eu.selvono.snmp;

import java.util.Arrays;

import net.sf.snmpadaptor4j.object.SnmpOid;

/**
 * A cursor over the components of an OID: index is the component that the dispatch stands at.
 */
public class SnmpPathDispatch
{
	protected int[] oids;
	protected int index;
	
	public SnmpPathDispatch(SnmpOid oid, int index)
	{
		this(oid.getOid(), index);
	}
	
	/**
	 * Keeps the given array, so changes written into it later are seen by the cursor.
	 */
	public SnmpPathDispatch(int[] oids, int index)
	{
		this.oids = oids;
		this.index = index;
	}
	
	public int getCurrentPathIndex()
	{
		return index;
	}
	
	public Integer getCurrentPathOid()
	{
		// Throws an ArrayIndexOutOfBoundsException once the cursor is invalid.
		return oids[index];
	}
	
	public boolean isLastDispatch()
	{
		return index == oids.length-1;
	}
	
	public boolean hasNexOidPath()
	{
		// The same test as !isInvalid.
		return index < oids.length;
	}
	
	/**
	 * True once the cursor has passed the last component.
	 */
	public boolean isInvalid()
	{
		return index >= oids.length;
	}
	
	public void jumpNextNode()
	{
		// No bounds check: the index may move past either end.
		++index;
	}
	
	public void jumpPreviousNode()
	{
		--index;
	}
	
	/**
	 * A copy of the components from the first to the current one.
	 */
	public int[] copyCurrentPath()
	{
		// Example: [1,3,6] with index 1 gives [1,3]; with the cursor past the end the copy is
		// padded with 0.
		return Arrays.copyOf(oids, index+1);
	}
}
