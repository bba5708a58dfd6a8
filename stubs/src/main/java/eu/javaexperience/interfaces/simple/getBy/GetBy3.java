/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.interfaces.simple.getBy;

public interface GetBy3<R, A, B, C>
{
	public R getBy(A a, B b, C c);
}
