/*
 * Checks the sepia plug-in through its own control panel: full strength tones grey warm, and the
 * panel's slider at zero gives the input back pixel for pixel.
 */
package net.milenix.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import net.milenix.filterManager.FilterManager;

/**
 * The sepia strength slider, driven through the panel as the program joins it.
 */
class SepiaFilterPluginTest {

	@Test
	void strengthSliderMixesSepiaWithTheOriginal() {
		FilterManager filterManager = new FilterManager();
		SepiaFilterPlugin plugin = new SepiaFilterPlugin();
		SepiaControl control = (SepiaControl) plugin.getControls();
		// setFilter gives the plug-in its preview before setImage, whose renderPreview repaints
		// through it.
		filterManager.setFilter(plugin);
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, new Color(128, 128, 128).getRGB());
		image.setRGB(1, 1, new Color(10, 200, 90).getRGB());
		plugin.setImage(image);

		Color toned = new Color(plugin.getOutputImage().getRGB(0, 0));
		assertTrue(toned.getRed() > toned.getGreen() && toned.getGreen() > toned.getBlue(), toned.toString());

		// The test expects moving the slider to render the output again; at strength 0 each
		// channel adds (sepia - c) * 0 / 100 and stays as given.
		control.getStrengthSlider().getSlider().setValue(0);
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 2; x++) {
				assertEquals(image.getRGB(x, y), plugin.getOutputImage().getRGB(x, y));
			}
		}
	}
}
