package eu.selvono.zabbix.api;

import java.util.List;

public interface ZabbixApiGraph extends ZabbixApi
{
	/**
	 * A graph record as returned by the API; an absent value leaves its field null.
	 */
	public static class ZabbixGraph extends TargetObject
	{
		public Integer graphid;
		public String name;
		public Integer width;
		public Integer height;
		public Integer graphtype;
		public Integer flags;
	}
	
	/**
	 * Each element of the reply's result array becomes one ZabbixGraph.
	 */
	public List<ZabbixGraph> get(ZabbixParams params);
}
