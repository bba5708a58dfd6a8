/*
 * Passes each SnmpNode call on to the node held in original, running the beforeAccess hook first
 * every time.
 */
package eu.selvono.snmp;

import java.util.Map;

import net.sf.snmpadaptor4j.api.AttributeAccessor;

public class SnmpProxyNode implements SnmpNode
{
	protected SnmpNode original;
	
	/**
	 * Empty hook that subclasses can override to prepare state before each passed-on call.
	 */
	protected void beforeAccess(){}
	
	@Override
	public boolean hasSubNodes()
	{
		beforeAccess();
		return original.hasSubNodes();	
	}

	@Override
	public Map.Entry<Integer, SnmpNode> getSubNodeGte(SnmpPathDispatch dispatch)
	{
		beforeAccess();
		return original.getSubNodeGte(dispatch);
	}

	@Override
	public AttributeAccessor getAccessor()
	{
		beforeAccess();
		return original.getAccessor();
	}
}
