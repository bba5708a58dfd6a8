/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.log;

public enum LogLevel
{
	ERROR,
	DEBUG,
	TRACE
}
