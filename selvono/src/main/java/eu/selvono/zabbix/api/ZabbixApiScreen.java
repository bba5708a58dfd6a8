package eu.selvono.zabbix.api;

import java.util.List;

public interface ZabbixApiScreen extends ZabbixApi
{
	/**
	 * One element of a screen: the resource it shows and its cell.
	 */
	public static class ZabbixScreenItem extends TargetObject
	{
		public Integer screenitemid;
		public Integer screenid;
		public Integer resourcetype;
		public Integer resourceid;
		public Integer width;
		public Integer height;
		public Integer x;
		public Integer y;
	}
	
	/**
	 * A screen record; screenitems is filled when selectScreenItems is set.
	 */
	public static class ZabbixScreen extends TargetObject
	{
		public Integer screenid;
		public String name;
		public Integer hsize;
		public Integer vsize;
		/**
		 * Filled by tryCast, which builds one ZabbixScreenItem from each object of the nested
		 * array.
		 */
		public List<ZabbixScreenItem> screenitems;
	}
	
	/**
	 * The remote name is the node path plus "get".
	 */
	public List<ZabbixScreen> get(ZabbixParams params);
}
