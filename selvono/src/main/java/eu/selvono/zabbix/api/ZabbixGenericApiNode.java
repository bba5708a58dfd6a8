package eu.selvono.zabbix.api;

import eu.javaexperience.reflect.Mirror;
import eu.selvono.zabbix.ZabbixApiClient;

/**
 * The object behind every API proxy: the client and the dotted path of API names, "" at the root.
 */
public class ZabbixGenericApiNode implements ZabbixApi
{
	protected ZabbixApiClient client;
	protected String apiPath;
	
	public ZabbixGenericApiNode(ZabbixApiClient client, String apiPath)
	{
		this.client = client;
		this.apiPath = apiPath;
	}

	@Override
	public ZabbixApiClient getApiClient()
	{
		return client;
	}

	@Override
	public String getApiPath()
	{
		return apiPath;
	}

	@Override
	public ZabbixGenericApiNode nextPath(String str)
	{
		// No dot at the root: "" plus "user" gives "user", and "user" plus "login" gives
		// "user.login".
		return new ZabbixGenericApiNode(client, apiPath.isEmpty()? str:apiPath+"."+str);
	}

	@Override
	public <T extends ZabbixApi> T cast(Class<T> type)
	{
		try
		{
			// Same client and path under another interface; no request is made.
			return ZabbixApiClient.wrapWithClass(type, this);
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
			return null;
		}
	}
}
