package eu.selvono.snmp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.snmpadaptor4j.object.SnmpOid;

/**
 * An OID path written like a file path ("/1/3/6", "./2", "../../5"), kept as components where -3
 * is the root "/", -2 a leading "." and -1 a ".." that has nothing before it to cancel.
 */
public class SnmpRelativeOid
{
	protected static final int ROOT = -3;
	protected static final int CURRENT = -2;
	protected static final int PARENT = -1;
	
	protected int[] components;
	
	protected SnmpRelativeOid(int[] components)
	{
		this.components = components;
	}
	
	public static SnmpRelativeOid parse(String path)
	{
		List<Integer> ret = new ArrayList<>();
		if(path.startsWith("/"))
		{
			ret.add(ROOT);
		}
		
		// Empty pieces from a leading, doubled or trailing "/" are skipped.
		for(String s:path.split("/"))
		{
			Integer last = ret.isEmpty()? null:ret.get(ret.size()-1);
			// Only a leading "." is kept; a "." anywhere else is dropped.
			if(s.isEmpty() || ".".equals(s) && null != last)
			{
				continue;
			}
			else if(".".equals(s))
			{
				ret.add(CURRENT);
			}
			else if(!"..".equals(s))
			{
				// A piece that is not a number throws NumberFormatException.
				ret.add(Integer.parseInt(s));
			}
			// ".." cancels the number before it, turns a leading "." into "..", and stays at the root
			else if(null != last && last >= 0)
			{
				ret.remove(ret.size()-1);
			}
			else if(null != last && CURRENT == last)
			{
				// Example: "./.." parses to a single PARENT.
				ret.set(ret.size()-1, PARENT);
			}
			else if(null == last || ROOT != last)
			{
				// Examples: "/.." stays [ROOT]; "../.." gives two PARENT entries.
				ret.add(PARENT);
			}
		}
		
		return new SnmpRelativeOid(ret.stream().mapToInt(Integer::intValue).toArray());
	}
	
	public int[] getPathComponents()
	{
		return Arrays.copyOf(components, components.length);
	}
	
	public boolean isStatic()
	{
		return components.length > 0 && ROOT == components[0];
	}
	
	/**
	 * The OID this path names from the base: a static path ignores the base, each leading ".."
	 * drops one trailing component of the base, then the numbers are appended.
	 */
	public SnmpOid resolve(SnmpOid base)
	{
		int[] oid = isStatic()? new int[0]:base.getOid();
		int len = oid.length;
		for(int c:components)
		{
			if(PARENT == c)
			{
				// Example: base .1.3.6.1 with "../../5" keeps [1,3] and appends 5, giving .1.3.5;
				// more ".." than base components stops at the empty OID.
				len = Math.max(len-1, 0);
			}
		}
		
		int[] ret = Arrays.copyOf(oid, len);
		for(int c:components)
		{
			if(c >= 0)
			{
				ret = Arrays.copyOf(ret, ret.length+1);
				ret[ret.length-1] = c;
			}
		}
		return SnmpOid.newInstance(ret);
	}
}
