/*
 * Node of the OID tree: it says whether it has children, picks a child entry from a dispatch's
 * current position, and gives an attribute accessor.
 */
package eu.selvono.snmp;

import java.util.Map;

import net.sf.snmpadaptor4j.api.AttributeAccessor;

public interface SnmpNode
{
	public boolean hasSubNodes();
	
	public Map.Entry<Integer, SnmpNode> getSubNodeGte(SnmpPathDispatch dispatch);

	public AttributeAccessor getAccessor();
}
