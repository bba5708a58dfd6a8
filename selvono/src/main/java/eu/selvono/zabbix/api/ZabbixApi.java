/*
 * A node in the API path tree: its client, path, child node and typed view.
 */
package eu.selvono.zabbix.api;

import eu.selvono.zabbix.ZabbixApiClient;

public interface ZabbixApi
{
	public ZabbixApiClient getApiClient();
	public String getApiPath();
	public ZabbixApi nextPath(String str);
	public <T extends ZabbixApi> T cast(Class<T> type);
}
