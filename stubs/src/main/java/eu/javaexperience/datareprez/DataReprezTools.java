/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez;

import eu.javaexperience.datareprez.convertFrom.ModifiableObject;
import eu.javaexperience.interfaces.simple.getBy.GetBy1;

import org.json.JSONObject;

public class DataReprezTools
{
	/**
	 * Puts the value under the key, in the form that the wrapper turns it into.
	 */
	public static void put(GetBy1<Object, Object> wrapper, DataObject obj, String key, Object value)
	{
		((JSONObject) obj.getImpl()).put(key, wrapper.getBy(value));
	}
	
	/**
	 * Sets each value of the object on the target under its key.
	 */
	public static void copyInto(ModifiableObject target, DataObject from)
	{
		for(String k:from.keys())
		{
			target.set(k, from.get(k));
		}
	}
}
