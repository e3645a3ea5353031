package net.milenix.filters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import se.datadosen.component.LineLayout;

/**
 * Base of the filters' control panels: lays its controls out in lines ("br" starts a new line,
 * "p" a new line after a gap) and listens to them.
 */
public class FilterControl extends JPanel implements ActionListener {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The filter the controls drive. */
	protected BasicFilter filter;

	/**
	 * Creates the empty panel.
	 */
	public FilterControl() {
		super(new LineLayout());
	}

	/**
	 * Sets the filter the controls drive.
	 * 
	 * @param filter the filter
	 */
	protected void init(BasicFilter filter) {
		this.filter = filter;
	}

	/**
	 * Called first by the panels' handlers; nothing is common to them yet.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
