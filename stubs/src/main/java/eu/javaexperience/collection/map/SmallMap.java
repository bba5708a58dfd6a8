/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.collection.map;

import java.util.LinkedHashMap;

public class SmallMap<K, V> extends LinkedHashMap<K, V> {}
