package net.milenix.filters;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.milenix.filterManager.FilterManager;

/**
 * Base of every filter plug-in: holds the filter's description and images, renders the preview
 * and receives the preview's mouse and key events, which it ignores unless a filter overrides
 * them.
 */
public abstract class BasicFilter implements MouseListener, MouseMotionListener, KeyListener,
		Serializable {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** Full name, short name (the tab title), author and version of the filter. */
	protected String name, shortName, author, version;

	/** Description (the tab's tip), help and other notes. */
	protected String description, help, other;

	/** Icon of the filter's tab. */
	protected ImageIcon icon;

	/** Whether the filter wants its image scaled before and after rendering. */
	protected boolean prescale, postscale;

	/** The image given to the filter and the last one it rendered. */
	protected BufferedImage inputImage, outputImage;

	/** Size of the input image. */
	protected int width, height;

	/** The preview showing outputImage. */
	protected FilterManager filterManager;

	/**
	 * Returns the panel of the filter's controls.
	 * 
	 * @return the controls
	 */
	public abstract JPanel getControls();

	/**
	 * Renders the filtered version of an image.
	 * 
	 * @param bi the image to filter
	 * @return the filtered image
	 */
	public abstract BufferedImage renderImage(BufferedImage bi);

	/**
	 * Renders outputImage from inputImage and has the preview repaint it.
	 */
	public void renderPreview() {
		outputImage = renderImage(inputImage);
		filterManager.repaint();
	}

	/**
	 * Takes the image to filter and renders the preview.
	 * 
	 * @param bi the image
	 */
	public void setImage(BufferedImage bi) {
		inputImage = bi;
		width = bi.getWidth();
		height = bi.getHeight();
		renderPreview();
	}

	/**
	 * Paints over the preview, in output image coordinates. Nothing by default.
	 * 
	 * @param g the graphics of the preview
	 */
	public void paint(Graphics g) {
	}

	public BufferedImage getOutputImage() {
		return outputImage;
	}

	public String getShortName() {
		return shortName;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public void setFilterManager(FilterManager filterManager) {
		this.filterManager = filterManager;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
