/*
 * Leaf node of the OID tree that holds one AttributeAccessor and has no sub-nodes, so a walk that
 * reaches it stops descending and reads the accessor.
 */
package eu.selvono.snmp;

import eu.javaexperience.interfaces.simple.SimpleGet;

import java.util.Map.Entry;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

/**
 * A leaf of the tree that holds one value.
 */
public class SnmpFinalNode implements SnmpNode
{
	protected AttributeAccessor accessor;
	
	public SnmpFinalNode(AttributeAccessor accessor)
	{
		this.accessor = accessor;
	}
	
	public static SnmpFinalNode wrap(SnmpOid oid, SnmpDataType type, SimpleGet<?> getter)
	{
		return SnmpTools.createFinalNode(oid, type, getter);
	}

	@Override
	public boolean hasSubNodes()
	{
		return false;
	}

	/**
	 * Returns null because a leaf has nothing beneath it, and unlike SnmpDispatchNode it leaves
	 * the dispatch cursor where it is.
	 */
	@Override
	public Entry<Integer, SnmpNode> getSubNodeGte(SnmpPathDispatch dispatch)
	{
		return null;
	}

	@Override
	public AttributeAccessor getAccessor()
	{
		return accessor;
	}
}
