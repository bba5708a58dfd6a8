/*
 * Runtime-retained annotation holding one SnmpNodeType value under getType, readable through
 * reflection.
 */
package eu.selvono.snmp.annotations;

import eu.selvono.snmp.nodes.SnmpNodeType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SnmpAlternativeNodeType
{
	public SnmpNodeType getType();
}
