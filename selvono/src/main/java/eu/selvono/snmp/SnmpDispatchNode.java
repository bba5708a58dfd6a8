package eu.selvono.snmp;

import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.sf.snmpadaptor4j.api.AttributeAccessor;

/**
 * A fixed node of the tree whose sub-nodes are registered by number.
 */
public class SnmpDispatchNode implements SnmpNode
{
	/**
	 * Kept sorted so ceiling lookups find the next sibling; the concurrent map lets registration
	 * run alongside requests.
	 */
	protected NavigableMap<Integer, SnmpNode> subNodes = new ConcurrentSkipListMap<>();
	
	public void addEntry(Integer id, SnmpNode node)
	{
		// An id already present is replaced.
		subNodes.put(id, node);
	}

	@Override
	public boolean hasSubNodes()
	{
		return true;
	}

	/**
	 * The entry with the least key not below the current component; the cursor moves on by one.
	 */
	@Override
	public Entry<Integer, SnmpNode> getSubNodeGte(SnmpPathDispatch dispatch)
	{
		Entry<Integer, SnmpNode> ret = subNodes.ceilingEntry(dispatch.getCurrentPathOid());
		// The cursor advances even when no entry is found.
		dispatch.jumpNextNode();
		return ret;
	}

	@Override
	public AttributeAccessor getAccessor()
	{
		return null;
	}
}
