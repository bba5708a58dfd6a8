/* Stand-in for snmpadaptor4j's AttributeAccessor (not on Maven Central): the members that this project implements. */
package net.sf.snmpadaptor4j.api;

import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

/**
 * One value of the MIB, as an SNMP agent reads it.
 */
public interface AttributeAccessor
{
	public SnmpOid getOid();
	
	public SnmpDataType getSnmpDataType();
	
	public Class<?> getJmxDataType();
	
	public Object getValue() throws Exception;
	
	public void setValue(Object value) throws Exception;
	
	public boolean isReadable();
	
	public boolean isWritable();
}
