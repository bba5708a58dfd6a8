/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.log;

/**
 * The name that a logger writes its lines under.
 */
public class Loggable
{
	protected final String name;
	
	public Loggable(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
}
