/*
 * Declares the user calls of the API as a typed interface: login sends its two arguments under the
 * names user and password and returns the user record, and logout reports its outcome as a
 * boolean.
 */
package eu.selvono.zabbix.api;

import eu.selvono.zabbix.annotation.ExtraParameters;
import eu.selvono.zabbix.annotation.ParameterName;

public interface ZabbixApiUser extends ZabbixApi
{
	/**
	 * The logged in user; sessionid is sent with every later call.
	 */
	public static class ZabixUserData extends TargetObject
	{
		public Integer userid;
		public String alias;
		public String name;
		public String surname;
		public Integer type;
		public String sessionid;
	}
	
	@ExtraParameters(params = "userData=true")
	public ZabixUserData login(@ParameterName(name = "user") String user, @ParameterName(name = "password") String password);
	
	public boolean logout();
}
