/*
 * A Swing panel for listing monitor entries, filtering them by start time, and acting on the
 * selected ones, driven entirely by a MonitorCallViewModel. The constructor lazily builds every
 * label, field, combo, button and the table through getters and places them on a fixed-position
 * GroupLayout. Nothing works until setViewModel is called. It wires each button's action listener
 * from the view model and binds the fields and combos to view-model properties through a JGoodies
 * BeanAdapter. It also swaps in the view model's table and selection models and registers
 * listeners that turn each action button on or off from boolean properties the view model fires.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.MonitorCallViewModel;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class MonitorCallPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane monitorsListScrollPane;
	private JTable monitorListEntriesTable;
	private JButton allMonitorsButton;
	private JButton deleteMonitorEntryButton;
	private JButton deleteMonitorEntriesButton;
	private JButton downloadMonitorEntryButton;
	private JButton createDownloadPathMonitorEntryButton;
	private JLabel startedAfterLabel;
	private JLabel startedBeforeLabel;
	private JLabel orderPropertyLabel;
	private JLabel orderDirectionLabel;
	private JLabel limitLabel;
	private JLabel offsetLabel;
	private JLabel monitorPathLabel;
	private JTextField downloadPathText;
	private JTextField offset;
	private JTextField limit;
  /**
   * Hint texts shared by the button getters, which set them at creation, and by the property
   * listeners, which restore them whenever a button is disabled again.
   */
  private String selectSingleEntry = "Select a single entry";
  private String selectMultipleEntries = "Select at least one entry";
  private JComboBox orderDirectionCombo;
  private JComboBox orderPropertyCombo;
	private JFormattedTextField startedAfterText;
	private JFormattedTextField startedBeforeText;

	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";
  
  /**
   * Only the widgets are created here; the data, actions and button states come later from
   * setViewModel.
   */
  public MonitorCallPanel() {
    super();
    initComponents();
  }
  
  
  private void initComponents() {
		// The components sit in four rows that share the vertical Leading values 6, 40, 70 and
		// 100, with the table below them from 130 on.
		setMinimumSize(new Dimension(850, 500));
		setPreferredSize(new Dimension(850, 500));
		setLayout(new GroupLayout());
		add(getMonitorsListScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(130, 350, 6, 6)));
		add(getStartedAfterLabel(), new Constraints(new Leading(9, 100, 6, 6), new Leading(6, 6, 6)));
		add(getStartedBeforeLabel(), new Constraints(new Leading(9, 100, 6, 6), new Leading(40, 6, 6)));
		add(getStartedAfterText(), new Constraints(new Leading(130, 150, 6, 6), new Leading(6, 6, 6)));
		add(getStartedBeforeText(), new Constraints(new Leading(130, 150, 6, 6), new Leading(40, 6, 6)));
		add(getOrderPropertyLabel(), new Constraints(new Leading(300, 100, 6), new Leading(6, 6, 6)));
		add(getOrderDirectionLabel(), new Constraints(new Leading(300, 100, 6), new Leading(40, 6, 6)));
		add(getOrderPropertyCombo(), new Constraints(new Leading(420, 120, 6, 6), new Leading(6, 6, 6)));
		add(getOrderDirectionCombo(), new Constraints(new Leading(420, 120, 6, 6), new Leading(40, 6, 6)));
		add(getOffsetLabel(), new Constraints(new Leading(550, 100, 6, 6), new Leading(6, 6, 6)));
		add(getLimitLabel(), new Constraints(new Leading(550, 100, 6, 6), new Leading(40, 6, 6)));
		add(getOffset(), new Constraints(new Leading(680, 40, 6, 6), new Leading(6, 6, 6)));
		add(getLimit(), new Constraints(new Leading(680, 40, 6, 6), new Leading(40, 6, 6)));
		add(getMonitorPathLabel(), new Constraints(new Leading(9, 100, 6, 6), new Leading(70, 6, 6)));
		add(getDownloadPathText(), new Constraints(new Leading(130, 600, 6, 6), new Leading(70, 6, 6)));
		add(getAllMonitorsButton(), new Constraints(new Leading(9, 150, 6, 6), new Leading(100, 6, 6)));
		add(getCreateDownloadPathMonitorEntryButton(), new Constraints(new Leading(170, 150, 6, 6), new Leading(100, 6, 6)));
		add(getDownloadMonitorEntryButton(), new Constraints(new Leading(330, 150, 6, 6), new Leading(100, 6, 6)));
		add(getDeleteMonitorEntryButton(), new Constraints(new Leading(490, 150, 6, 6), new Leading(100, 6, 6)));
		add(getDeleteMonitorEntriesButton(), new Constraints(new Leading(650, 150, 6, 6), new Leading(100, 6, 6)));
		// This size applies to the panel itself, while minimum and preferred stay at 850 by 500; a
		// parent's layout manager may resize it anyway.
		setSize(570, 500);
	}	private JLabel getMonitorPathLabel() {
		if (monitorPathLabel == null) {
			monitorPathLabel = new JLabel();
			monitorPathLabel.setText("download path");
		}
		return monitorPathLabel;
	}	private JLabel getLimitLabel() {
		if (limitLabel == null) {
			limitLabel = new JLabel();
			limitLabel.setText("entries limit");
		}
		return limitLabel;
	}	private JLabel getOffsetLabel() {
		if (offsetLabel == null) {
			offsetLabel = new JLabel();
			offsetLabel.setText("entries offset");
		}
		return offsetLabel;
	}	private JLabel getStartedAfterLabel() {
		if (startedAfterLabel == null) {
			startedAfterLabel = new JLabel();
			startedAfterLabel.setText("start after");
		}
		return startedAfterLabel;
	}	private JLabel getStartedBeforeLabel() {
		if (startedBeforeLabel == null) {
			startedBeforeLabel = new JLabel();
			startedBeforeLabel.setText("start before");
		}
		return startedBeforeLabel;
	}	private JLabel getOrderPropertyLabel() {
		if (orderPropertyLabel == null) {
			orderPropertyLabel = new JLabel();
			orderPropertyLabel.setText("order by");
		}
		return orderPropertyLabel;
	}	private JLabel getOrderDirectionLabel() {
		if (orderDirectionLabel == null) {
			orderDirectionLabel = new JLabel();
			orderDirectionLabel.setText("order direction");
		}
		return orderDirectionLabel;
	}
  
  private JTextField getStartedBeforeText() {
		if (startedBeforeText == null) {
			// The formatted field's value, not just its text, is what initBindings binds to the
			// view model.
			startedBeforeText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return startedBeforeText;
	}	private JTextField getStartedAfterText() {
		if (startedAfterText == null) {
			startedAfterText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return startedAfterText;
	}  	private JTextField getOffset() {
		if (offset == null) {
			// This starting text holds only until initBindings binds the field, after which the
			// bound view-model property supplies the content.
			offset = new JTextField("0");
		}
		return offset;
	}	private JTextField getLimit() {
		if (limit == null) {
			limit = new JTextField("0");
		}
		return limit;
	}	@SuppressWarnings("unchecked")
	private JComboBox getOrderPropertyCombo() {
		if (orderPropertyCombo == null) {
			// The combo starts with no items; initBindings fills it from a list the view model
			// supplies.
			orderPropertyCombo = new JComboBox();
		}
		return orderPropertyCombo;
	}	@SuppressWarnings("unchecked")
	private JComboBox getOrderDirectionCombo() {
		if (orderDirectionCombo == null) {
			orderDirectionCombo = new JComboBox();
		}
		return orderDirectionCombo;
	}  	private JTextField getDownloadPathText() {
		if (downloadPathText == null) {
			downloadPathText = new JTextField("");
			// Read-only because the path is produced by the view model and only shown here through
			// the downloadPathMonitor binding.
			downloadPathText.setEditable(false);
		}
		return downloadPathText;
	}  	private JButton getCreateDownloadPathMonitorEntryButton() {
		if (createDownloadPathMonitorEntryButton == null) {
			createDownloadPathMonitorEntryButton = new JButton();
			createDownloadPathMonitorEntryButton.setText("Get Download Path");
      // Starts disabled with a hint; only the getDownloadPathIsAllowed listener turns it on.
      createDownloadPathMonitorEntryButton.setEnabled(false);
      createDownloadPathMonitorEntryButton.setToolTipText(selectSingleEntry);
		}
		return createDownloadPathMonitorEntryButton;
	}  	private JButton getDownloadMonitorEntryButton() {
		if (downloadMonitorEntryButton == null) {
			downloadMonitorEntryButton = new JButton();
			downloadMonitorEntryButton.setText("Download File");
      downloadMonitorEntryButton.setEnabled(false);
      downloadMonitorEntryButton.setToolTipText(selectSingleEntry);
		}
		return downloadMonitorEntryButton;
	}  	private JButton getDeleteMonitorEntryButton() {
		if (deleteMonitorEntryButton == null) {
			deleteMonitorEntryButton = new JButton();
			deleteMonitorEntryButton.setText("delete entry");
      deleteMonitorEntryButton.setEnabled(false);
      deleteMonitorEntryButton.setToolTipText(selectSingleEntry);
		}
		return deleteMonitorEntryButton;
	}  	private JButton getDeleteMonitorEntriesButton() {
		if (deleteMonitorEntriesButton == null) {
			deleteMonitorEntriesButton = new JButton();
			deleteMonitorEntriesButton.setText("delete entries");
      deleteMonitorEntriesButton.setEnabled(false);
      // Unlike the single-entry buttons, this one uses the multiple-entries hint, here and in its
      // listener.
      deleteMonitorEntriesButton.setToolTipText(selectMultipleEntries);
		}
		return deleteMonitorEntriesButton;
	}  	private JButton getAllMonitorsButton() {
		if (allMonitorsButton == null) {
			allMonitorsButton = new JButton();
			allMonitorsButton.setText("getMonitorEntries");
		}
		return allMonitorsButton;
	}  	private JScrollPane getMonitorsListScrollPane() {
		if (monitorsListScrollPane == null) {
			monitorsListScrollPane = new JScrollPane();
			// Building the scroll pane also builds the table, so adding the scroll pane in
			// initComponents is what creates the table field used directly in initBindings.
			monitorsListScrollPane.setViewportView(getMonitorListEntriesTable());
		}
		return monitorsListScrollPane;
	}  	private JTable getMonitorListEntriesTable() {
		if (monitorListEntriesTable == null) {
			monitorListEntriesTable = new JTable();
			// The starting model has no columns and no rows, so getColumnClass below has no valid
			// index to be asked for; initBindings replaces this model with the view model's.
			monitorListEntriesTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}) {
				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class<?>[] {};

				@Override
				public Class<?> getColumnClass(int columnIndex) {
					return types[columnIndex];
				}
			});
			// Selection is by whole rows, which matches the per-row selection list the view model
			// tracks.
			monitorListEntriesTable.setRowSelectionAllowed(true);
			monitorListEntriesTable.setColumnSelectionAllowed(false);
		}
		return monitorListEntriesTable;
	}
  

	/**
	 * Reacts only when the event's property name compares equal to getDownloadPathIsAllowed. It
	 * then mirrors the boolean new value onto the download-path button and sets the hint whenever
	 * the button ends up disabled.
	 */
	private PropertyChangeListener enableGetDownloadPathButton = new PropertyChangeListener() 
  {
    public void propertyChange(PropertyChangeEvent e) 
    {
      if (e.getPropertyName()=="getDownloadPathIsAllowed") 
      {
        // Unboxing expects a non-null Boolean new value; a null or non-Boolean value would throw
        // here.
        boolean enableButton = (Boolean)e.getNewValue();
        getCreateDownloadPathMonitorEntryButton().setEnabled(enableButton);
        // A null tooltip removes the hint while the button is usable.
        getCreateDownloadPathMonitorEntryButton().setToolTipText((enableButton?null:selectSingleEntry));
      }
	  }	
	}; 
  
	/**
	 * Same pattern as above for the download-file button, keyed on downloadEntryIsAllowed.
	 */
	private PropertyChangeListener enableDownloadFileButton = new PropertyChangeListener() 
  {
    public void propertyChange(PropertyChangeEvent e) 
    {
      if (e.getPropertyName()=="downloadEntryIsAllowed") 
      {
        boolean enableButton = (Boolean)e.getNewValue();
        getDownloadMonitorEntryButton().setEnabled(enableButton);
        getDownloadMonitorEntryButton().setToolTipText((enableButton?null:selectSingleEntry));
      }
      }	
	}; 
  
	/**
	 * Same pattern for the single-delete button, keyed on deleteEntryIsAllowed.
	 */
	private PropertyChangeListener enableDeleteEntryButton = new PropertyChangeListener() 
  {
    public void propertyChange(PropertyChangeEvent e) 
    {
      if (e.getPropertyName()=="deleteEntryIsAllowed") 
      {
        boolean enableButton = (Boolean)e.getNewValue();
        getDeleteMonitorEntryButton().setEnabled(enableButton);
        getDeleteMonitorEntryButton().setToolTipText((enableButton?null:selectSingleEntry));
      }
      }	
	}; 
  
	/**
	 * Same pattern for the multi-delete button, keyed on deleteEntriesIsAllowed.
	 */
	private PropertyChangeListener enableDeleteEntriesButton = new PropertyChangeListener() 
  {
    public void propertyChange(PropertyChangeEvent e) 
    {
      if (e.getPropertyName()=="deleteEntriesIsAllowed") 
      {
        boolean enableButton = (Boolean)e.getNewValue();
        getDeleteMonitorEntriesButton().setEnabled(enableButton);
        getDeleteMonitorEntriesButton().setToolTipText((enableButton?null:selectMultipleEntries));
      }
    }	
	}; 
  

	/**
	 * Every call adds another full set of action and property listeners, so calling it twice with
	 * the same view model would make each button fire its action twice.
	 */
	public void setViewModel(MonitorCallViewModel viewModel){
	  initBindings(viewModel);
	}
  
	
  private void initBindings(MonitorCallViewModel viewModel) 
  {
    // Add listener 
    getAllMonitorsButton().addActionListener(viewModel.getAllMonitorsActionListener());
    // Each button's behaviour comes entirely from a listener the view model supplies; the panel
    // itself holds no action logic.
    getDeleteMonitorEntryButton().addActionListener(viewModel.getDeleteMonitorEntryActionListener());
    getDeleteMonitorEntriesButton().addActionListener(viewModel.getDeleteMonitorEntriesActionListener());
    getDownloadMonitorEntryButton().addActionListener(viewModel.getDownloadMonitorEntryActionListener());
    getCreateDownloadPathMonitorEntryButton().addActionListener(viewModel.getGetDownloadFileUrlMonitorEntryActionListener());
    
    // Passing true makes the adapter observe the view model's property changes, so bound fields
    // update when the view model changes a value, not only when the user types.
    BeanAdapter<MonitorCallViewModel> beanAdapter = new BeanAdapter<MonitorCallViewModel>(viewModel, true);

    // Manage button state
    viewModel.addPropertyChangeListener(enableDeleteEntriesButton);
    // These listeners receive every property change the view model fires; each one filters for its
    // own property name.
    viewModel.addPropertyChangeListener(enableDeleteEntryButton);
    viewModel.addPropertyChangeListener(enableDownloadFileButton);
    viewModel.addPropertyChangeListener(enableGetDownloadPathButton);
    
    // Field Bindings
    Bindings.bind (downloadPathText		  , beanAdapter.getValueModel("downloadPathMonitor"));
    // The fields are read directly rather than through their getters, which relies on
    // initComponents having created them in the constructor.
    Bindings.bind (limit  						, beanAdapter.getValueModel("limitMonitor"));
    Bindings.bind (offset   					, beanAdapter.getValueModel("offsetMonitor"));
    // The date fields bind through their formatted value, so what reaches the view model depends
    // on the parse result of EmptyDateFormatter.
    Bindings.bind (startedAfterText   , beanAdapter.getValueModel("startedAfterMonitor"));
    Bindings.bind (startedBeforeText  , beanAdapter.getValueModel("startedBeforeMonitor"));
    
    // SelectionInList feeds the combo its items from the view model's list, and writes the chosen
    // item to orderDirectionMonitor and back.
    Bindings.bind(orderDirectionCombo,
      new SelectionInList(
        viewModel.getOrderDirectionMonitorValues(),
        beanAdapter.getValueModel("orderDirectionMonitor")));
    // Same as above, with the sort-property choices written to the monitorListEntryProperties
    // value model.
    Bindings.bind(orderPropertyCombo, 
      new SelectionInList<MonitorListEntryProperties>(
        viewModel.getMonitorListEntryPropertiesValues(), 
        beanAdapter.getValueModel("monitorListEntryProperties")));
        
    // Table Bindings
    monitorListEntriesTable.setModel(viewModel.getMonitorListTableModel());
    // Setting the model rebuilds the table's columns from the view model's table model, so the
    // column removal and renderers below must come after it. The adapter then connects row
    // selection to the view model's selected-rows list.
    monitorListEntriesTable.setSelectionModel(new MultiListSelectionAdapter(viewModel.getSelectedRows()));
    // The listener must be added after the selection model is replaced; added earlier, it would
    // sit on the discarded default model and never fire.
    monitorListEntriesTable.getSelectionModel().addListSelectionListener(viewModel.getSelectedRowsListener());
    
    // do not show the file column
    monitorListEntriesTable.removeColumn(monitorListEntriesTable.getColumn(MonitorListEntryProperties.file.toString()));
    
		// Local renderer used for the start and end time columns. getColumn looks up columns by
		// identifier and throws if the model has no column with that name, including the file
		// column removed above.
		class myDateCellRenderer extends DefaultTableCellRenderer
		{
			public myDateCellRenderer(){
			}
			public void setValue(Object value) {
				// A new formatter is made per call, so renderers never share one. H and m are not
				// zero-padded, so 9 hours 5 minutes shows as 9:5, and the month name follows the
				// default locale.
				SimpleDateFormat sdf = new SimpleDateFormat("H:m MMM d, yyyy");
				// Empty cells render as blank text. A non-null value must be a Date or a Number of
				// milliseconds, since format rejects other types.
				setText((value == null) ? "" : sdf.format(value));
			}
		}
		
		// don't display milis and timezone of the time.
		monitorListEntriesTable.getColumn(MonitorListEntryProperties.monitortimestart.toString()).setCellRenderer(new myDateCellRenderer());
		// Both time columns get their own renderer instance built from the same local class.
		monitorListEntriesTable.getColumn(MonitorListEntryProperties.monitortimeend.toString()).setCellRenderer(new myDateCellRenderer());
  }
}
