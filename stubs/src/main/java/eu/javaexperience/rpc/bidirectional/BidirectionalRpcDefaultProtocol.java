/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.rpc.bidirectional;

import eu.javaexperience.datareprez.convertFrom.ObjectLike;
import eu.javaexperience.interfaces.simple.getBy.GetBy1;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidirectionalRpcDefaultProtocol
{
	/**
	 * Turns a Java value into its JSON form: strings, numbers and booleans as they are, enums by
	 * name, collections and arrays as arrays, maps and ObjectLikes as objects, null as JSON null.
	 */
	public static final GetBy1<Object, Object> DEFAULT_RPC_DATA_WRAPPER = new GetBy1<Object, Object>()
	{
		@Override
		public Object getBy(Object v)
		{
			if(null == v)
			{
				return JSONObject.NULL;
			}
			else if(v instanceof Enum)
			{
				return ((Enum<?>) v).name();
			}
			else if(v instanceof Collection)
			{
				return getBy(((Collection<?>) v).toArray());
			}
			else if(v.getClass().isArray())
			{
				JSONArray ret = new JSONArray();
				for(int i=0;i<Array.getLength(v);++i)
				{
					ret.put(getBy(Array.get(v, i)));
				}
				return ret;
			}
			else if(v instanceof Map || v instanceof ObjectLike)
			{
				JSONObject ret = new JSONObject();
				if(v instanceof Map)
				{
					((Map<?, ?>) v).forEach((k, e) -> ret.put(String.valueOf(k), getBy(e)));
				}
				else
				{
					for(String k:((ObjectLike) v).keys())
					{
						ret.put(k, getBy(((ObjectLike) v).get(k)));
					}
				}
				return ret;
			}
			return v;
		}
	};
}
