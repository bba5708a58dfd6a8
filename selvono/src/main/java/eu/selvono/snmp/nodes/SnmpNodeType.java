/*
 * Lists the four node kinds that getType returns in SnmpReflect and SnmpReflectAltType.
 */
package eu.selvono.snmp.nodes;

public enum SnmpNodeType {
	REFLECTION,
	COLLECTION,
	ENUMERATION,
	EXACT_VALUE
}
