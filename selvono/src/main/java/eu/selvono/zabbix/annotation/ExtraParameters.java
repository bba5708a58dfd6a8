/*
 * Kept at runtime; executeRpcCall parses the string with UrlTools into fixed extra RPC parameters.
 */
package eu.selvono.zabbix.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraParameters
{
	public String params();
}
