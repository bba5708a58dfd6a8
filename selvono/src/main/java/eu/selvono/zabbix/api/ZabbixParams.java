/*
 * Query parameters for API get calls. Because TargetObject exposes every field as a key, each
 * field name is the parameter name sent. Boxed fields stay null until set, so unset options can be
 * told apart from set ones.
 */
package eu.selvono.zabbix.api;

import java.util.List;

public class ZabbixParams extends TargetObject implements ZabbixParameters
{
	//Target object ids
	public List<Integer> itemids;
	public List<Integer> groupids;
	public List<Integer> templateids;
	public List<Integer> hostids;
	public List<Integer> proxyids;
	public List<Integer> interfaceids;
	public List<Integer> graphids;
	public List<Integer> triggerids;
	public List<Integer> applicationids;
	
	//Options
	public Boolean webitems;

	public Boolean inherited;
	public Boolean templated;
	public Boolean monitored;

	public String group;
	public String host;

	public String application;

	public Boolean with_triggers;
	
	//Result focus
	public String selectHosts;
	public String selectInterfaces;
	public String selectTriggers;
	public String selectGraphs;
	public String selectApplications;
	public String selectDiscoveryRule;
	public String selectItemDiscovery;
	public String selectScreenItems;
	public String selectUsers;
	public String selectUserGroups;
	
	//Extended options
	public Object filter;
	

	public Integer limitSelects;
	
	public String sortField;
	/**
	 * This is a primitive field, so it always holds a value, false by default, unlike the Boolean
	 * fields beside it.
	 */
	public boolean countOutput;
	public Boolean editable;
	public Boolean excludeSearch;
	
	public Integer limit;
	
	public String output;
	
	public Boolean preservekeys;
	
	public Object search;
	public Boolean searchByAny;
	public Boolean searchWildcardsEnabled;
	public List<String> sortorder;
	public Boolean startSearch;
}
