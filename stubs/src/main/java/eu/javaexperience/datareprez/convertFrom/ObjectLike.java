/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez.convertFrom;

/**
 * Something that reads like an object: named values.
 */
public interface ObjectLike
{
	public String[] keys();
	
	public Object get(String key);
}
