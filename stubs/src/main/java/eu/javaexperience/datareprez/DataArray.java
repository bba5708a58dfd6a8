/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez;

public interface DataArray extends DataCommon
{
	public int size();
	
	public Object get(int index);
	
	public DataObject getObject(int index);
}
