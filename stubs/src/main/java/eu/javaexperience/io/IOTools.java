/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.io;

import java.io.IOException;
import java.io.InputStream;

public class IOTools
{
	public static byte[] loadAllFromInputStream(InputStream is) throws IOException
	{
		try(InputStream in = is)
		{
			return in.readAllBytes();
		}
	}
}
