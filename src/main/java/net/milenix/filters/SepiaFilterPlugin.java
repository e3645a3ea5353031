package net.milenix.filters;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import se.datadosen.milenix.Msg;

/**
 * Filter plug-in that tones an image in sepia, mixed with the original by a strength from 0 (the
 * original) to 100 (full sepia).
 */
public class SepiaFilterPlugin extends BasicFilter {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The controls of the filter. */
	protected SepiaControl sepiaControl;

	/** Share of sepia in the output, from 0 to 100; starts like the slider. */
	protected int strength = 100;

	/**
	 * Default constructor.
	 */
	public SepiaFilterPlugin() {
		name = Msg.getString(this, "filters.sepia.name");
		shortName = Msg.getString(this, "filters.sepia.shortName");
		description = Msg.getString(this, "filters.sepia.description");
		sepiaControl = new SepiaControl(this);
	}

	@Override
	public JPanel getControls() {
		return sepiaControl;
	}

	/**
	 * Sets the share of sepia.
	 * 
	 * @param strength from 0 to 100
	 */
	public void setStrength(int strength) {
		this.strength = strength;
	}

	/**
	 * Returns a sepia-toned copy of the image, mixed with the original by strength.
	 */
	@Override
	public BufferedImage renderImage(BufferedImage bi) {
		BufferedImage out = new BufferedImage(bi.getWidth(), bi.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < bi.getHeight(); y++) {
			for (int x = 0; x < bi.getWidth(); x++) {
				int argb = bi.getRGB(x, y);
				int r = (argb >> 16) & 0xff;
				int g = (argb >> 8) & 0xff;
				int b = argb & 0xff;
				int sepiaR = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
				int sepiaG = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
				int sepiaB = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
				r += (sepiaR - r) * strength / 100;
				g += (sepiaG - g) * strength / 100;
				b += (sepiaB - b) * strength / 100;
				out.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
			}
		}
		return out;
	}
}
