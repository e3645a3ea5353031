package net.milenix.filterManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import net.milenix.filters.BasicFilter;
import net.milenix.filters.RotationFilterPlugin;
import net.milenix.filters.SepiaFilterPlugin;

/**
 * The preview of the current filter's output and the program's start. The preview shows the
 * output image scaled to fit, and hands its mouse and key events to the current filter.
 */
public class FilterManager extends JPanel {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The filter whose output is shown. */
	protected BasicFilter filter;

	/**
	 * Creates the preview, which takes the focus on a mouse press so that keys reach the filter.
	 */
	public FilterManager() {
		setFocusable(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}
		});
	}

	/**
	 * Makes a filter the current one: its output is shown and it gets the preview's events.
	 * 
	 * @param filter the filter
	 */
	public void setFilter(BasicFilter filter) {
		if (this.filter != null) {
			removeMouseListener(this.filter);
			removeMouseMotionListener(this.filter);
			removeKeyListener(this.filter);
		}
		this.filter = filter;
		filter.setFilterManager(this);
		addMouseListener(filter);
		addMouseMotionListener(filter);
		addKeyListener(filter);
	}

	/**
	 * Returns an independent copy of an image.
	 * 
	 * @param bi the image
	 * @return the copy
	 */
	public static BufferedImage cloneBufferedImage(BufferedImage bi) {
		return new BufferedImage(bi.getColorModel(), bi.copyData(null),
				bi.isAlphaPremultiplied(), null);
	}

	/**
	 * Returns the transform from output image pixels to the panel: scaled to fit, centred.
	 * 
	 * @return the transform
	 */
	protected AffineTransform getImageTransform() {
		BufferedImage image = filter.getOutputImage();
		double scale = Math.min((double) getWidth() / image.getWidth(),
				(double) getHeight() / image.getHeight());
		AffineTransform transform = AffineTransform.getTranslateInstance(
				(getWidth() - image.getWidth() * scale) / 2,
				(getHeight() - image.getHeight() * scale) / 2);
		transform.scale(scale, scale);
		return transform;
	}

	/**
	 * Returns the point of a mouse event in the current filter's output image pixels.
	 * 
	 * @param e the event on this panel
	 * @return the point in the output image
	 */
	public Point getImageCoordinates(MouseEvent e) {
		AffineTransform transform = getImageTransform();
		return new Point((int) ((e.getX() - transform.getTranslateX()) / transform.getScaleX()),
				(int) ((e.getY() - transform.getTranslateY()) / transform.getScaleY()));
	}

	/**
	 * Paints the output image scaled to fit, then the filter's overlay over it.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(getImageTransform());
		g2.drawImage(filter.getOutputImage(), 0, 0, null);
		filter.paint(g2);
		g2.dispose();
	}

	/**
	 * Builds the window's content: the preview beside a tab for each filter. Choosing a tab makes
	 * its filter current and gives it the image; the first one starts current.
	 * 
	 * @param image the image to filter
	 * @return the content
	 */
	public static JPanel createContent(BufferedImage image) {
		FilterManager filterManager = new FilterManager();
		filterManager.setPreferredSize(new Dimension(640, 480));
		BasicFilter[] filters = { new RotationFilterPlugin(), new SepiaFilterPlugin() };
		JTabbedPane tabs = new JTabbedPane();
		for (BasicFilter filter : filters) {
			tabs.addTab(filter.getShortName(), filter.getIcon(), filter.getControls(),
					filter.getDescription());
		}
		ChangeListener select = e -> {
			filterManager.setFilter(filters[tabs.getSelectedIndex()]);
			filters[tabs.getSelectedIndex()].setImage(image);
		};
		tabs.addChangeListener(select);
		select.stateChanged(null);
		JPanel content = new JPanel(new BorderLayout());
		content.add(filterManager, BorderLayout.CENTER);
		content.add(tabs, BorderLayout.EAST);
		return content;
	}

	/**
	 * Starts the program on the image file named by the first argument.
	 * 
	 * @param args the image file
	 * @throws IOException when the file cannot be read
	 */
	public static void main(String[] args) throws IOException {
		File file = new File(args[0]);
		BufferedImage image = ImageIO.read(file);
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(file.getName());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setContentPane(createContent(image));
			frame.pack();
			frame.setVisible(true);
		});
	}
}
