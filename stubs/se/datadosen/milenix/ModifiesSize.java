/*
 * Stand-in for the outside toolkit's interface of filters that change an image's size, written
 * from its one implementer, RotationFilterPlugin.
 */
package se.datadosen.milenix;

import java.awt.Dimension;
import java.util.Map;

/**
 * A filter whose output size differs from its input size.
 */
public interface ModifiesSize {

	/**
	 * Tells the size the filter will give an image, without rendering it.
	 * 
	 * @param dim the size of the input image
	 * @param options processing options, may be null
	 * @return the size of the output image
	 */
	Dimension getModifiedSize(Dimension dim, Map options);
}
