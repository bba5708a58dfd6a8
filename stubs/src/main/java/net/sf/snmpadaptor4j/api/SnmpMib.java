/* Stand-in for snmpadaptor4j's SnmpMib (not on Maven Central): the members that this project implements. */
package net.sf.snmpadaptor4j.api;

import java.util.SortedMap;

import net.sf.snmpadaptor4j.object.SnmpOid;

/**
 * The MIB as an SNMP agent sees it: find serves GET, next GETNEXT and nextSet GETBULK.
 */
public interface SnmpMib
{
	public AttributeAccessor find(SnmpOid oid);
	
	public AttributeAccessor next(SnmpOid oid);
	
	public SortedMap<SnmpOid, AttributeAccessor> nextSet(SnmpOid oid);
}
