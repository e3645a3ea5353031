/*
 * Stand-in for the outside toolkit's message lookup, written from its callers: it serves the texts
 * of the plug-ins from the resource bundle "texts" (texts.properties on the class path).
 */
package se.datadosen.milenix;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up user-visible texts by key.
 */
public class Msg {

	/**
	 * Returns the text for a key.
	 * 
	 * @param context the object asking, whose class loader finds the texts
	 * @param key the key in the texts file
	 * @return the text
	 */
	public static String getString(Object context, String key) {
		return ResourceBundle.getBundle("texts", Locale.getDefault(),
				context.getClass().getClassLoader()).getString(key);
	}
}
