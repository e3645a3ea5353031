package net.milenix.filters.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field that fires its action when it loses the focus as well as on Enter, so that a typed
 * value applies without Enter. It does not fire while the user types.
 */
public class JInstantTextField extends JTextField {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the field.
	 * 
	 * @param text the starting text
	 * @param columns the width in columns
	 */
	public JInstantTextField(String text, int columns) {
		super(text, columns);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				postActionEvent();
			}
		});
	}
}
