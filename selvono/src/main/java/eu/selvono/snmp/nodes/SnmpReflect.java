/*
 * Describes a node by name, description, kind and sub-item count, marked with SnmpIndex ordinals 1
 * to 4. It also returns a collection of discoverable items, which has no index annotation.
 */
package eu.selvono.snmp.nodes;

import eu.selvono.snmp.annotations.SnmpIndex;

import java.util.Collection;

public interface SnmpReflect {
	@SnmpIndex(index = 1)
	String getNodeName();

	@SnmpIndex(index = 2)
	String getNodeDescription();

	@SnmpIndex(index = 3)
	SnmpNodeType getType();

	@SnmpIndex(index = 4)
	int getSubItemCount();

	Collection<SnmpDiscoverableItem> getDiscoverableItems();
}
