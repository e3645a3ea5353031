/*
 * Builds the window content on a black image with one grey pixel, then checks the tab row and
 * which filter's output the preview holds before and after the tab changes.
 */
package net.milenix.filterManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/**
 * The program's start: the preview beside a tab for each filter.
 */
class FilterManagerTest {

	@Test
	void startShowsATabPerFilterAndTheChosenFiltersOutput() {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(20, 15, new Color(128, 128, 128).getRGB());
		JPanel content = FilterManager.createContent(image);
		// createContent adds the preview before the tabs, so they are children 0 and 1.
		FilterManager filterManager = (FilterManager) content.getComponent(0);
		JTabbedPane tabs = (JTabbedPane) content.getComponent(1);

		assertEquals(2, tabs.getTabCount());
		assertEquals("Rotate", tabs.getTitleAt(0));
		assertEquals("Sepia", tabs.getTitleAt(1));
		assertEquals(image.getRGB(20, 15), filterManager.filter.getOutputImage().getRGB(20, 15));

		tabs.setSelectedIndex(1);
		Color toned = new Color(filterManager.filter.getOutputImage().getRGB(20, 15));
		// Full-strength sepia turns grey 128 into about (172, 153, 119), so the channels fall from
		// red to blue.
		assertTrue(toned.getRed() > toned.getGreen() && toned.getGreen() > toned.getBlue(), toned.toString());
	}
}
