/*
 * Graph-item API section; ZabbixGraphItem's public fields become the JSON keys of each returned
 * record.
 */
package eu.selvono.zabbix.api;

import java.util.List;

public interface ZabbixApiGraphItem extends ZabbixApi
{
	public static class ZabbixGraphItem extends TargetObject
	{
		public Integer gitemid;
		public Integer graphid;
		public Integer itemid;
		public Integer drawtype;
		public Integer sortorder;
		public String color;
		public Integer yaxisside;

		public Integer calc_fnc;
		public Integer type;

		public String key_;
		public Integer hostid;
		
		public Integer flags;
		
		public String host;
	}

	/**
	 * Fetches the graph items that match the given filter parameters.
	 */
	public List<ZabbixGraphItem> get(ZabbixParams params);
}
