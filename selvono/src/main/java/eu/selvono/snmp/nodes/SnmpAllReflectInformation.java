package eu.selvono.snmp.nodes;

/**
 * Combines the name, description, type and length reflection interfaces into one type.
 */
public interface SnmpAllReflectInformation extends SnmpReflectFields, SnmpReflectAltType {
    // This interface serves only as container interface for interfaces with implemented reflection
}
