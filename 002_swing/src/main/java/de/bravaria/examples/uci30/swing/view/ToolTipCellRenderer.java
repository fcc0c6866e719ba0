package de.bravaria.examples.uci30.swing.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the cell as usual, with the tool tip that its provider gives for the cell.
 */
public class ToolTipCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives the tool tip of a table cell.
	 */
	public interface TableToolTipProvider {

		/**
		 * @return the tool tip, lines separated by '\n', or <code>null</code> for none
		 */
		String getToolTipForCell(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column);
	}

	private final TableToolTipProvider toolTipProvider;

	public ToolTipCellRenderer(TableToolTipProvider toolTipProvider) {
		this.toolTipProvider = toolTipProvider;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String toolTip = toolTipProvider.getToolTipForCell(table, value, isSelected, hasFocus,
				table.convertRowIndexToModel(row), column);
		setToolTipText(toolTip == null ? null : "<html>" + toolTip.replace("\n", "<br>") + "</html>");
		return this;
	}

}
