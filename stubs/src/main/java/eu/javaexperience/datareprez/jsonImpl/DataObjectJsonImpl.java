/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez.jsonImpl;

import eu.javaexperience.datareprez.DataArray;
import eu.javaexperience.datareprez.DataObject;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataObjectJsonImpl implements DataObject
{
	public static final DataObjectJsonImpl instane = new DataObjectJsonImpl(new JSONObject());
	
	protected final JSONObject obj;
	
	public DataObjectJsonImpl(JSONObject obj)
	{
		this.obj = obj;
	}
	
	/**
	 * A JSON value as handed out: objects and arrays wrapped, JSON null as null.
	 */
	protected static Object wrap(Object o)
	{
		if(o instanceof JSONObject)
		{
			return new DataObjectJsonImpl((JSONObject) o);
		}
		else if(o instanceof JSONArray)
		{
			return new DataArrayJsonImpl((JSONArray) o);
		}
		return JSONObject.NULL.equals(o) ? null : o;
	}
	
	@Override
	public Object getImpl()
	{
		return obj;
	}
	
	@Override
	public byte[] toBlob()
	{
		return obj.toString().getBytes(StandardCharsets.UTF_8);
	}
	
	@Override
	public DataObject newObjectInstance()
	{
		return new DataObjectJsonImpl(new JSONObject());
	}
	
	@Override
	public DataObject objectFromBlob(byte[] blob)
	{
		return new DataObjectJsonImpl(new JSONObject(new String(blob, StandardCharsets.UTF_8)));
	}
	
	@Override
	public String[] keys()
	{
		return obj.keySet().toArray(new String[0]);
	}
	
	@Override
	public boolean has(String key)
	{
		return obj.has(key);
	}
	
	@Override
	public Object get(String key)
	{
		return wrap(obj.opt(key));
	}
	
	@Override
	public String optString(String key)
	{
		return obj.optString(key, null);
	}
	
	@Override
	public DataObject getObject(String key)
	{
		return new DataObjectJsonImpl(obj.getJSONObject(key));
	}
	
	@Override
	public DataArray getArray(String key)
	{
		return new DataArrayJsonImpl(obj.getJSONArray(key));
	}
	
	@Override
	public void putString(String key, String value)
	{
		obj.put(key, value);
	}
	
	@Override
	public void putObject(String key, DataObject value)
	{
		obj.put(key, value.getImpl());
	}
}
