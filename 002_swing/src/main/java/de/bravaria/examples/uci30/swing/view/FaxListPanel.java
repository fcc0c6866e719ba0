/*
 * Builds a Swing form for querying a fax list and acting on its entries, and connects it to a
 * FaxListViewModel. The constructor creates every widget through lazy getters and places each at
 * fixed coordinates, but attaches no behaviour beyond two focus handlers. setViewModel must come
 * after construction: it wires the buttons to the view model's action listeners and binds the
 * combos and text fields to view-model properties through a JGoodies BeanAdapter. It also swaps in
 * the view model's table and selection models. The browse button's enabled state then follows a
 * property-change event from the view model.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.FaxListViewModel;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

/**
 * @category VISUAL_SWING_INTERFACE
 */
public class FaxListPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Each component field stays null until its getter first runs; initComponents calls every
	 * getter (the table through getTableScrollPane), so all of them are set once the constructor
	 * returns, which initBindings relies on.
	 */
	private JTable table;
	private JScrollPane tableScrollPane;
	private JComboBox orderPropertyCombo;
	private JComboBox orderDirectionCombo;
	private JFormattedTextField receivedAfterText;
	private JFormattedTextField countOffsetText;
	private JFormattedTextField countLimitText;
	private JLabel receivedBeforeLabel;
	private JLabel receivedAfterLabel;
	private JFormattedTextField receivedBeforeText;
	private JLabel folderRestrictionLabel;
	private JComboBox folderRestrictionCombo;
	private JLabel orderPropertyLabel;
	private JLabel orderDirectionLabel;
	private JLabel countOffsetLabel;
	private JLabel countLimitLabel;
	private JButton getFaxListButton;
	private JButton deleteFaxListEntryButton;
	private JButton getFaxFileUrlButton;
	private JButton moveFaxListEntryButton;
	private JLabel destinationFolderLabel;
	private JComboBox destinationFolderCombo;
	private JTextField faxFileUrlText;
	private JSeparator jSeparator0;
	private JButton deleteFaxListEntriesButton;
	private JButton moveFaxListEntriesButton;
	private JLabel groupRestrictionLabel;
	private JComboBox groupRestrictionCombo;
	private JButton getFaxFileButton;
	private JTextField faxFileText;
	private JButton browseUrlButton;
	private JButton openFileButton;

	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";
	
	/**
	 * After this constructor the buttons do nothing until setViewModel attaches the view model's
	 * listeners.
	 */
	public FaxListPanel() {
		initComponents();
	}

	private void initComponents() {
		// This GroupLayout is the org.dyno layout, not javax.swing.GroupLayout; each Constraints
		// takes a horizontal spec first and a vertical one second, so the first Leading number is
		// an x position and the second an y position, giving rows at y 6, 40, 74, 107, 113, 142,
		// 170, 204 and 238.
		setLayout(new GroupLayout());
		add(getCountOffsetText(), new Constraints(new Leading(524, 40, 10, 10),
				new Leading(6, 6, 6)));
		add(getOrderPropertyLabel(), new Constraints(new Leading(238, 6, 6),
				new Leading(12, 6, 6)));
		add(getOrderDirectionLabel(), new Constraints(new Leading(238, 6, 6),
				new Leading(46, 6, 6)));
		add(getCountOffsetLabel(), new Constraints(new Leading(451, 6, 6),
				new Leading(12, 6, 6)));
		add(getCountLimitLabel(), new Constraints(new Leading(450, 6, 6),
				new Leading(45, 6, 6)));
		add(getCountLimitText(), new Constraints(new Leading(524, 40, 6, 6),
				new Leading(40, 6, 6)));
		add(getOrderDirectionCombo(), new Constraints(new Leading(320, 122, 10,
				10), new Leading(42, 6, 6)));
		add(getOrderPropertyCombo(), new Constraints(new Leading(320, 122, 6,
				6), new Leading(7, 6, 6)));
		add(getFolderRestrictionLabel(), new Constraints(
				new Leading(6, 6, 6), new Leading(79, 6, 6)));
		add(getJSeparator0(), new Constraints(new Leading(6, 555, 6, 6),
				new Leading(107, 5, 10, 10)));
		add(getDestinationFolderLabel(), new Constraints(new Leading(6,
				6, 6), new Leading(118, 6, 6)));
		add(getDestinationFolderCombo(), new Constraints(new Leading(106,
				120, 6, 6), new Leading(113, 6, 6)));
		add(getReceivedAfterText(), new Constraints(
				new Leading(94, 136, 6, 6), new Leading(6, 6, 6)));
		add(getReceivedBeforeText(), new Constraints(new Leading(94, 136, 6, 6),
				new Leading(41, 6, 6)));
		add(getReceivedAfterLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(12, 6, 6)));
		add(getReceivedBeforeLabel(), new Constraints(new Leading(6, 6, 6),
				new Leading(47, 6, 6)));
		add(getGetFaxFileUrlButton(), new Constraints(new Leading(6, 101, 10,
				10), new Leading(142, 6, 6)));
		add(getMoveFaxListEntryButton(), new Constraints(new Leading(238, 152,
				10, 10), new Leading(112, 6, 6)));
		add(getMoveFaxListEntriesButton(), new Constraints(new Leading(395, 166,
				6, 6), new Leading(112, 6, 6)));
		add(getGroupRestrictionLabel(), new Constraints(new Leading(238,
				6, 6), new Leading(80, 6, 6)));
		add(getFolderRestrictionCombo(), new Constraints(
				new Leading(105, 125, 6, 6), new Leading(74, 6, 6)));
		add(getGroupRestrictionCombo(), new Constraints(new Leading(335, 107, 6,
				6), new Leading(75, 6, 6)));
		add(getGetFaxListButton(), new Constraints(new Leading(451, 113, 6, 6),
				new Leading(74, 26, 6, 6)));
		add(getGetFaxFileButton(), new Constraints(new Leading(6, 101, 6, 6),
				new Leading(170, 6, 6)));
		add(getBrowseUrlButton(), new Constraints(new Leading(492, 6, 6),
				new Leading(142, 6, 6)));
		add(getFaxFileUrlText(), new Constraints(new Leading(105, 381, 6, 6),
				new Leading(142, 6, 6)));
		add(getOpenFileButton(), new Constraints(new Leading(491, 70, 6, 6),
				new Leading(170, 6, 6)));		
		add(getFaxFileText(), new Constraints(new Leading(105, 381, 6, 6),
				new Leading(170, 6, 6)));
		add(getDeleteFaxListEntriesButton(), new Constraints(new Leading(290,
				271, 6, 6), new Leading(204, 6, 6)));
		add(getDeleteFaxListEntryButton(), new Constraints(new Leading(6, 278, 6,
				6), new Leading(204, 6, 6)));
		// Only the table's scroll pane uses Bilateral horizontally, anchoring it at both side
		// edges, while every other child has a fixed Leading position.
		add(getTableScrollPane(), new Constraints(new Bilateral(6, 10, 558),
				new Leading(238, 205, 6, 6)));
		// Sets only an initial size; a parent container's layout manager may still resize the
		// panel.
		setSize(574, 450);
	}

	private JButton getOpenFileButton() {
		if (openFileButton == null) {
			openFileButton = new JButton();
			openFileButton.setText("open");			
		}
		return openFileButton;
	}

	/**
	 * Starts disabled with a hint tooltip; enableBrowseButton later toggles both together whenever
	 * the view model reports a change.
	 */
	private JButton getBrowseUrlButton() {
		if (browseUrlButton == null) {
			browseUrlButton = new JButton();
			browseUrlButton.setText("browse");
			browseUrlButton.setEnabled(false);
			browseUrlButton.setToolTipText("do a getFaxFileUrl");
		}
		return browseUrlButton;
	}

	/**
	 * Read-only display of the fax file value supplied by the faxFile binding; the focus handler
	 * selects the whole text when the field gains focus.
	 */
	private JTextField getFaxFileText() {
		if (faxFileText == null) {
			faxFileText = new JTextField();
			faxFileText.setEditable(false);
			faxFileText.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent event) {
					faxFileTextFocusFocusGained(event);
				}
			});
		}
		return faxFileText;
	}

	private JButton getGetFaxFileButton() {
		if (getFaxFileButton == null) {
			getFaxFileButton = new JButton();
			getFaxFileButton.setText("getFaxFile");
		}
		return getFaxFileButton;
	}

	/**
	 * Its items are not set here: initBindings feeds them from the view model's
	 * groupRestrictionValues property, and GroupSettingsListCellRenderer draws each entry.
	 */
	private JComboBox getGroupRestrictionCombo() {
		if (groupRestrictionCombo == null) {
			groupRestrictionCombo = new JComboBox<>();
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

	private JButton getMoveFaxListEntriesButton() {
		if (moveFaxListEntriesButton == null) {
			moveFaxListEntriesButton = new JButton();
			moveFaxListEntriesButton.setText("moveFaxListEntries");
		}
		return moveFaxListEntriesButton;
	}

	private JButton getDeleteFaxListEntriesButton() {
		if (deleteFaxListEntriesButton == null) {
			deleteFaxListEntriesButton = new JButton();
			deleteFaxListEntriesButton.setText("deleteFaxListEntries");
		}
		return deleteFaxListEntriesButton;
	}

	private JSeparator getJSeparator0() {
		if (jSeparator0 == null) {
			jSeparator0 = new JSeparator();
		}
		return jSeparator0;
	}

	private JTextField getFaxFileUrlText() {
		if (faxFileUrlText == null) {
			faxFileUrlText = new JTextField();
			faxFileUrlText.setEditable(false);
			faxFileUrlText.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent event) {
					faxFileUrlTextFocusFocusGained(event);
				}
			});
		}
		return faxFileUrlText;
	}

	/**
	 * This enum-backed model is only the initial content; binding destinationFolderCombo in
	 * initBindings gives the combo a new model built from getDestinationFolderValues.
	 */
	private JComboBox getDestinationFolderCombo() {
		if (destinationFolderCombo == null) {
			destinationFolderCombo = new JComboBox<>();
			destinationFolderCombo
					.setModel(new DefaultComboBoxModel<FaxListEntryFolder>(
							FaxListEntryFolder.values()));
		}
		return destinationFolderCombo;
	}

	private JLabel getDestinationFolderLabel() {
		if (destinationFolderLabel == null) {
			destinationFolderLabel = new JLabel();
			destinationFolderLabel.setText("destinationFolder");
		}
		return destinationFolderLabel;
	}

	private JButton getMoveFaxListEntryButton() {
		if (moveFaxListEntryButton == null) {
			moveFaxListEntryButton = new JButton();
			moveFaxListEntryButton.setText("moveFaxListEntry");
		}
		return moveFaxListEntryButton;
	}

	private JButton getGetFaxFileUrlButton() {
		if (getFaxFileUrlButton == null) {
			getFaxFileUrlButton = new JButton();
			getFaxFileUrlButton.setText("getFaxFileUrl");
		}
		return getFaxFileUrlButton;
	}

	private JButton getDeleteFaxListEntryButton() {
		if (deleteFaxListEntryButton == null) {
			deleteFaxListEntryButton = new JButton();
			deleteFaxListEntryButton.setText("deleteFaxListEntry");
		}
		return deleteFaxListEntryButton;
	}

	private JButton getGetFaxListButton() {
		if (getFaxListButton == null) {
			getFaxListButton = new JButton();
			getFaxListButton.setText("getFaxList");
		}
		return getFaxListButton;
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

	/**
	 * Empty until initBindings gives it the view model's folder restriction values and selection.
	 */
	private JComboBox getFolderRestrictionCombo() {
		if (folderRestrictionCombo == null) {
			folderRestrictionCombo = new JComboBox<>();
		}
		return folderRestrictionCombo;
	}

	private JLabel getFolderRestrictionLabel() {
		if (folderRestrictionLabel == null) {
			folderRestrictionLabel = new JLabel();
			folderRestrictionLabel.setText("folderRestriction");
		}
		return folderRestrictionLabel;
	}

	private JTextField getReceivedBeforeText() {
		if (receivedBeforeText == null) {
			// Both received-date fields use EmptyDateFormatter, unlike the count fields, which are
			// built without a formatter.
			receivedBeforeText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return receivedBeforeText;
	}

	private JLabel getReceivedAfterLabel() {
		if (receivedAfterLabel == null) {
			receivedAfterLabel = new JLabel();
			receivedAfterLabel.setText("receivedAfter");
		}
		return receivedAfterLabel;
	}

	private JLabel getReceivedBeforeLabel() {
		if (receivedBeforeLabel == null) {
			receivedBeforeLabel = new JLabel();
			receivedBeforeLabel.setText("receivedBefore");
		}
		return receivedBeforeLabel;
	}

	private JTextField getCountLimitText() {
		if (countLimitText == null) {
			// With no formatter given, JFormattedTextField picks a default formatter from the
			// class of the first value set on it, here the countLimit value pushed in by the
			// binding.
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

	private JTextField getReceivedAfterText() {
		if (receivedAfterText == null) {
			receivedAfterText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return receivedAfterText;
	}

	/**
	 * Empty until initBindings binds it to the view model's order direction list and selection.
	 */
	private JComboBox getOrderDirectionCombo() {
		if (orderDirectionCombo == null) {
			orderDirectionCombo = new JComboBox<>();
		}
		return orderDirectionCombo;
	}

	private JComboBox getOrderPropertyCombo() {
		if (orderPropertyCombo == null) {
			orderPropertyCombo = new JComboBox<>();
		}
		return orderPropertyCombo;
	}

	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			tableScrollPane.setViewportView(getTable());
		}
		return tableScrollPane;
	}

	/**
	 * The model set here has no columns and no rows and is only a placeholder; initBindings
	 * replaces it with the view model's table model.
	 */
	private JTable getTable() {
		if (table == null) {
			table = new JTable();
			table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}) {
				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class<?>[] {};

				@Override
				public Class<?> getColumnClass(int columnIndex) {
					return types[columnIndex];
				}
			});
			// These selection settings apply to the table's initial selection model, which
			// initBindings later replaces with a MultiListSelectionAdapter.
			table.setRowSelectionAllowed(true);
			table.setColumnSelectionAllowed(false);
			table.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			// Used for any column whose table model reports Date from getColumnClass, so it
			// depends on the column classes of the view model's table model.
			table.setDefaultRenderer(Date.class, new DateCellRenderer());
		}
		return table;
	}

	/**
	 * Created by a field initializer, so it already exists before the constructor body runs and
	 * before initBindings registers it with the view model.
	 */
	private PropertyChangeListener enableBrowseButton = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Events for any other property name are ignored, so other view-model property changes
			// do not touch the button.
			if (e.getPropertyName() == "BrowseUrlIsAllowed") {
				// Unboxing means a null new value for this property would throw a
				// NullPointerException here.
				boolean enableButton = (Boolean) e.getNewValue();
				getBrowseUrlButton().setEnabled(enableButton);
				// A null tooltip removes the hint while enabled; disabling restores the same text
				// set when the button was created.
				getBrowseUrlButton().setToolTipText(
						enableButton ? null : "do a getFaxFileUrl");
			}
		}
	};

	/**
	 * Selecting everything on focus lets the read-only URL be copied without dragging across it.
	 */
	private void faxFileUrlTextFocusFocusGained(FocusEvent event) {
		faxFileUrlText.selectAll();
	}

	private void faxFileTextFocusFocusGained(FocusEvent event) {
		faxFileText.selectAll();
	}
	
	/**
	 * @param viewModel the viewModel to set
	 */
	public void setViewModel(FaxListViewModel viewModel) {
		// Each call adds another full set of listeners and bindings; calling it twice would make
		// every button run both view models' listeners and rebind the fields.
		initBindings(viewModel);	
	}

	@SuppressWarnings("unchecked")
	private void initBindings(FaxListViewModel viewModel) {
		// Reads the component fields directly rather than through the getters, so they are
		// non-null only because the constructor already ran initComponents.
		getFaxListButton.addActionListener(viewModel.getGetFaxListActionListener());
		deleteFaxListEntryButton.addActionListener(viewModel.getDeleteFaxListEntryActionListener());
		deleteFaxListEntriesButton.addActionListener(viewModel.getDeleteFaxListEntriesActionListener());
		moveFaxListEntryButton.addActionListener(viewModel.getMoveFaxListEntryActionListener());
		moveFaxListEntriesButton.addActionListener(viewModel.getMoveFaxListEntriesActionListener());
		getFaxFileUrlButton.addActionListener(viewModel.getGetFaxFileUrlActionListener());
		getFaxFileButton.addActionListener(viewModel.getGetFaxFileActionListener());
		openFileButton.addActionListener(viewModel.getOpenFaxFileActionListener());		
		browseUrlButton.addActionListener(viewModel.getBrowseFaxFileUrlActionListener());
		// From here on, BrowseUrlIsAllowed events from the view model drive the browse button's
		// state.
		viewModel.addPropertyChangeListener(enableBrowseButton);
		
		// The true flag makes the adapter observe the bean's property changes, so view-model
		// updates reach the widgets as well as widget edits reaching the view model.
		BeanAdapter<FaxListViewModel> beanAdapter = new BeanAdapter<FaxListViewModel>(viewModel, true);

		// SelectionInList pairs a fixed list, fetched once from the getter, with a value model for
		// the selection; picking an item writes the orderDirection property, and a property change
		// moves the combo's selection.
		Bindings.bind(orderDirectionCombo, new SelectionInList(
                viewModel.getOrderDirectionValues(), 
                beanAdapter.getValueModel("orderDirection")));
		
		Bindings.bind(orderPropertyCombo, new SelectionInList(
                viewModel.getOrderPropertyValues(), 
                beanAdapter.getValueModel("orderProperty")));
		
		Bindings.bind(folderRestrictionCombo, new SelectionInList(
                viewModel.getFolderRestrictionValues(), 
                beanAdapter.getValueModel("folderRestriction")));
				
		Bindings.bind(destinationFolderCombo, new SelectionInList(
                viewModel.getDestinationFolderValues(), 
                beanAdapter.getValueModel("destinationFolder")));
		
		// Unlike the other four combos, the item list here comes from a value model too, so the
		// combo's entries are replaced whenever the view model changes groupRestrictionValues.
		Bindings.bind(groupRestrictionCombo, new SelectionInList(
                beanAdapter.getValueModel("groupRestrictionValues"),
                beanAdapter.getValueModel("groupRestriction")));
		
		// Binding a JFormattedTextField ties the model to the field's committed value, so an edit
		// reaches receivedAfter only when the field commits it, by default on focus loss.
		Bindings.bind(receivedAfterText, beanAdapter.getValueModel("receivedAfter"));
		Bindings.bind(receivedBeforeText, beanAdapter.getValueModel("receivedBefore"));
		
		// The count fields carry whatever value type the view model holds in countLimit and
		// countOffset, which also decides their default formatter.
		Bindings.bind(countLimitText, beanAdapter.getValueModel("countLimit"));
		Bindings.bind(countOffsetText, beanAdapter.getValueModel("countOffset"));
		
		// Both URL and file fields are non-editable, so in practice these bindings only show
		// values the view model sets after its getFaxFileUrl and getFaxFile actions.
		Bindings.bind(faxFileUrlText, beanAdapter.getValueModel("faxFileUrl"));
		Bindings.bind(faxFileText, beanAdapter.getValueModel("faxFile"));			
		
		// Replaces the empty placeholder model, so the columns, rows and column classes the date
		// renderer depends on now come from the view model.
		table.setModel(viewModel.getFaxListTableModel());
		// Row selection now goes through MultiListSelectionAdapter to the view model's
		// getSelectedRows holder, replacing the selection model configured in getTable.
		table.setSelectionModel(new MultiListSelectionAdapter(viewModel.getSelectedRows()));

	}	
}
