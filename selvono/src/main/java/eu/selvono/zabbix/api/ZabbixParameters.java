/*
 * Marker type for ObjectLike parameter sets such as ZabbixParams.
 */
package eu.selvono.zabbix.api;

import eu.javaexperience.datareprez.convertFrom.ObjectLike;

public interface ZabbixParameters extends ObjectLike
{
}
