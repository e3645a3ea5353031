package net.milenix.filters;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.milenix.filterManager.FilterManager;

import se.datadosen.milenix.ModifiesSize;
import se.datadosen.milenix.Msg;

/**
 * <p>
 * Filter plug-in for rotation using the mouse.
 * </p>
 * <p>
 * The user clicks at an arbitrary point of the preview image and drags it to an
 * arbitrary direction. The angle is then affected additionally with the amount
 * dragged.
 * </p>
 * 
 */
public class RotationFilterPlugin extends BasicFilter implements ModifiesSize {

	/** Serial version UID. */
	private static final long serialVersionUID = 3126311644370597656L;

	/**
	 * The kernel.
	 */
	protected RotationControl rotationControl;

	/** Background color of the outgoing image. */
	protected Color color = Color.WHITE;

	/**
	 * Total angle that will be applied to every image. It will be added or
	 * subtracted to the <code>angle_out</code> variable. May be higher or lower
	 * than -180 or 180.
	 */
	protected double angle = 0;

	/**
	 * Angle that will be applied to the current image. It is
	 * always lower than 180 and higher than -180.
	 */
	protected double angle_out = 0;

	/**
	 * Whether the angle is calculated randomly or not.
	 */
	protected boolean random = false;

	/**
	 * Defines if generated images has to be clear of artifacts.
	 * The preview image is rendered without removing artifacts but the final image will be clear.
	 */
	protected boolean antialias = true;

	/**
	 * True while the user drags the mouse to rotate the image.
	 */
	protected boolean user_rotating = false;

	/**
	 * Whether to show a grid or not.
	 */
	protected boolean showGrid = true;

	/**
	 * Image dimensions.
	 */
	protected int orientationWidth;

	/**
	 * Image dimensions.
	 */
	protected int orientationHeight;

	/**
	 * X and Y coordinate of the coordiante where the mouse first clicks on a
	 * picture. Position in output image.
	 */
	protected int startX;

	/**
	 * X and Y coordinate of the coordiante where the mouse first clicks on a
	 * picture. Position in output image.
	 */
	protected int startY;

	/**
	 * X and Y coordinate of the current position of the mouse. Position in
	 * output image.
	 */
	protected int currentX;

	/**
	 * X and Y coordinate of the current position of the mouse. Position in
	 * output image.
	 */
	protected int currentY;

	/** Resize Option */
	public static final int RESIZE_CROPPING = 0;
	public static final int RESIZE_KEEP_SIZE = 1;
	public static final int RESIZE_ENLARGE = 2;
	protected int resizeOption = RESIZE_CROPPING;
	
	/**
	 * Inital panel size.
	 */
	protected int initalPanelWidth = 400;

	/**
	 * Inital panel size.
	 */
	protected int initalPanelHeight = 400;

	/**
	 * Grid dimensions for showing lines in the preview image.
	 */
	protected final int guidelinesVertical = 16;
	protected final int guidelinesHorizontal = 16;

	/**
	 * Default constructor.
	 */
	public RotationFilterPlugin() {
		super();
		name = Msg.getString(this, "filters.rotation.name");
		shortName = Msg.getString(this, "filters.rotation.shortName");
		icon = new ImageIcon(this.getClass().getResource("res/rotate.png"));
		author = "Alex Sample";
		version = "1.0";
		description = Msg.getString(this, "filters.rotation.description");
		help = "";
		other = "";
		prescale = true;
		postscale = false;
		rotationControl = new RotationControl(this);
	}

	@Override
	public JPanel getControls() {
		return rotationControl;
	}

