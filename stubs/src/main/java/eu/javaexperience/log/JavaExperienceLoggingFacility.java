/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.log;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out loggers; their lines go nowhere until an output is added.
 */
public class JavaExperienceLoggingFacility
{
	protected static final List<PrintStream> OUTPUTS = new CopyOnWriteArrayList<>();
	
	public static Logger getLogger(Loggable loggable)
	{
		return new Logger(loggable);
	}
	
	public static void addStdOut()
	{
		OUTPUTS.add(System.out);
	}
	
	protected static void write(String line)
	{
		for(PrintStream ps:OUTPUTS)
		{
			ps.println(line);
		}
	}
}
