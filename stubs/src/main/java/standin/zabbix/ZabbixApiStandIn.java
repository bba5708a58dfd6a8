/* Stand-in for a Zabbix server's JSON-RPC API (no server that speaks this client's API can be had here):
 * a small HTTP server on 127.0.0.1 that answers from a JSON data file, data.json beside it. */
package standin.zabbix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers POSTs at /zabbix/api_jsonrpc.php: user.login and user.logout open and close sessions for
 * the users of the data file, and SECTION.get returns the records of that section of the file to a
 * live session, filtered by each ...ids parameter, cut to limit, with a nested list only when its
 * select... parameter is set.
 */
public class ZabbixApiStandIn
{
	public static final String PATH = "/zabbix/api_jsonrpc.php";
	
	protected final JSONObject data;
	protected final Set<String> sessions = ConcurrentHashMap.newKeySet();
	
	protected ZabbixApiStandIn(JSONObject data)
	{
		this.data = data;
	}
	
	/**
	 * Starts the server on 127.0.0.1 at the port (0: a free one), answering from the data file, or
	 * from the bundled data.json when it is null.
	 */
	public static HttpServer start(int port, Path dataFile) throws IOException
	{
		try(InputStream is = null == dataFile ? ZabbixApiStandIn.class.getResourceAsStream("data.json") : Files.newInputStream(dataFile))
		{
			ZabbixApiStandIn api = new ZabbixApiStandIn(new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8)));
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext(PATH, api::handle);
			server.start();
			return server;
		}
	}
	
	/**
	 * Arguments: the port, then optionally the data file.
	 */
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Path.of(args[1]) : null);
		System.out.println("Zabbix API stand-in at http://127.0.0.1:"+server.getAddress().getPort()+PATH);
	}
	
	protected void handle(HttpExchange ex) throws IOException
	{
		JSONObject res = new JSONObject().put("jsonrpc", "2.0");
		try
		{
			if(!"POST".equals(ex.getRequestMethod()))
			{
				throw new ApiError(-32600, "Invalid Request.", "Only POST is served.");
			}
			
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			res.put("id", req.opt("id"));
			res.put("result", call(req.optString("method"), req.optJSONObject("params", new JSONObject()), req.optString("auth", null)));
		}
		catch(ApiError e)
		{
			res.put("error", new JSONObject().put("code", e.code).put("message", e.getMessage()).put("data", e.data));
		}
		catch(RuntimeException e)
		{
			res.put("error", new JSONObject().put("code", -32700).put("message", "Parse error.").put("data", String.valueOf(e.getMessage())));
		}
		
		byte[] body = res.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		try(OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}
	
	protected Object call(String method, JSONObject params, String auth) throws ApiError
	{
		if("user.login".equals(method))
		{
			return login(params);
		}
		
		int dot = method.indexOf('.');
		String section = dot < 0 ? "" : method.substring(0, dot);
		boolean known = "user.logout".equals(method) || method.endsWith(".get") && !"users".equals(section) && data.has(section);
		if(!known)
		{
			throw new ApiError(-32601, "Method not found.", "Incorrect API \""+method+"\".");
		}
		
		if(null == auth || !sessions.contains(auth))
		{
			throw new ApiError(-32602, "Invalid params.", "Session terminated, re-login, please.");
		}
		
		if("user.logout".equals(method))
		{
			return sessions.remove(auth);
		}
		
		return get(data.getJSONArray(section), params);
	}
	
	protected Object login(JSONObject params) throws ApiError
	{
		JSONArray users = data.getJSONArray("users");
		for(int i=0;i<users.length();++i)
		{
			JSONObject user = users.getJSONObject(i);
			if(user.getString("alias").equals(params.optString("user")) && user.getString("password").equals(params.optString("password")))
			{
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.add(session);
				if(!params.optBoolean("userData"))
				{
					return session;
				}
				
				JSONObject ret = new JSONObject(user.toMap());
				ret.remove("password");
				return ret.put("sessionid", session);
			}
		}
		throw new ApiError(-32602, "Invalid params.", "Login name or password is incorrect.");
	}
	
	/**
	 * The common get parameters output, filter, search and sortfield are ignored in this stub,
	 * unlike Zabbix, which honours them. Here every matching record comes back with all its plain
	 * fields, in the order of the data file.
	 */
	protected static JSONArray get(JSONArray records, JSONObject params)
	{
		JSONArray ret = new JSONArray();
		int limit = params.optInt("limit", Integer.MAX_VALUE);
		for(int i=0;i<records.length() && ret.length() < limit;++i)
		{
			JSONObject rec = records.getJSONObject(i);
			if(matches(rec, params))
			{
				JSONObject reply = new JSONObject();
				// a nested list, such as screenitems, only for its select parameter (selectScreenItems)
				for(String key:rec.keySet())
				{
					if(!(rec.get(key) instanceof JSONArray) || params.keySet().stream().anyMatch(p -> p.equalsIgnoreCase("select"+key)))
					{
						reply.put(key, rec.get(key));
					}
				}
				ret.put(reply);
			}
		}
		return ret;
	}
	
	/**
	 * Each ...ids parameter (itemids, hostids) keeps the records whose id field (itemid, hostid) is
	 * one of its values.
	 */
	protected static boolean matches(JSONObject rec, JSONObject params)
	{
		for(String p:params.keySet())
		{
			if(p.endsWith("ids"))
			{
				JSONArray ids = params.optJSONArray(p, new JSONArray().put(params.get(p)));
				String field = p.substring(0, p.length()-1);
				if(!ids.toList().stream().anyMatch(id -> String.valueOf(id).equals(rec.optString(field, null))))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	protected static class ApiError extends Exception
	{
		protected final int code;
		protected final String data;
		
		protected ApiError(int code, String message, String data)
		{
			super(message);
			this.code = code;
			this.data = data;
		}
	}
}
