/*
 * Holds no members beyond a private constructor, so it cannot be instantiated.
 */
package eu.selvono.snmp;

public class SnmpMibMediatorTools
{
	private SnmpMibMediatorTools() {}
}
