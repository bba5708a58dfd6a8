/*
 * Declares name and description getters and carries no index annotations.
 */
package eu.selvono.snmp.nodes;

public interface SnmpReflectFields {

    public String getName();

    public String getDescription();

}