	/**
	 * Returns image that was rotated and cut to panel.
	 */
	@Override
	public BufferedImage renderImage(BufferedImage bi) {
		// check before every rotation if angle has to fit between -180 and 180
		angle_out = checkAngle(angle_out);

		int w = bi.getWidth();
		int h = bi.getHeight();
		// calculation of the new image size
		double segment1Width = Math.abs(h
				* Math.sin(Math.toRadians(angle_out)));
		double segment2Width = Math.abs(w
				* Math.cos(Math.toRadians(angle_out)));
		double segment1Height = Math.abs(h
				* Math.cos(Math.toRadians(angle_out)));
		double segment2Height = Math.abs(w
				* Math.sin(Math.toRadians(angle_out)));
		// Bounding box of the rotated image: 400x300 at 90 degrees gives 300x400, and at 45
		// degrees about 494x494.
		int newW = (int) (segment1Width + segment2Width);
		int newH = (int) (segment1Height + segment2Height);
		BufferedImage out;

		if (resizeOption == RESIZE_CROPPING) {

			// get smaller side of image
			int smallerSide = 0;
			int largerSide = 0;
			if (w < h) {
				smallerSide = bi.getWidth();
				largerSide = bi.getHeight();
			} else {
				smallerSide = bi.getHeight();
				largerSide = bi.getWidth();
			}

			// angle between smaller side and diagonal
			double absAngle_out = Math.abs(angle_out);
			// Folds |angle| onto [0, 90]. Below 91 the integer division gives 0, so angleA is
			// |angle|. From 91 up it gives 1, so angleA is 180 - |angle|; for example, 120 becomes
			// 60.
			double angleA = Math.toRadians(absAngle_out - (int) (absAngle_out - 1.0) / 90 * 2
					* (absAngle_out - 90.0));

			// angle between smaller and larger side
			double angleB = Math.atan((double) largerSide / smallerSide);
			// angle between rotated smaller side and diagonal
			double angleC = angleB - angleA;

			// calculate the position of a side to cut
			double diagonal = smallerSide / Math.cos(angleC);

			double unroundedWidth = 0.0;
			double unroundedHeight = 0.0;

			// For 400x300 at 0 degrees: angleB = atan(400/300), about 53.13 degrees, and diagonal
			// = 300 / cos 53.13 = 500, so the crop is 400x300, the whole image. At 90 degrees it
			// shrinks to 300x225, keeping the input's aspect ratio.
			if (w < h) {
				unroundedWidth = diagonal * Math.cos(angleB);
				unroundedHeight = diagonal * Math.sin(angleB);
			} else {
				unroundedWidth = diagonal * Math.sin(angleB);
				unroundedHeight = diagonal * Math.cos(angleB);
			}

			// Truncated to whole pixels, so the crop can lose up to one pixel per side.
			int cuttingWidth = (int) (unroundedWidth);
			int cuttingHeight = (int) (unroundedHeight);

			// calculation the position of the cutting rectangle
			int positionX = (int) (orientationWidth * 0.5 - 
				unroundedWidth / 2.0);
			int positionY = (int) (orientationHeight * 0.5 - 
				unroundedHeight / 2.0);

			// do not paste to a new frame if user does rotate
			if (user_rotating) {

				// While dragging, the frame keeps the size captured on mouse press so the preview
				// does not change size mid-drag. The final crop is only outlined.
				out = new BufferedImage(orientationWidth,
						orientationHeight, BufferedImage.TYPE_INT_RGB);

				Graphics2D g = out.createGraphics();
				g.setColor(color);

				// fill empty spaces of the new image with solid color
				g.fillRect(0, 0, orientationWidth,
						orientationHeight);

				// Rotates about the frame center and draws the source centered in it, so the image
				// turns in place.
				g.rotate(Math.toRadians(angle_out),
						orientationWidth / 2,
						orientationHeight / 2);
				g.drawImage(bi, (orientationWidth - w) / 2,
						(orientationHeight - h) / 2, null);
				g.dispose();

				// small help for dragging the image
				Graphics g2 = out.getGraphics();
				g2.setColor(Color.DARK_GRAY);
				g2.drawRect(positionX, positionY, cuttingWidth, cuttingHeight);
				g2.fillOval(newW - (int) segment1Width, newH
						- (int) segment1Height, 3, 3);

			}
			// user does stop rotating the image so create the final one
			else {

				// The final output is only the crop rectangle. Rotating about its center and
				// drawing the source centered keeps the middle of the rotated image.
				out = new BufferedImage(cuttingWidth,
						cuttingHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = out.createGraphics();
				// Bicubic interpolation is used only outside a drag, since mouse press turns
				// antialias off to keep previews fast.
				if (antialias) {
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
							RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				}
				g.setColor(color);

				// fill empty spaces of the new image with solid color
				g.fillRect(0, 0, cuttingWidth, cuttingHeight);

				g.rotate(Math.toRadians(angle_out), cuttingWidth / 2,
						cuttingHeight / 2);
				g.drawImage(bi, (cuttingWidth - w) / 2,
						(cuttingHeight - h) / 2, null);
				g.dispose();

			}

		} else if (resizeOption == RESIZE_KEEP_SIZE) {

			// Output keeps the input size. Corners rotated outside are lost, and uncovered areas
			// get the background color.
			out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			if (antialias) {
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			}
			g.setColor(color);

			// fill empty spaces of the new image with solid color
			g.fillRect(0, 0, w, h);

			g.rotate(Math.toRadians(angle_out), w / 2, h / 2);
			g.drawImage(bi, 0, 0, null);
			g.dispose();

		} else { // RESIZE_ENLARGE

			// do not paste to a new frame if user does rotate
			if (user_rotating) {

				out = new BufferedImage(orientationWidth,
						orientationHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = out.createGraphics();

				g.setColor(color);

				// fill empty spaces of the new image with solid color
				g.fillRect(0, 0, orientationWidth,
						orientationHeight);

				g.rotate(Math.toRadians(angle_out), orientationWidth/ 2, 
					orientationHeight/ 2);
				g.drawImage(bi, (orientationWidth - w) / 2,
						(orientationHeight - h) / 2, null);
				g.dispose();

			}
			// final image will be created
			else {

				// The final image is the full bounding box, so no part of the rotated source is
				// cut off.
				out = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = out.createGraphics();

				if (antialias) {
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
							RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				}
				g.setColor(color);
	
				// fill empty spaces of the new image with solid color
				g.fillRect(0, 0, newW, newH);
	
				g.rotate(Math.toRadians(angle_out), newW / 2, newH / 2);
				g.drawImage(bi, (newW - w) / 2, (newH - h) / 2, null);
				g.dispose();

			}

		}
		return out;
	}

	/**
	 * <p>
	 * Paint Method which is called to paint the image. Paints also a grid and
	 * mouse controlled lines for move guidance.
	 * </p>
	 */
	@Override
	public void paint(Graphics g) {
		// show grid only when enabled
		if (showGrid) {

			// Alpha 150 keeps the grid semi-transparent so the image shows through.
			g.setColor(new Color(200, 200, 200, 150)); 

			for (int i = 0; i < guidelinesVertical; i++) {
				// Multiplying before dividing spaces the lines evenly: with width 500, line 1
				// falls at 31 and line 15 at 468. No line is drawn at the right edge.
				g.drawLine(i * outputImage.getWidth() / guidelinesVertical, 0, i
						* outputImage.getWidth() / guidelinesVertical,
						outputImage.getHeight());
			}
			for (int i = 0; i < guidelinesHorizontal; i++) {
				g.drawLine(0, i * outputImage.getHeight() / guidelinesHorizontal,
						outputImage.getWidth(), i * outputImage.getHeight()
								/ guidelinesHorizontal);
			}
		}

		// show mouse pointing only while user does drag
		if (user_rotating) {
			//color or grey for grid and pointer
			g.setColor(Color.DARK_GRAY);
			// Lines from the press point and from the current point to the center show the angle
			// being dragged.
			g.drawLine(startX, startY, outputImage.getWidth() / 2, 
				outputImage.getHeight() / 2);
			g.drawLine(currentX, currentY, outputImage.getWidth() / 2, 
				outputImage.getHeight() / 2);
		}

	}

	/**
	 * Setter for color.
	 * 
	 * @param color to set.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * <p>
	 * Setter for angle variable called from the control panel. It has to
	 * calculate the new "out" angle.
	 * </p>
	 * <p>
	 * The angle belongs to rotation in one way because it is calculated from a
	 * text field which contains values simply from -180 to 180.
	 * </p>
	 * 
	 * @param angle to set. Must be between -180 and 180 (prefered).
	 */
	public void adjustAngle(double angle) {
		// The base angle is kept as given. Only angle_out is normalized for rendering.
		this.angle = angle;
		angle_out = checkAngle(angle);
		renderPreview();
	}
	
	/**
	 * Sets the angle.
	 * 
	 * @param angle The angle.
	 */
	public void setAngle(double angle) {
		this.angle = angle;
	}

	/**
	 * <p>
	 * Setter for random variable called from control panel. Sets angle to
	 * random.
	 * </p>
	 * 
	 * @param random Whether to set the angle randomly or not.
	 */
	public void adjustRandom(boolean random) {
		this.random = random;
		if (random) {
			// Picks a value in [-|angle|, |angle|): 30 gives anything from -30 up to 30, and 0
			// stays 0.
			angle = Math.random() * Math.abs(angle) * 2 - Math.abs(angle);
		}
		rotationControl.updateAngle(angle);
		angle_out = checkAngle(angle);
		renderPreview();
	}

	/**
	 * Sets whether the angle is randomized.
	 * 
	 * @param random Randomize angle.
	 */
	public void setRandom(boolean random) {
		this.random = random;
	}

	/**
	 * Sets resizeOption
	 * 
	 * @param resizeOption RESIZE_CROPPING, RESIZE_KEEP_SIZE or RESIZE_ENLARGE
	 */
	public void setResizeOption(int resizeOption) {
		this.resizeOption = resizeOption;
	}

	/**
	 * Setter method for <code>showGrid</code>.
	 * 
	 * @param showGrid
	 *            Whether to show or not show the grid in the preview image.
	 */
	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	/**
	 * Sets the cursor to movement icon.
	 * 
	 * @param e the MouseEvent
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		filterManager.setCursor(Cursor
				.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	/**
	 * When cursor leaves the image area, the default cursor will be set
	 * back in place.
	 * 
	 * @param e the MouseEvent
	 */
	@Override
	public void mouseExited(MouseEvent e) {

		filterManager.setCursor(Cursor
				.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>
	 * Sets start position to mouseEvent position, changes variable
	 * user_rotating to true to provoke re-rendering of image.
	 * </p>
	 * 
	 * @param e
	 *            the MouseEvent
	 */
	@Override
	public void mousePressed(MouseEvent e) {

		// transform the event to image size
		Point point = filterManager.getImageCoordinates(e);

		// not calculating antialias so that rendering time is low
		antialias = false;
		// remember the image dimensions at the start of the drag
		user_rotating = true;
		// The frame size is captured here and used for the whole drag, both as the preview size
		// and as the center for the angle math.
		orientationWidth = outputImage.getWidth();
		orientationHeight = outputImage.getHeight();

		// set start position
		startX = point.x;
		startY = point.y;

		// avoid divison by zero
		if (startX - outputImage.getWidth() / 2 == 0) {
			startX++;
		}
		if (startY - outputImage.getHeight() / 2 == 0) {
			startY++;
		}

		//set current position of current mouse position so calculation starts
		currentX = point.x;
		currentY = point.y;

		// re-render with new parameters 
		renderPreview();

	}

	/**
	 * <p>
	 * Ends the rotation and applies the dragged angle.
	 * </p>
	 * 
	 * @param e
	 *            the MouseEvent
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// transform the event to image size
		Point point = filterManager.getImageCoordinates(e);

		// let the rotation method calculate the image again, 
		// calculate anti-aliasing again, provoke re-rendering of image, 
		// store the mouse position.
		antialias = true;
		// Restores bicubic rendering and the final output size for the re-render below. After the
		// angle is calculated, the drag result becomes the base angle, so the next drag starts
		// from it.
		user_rotating = false;
		currentX = point.x;
		currentY = point.y;

		// Calculation of outAngle
		calculateAngle();
		
		// overwrite variable angle with rotation meaning the angle addition
		angle = angle_out;

		// re-render image
		renderPreview();
	}

	
	/**
	 * <p>
	 * Gets x and y mouse position.
	 * </p><p>
	 * Calls: <code>calculateAngle</code> and <code>renderPreview</code>.
	 * </p>
	 * 
	 * @param e
	 *            the MouseEvent
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// transform the event to image size
		Point point = filterManager.getImageCoordinates(e);

		// set mouse position to current variables
		currentX = point.x;
		currentY = point.y;

		// Calculation of outAngle only while user moves the mouse.
		calculateAngle();

		// re-render image
		renderPreview();

	}

	/**
	 * <p>
	 * Normalizes the given angle to the range between -180 and 180.
	 * </p>
	 */
	protected double checkAngle(double angle) {
		// Maps any angle to [-180, 180): 190 gives -170, -190 gives 170, 180 and 540 give -180.
		return (angle % 360 + 360 + 180) % 360 - 180;
	}
	
	/**
	 * <p>
	 * Sets angle for a new image based on the prior mouse position, the current
	 * mouse position and the old angle. Values can be positive and negative or
	 * higher or lower than -180 and 180. If so, <code>checkAngle</code> has to
	 * be called.
	 * </p>
	 * <p>
	 * In the control panel, the values will be printed between -180 and 180
	 * degrees.
	 * </p>
	 */
	protected void calculateAngle() {
		// avoid division through zero
		if (currentX - outputImage.getWidth() / 2 == 0) {
			// Same nudge as on press, so the current x offset is never zero and m2 stays finite.
			currentX++;
		}
		if (currentY - outputImage.getHeight() / 2 == 0) {
			currentY++;
		}

		int x1 = startX - orientationWidth / 2;
		int y1 = startY - orientationHeight / 2;
		int x2 = currentX - orientationWidth / 2;
		int y2 = currentY - orientationHeight / 2;

		// Unsigned angle between the start and current vectors from the center, from 0 to 180
		// degrees, taken from the dot product. The cosine of equal vectors can round above 1,
		// where acos gives NaN, so it is held at 1.
		double angleChanged = Math.toDegrees(Math.acos(Math.min(1, (x1 * x2 + y1 * y2)
				/ (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2)))));

		// check if angle has to be negativ / clockwise or non negative /
		// counterclockwise
		// be aware that positive slope means counterclockwise rotation
		double m1 = (double) (startY - orientationHeight / 2)
				/ (startX - orientationWidth / 2);
		double m2 = (double) (currentY - orientationHeight / 2)
				/ (currentX - orientationWidth / 2);

		// Signed angle between the two lines through the center, limited to (-90, 90). Its sign
		// gives the direction. Beyond 90 degrees the tangent's sign flips, which the check below
		// reverses.
		double angleChanged2 = Math.toDegrees(Math.atan((m2 - m1) / (1 + m2
				* m1)));

		// switch from counterclockwise to clockwise or theother way round on
		// 90 degree change
		if ((angleChanged2 < 0 && angleChanged < 90)
				|| (angleChanged2 > 0 && angleChanged > 90)) {
			angleChanged = -angleChanged;
		}

		// really important here thatmouse dragging always has angle = old angle
		// on it
		angle_out = angle + angleChanged;
		angle_out = checkAngle(angle_out);
		// update variable of the control panel!
		rotationControl.updateAngle(angle_out);

	}

	/**
	 * Method that gets called while the user presses the key down.
	 */
	@Override
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_KP_LEFT || e.getKeyCode() == KeyEvent.VK_LEFT) {
			// Arrow keys step the unnormalized base angle by one degree. Only the rendered
			// angle_out is wrapped.
			angle--;
			rotationControl.updateAngle(angle);
			angle_out = checkAngle(angle);
			renderPreview();
		
		} else if (e.getKeyCode() == KeyEvent.VK_KP_RIGHT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
			angle++;			
			rotationControl.updateAngle(angle);
			angle_out = checkAngle(angle);
			renderPreview();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_1 || e.getKeyCode() == KeyEvent.VK_NUMPAD1 ) {
			// Keys 1, 2 and 3 select keep-size, cropping and enlarge, and the panel selection is
			// updated to match.
			resizeOption = RESIZE_KEEP_SIZE;
			rotationControl.setResizeOption(resizeOption);
			renderPreview();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_2 || e.getKeyCode() == KeyEvent.VK_NUMPAD2 ) {
			resizeOption = RESIZE_CROPPING;
			rotationControl.setResizeOption(resizeOption);
			renderPreview();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_3 || e.getKeyCode() == KeyEvent.VK_NUMPAD3 ) {
			resizeOption = RESIZE_ENLARGE;
			rotationControl.setResizeOption(resizeOption);
			renderPreview();
		}

	}

	/**
	 * Takes and saves the given inputImage.
	 * 
	 * @param bi Image that will be rotated.
	 */
	@Override
	public void setImage(BufferedImage bi) {
		inputImage = FilterManager.cloneBufferedImage(bi);
		width = bi.getWidth();
		height = bi.getHeight();
		renderPreview();
	}

	public double getAngle_out() {
		return angle_out;
	}

	public void setAngle_out(double angle_out) {
		this.angle_out = angle_out;
	}

	public boolean isAntialias() {
		return antialias;
	}

	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public boolean isUser_rotating() {
		return user_rotating;
	}

	public void setUser_rotating(boolean user_rotating) {
		this.user_rotating = user_rotating;
	}

	public int getOrientationWidth() {
		return orientationWidth;
	}

	public void setOrientationWidth(int orientationWidth) {
		this.orientationWidth = orientationWidth;
	}

	public int getOrientationHeight() {
		return orientationHeight;
	}

	public void setOrientationHeight(int orientationHeight) {
		this.orientationHeight = orientationHeight;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	public int getInitalPanelWidth() {
		return initalPanelWidth;
	}

	public void setInitalPanelWidth(int initalPanelWidth) {
		this.initalPanelWidth = initalPanelWidth;
	}

	public int getInitalPanelHeight() {
		return initalPanelHeight;
	}

	public void setInitalPanelHeight(int initalPanelHeight) {
		this.initalPanelHeight = initalPanelHeight;
	}

	public Color getColor() {
		return color;
	}

	public double getAngle() {
		return angle;
	}

	public boolean isRandom() {
		return random;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public int getResizeOption() {
		return resizeOption;
	}

	public int getGuidelinesVertical() {
		return guidelinesVertical;
	}

	public int getGuidelinesHorizontal() {
		return guidelinesHorizontal;
	}

	/**
	 * Size of the image that will be generated in <code>renderImage</code>. 
	 */
	public Dimension getModifiedSize(Dimension dim, Map options) {

		// Repeats renderImage's size arithmetic so the size can be reported without rendering. It
		// also normalizes angle_out as a side effect.
		angle_out = checkAngle(angle_out);

		int w = dim.width;
		int h = dim.height;

		double segment1Width = Math.abs(h
				* Math.sin(Math.toRadians(angle_out)));
		double segment2Width = Math.abs(w
				* Math.cos(Math.toRadians(angle_out)));
		double segment1Height = Math.abs(h
				* Math.cos(Math.toRadians(angle_out)));
		double segment2Height = Math.abs(w
				* Math.sin(Math.toRadians(angle_out)));
		int newW = (int) (segment1Width + segment2Width);
		int newH = (int) (segment1Height + segment2Height);

		if (resizeOption == RESIZE_CROPPING) {

			// calculate the same cutting dimensions as in "renderImage"
			int smallerSide = 0;
			if (dim.width < dim.height) {
				smallerSide = dim.width;
			} else {
				smallerSide = dim.height;
			}

			// angle between smaller side and diagonal
			double absAngle_out = Math.abs(angle_out);
			double angleA = Math.toRadians(absAngle_out - (int) (absAngle_out - 1.0) / 90 * 2
					* (absAngle_out - 90.0));

			// angle between smaller and larger side
			double angleB = Math.atan((double) Math.max(w, h) / smallerSide);
			// angle between rotated smaller side and diagonal
			double angleC = angleB - angleA;

			// calculate the position of a side to cut
			double diagonal = smallerSide / Math.cos(angleC);

			// as in renderImage, sine and cosine swap for portrait images
			int cuttingWidth = (int) (diagonal * (w < h ? Math.cos(angleB) : Math.sin(angleB)));
			int cuttingHeight = (int) (diagonal * (w < h ? Math.sin(angleB) : Math.cos(angleB)));
			return new Dimension(cuttingWidth, cuttingHeight);
		}	
		else if (resizeOption == RESIZE_KEEP_SIZE) {
			// Returns the caller's own Dimension object unchanged.
			return dim;
		}
		else {
			return new Dimension(newW, newH);
		}
	}
}
