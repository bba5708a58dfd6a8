/*
 * Mutable holder of a node's settings: whether it has children, its index, data type and value
 * getter.
 */
package eu.selvono.snmp;

import eu.javaexperience.interfaces.simple.SimpleGet;

import net.sf.snmpadaptor4j.object.SnmpDataType;

public class SnmpNodePrototype
{
	public boolean hasSubNodes;
	public int index;
	public SnmpDataType type; 
	public SimpleGet<Object> getter;
}
