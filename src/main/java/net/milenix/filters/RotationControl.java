package net.milenix.filters;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.milenix.filters.components.JInstantTextField;

import se.datadosen.component.JColorSelector;
import se.datadosen.milenix.Msg;

/**
 * Contains the panel that appears when the rotation filter was selected.
 * 
 */
public class RotationControl extends FilterControl {

	/** serialVersionUID */
	private static final long serialVersionUID = -8762814379216308341L;

	/** Object that is instance of RotationFilterPlugin */
	protected RotationFilterPlugin rotationFilterPlugin;

	protected JTextField tfAngle;
	
	protected JCheckBox random;
	protected JCheckBox showGrid;

	protected JComboBox resizeOption;
	protected Color color;
	protected JColorSelector bgcolor;
	/**
	 * Last accepted angle, kept in [-180, 180). The text field is reset to it when parsing fails.
	 */
	protected double angle;

	/**
	 * Leaves every control null. Only the plugin constructor builds the panel.
	 */
	public RotationControl() {
		super();
	}

	/**
	 * Instantiates the panel.
	 * 
	 * @param rotationFilterPlugin
	 *            the Kernel
	 */
	public RotationControl(RotationFilterPlugin rotationFilterPlugin) {
		// The plugin must be stored before the controls register this panel as their listener,
		// because every handler forwards to it.
		init(rotationFilterPlugin);
		addRotationControls();
	}

	/**
	 * Initiates the panel with the given plugin.
	 * 
	 * @param rotationFilterPlugin the Kernel
	 */
	protected void init(RotationFilterPlugin rotationFilterPlugin) {
		this.rotationFilterPlugin = rotationFilterPlugin;
		super.init(rotationFilterPlugin);
	}

	/**
	 * Renders the components.
	 * 
	 */
	public void addRotationControls() {
		tfAngle = new JInstantTextField(Integer.toString(0), 4);
		random = new JCheckBox(Msg.getString(this,
		"filters.rotation.random"));
		showGrid = new JCheckBox(Msg.getString(this,
		"filters.rotation.showGrid"));
		// Starts checked, matching the plugin, whose grid is also on by default.
		showGrid.setSelected(true);
		// show guide lines

		bgcolor = new JColorSelector(Msg.getString(this,
		"filters.rotation.bgColor"));
		// White matches the plugin's default background color.
		bgcolor.setColor(Color.WHITE);
		resizeOption = new JComboBox();
		resizeOption.addItem(Msg.getString(this,
		"filters.rotation.resizeCrop"));
		resizeOption.addItem(Msg.getString(this,
		"filters.rotation.resizeCropAndZoom"));
		resizeOption.addItem(Msg.getString(this,
		"filters.rotation.resizeEnlarge"));

		tfAngle.addActionListener(this);
		showGrid.addActionListener(this);
		random.addActionListener(this);
		resizeOption.addActionListener(this);
	bgcolor.addActionListener(this);

	add("p", new JLabel(Msg.getString(this, "filters.rotation.rotate")));
	add(tfAngle);
	add(new JLabel("<html>&deg;</html>"));
	add("br", bgcolor);
	add(new JLabel(Msg.getString(this, "filters.rotation.bgColor")));
	add("p", new JLabel(Msg.getString(this, "filters.rotation.mode")));
	add(resizeOption);
	add("p", showGrid);
	add("br", random);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (e.getSource() == bgcolor) {
			color = bgcolor.getColor();
			rotationFilterPlugin.setColor(color);
			rotationFilterPlugin.renderPreview();

		} else if (e.getSource() == tfAngle) {
			try {
				// Any parse failure, including empty text, goes to the catch and restores the last
				// accepted angle.
				double angle = Double.parseDouble(tfAngle.getText());
				updateAngle(angle);
				rotationFilterPlugin.adjustAngle(this.angle);
			} catch (Exception exception) {
				tfAngle.setText(Double.toString(this.angle));
			}

		} else if (e.getSource() == random) {
			rotationFilterPlugin.adjustRandom(random.isSelected());

		} else if (e.getSource() == resizeOption) {
			if (resizeOption.getSelectedIndex() == 0) {
				rotationFilterPlugin.setResizeOption(RotationFilterPlugin.RESIZE_CROPPING);
			} else if (resizeOption.getSelectedIndex() == 1) {
				rotationFilterPlugin.setResizeOption(RotationFilterPlugin.RESIZE_KEEP_SIZE);
			} else if (resizeOption.getSelectedIndex() == 2) {
				rotationFilterPlugin.setResizeOption(RotationFilterPlugin.RESIZE_ENLARGE);
			}
			rotationFilterPlugin.renderPreview();
		} else if (e.getSource() == showGrid) {
			rotationFilterPlugin.setShowGrid(showGrid.isSelected());
			rotationFilterPlugin.renderPreview();
		}
	}

	/**
	 * Called by the plugin during drags and arrow-key steps, and for typed input. It stores and
	 * shows the normalized angle and does not call back into the plugin.
	 */
	public void updateAngle(double angle) {
		// Normalizes to [-180, 180). Java's % keeps the sign, so 360 is added first: 190
		// gives -170, -190 gives 170, 180 gives -180.
		this.angle = (angle % 360 + 360 + 180) % 360 - 180;
		// Shows the angle truncated toward zero to two decimals (12.349 shows as 12.34),
		// while the full value is stored (typed input also sends it on). Rounding to seven
		// decimals first keeps float noise from the normalization (0.29 becomes
		// 0.2899999999999636) off the display.
		tfAngle.setText(Double.toString(BigDecimal.valueOf(this.angle)
				.setScale(7, RoundingMode.HALF_UP).setScale(2, RoundingMode.DOWN).doubleValue()));
	}

	public void setResizeOption(int resizeOption) {
		if (resizeOption == RotationFilterPlugin.RESIZE_KEEP_SIZE) {
			this.resizeOption.setSelectedIndex(1);
		} else if (resizeOption == RotationFilterPlugin.RESIZE_CROPPING) {
			this.resizeOption.setSelectedIndex(0);
		} else if (resizeOption == RotationFilterPlugin.RESIZE_ENLARGE) {
			this.resizeOption.setSelectedIndex(2);
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

}
