/*
 * Builds a call-list query form above a results table. The form has start-time bounds, ordering,
 * offset and limit fields, and direction, result and group filters, plus buttons that fetch the
 * list or act on entries. The constructor runs initComponents, which creates each widget through a
 * lazy getter and places it. Every field is therefore set before setViewModel is called.
 * setViewModel attaches the view model's action listeners to the buttons and binds the combos and
 * fields to its properties through a JGoodies BeanAdapter. It also swaps the table's placeholder
 * model and selection model for ones supplied by the view model.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.CallListViewModel;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class CallListPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTable table;
	private JScrollPane tableScrollPane;
	private JComboBox resultRestrictionCombo;
	private JComboBox orderPropertyCombo;
	private JComboBox orderDirectionCombo;
	private JFormattedTextField startAfterText;
	private JFormattedTextField countOffsetText;
	private JFormattedTextField countLimitText;
	private JLabel startBeforeLabel;
	private JLabel startAfterLabel;
	private JFormattedTextField startBeforeText;
	private JLabel directionRestrictionLabel;
	private JComboBox directionRestrictionCombo;
	private JLabel resultRestrictionLabel;
	private JLabel orderPropertyLabel;
	private JLabel orderDirectionLabel;
	private JLabel countOffsetLabel;
	private JLabel countLimitLabel;
	private JButton getCallListButton;
	private JButton deleteCallListEntryButton;
	private JButton callbackCallListEntryButton;
	private JSeparator separator;
	private JButton deleteCallListEntriesButton;
	private JLabel groupRestrictionLabel;
	private JComboBox groupRestrictionCombo;
	
	// constant definitions ...
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	public CallListPanel() {
		initComponents();
	}

	/** This method initializes this settings
	 *
	 */
	private void initComponents() {
		// Minimum, preferred and actual size are all 570x450; setSize at the end of this method
		// repeats the same value.
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		// Each component is placed by the numeric arguments of its Leading or Bilateral
		// constraints. Moving a widget means editing those numbers in its add call.
		setLayout(new GroupLayout());
		// The getters create components on first call, so the order of these add calls does not
		// depend on any creation order.
		add(getOrderPropertyLabel(), new Constraints(new Leading(239, 10, 10),
				new Leading(12, 6, 6)));
		add(getOrderDirectionLabel(), new Constraints(new Leading(237, 30, 58),
				new Leading(48, 14, 6, 6)));
		add(getOrderPropertyCombo(), new Constraints(new Leading(319, 126, 30,
				58), new Leading(7, 6, 6)));
		add(getOrderDirectionCombo(), new Constraints(new Leading(320, 124, 30,
				58), new Leading(40, 6, 6)));
		add(getCountOffsetText(), new Constraints(new Leading(525, 40, 6, 6),
				new Leading(6, 6, 6)));
		add(getCountLimitText(), new Constraints(new Leading(526, 40, 10, 10),
				new Leading(40, 6, 6)));
		add(getCountOffsetLabel(), new Constraints(new Leading(457, 6, 6),
				new Leading(12, 6, 6)));
		add(getCountLimitLabel(), new Constraints(new Leading(457, 6, 6),
				new Leading(44, 6, 6)));
		add(getDirectionRestrictionLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(77, 6, 6)));
		add(getStartAfterText(), new Constraints(new Leading(72, 154, 6, 6),
				new Leading(6, 6, 6)));
		add(getStartBeforeText(), new Constraints(new Leading(72, 155, 6, 6),
				new Leading(40, 6, 6)));
		add(getStartAfterLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(14, 12, 6, 6)));
		add(getStartBeforeLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(46, 6, 6)));
		// The separator sits between the query controls and getCallList button above and the three
		// entry-action buttons in the row below it.
		add(getJSeparator0(), new Constraints(new Leading(6, 843, 6, 6),
				new Leading(137, 4, 6, 6)));
		add(getDeleteCallListEntriesButton(), new Constraints(new Leading(284,
				282, 6, 6), new Leading(145, 6, 6)));
		add(getDeleteCallListEntryButton(), new Constraints(new Leading(7, 271,
				6, 6), new Leading(145, 6, 6)));
		add(getCallbackCallListEntryButton(), new Constraints(new Leading(572,
				271, 6, 6), new Leading(145, 6, 6)));
		add(getDirectionRestrictionCombo(), new Constraints(new Leading(118,
				160, 6, 6), new Leading(71, 6, 6)));
		add(getGetCallListButton(), new Constraints(new Leading(284, 282, 6, 6),
				new Leading(103, 6, 6)));
		// Only the table's scroll pane uses Bilateral horizontally, so it is the one component
		// that follows the panel's width; every other widget has a fixed horizontal constraint.
		add(getTableScrollPane(), new Constraints(new Bilateral(6, 10, 558),
				new Leading(176, 265, 10, 10)));
		add(getGroupRestrictionLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(108, 6, 6)));
		add(getResultRestrictionLabel(), new Constraints(new Leading(290, 6, 6),
				new Leading(76, 18, 6, 6)));
		add(getResultRestrictionCombo(), new Constraints(new Leading(386, 179,
				6, 6), new Leading(71, 6, 6)));
		add(getGroupRestrictionCombo(), new Constraints(new Leading(118, 160, 6,
				6), new Leading(103, 6, 6)));
		setSize(570, 450);
	}

	private JComboBox getGroupRestrictionCombo() {
		// Each getter follows this pattern: it builds the widget once, configures it, and returns
		// the same instance on every later call. initComponents is the first caller.
		if (groupRestrictionCombo == null) {
			groupRestrictionCombo = new JComboBox();
			// Group entries are shown through GroupSettingsListCellRenderer rather than the
			// combo's default renderer.
			groupRestrictionCombo.setRenderer(new GroupSettingsListCellRenderer());
		}
		return groupRestrictionCombo;
	}

	private JLabel getGroupRestrictionLabel() {
		if (groupRestrictionLabel == null) {
			groupRestrictionLabel = new JLabel();
			groupRestrictionLabel.setText("groupRestriction");
		}
		return groupRestrictionLabel;
	}

	private JButton getDeleteCallListEntriesButton() {
		if (deleteCallListEntriesButton == null) {
			deleteCallListEntriesButton = new JButton();
			deleteCallListEntriesButton.setText("deleteCallListEntries");
		}
		return deleteCallListEntriesButton;
	}

	private JSeparator getJSeparator0() {
		if (separator == null) {
			separator = new JSeparator();
		}
		return separator;
	}

	private JButton getDeleteCallListEntryButton() {
		if (deleteCallListEntryButton == null) {
			deleteCallListEntryButton = new JButton();
			deleteCallListEntryButton.setText("deleteCallListEntry");
		}
		return deleteCallListEntryButton;
	}

	private JButton getCallbackCallListEntryButton() {
		if (callbackCallListEntryButton == null) {
			callbackCallListEntryButton = new JButton();
			callbackCallListEntryButton.setText("callbackCallListEntry");
		}
		return callbackCallListEntryButton;
	}

	private JButton getGetCallListButton() {
		if (getCallListButton == null) {
			getCallListButton = new JButton();
			getCallListButton.setText("getCallList");
		}
		return getCallListButton;
	}

	private JLabel getCountLimitLabel() {
		if (countLimitLabel == null) {
			countLimitLabel = new JLabel();
			countLimitLabel.setText("countLimit");
		}
		return countLimitLabel;
	}

	private JLabel getCountOffsetLabel() {
		if (countOffsetLabel == null) {
			countOffsetLabel = new JLabel();
			countOffsetLabel.setText("countOffset");
		}
		return countOffsetLabel;
	}

	private JLabel getOrderDirectionLabel() {
		if (orderDirectionLabel == null) {
			orderDirectionLabel = new JLabel();
			orderDirectionLabel.setText("orderDirection");
		}
		return orderDirectionLabel;
	}

	private JLabel getOrderPropertyLabel() {
		if (orderPropertyLabel == null) {
			orderPropertyLabel = new JLabel();
			orderPropertyLabel.setText("orderProperty");
		}
		return orderPropertyLabel;
	}

	private JLabel getResultRestrictionLabel() {
		if (resultRestrictionLabel == null) {
			resultRestrictionLabel = new JLabel();
			resultRestrictionLabel.setText("resultRestriction");
		}
		return resultRestrictionLabel;
	}

	private JComboBox getDirectionRestrictionCombo() {
		if (directionRestrictionCombo == null) {
			directionRestrictionCombo = new JComboBox();
		}
		return directionRestrictionCombo;
	}

	private JLabel getDirectionRestrictionLabel() {
		if (directionRestrictionLabel == null) {
			directionRestrictionLabel = new JLabel();
			directionRestrictionLabel.setText("directionRestriction");
		}
		return directionRestrictionLabel;
	}

	/**
	 * The declared return type is JTextField, but the stored widget is a JFormattedTextField,
	 * which is what the binding in initBindings receives.
	 */
	private JTextField getStartBeforeText() {
		if (startBeforeText == null) {
			// Both start-time fields use EmptyDateFormatter. The count fields below get no
			// formatter at construction.
			startBeforeText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return startBeforeText;
	}

	private JLabel getStartAfterLabel() {
		if (startAfterLabel == null) {
			startAfterLabel = new JLabel();
			startAfterLabel.setText("startAfter");
		}
		return startAfterLabel;
	}

	private JLabel getStartBeforeLabel() {
		if (startBeforeLabel == null) {
			startBeforeLabel = new JLabel();
			startBeforeLabel.setText("startBefore");
		}
		return startBeforeLabel;
	}

	private JTextField getCountLimitText() {
		if (countLimitText == null) {
			// With no formatter given, JFormattedTextField picks one based on the class of the
			// first value bound into it.
			countLimitText = new JFormattedTextField();
		}
		return countLimitText;
	}

	private JTextField getCountOffsetText() {
		if (countOffsetText == null) {
			countOffsetText = new JFormattedTextField();
		}
		return countOffsetText;
	}

	private JTextField getStartAfterText() {
		if (startAfterText == null) {
			startAfterText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return startAfterText;
	}

	private JComboBox getOrderDirectionCombo() {
		if (orderDirectionCombo == null) {
			orderDirectionCombo = new JComboBox();
		}
		return orderDirectionCombo;
	}

	private JComboBox getOrderPropertyCombo() {
		if (orderPropertyCombo == null) {
			orderPropertyCombo = new JComboBox();
		}
		return orderPropertyCombo;
	}

	private JComboBox getResultRestrictionCombo() {
		if (resultRestrictionCombo == null) {
			resultRestrictionCombo = new JComboBox();
		}
		return resultRestrictionCombo;
	}

	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			// The scroll pane wraps the table so long lists scroll inside the fixed area given by
			// its layout constraint.
			tableScrollPane = new JScrollPane();
			tableScrollPane.setMinimumSize(new Dimension(570, 470));
			tableScrollPane.setPreferredSize(new Dimension(570, 470));
			tableScrollPane.setViewportView(getTable());
		}
		return tableScrollPane;
	}

	private JTable getTable() {
		if (table == null) {
			table = new JTable();
			// The placeholder model has no rows and no columns. It only stands until initBindings
			// installs the view model's table model.
			table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}) {
				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class<?>[] {
				};

				public Class<?> getColumnClass(int columnIndex) {
					return types[columnIndex];
				}
			});
			// Single row selection is set on the table's initial selection model. initBindings
			// later replaces that model with a MultiListSelectionAdapter, and this mode is not set
			// again there.
			table.setRowSelectionAllowed(true);
			table.setColumnSelectionAllowed(false);
			table.getSelectionModel().setSelectionMode(
					DefaultListSelectionModel.SINGLE_SELECTION);
			// This renderer applies to any column whose model reports Date as its column class.
			// That includes columns of the model installed later.
			table.setDefaultRenderer(Date.class, new DateCellRenderer());
		}
		return table;
	}

	/**
	 * Must be called after construction. Calling it twice adds every button listener again, so
	 * each click would fire the same action twice.
	 */
	public void setViewModel(CallListViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(CallListViewModel viewModel) {
		// Uses the fields directly instead of the getters; they are non-null because the
		// constructor already ran initComponents.
		getCallListButton.addActionListener(viewModel.getGetCallListActionListener());
		deleteCallListEntryButton.addActionListener(viewModel.getDeleteCallListEntryActionListener());
		callbackCallListEntryButton.addActionListener(viewModel.getCallbackCallListEntryActionListener());
		deleteCallListEntriesButton.addActionListener(viewModel.getDeleteCallListEntriesActionListener());

		@SuppressWarnings("unchecked")
		BeanAdapter<CallListViewModel> beanAdapter = new BeanAdapter(viewModel, true);
		// Each SelectionInList pairs a list of choices with the value model that holds the chosen
		// item; picking an entry in the combo writes that item to the named property.
		Bindings.bind(orderDirectionCombo, new SelectionInList(viewModel.getOrderDirectionValues(), beanAdapter
				.getValueModel("orderDirection")));
		Bindings.bind(orderPropertyCombo, new SelectionInList(viewModel.getOrderPropertyValues(), beanAdapter
				.getValueModel("orderProperty")));
		Bindings.bind(directionRestrictionCombo, new SelectionInList(viewModel.getDirectionRestrictionValues(),
				beanAdapter.getValueModel("directionRestriction")));
		Bindings.bind(resultRestrictionCombo, new SelectionInList(viewModel.getResultRestrictionValues(), beanAdapter
				.getValueModel("resultRestriction")));

		// Unlike the four combos above, whose choice lists are read once here, the group choices
		// come from a property value model. This lets the list change after binding.
		Bindings.bind(groupRestrictionCombo, new SelectionInList(beanAdapter.getValueModel("groupRestrictionValues"),
				beanAdapter.getValueModel("groupRestriction")));

		// The text fields are bound straight to their properties. The date and count values are
		// converted by each field's formatter.
		Bindings.bind(startAfterText, beanAdapter.getValueModel("startAfter"));
		Bindings.bind(startBeforeText, beanAdapter.getValueModel("startBefore"));
		Bindings.bind(countLimitText, beanAdapter.getValueModel("countLimit"));
		Bindings.bind(countOffsetText, beanAdapter.getValueModel("countOffset"));
		// Replaces the placeholder model, so the table's columns and rows from now on come
		// entirely from the view model.
		table.setModel(viewModel.getCallListTableModel());
		// The adapter connects table selection to the view model's selected-rows holder, so the
		// entry-action listeners can read which row is chosen.
		table.setSelectionModel(new MultiListSelectionAdapter(viewModel.getSelectedRows()));
	}
}
