/* Stand-in for snmpadaptor4j's SnmpOid (not on Maven Central): only the members that this project calls. */
package net.sf.snmpadaptor4j.object;

import java.util.Arrays;

/**
 * An object identifier: equal by components, ordered component by component (a prefix first),
 * printed as ".1.25.10".
 */
public final class SnmpOid implements Comparable<SnmpOid>
{
	protected final int[] oid;
	
	protected SnmpOid(int[] oid)
	{
		this.oid = oid;
	}
	
	public static SnmpOid newInstance(int[] oid)
	{
		return new SnmpOid(Arrays.copyOf(oid, oid.length));
	}
	
	public static SnmpOid newInstance(String oid)
	{
		return new SnmpOid(Arrays.stream(oid.split("\\.")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray());
	}
	
	public int[] getOid()
	{
		return Arrays.copyOf(oid, oid.length);
	}
	
	@Override
	public int compareTo(SnmpOid o)
	{
		return Arrays.compare(oid, o.oid);
	}
	
	@Override
	public boolean equals(Object o)
	{
		return o instanceof SnmpOid && Arrays.equals(oid, ((SnmpOid) o).oid);
	}
	
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(oid);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for(int i:oid)
		{
			sb.append('.').append(i);
		}
		return sb.toString();
	}
}
