/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.datareprez;

/**
 * A structured value, an object or an array, over an implementation such as org.json.
 */
public interface DataCommon
{
	public Object getImpl();
	
	/**
	 * The value written out in its format.
	 */
	public byte[] toBlob();
}
