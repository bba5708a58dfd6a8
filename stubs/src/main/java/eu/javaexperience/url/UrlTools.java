/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.url;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlTools
{
	/**
	 * Adds the pairs of a query text ("a=1&b=2") to the map, the values of a repeated key in order.
	 */
	public static void processArgsRequest(String query, Map<String, String[]> map)
	{
		for(String pair:query.split("&"))
		{
			if(pair.isEmpty())
			{
				continue;
			}
			
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String val = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq+1), StandardCharsets.UTF_8);
			
			String[] prev = map.get(key);
			String[] next = null == prev ? new String[1] : Arrays.copyOf(prev, prev.length+1);
			next[next.length-1] = val;
			map.put(key, next);
		}
	}
	
	/**
	 * The first value of each key.
	 */
	public static Map<String, String> convMapMulti(Map<String, String[]> map)
	{
		Map<String, String> ret = new LinkedHashMap<>();
		for(Map.Entry<String, String[]> kv:map.entrySet())
		{
			ret.put(kv.getKey(), kv.getValue()[0]);
		}
		return ret;
	}
}
