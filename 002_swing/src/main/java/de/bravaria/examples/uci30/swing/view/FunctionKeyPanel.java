/*
 * Builds the function-key tab of the demo client and binds it to a FunctionKeyViewModel. The
 * constructor runs initComponents, which creates every widget through its lazy getter and places
 * it with GroupLayout constraints. setViewModel then connects the buttons to the view model's
 * listeners and ties the tables, search fields, result list and image label to its models and
 * properties through one BeanAdapter. The panel holds no data of its own: selections, search
 * input, results and the image all live in the view model.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.viewmodel.FunctionKeyViewModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class FunctionKeyPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Each widget field stays null until its getter first runs; initComponents calls every getter,
	 * so initBindings can read the fields directly once the constructor has returned.
	 */
	private JButton getFunctionKeysButton;
	private JButton pressFunctionKeyButton;
	private JButton getCallInfoForKeyButton;
	private JButton getContactInfoForKeyButton;
	private JButton getRedirectSettingsForKeyButton;
	private JButton getImageForKeyButton;
	private JLabel imageLabel;
	private JScrollPane functionKeyTableScrollPane;
	private JTable functionKeyTable;
	private JLabel searchTermLabel;
	private JTextField searchTermText;
	private JLabel searchIdLabel;
	private JTextField searchIdText;
	private JButton searchFunctionKeysButton;
	private JButton terminateSearchRequestButton;
	private JScrollPane searchResultListScrollPane;
	private JList searchResultList;
	private JScrollPane searchResultTableScrollPane;
	private JTable searchResultTable;

	public FunctionKeyPanel() {
		initComponents();
	}

	/**
	 * Places two rows of three action buttons with the image label beside them, the function-key
	 * table below, a row with the search fields and search buttons, and under it the result list
	 * beside the result table.
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		setLayout(new GroupLayout());
		// Each Constraints pairs a horizontal and a vertical placement; the first Leading argument
		// is the offset from the left or top edge, so the buttons sit in columns at 9, 255 and 501
		// and in rows at 7 and 40.
		add(getGetFunctionKeysButton(), new Constraints(new Leading(9, 240, 6, 6), new Leading(7, 6, 6)));
		add(getPressFunctionKeyButton(), new Constraints(new Leading(255, 240, 6, 6), new Leading(7, 6, 6)));
		add(getGetCallInfoForKeyButton(), new Constraints(new Leading(501, 240, 6, 6), new Leading(7, 6, 6)));
		add(getGetContactInfoForKeyButton(), new Constraints(new Leading(9, 240, 6, 6), new Leading(40, 6, 6)));
		add(getGetRedirectSettingsForKeyButton(), new Constraints(new Leading(255, 240, 6, 6), new Leading(40, 6, 6)));
		add(getGetImageForKeyButton(), new Constraints(new Leading(501, 240, 6, 6), new Leading(40, 6, 6)));
		add(getImageLabel(), new Constraints(new Leading(760, 64, 6, 6), new Leading(7, 64, 6, 6)));
		// Bilateral ties the table to both side edges, 9 from the left and 10 from the right, so
		// it widens with the panel.
		add(getFunctionKeyTableScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(77, 170, 6, 6)));
		add(getSearchTermLabel(), new Constraints(new Leading(9, 6, 6), new Leading(260, 6, 6)));
		add(getSearchTermText(), new Constraints(new Leading(90, 130, 6, 6), new Leading(257, 6, 6)));
		add(getSearchIdLabel(), new Constraints(new Leading(230, 6, 6), new Leading(260, 6, 6)));
		add(getSearchIdText(), new Constraints(new Leading(290, 110, 6, 6), new Leading(257, 6, 6)));
		add(getSearchFunctionKeysButton(), new Constraints(new Leading(410, 180, 6, 6), new Leading(255, 6, 6)));
		add(getTerminateSearchRequestButton(), new Constraints(new Leading(596, 230, 6, 6), new Leading(255, 6, 6)));
		add(getSearchResultListScrollPane(), new Constraints(new Leading(9, 250, 6, 6), new Leading(290, 150, 6, 6)));
		// The result table starts at 265, just past the list spanning 9 to 259, and stretches to
		// 10 from the right edge.
		add(getSearchResultTableScrollPane(), new Constraints(new Bilateral(265, 10, 300), new Leading(290, 150, 6, 6)));
		setSize(570, 450);
	}

	/**
	 * Creates the button on the first call and returns the same instance afterwards; every getter
	 * below works this way.
	 */
	private JButton getGetFunctionKeysButton() {
		if (getFunctionKeysButton == null) {
			getFunctionKeysButton = new JButton();
			getFunctionKeysButton.setText("getFunctionKeys");
		}
		return getFunctionKeysButton;
	}

	private JButton getPressFunctionKeyButton() {
		if (pressFunctionKeyButton == null) {
			pressFunctionKeyButton = new JButton();
			pressFunctionKeyButton.setText("pressKey");
		}
		return pressFunctionKeyButton;
	}

	private JButton getGetCallInfoForKeyButton() {
		if (getCallInfoForKeyButton == null) {
			getCallInfoForKeyButton = new JButton();
			getCallInfoForKeyButton.setText("getCallInfoForKey");
		}
		return getCallInfoForKeyButton;
	}

	private JButton getGetContactInfoForKeyButton() {
		if (getContactInfoForKeyButton == null) {
			getContactInfoForKeyButton = new JButton();
			getContactInfoForKeyButton.setText("getContactInfoForKey");
		}
		return getContactInfoForKeyButton;
	}

	private JButton getGetRedirectSettingsForKeyButton() {
		if (getRedirectSettingsForKeyButton == null) {
			getRedirectSettingsForKeyButton = new JButton();
			getRedirectSettingsForKeyButton.setText("getRedirectSettingsForKey");
		}
		return getRedirectSettingsForKeyButton;
	}

	private JButton getGetImageForKeyButton() {
		if (getImageForKeyButton == null) {
			getImageForKeyButton = new JButton();
			getImageForKeyButton.setText("getImageForKey");
		}
		return getImageForKeyButton;
	}

	private JLabel getImageLabel() {
		if (imageLabel == null) {
			imageLabel = new JLabel();
			imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return imageLabel;
	}

	private JScrollPane getFunctionKeyTableScrollPane() {
		if (functionKeyTableScrollPane == null) {
			functionKeyTableScrollPane = new JScrollPane();
			functionKeyTableScrollPane.setViewportView(getFunctionKeyTable());
		}
		return functionKeyTableScrollPane;
	}

	/**
	 * Only whole rows can be selected; setViewModel later installs a selection model limited to
	 * one row.
	 */
	private JTable getFunctionKeyTable() {
		if (functionKeyTable == null) {
			functionKeyTable = new JTable();
			functionKeyTable.setRowSelectionAllowed(true);
			functionKeyTable.setColumnSelectionAllowed(false);
		}
		return functionKeyTable;
	}

	private JLabel getSearchTermLabel() {
		if (searchTermLabel == null) {
			searchTermLabel = new JLabel();
			searchTermLabel.setText("searchTerm");
		}
		return searchTermLabel;
	}

	private JTextField getSearchTermText() {
		if (searchTermText == null) {
			searchTermText = new JTextField();
		}
		return searchTermText;
	}

	private JLabel getSearchIdLabel() {
		if (searchIdLabel == null) {
			searchIdLabel = new JLabel();
			searchIdLabel.setText("searchId");
		}
		return searchIdLabel;
	}

	private JTextField getSearchIdText() {
		if (searchIdText == null) {
			searchIdText = new JTextField();
		}
		return searchIdText;
	}

	private JButton getSearchFunctionKeysButton() {
		if (searchFunctionKeysButton == null) {
			searchFunctionKeysButton = new JButton();
			searchFunctionKeysButton.setText("searchFunctionKeys");
		}
		return searchFunctionKeysButton;
	}

	private JButton getTerminateSearchRequestButton() {
		if (terminateSearchRequestButton == null) {
			terminateSearchRequestButton = new JButton();
			terminateSearchRequestButton.setText("terminateSearchRequest");
		}
		return terminateSearchRequestButton;
	}

	private JScrollPane getSearchResultListScrollPane() {
		if (searchResultListScrollPane == null) {
			searchResultListScrollPane = new JScrollPane();
			searchResultListScrollPane.setViewportView(getSearchResultList());
		}
		return searchResultListScrollPane;
	}

	private JList getSearchResultList() {
		if (searchResultList == null) {
			searchResultList = new JList();
		}
		return searchResultList;
	}

	private JScrollPane getSearchResultTableScrollPane() {
		if (searchResultTableScrollPane == null) {
			searchResultTableScrollPane = new JScrollPane();
			searchResultTableScrollPane.setViewportView(getSearchResultTable());
		}
		return searchResultTableScrollPane;
	}

	private JTable getSearchResultTable() {
		if (searchResultTable == null) {
			searchResultTable = new JTable();
		}
		return searchResultTable;
	}

	/**
	 * Each call adds listeners rather than replacing them, so calling it with a second view model
	 * leaves the first one's listeners attached as well.
	 */
	public void setViewModel(FunctionKeyViewModel viewModel) {
		initBindings(viewModel);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initBindings(FunctionKeyViewModel viewModel) {
		// The panel only forwards clicks; all handling sits in the listener objects the view model
		// hands out.
		getFunctionKeysButton.addActionListener(viewModel.getGetFunctionKeysActionListener());
		pressFunctionKeyButton.addActionListener(viewModel.getPressFunctionKeyActionListener());
		getCallInfoForKeyButton.addActionListener(viewModel.getGetCallInfoForKeysActionListener());
		getContactInfoForKeyButton.addActionListener(viewModel.getGetContactInfoForKeysActionListener());
		getRedirectSettingsForKeyButton.addActionListener(viewModel.getGetRedirectSettingsForKeysActionListener());
		getImageForKeyButton.addActionListener(viewModel.getGetImageForKeysActionListener());
		searchFunctionKeysButton.addActionListener(viewModel.getSearchFunctionKeysListener());
		terminateSearchRequestButton.addActionListener(viewModel.getTerminateSearchRequestListener());

		// With change observation on, the adapter listens to the view model's property change
		// events, so the value models below follow changes made in the view model as well as edits
		// in the widgets.
		BeanAdapter<FunctionKeyViewModel> beanAdapter = new BeanAdapter<FunctionKeyViewModel>(viewModel, true);

		functionKeyTable.setModel(viewModel.getFunctionKeyTableModel());
		// The selected row is kept as an index in the selectedRow property: selecting a row writes
		// it there, and a new value there selects that row.
		functionKeyTable.setSelectionModel(new SingleListSelectionAdapter(beanAdapter.getValueModel("selectedRow")));
		// Set after the adapter is installed, because the mode applies to the table's current
		// selection model; set earlier, it would only change the default model being replaced.
		functionKeyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registered for Object, this renderer serves every column without a more specific
		// renderer; columns reporting classes such as Number, Boolean or Date keep the table's
		// built-in renderers.
		functionKeyTable.setDefaultRenderer(Object.class, new ToolTipCellRenderer(viewModel.getToolTipProvider()));

		Bindings.bind(searchTermText, beanAdapter.getValueModel("searchTerm"));
		Bindings.bind(searchIdText, beanAdapter.getValueModel("searchId"));
		// One SelectionInList shows the elements of searchResultList and stores the selected
		// element in selectedSearchResult and its index in selectedSearchResultRow.
		Bindings.bind(searchResultList, new SelectionInList(beanAdapter.getValueModel("searchResultList"),
				beanAdapter.getValueModel("selectedSearchResult"), beanAdapter.getValueModel("selectedSearchResultRow")));
		// Added after the binding, so that it sits on the selection model the binding gives the
		// list.
		searchResultList.getSelectionModel().addListSelectionListener(viewModel.getSearchResultListSelectionListener());
		searchResultTable.setModel(viewModel.getSearchResultTableModel());

		// Copies the current image into the label's icon at once and again on every change, so the
		// image property has to hold an Icon or null.
		PropertyConnector.connectAndUpdate(beanAdapter.getValueModel("image"), imageLabel, "icon");
	}
}
