/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.interfaces.simple;

public interface SimpleGet<T>
{
	public T get();
}
