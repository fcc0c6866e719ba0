package de.bravaria.examples.uci30.swing.view.binding;

import java.util.List;

import javax.swing.DefaultListSelectionModel;

/**
 * A list selection model that keeps a view model's list of selected indexes up to date. The list is
 * updated before the selection listeners are notified, so they read the new selection.
 */
public class MultiListSelectionAdapter extends DefaultListSelectionModel {

	private static final long serialVersionUID = 1L;

	private final List<Integer> selectedIndexes;

	/**
	 * @param selectedIndexes the view model's list that receives the selected indexes
	 */
	public MultiListSelectionAdapter(List<Integer> selectedIndexes) {
		this.selectedIndexes = selectedIndexes;
		selectedIndexes.clear();
	}

	@Override
	protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
		selectedIndexes.clear();
		if (!isSelectionEmpty()) {
			for (int i = getMinSelectionIndex(); i <= getMaxSelectionIndex(); i++) {
				if (isSelectedIndex(i)) {
					selectedIndexes.add(i);
				}
			}
		}
		super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
	}

}
