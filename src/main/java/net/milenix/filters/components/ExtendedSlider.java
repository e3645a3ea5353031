package net.milenix.filters.components;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

import se.datadosen.milenix.Msg;

/**
 * A slider with a button that resets it to its starting value. Its action listeners are told of
 * every change of the value.
 */
public class ExtendedSlider extends JPanel {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The slider. */
	protected JSlider slider;

	/** Puts the slider back to its starting value. */
	protected JButton resetButton;

	/**
	 * Creates the slider as JSlider's constructor does, with its reset button.
	 * 
	 * @param orientation JSlider.HORIZONTAL or JSlider.VERTICAL
	 * @param min the smallest value
	 * @param max the largest value
	 * @param value the starting value, to which reset returns
	 */
	public ExtendedSlider(int orientation, int min, int max, int value) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		slider = new JSlider(orientation, min, max, value);
		resetButton = new JButton(Msg.getString(this, "components.extendedSlider.reset"));
		resetButton.addActionListener(e -> slider.setValue(value));
		slider.addChangeListener(e -> {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "change");
			for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
				listener.actionPerformed(event);
			}
		});
		add(slider);
		add(resetButton);
	}

	public JSlider getSlider() {
		return slider;
	}

	/**
	 * Sets the width the slider asks for.
	 * 
	 * @param width in pixels
	 */
	public void setSliderWidth(int width) {
		slider.setPreferredSize(new Dimension(width, slider.getPreferredSize().height));
	}

	/**
	 * Takes the reset button away.
	 */
	public void removeResetButton() {
		remove(resetButton);
	}

	public int getValue() {
		return slider.getValue();
	}

	/**
	 * Registers a listener told of every change of the value.
	 * 
	 * @param listener the listener
	 */
	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}
}
