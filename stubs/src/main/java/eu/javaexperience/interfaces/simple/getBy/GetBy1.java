/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.interfaces.simple.getBy;

public interface GetBy1<R, P>
{
	public R getBy(P param);
}
