package eu.selvono.zabbix.api;

import java.util.List;

public interface ZabbixApiItem extends ZabbixApi
{
	/**
	 * An item record as returned by the API; an absent value leaves its field null.
	 */
	public static class ZabbixItem extends TargetObject
	{
		public Integer itemid;
		public Integer hostid;
		public Integer interfaceid;
		public String name;
		public String key_;
		public Integer type;
		public Integer value_type;
		public String delay;
		public String units;
		public String lastvalue;
		public Integer status;
	}
	
	/**
	 * Each element of the reply's result array becomes one ZabbixItem, whose fields take values by
	 * JSON key name.
	 */
	public List<ZabbixItem> get(ZabbixParams params);
}
