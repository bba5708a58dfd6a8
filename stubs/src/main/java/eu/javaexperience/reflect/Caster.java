/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.reflect;

public interface Caster
{
	public Object cast(Object o);
}
