/*
 * Runtime-retained annotation giving a name and a description that defaults to empty.
 */
package eu.selvono.snmp.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SnmpNodeDetails
{
	public String name();
	
	public String description() default "";
}
