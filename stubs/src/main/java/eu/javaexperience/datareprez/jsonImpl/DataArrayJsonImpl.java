/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez.jsonImpl;

import eu.javaexperience.datareprez.DataArray;
import eu.javaexperience.datareprez.DataObject;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class DataArrayJsonImpl implements DataArray
{
	protected final JSONArray arr;
	
	public DataArrayJsonImpl(JSONArray arr)
	{
		this.arr = arr;
	}
	
	@Override
	public Object getImpl()
	{
		return arr;
	}
	
	@Override
	public byte[] toBlob()
	{
		return arr.toString().getBytes(StandardCharsets.UTF_8);
	}
	
	@Override
	public int size()
	{
		return arr.length();
	}
	
	@Override
	public Object get(int index)
	{
		return DataObjectJsonImpl.wrap(arr.opt(index));
	}
	
	@Override
	public DataObject getObject(int index)
	{
		return new DataObjectJsonImpl(arr.getJSONObject(index));
	}
}
