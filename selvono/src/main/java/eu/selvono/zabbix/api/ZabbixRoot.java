/*
 * Root of the API path tree, with a typed getter for each section.
 */
package eu.selvono.zabbix.api;

public interface ZabbixRoot extends ZabbixApi
{
	public ZabbixApiUser getUser();
	public ZabbixApiItem getItem();
	public ZabbixApiHostInterface getHostinterface();
	public ZabbixApiGraph getGraph();
	public ZabbixApiGraphItem getGraphitem();
	public ZabbixApiScreen getScreen();
}
