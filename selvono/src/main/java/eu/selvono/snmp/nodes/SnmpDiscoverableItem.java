/*
 * Declares an item's name and OID getters, marked with SnmpIndex ordinals 1 and 2.
 */
package eu.selvono.snmp.nodes;

import eu.selvono.snmp.annotations.SnmpIndex;

import net.sf.snmpadaptor4j.object.SnmpOid;

public interface SnmpDiscoverableItem {
	@SnmpIndex(index = 1)
	String getItemName();

	@SnmpIndex(index = 2)
	SnmpOid getItemOid();
}
