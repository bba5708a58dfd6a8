/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez.convertFrom;

public interface ModifiableObject extends ObjectLike
{
	public boolean set(String key, Object value);
}
