/*
 * Stand-in for the outside toolkit's panel layout, written from the constraints the panels pass:
 * components flow left to right; "br" starts a new line and "p" a new line after a gap.
 */
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays components out in lines, each centred vertically in its line.
 */
public class LineLayout implements LayoutManager {

	/** Space between components, and around the panel. */
	protected static final int GAP = 5;

	/** Extra space above a line started with "p". */
	protected static final int PARAGRAPH_GAP = 10;

	/** Constraint of each component added with one. */
	protected Map<Component, String> constraints = new HashMap<Component, String>();

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return place(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return place(parent, false);
	}

	public void layoutContainer(Container parent) {
		place(parent, true);
	}

	/**
	 * Measures the lines and, when asked, places the components in them.
	 * 
	 * @param parent the container
	 * @param setBounds whether to place the components
	 * @return the size the lines take
	 */
	protected Dimension place(Container parent, boolean setBounds) {
		Insets insets = parent.getInsets();
		List<List<Component>> lines = new ArrayList<List<Component>>();
		List<Integer> gaps = new ArrayList<Integer>();
		for (Component comp : parent.getComponents()) {
			String constraint = constraints.get(comp);
			if (lines.isEmpty() || "br".equals(constraint) || "p".equals(constraint)) {
				lines.add(new ArrayList<Component>());
				gaps.add("p".equals(constraint) && lines.size() > 1 ? PARAGRAPH_GAP : 0);
			}
			lines.get(lines.size() - 1).add(comp);
		}
		int width = 0;
		int y = insets.top + GAP;
		for (int i = 0; i < lines.size(); i++) {
			y += gaps.get(i);
			int lineHeight = 0;
			for (Component comp : lines.get(i)) {
				lineHeight = Math.max(lineHeight, comp.getPreferredSize().height);
			}
			int x = insets.left + GAP;
			for (Component comp : lines.get(i)) {
				Dimension size = comp.getPreferredSize();
				if (setBounds) {
					comp.setBounds(x, y + (lineHeight - size.height) / 2, size.width, size.height);
				}
				x += size.width + GAP;
			}
			width = Math.max(width, x);
			y += lineHeight + GAP;
		}
		return new Dimension(width + insets.right, y + insets.bottom);
	}
}
