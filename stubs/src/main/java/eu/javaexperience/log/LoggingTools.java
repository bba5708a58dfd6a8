/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.log;

import eu.javaexperience.text.Format;

/**
 * Formats with String.format and logs; a failure while logging is swallowed, never thrown.
 */
public class LoggingTools
{
	public static void tryLogFormat(Logger logger, LogLevel level, String format, Object... args)
	{
		try
		{
			logger.log(level, String.format(format, args));
		}
		catch(Throwable t)
		{
		}
	}
	
	public static void tryLogFormatException(Logger logger, LogLevel level, Throwable error, String format, Object... args)
	{
		try
		{
			logger.log(level, String.format(format, args)+Format.getPrintedStackTrace(error));
		}
		catch(Throwable t)
		{
		}
	}
}
