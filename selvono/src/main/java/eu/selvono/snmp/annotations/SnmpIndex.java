/*
 * Runtime-retained annotation holding a single integer index, readable through reflection.
 */
package eu.selvono.snmp.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SnmpIndex
{
	public int index();
}
