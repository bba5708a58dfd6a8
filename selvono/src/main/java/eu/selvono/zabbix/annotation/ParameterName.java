/*
 * Kept at runtime; gives the params key under which executeRpcCall puts each argument.
 */
package eu.selvono.zabbix.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterName
{
	public String name();
}
