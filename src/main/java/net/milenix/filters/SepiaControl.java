/*
 * Builds the settings panel for the sepia filter: a label and a strength slider whose changes are
 * pushed to the plugin, followed by a preview re-render. The plugin-taking constructor first
 * stores the plugin through init and then builds and registers the controls, so every slider event
 * the panel handles has a plugin to forward to.
 */
package net.milenix.filters;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import net.milenix.filters.components.ExtendedSlider;

import se.datadosen.milenix.Msg;

public class SepiaControl extends FilterControl {

	/** SVUID. */
	private static final long serialVersionUID = -7969686269619548580L;
	
	/** Object that is instance of SepiaFilterPlugin. */
	protected SepiaFilterPlugin sepiaFilterPlugin;
	
	// Controls
	protected ExtendedSlider strengthSlider;
	protected JLabel textStrength;
	
	/**
	 * Leaves the plugin null and adds no controls; init and addSepiaControls must be called before
	 * the panel is used.
	 */
	public SepiaControl() {
		super();
	}
	
	public SepiaControl(SepiaFilterPlugin sepiaFilterPlugin)
	{		
		init(sepiaFilterPlugin);
		addSepiaControls();		
	}
	
	protected void addSepiaControls(){

		textStrength = new JLabel(Msg.getString(this, "filters.sepia.strength"));
		strengthSlider = new ExtendedSlider(0, 0, 100, 100);
		strengthSlider.getSlider().setMinorTickSpacing(5);
		strengthSlider.getSlider().setPaintLabels(false);
		strengthSlider.setSliderWidth(132);
		strengthSlider.removeResetButton();
		strengthSlider.addActionListener(this);

		add(textStrength);
		add("br", strengthSlider);
	}
	
	protected void init(SepiaFilterPlugin sepiaFilterPlugin) {
		this.sepiaFilterPlugin = sepiaFilterPlugin;
		super.init(sepiaFilterPlugin);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		// Events from other sources are left to the superclass handler called above.
		if (e.getSource() == strengthSlider) {
			sepiaFilterPlugin.setStrength(strengthSlider.getValue());
			sepiaFilterPlugin.renderPreview();
		} 
	}

	public SepiaFilterPlugin getSepiaFilterPlugin() {
		return sepiaFilterPlugin;
	}

	public void setSepiaFilterPlugin(SepiaFilterPlugin sepiaFilterPlugin) {
		this.sepiaFilterPlugin = sepiaFilterPlugin;
	}

	public ExtendedSlider getStrengthSlider() {
		return strengthSlider;
	}

	public void setStrengthSlider(ExtendedSlider strengthSlider) {
		this.strengthSlider = strengthSlider;
	}

	public JLabel getTextStrength() {
		return textStrength;
	}

	public void setTextStrength(JLabel textStrength) {
		this.textStrength = textStrength;
	}		
}
