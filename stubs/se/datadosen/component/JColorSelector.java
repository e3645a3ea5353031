/*
 * Stand-in for the outside toolkit's colour selector, written from its callers: a button that
 * shows its colour and opens a JColorChooser when clicked.
 */
package se.datadosen.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour; a click lets the user choose another one, and the listeners are told
 * once a colour is chosen.
 */
public class JColorSelector extends JButton {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** Title of the chooser dialog. */
	protected String title;

	/** The colour shown. */
	protected Color color = Color.WHITE;

	/** Listeners told of a chosen colour, kept apart from the button's own click listener. */
	protected List<ActionListener> listeners = new ArrayList<ActionListener>();

	/**
	 * Creates the selector.
	 * 
	 * @param title title of the chooser dialog
	 */
	public JColorSelector(String title) {
		this.title = title;
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.BLACK);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			public int getIconWidth() {
				return 24;
			}

			public int getIconHeight() {
				return 14;
			}
		});
		super.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(this, this.title, color);
			if (chosen != null) {
				setColor(chosen);
				for (ActionListener listener : listeners) {
					listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color"));
				}
			}
		});
	}

	/**
	 * Registers a listener told when a colour has been chosen.
	 */
	@Override
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Sets the colour shown.
	 * 
	 * @param color the colour
	 */
	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	/**
	 * Returns the colour shown.
	 * 
	 * @return the colour
	 */
	public Color getColor() {
		return color;
	}
}
