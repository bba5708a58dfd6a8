/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez;

/**
 * An object of named values; get hands nested objects and arrays back as DataObject and DataArray,
 * and null for a missing or null value.
 */
public interface DataObject extends DataCommon
{
	public DataObject newObjectInstance();
	
	public DataObject objectFromBlob(byte[] blob);
	
	public String[] keys();
	
	public boolean has(String key);
	
	public Object get(String key);
	
	public String optString(String key);
	
	public DataObject getObject(String key);
	
	public DataArray getArray(String key);
	
	public void putString(String key, String value);
	
	public void putObject(String key, DataObject value);
}
