/*
 * Host-interface API section, whose record fields map by name onto JSON keys.
 */
package eu.selvono.zabbix.api;

import java.util.List;

public interface ZabbixApiHostInterface extends ZabbixApi
{
	public static class ZabbixHostInterface extends TargetObject
	{
		public Integer interfaceid;
		public Integer hostid;
		public Integer main;
		public Integer type;
		public Integer useip;
		public String ip;
		public String dns;
		public Integer port;
		
		public Integer bulk;
	}
	
	/**
	 * Returns the host interfaces matched by the parameters.
	 */
	public List<ZabbixHostInterface> get(ZabbixParams p);
}
