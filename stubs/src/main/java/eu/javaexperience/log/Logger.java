/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.log;

/**
 * Writes its lines to the outputs that the facility holds at the time of writing.
 */
public class Logger
{
	protected final Loggable loggable;
	
	protected Logger(Loggable loggable)
	{
		this.loggable = loggable;
	}
	
	public void log(LogLevel level, String message)
	{
		JavaExperienceLoggingFacility.write("["+level+"] "+loggable.getName()+": "+message);
	}
}
