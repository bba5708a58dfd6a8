/*
 * Tests ZabbixApiClient over HTTP against a local server started once for the class. It covers
 * login, typed reads through the API proxies, ending the session, server errors surfacing as
 * RuntimeException messages, and the id-list conversions of ZabbixParams.
 */
package eu.selvono.zabbix;

import com.sun.net.httpserver.HttpServer;

import eu.javaexperience.datareprez.jsonImpl.DataArrayJsonImpl;
import eu.selvono.zabbix.api.ZabbixApi;
import eu.selvono.zabbix.api.ZabbixApiItem.ZabbixItem;
import eu.selvono.zabbix.api.ZabbixApiScreen;
import eu.selvono.zabbix.api.ZabbixApiScreen.ZabbixScreen;
import eu.selvono.zabbix.api.ZabbixGenericApiNode;
import eu.selvono.zabbix.api.ZabbixParams;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.zabbix.ZabbixApiStandIn;

/**
 * Runs the client against the Zabbix API stand-in, started on a free port.
 */
public class ZabbixApiClientTest
{
	protected static HttpServer server;
	protected static String url;
	
	@BeforeClass
	public static void startStandIn() throws Exception
	{
		// Port 0 lets the system pick a free port, and the URL is built from the port actually
		// bound.
		server = ZabbixApiStandIn.start(0, null);
		url = "http://127.0.0.1:"+server.getAddress().getPort()+ZabbixApiStandIn.PATH;
	}
	
	@AfterClass
	public static void stopStandIn()
	{
		server.stop(0);
	}
	
	/**
	 * Passes only when the call throws a RuntimeException whose message contains the given text.
	 * The AssertionError from Assert.fail is not a RuntimeException, so it escapes the catch and
	 * fails the test.
	 */
	protected static void assertRefused(Runnable call, String serverError)
	{
		try
		{
			call.run();
			Assert.fail("no exception");
		}
		catch(RuntimeException e)
		{
			Assert.assertTrue(e.getMessage(), e.getMessage().contains(serverError));
		}
	}
	
	@Test
	public void testSessionReadsTypedRecordsUntilLogout() throws Exception
	{
		ZabbixApiClient c = new ZabbixApiClient(url);
		Assert.assertEquals("Admin", c.login("Admin", "zabbix").alias);
		
		ZabbixParams zps = new ZabbixParams();
		zps.hostids = Arrays.asList(10084);
		List<ZabbixItem> items = c.getApiRoot().getItem().get(zps);
		Assert.assertEquals(Arrays.asList(23296, 23297), Arrays.asList(items.get(0).itemid, items.get(1).itemid));
		Assert.assertEquals(2, items.size());
		
		zps = new ZabbixParams();
		zps.selectScreenItems = "extend";
		// Reaches the screen API by path and cast instead of a typed getter, and with
		// selectScreenItems set to extend each screen carries its screenitems.
		List<ZabbixScreen> screens = c.getApiRoot().nextPath("screen").cast(ZabbixApiScreen.class).get(zps);
		Assert.assertEquals("Zabbix server", screens.get(0).name);
		Assert.assertEquals(Integer.valueOf(525), screens.get(0).screenitems.get(1).resourceid);
		Assert.assertEquals(1, screens.get(1).screenitems.size());
		
		c.close();
		// Once close has ended the session, the next call is expected to fail with the server's
		// session error.
		assertRefused(() -> c.getApiRoot().getGraph().get(new ZabbixParams()), "Session terminated");
	}
	
	@Test
	public void testCloseAfterLogoutSendsNoSecondLogout() throws Exception
	{
		ZabbixApiClient c = new ZabbixApiClient(url);
		c.login("Admin", "zabbix");
		c.logout();
		// logout clears sessionId, and the close that follows must still complete without error.
		Assert.assertNull(c.sessionId);
		c.close();
	}
	
	@Test
	public void testWrongPasswordThrowsServerError()
	{
		assertRefused(() -> new ZabbixApiClient(url).login("Admin", "wrong"), "Login name or password is incorrect");
	}
	
	public interface Unnamed extends ZabbixApi
	{
		public Object get(String unnamed);
	}
	
	public static class ConcreteNode extends ZabbixGenericApiNode
	{
		/**
		 * Casting to a concrete class goes through this constructor, and the test expects the path
		 * to survive it.
		 */
		public ConcreteNode(ZabbixGenericApiNode path)
		{
			super(path.getApiClient(), path.getApiPath());
		}
	}
	
	@Test
	public void testCastToConcreteClassKeepsPath()
	{
		Assert.assertEquals("graph", new ZabbixApiClient(url).getApiRoot().nextPath("graph").cast(ConcreteNode.class).getApiPath());
	}
	
	@Test
	public void testParameterWithoutNameThrows()
	{
		Unnamed api = new ZabbixApiClient(url).getApiRoot().nextPath("item").cast(Unnamed.class);
		// The argument of get has no @ParameterName, so the call is expected to fail with a
		// message about the missing name.
		assertRefused(() -> api.get("x"), "No parameter name present");
	}
	
	@Test
	public void testIdListsFromJsonArrayAndItsText()
	{
		ZabbixParams zps = new ZabbixParams();
		// Ids given as a JSON array mixing numbers and numeric strings, or as the text of such an
		// array, both become Integer lists.
		zps.set("itemids", new DataArrayJsonImpl(new JSONArray("[1, \"2\"]")));
		zps.set("hostids", "[\"3\", 4]");
		Assert.assertEquals(Arrays.asList(1, 2), zps.itemids);
		Assert.assertEquals(Arrays.asList(3, 4), zps.hostids);
	}
}
