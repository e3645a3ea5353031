/*
 * Drives the rotation plug-in the way the program joins it: an 800x600 preview with the plug-in as
 * its filter, a blue 400x300 image, and input by mouse events, key presses and the plug-in's own
 * control panel. Each test then checks the angle, the angle field's text, or the output's size or
 * pixels. JUnit makes a new instance per test, so the fields start fresh and start runs before
 * each test.
 */
package net.milenix.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.milenix.filterManager.FilterManager;

/**
 * The rotation jobs, driven through the preview and the panel as the program joins them.
 */
class RotationFilterPluginTest {

	FilterManager filterManager = new FilterManager();
	RotationFilterPlugin plugin = new RotationFilterPlugin();
	RotationControl control = (RotationControl) plugin.getControls();

	@BeforeEach
	void start() {
		// Without a size the preview's scale would be 0, and mapping a mouse point to image pixels
		// would divide by it.
		filterManager.setSize(800, 600);
		filterManager.setFilter(plugin);
		plugin.setImage(image(400, 300));
	}

	static BufferedImage image(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	void mouse(int id, int x, int y) {
		// Goes through the preview's own dispatch, so the event reaches the plug-in as one of its
		// mouse listeners, with no modifiers and one click.
		filterManager.dispatchEvent(new MouseEvent(filterManager, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Hands a key press to the preview's key listeners, as the focus manager would. */
	void key(int keyCode) {
		KeyEvent e = new KeyEvent(filterManager, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		// setFilter registered the plug-in as a key listener, so it is among these.
		for (KeyListener listener : filterManager.getKeyListeners()) {
			listener.keyPressed(e);
		}
	}

	void typeAngle(String text) {
		control.tfAngle.setText(text);
		// Fires the field's action as Enter would.
		control.tfAngle.postActionEvent();
	}

	Dimension outputSize() {
		return new Dimension(plugin.getOutputImage().getWidth(), plugin.getOutputImage().getHeight());
	}

	@Test
	void typedAngleAppliesOnLeavingTheFieldAndBadTextBringsTheLastBack() {
		control.tfAngle.setText("190");
		for (FocusListener listener : control.tfAngle.getFocusListeners()) {
			listener.focusLost(new FocusEvent(control.tfAngle, FocusEvent.FOCUS_LOST));
		}
		// The test expects 190 back as -170.0, the same turn one full circle less.
		assertEquals("-170.0", control.tfAngle.getText());
		assertEquals(-170, plugin.getAngle_out(), 1e-9);
		assertTrue(plugin.getOutputImage().getWidth() < 400);

		// Text that is no number leaves both the field and the angle at their last values.
		typeAngle("abc");
		assertEquals("-170.0", control.tfAngle.getText());
		assertEquals(-170, plugin.getAngle_out(), 1e-9);
	}

	@Test
	void draggingOnThePreviewTurnsTheImageTheWayOfTheDrag() {
		// The 400x300 output fills the 800x600 preview at twice its size, centred on (400, 300).
		mouse(MouseEvent.MOUSE_PRESSED, 600, 300);
		// The drag swings the vector from the centre from (200, 0) to (200, 100), about 26.6
		// degrees clockwise on screen.
		mouse(MouseEvent.MOUSE_DRAGGED, 600, 400);
		mouse(MouseEvent.MOUSE_RELEASED, 600, 400);
		double clockwise = plugin.getAngle();
		assertTrue(clockwise > 20 && clockwise < 30, "angle " + clockwise);
		// The field shows the angle cut, not rounded, to two decimals: 26.565 gives "26.56".
		assertEquals(Double.toString((int) (clockwise * 100) / 100.0), control.tfAngle.getText());

		mouse(MouseEvent.MOUSE_PRESSED, 600, 450);
		// This drag swings from (200, 150) to (200, -150), about 73.7 degrees the other way.
		mouse(MouseEvent.MOUSE_DRAGGED, 600, 150);
		mouse(MouseEvent.MOUSE_RELEASED, 600, 150);
		assertTrue(plugin.getAngle() < 0, "angle " + plugin.getAngle());
	}

	@Test
	void clickWithoutDraggingKeepsTheAngle() {
		// At -170 the 328x246 output fills the preview; this point's vector from the centre has a
		// cosine with itself that rounds above 1.
		typeAngle("-170");
		// The vector from the centre here is (-27, -51) in preview pixels.
		mouse(MouseEvent.MOUSE_PRESSED, 373, 249);
		mouse(MouseEvent.MOUSE_RELEASED, 373, 249);
		assertEquals(-170, plugin.getAngle(), 1e-9);
	}

	@Test
	void arrowKeysStepTheAngleByOneDegree() {
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_LEFT);
		// Two steps right and one left net one degree.
		assertEquals(1, plugin.getAngle_out(), 1e-9);
		assertEquals("1.0", control.tfAngle.getText());
		assertTrue(plugin.getOutputImage().getWidth() < 400);
	}

	@Test
	void numberKeysPickTheResizeModeAndThePanelFollows() {
		typeAngle("90");
		int[] keys = { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3 };
		int[] options = { RotationFilterPlugin.RESIZE_KEEP_SIZE, RotationFilterPlugin.RESIZE_CROPPING,
				RotationFilterPlugin.RESIZE_ENLARGE };
		// At 90 degrees the 400x300 image stands 300x400; cropping keeps the largest 4:3 part
		// inside it, 300x225, and enlarging keeps the whole turned image.
		Dimension[] sizes = { new Dimension(400, 300), new Dimension(300, 225), new Dimension(300, 400) };
		for (int i = 0; i < 3; i++) {
			key(keys[i]);
			assertEquals(options[i], plugin.getResizeOption(), "key " + (i + 1));
			assertEquals(sizes[i], outputSize(), "key " + (i + 1));
		}
	}

	@Test
	void randomCheckBoxPicksAnAngleWithinTheTypedOne() {
		typeAngle("30");
		// The check box must sit directly on the panel.
		assertEquals(control, control.random.getParent());
		control.random.doClick(0);
		assertTrue(plugin.isRandom());
		assertTrue(Math.abs(plugin.getAngle_out()) <= 30, "angle " + plugin.getAngle_out());
		// Rounding to 7 places before cutting to 2 lets a value such as 12.339999999 count as
		// 12.34.
		assertEquals(Double.toString(BigDecimal.valueOf(plugin.getAngle_out())
				.setScale(7, RoundingMode.HALF_UP).setScale(2, RoundingMode.DOWN).doubleValue()),
				control.tfAngle.getText());
	}

	@Test
	void resizeChoiceSetsTheOutputSize() {
		typeAngle("90");
		// Choice 0 gives the cropped size, 1 the kept one and 2 the enlarged one, an order unlike
		// keys 1 to 3.
		Dimension[] expected = { new Dimension(300, 225), new Dimension(400, 300), new Dimension(300, 400) };
		for (int index = 0; index < 3; index++) {
			control.resizeOption.setSelectedIndex(index);
			assertEquals(expected[index], outputSize(), "choice " + index);
		}
	}

	@Test
	void backgroundColourFillsTheUncoveredCorners() {
		typeAngle("45");
		control.resizeOption.setSelectedIndex(2);
		control.bgcolor.setColor(Color.RED);
		// The colour is set without the dialog, so the panel's handler is called here with the
		// selector as source.
		control.actionPerformed(new ActionEvent(control.bgcolor, ActionEvent.ACTION_PERFORMED, "color"));
		// Enlarged at 45 degrees the output is about 495 pixels square, and its corners lie
		// outside the turned image.
		assertEquals(Color.RED.getRGB(), plugin.getOutputImage().getRGB(0, 0));
		BufferedImage out = plugin.getOutputImage();
		assertEquals(Color.BLUE.getRGB(), out.getRGB(out.getWidth() / 2, out.getHeight() / 2));
	}

	@Test
	void gridCheckBoxShowsAndHidesTheGrid() {
		assertTrue(gridPixels() > 0);
		control.showGrid.doClick(0);
		assertEquals(0, gridPixels());
	}

	/** Paints the preview and counts the pixels of its middle that are not the image's blue. */
	int gridPixels() {
		BufferedImage snapshot = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = snapshot.createGraphics();
		// paint runs paintComponent, which draws the output and then the plug-in's overlay.
		filterManager.paint(g);
		g.dispose();
		int count = 0;
		// The image fills the whole preview at twice its size, so any pixel in this inner region
		// that is not blue comes from the overlay.
		for (int y = 100; y < 500; y++) {
			for (int x = 100; x < 700; x++) {
				count += snapshot.getRGB(x, y) == Color.BLUE.getRGB() ? 0 : 1;
			}
		}
		return count;
	}

	@Test
	void modifiedSizeIsTheSizeRenderImageGives() {
		typeAngle("30");
		for (int option : new int[] { RotationFilterPlugin.RESIZE_CROPPING,
				RotationFilterPlugin.RESIZE_KEEP_SIZE, RotationFilterPlugin.RESIZE_ENLARGE }) {
			plugin.setResizeOption(option);
			for (Dimension size : new Dimension[] { new Dimension(400, 300), new Dimension(300, 400) }) {
				BufferedImage out = plugin.renderImage(image(size.width, size.height));
				// With null options the predicted size must match the rendered one for every
				// option and for landscape and portrait input.
				assertEquals(new Dimension(out.getWidth(), out.getHeight()), plugin.getModifiedSize(size, null),
						"option " + option + ", " + size);
			}
		}
	}
}
