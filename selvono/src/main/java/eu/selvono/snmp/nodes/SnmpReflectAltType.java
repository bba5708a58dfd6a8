/*
 * Pairs a node kind with a length and carries no index annotations.
 */
package eu.selvono.snmp.nodes;

public interface SnmpReflectAltType {
    public SnmpNodeType getType();

    public int getLength();
}
