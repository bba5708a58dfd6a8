/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.collection.map;

import java.util.AbstractMap;

public class KeyVal<K, V> extends AbstractMap.SimpleEntry<K, V>
{
	public KeyVal(K key, V value)
	{
		super(key, value);
	}
}
