package eu.selvono.zabbix.api;

import eu.selvono.zabbix.ZabbixApiClient;

public class ZabbixCodeSnippet
{
	public static void main(String[] args) throws Throwable
	{
		// Shows login, moving from the root to "screen", and a get that also returns screen items.
		// Arguments, each optional: the API's URL, the user and the password.
		try(ZabbixApiClient c = new ZabbixApiClient(args.length > 0 ? args[0] : "http://127.0.0.1/zabbix/api_jsonrpc.php"))
		{
			c.login(args.length > 1 ? args[1] : "username", args.length > 2 ? args[2] : "password");
			ZabbixRoot root = c.getApiRoot();
			ZabbixApiScreen screen = root.nextPath("screen").cast(ZabbixApiScreen.class);
			ZabbixParams zps = new ZabbixParams();
			zps.selectScreenItems = "extend";
			
			System.out.println(screen.get(zps));
		}
	}
}
