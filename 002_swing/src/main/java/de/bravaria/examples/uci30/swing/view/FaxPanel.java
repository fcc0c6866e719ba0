/*
 * Builds the Swing panel for sending faxes and watching their progress, then ties it to a
 * FaxViewModel. Each widget is made once by a lazy getter, and initComponents places every widget
 * at fixed coordinates in a GroupLayout. The text fields start from Config values and select their
 * whole text on focus. The "..." buttons open file choosers that write the chosen path into the
 * matching field. setViewModel must come after construction, because initBindings reads the widget
 * fields directly and expects initComponents to have filled them.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.viewmodel.FaxViewModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

/**
 * The widget fields stay null until their getter first runs, and each getter caches the widget it
 * creates, so later calls return the same instance.
 */
public class FaxPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField newFaxIdText;
	private JTextField faxNumberText;
	private JTextField textFileText;
	private JTextField pdfFileText;
	private JList faxStatesList;
	private JScrollPane faxStatesListScrollPane;
	private JList faxIdsList;
	private JScrollPane faxIdsListScrollPane;
	private JButton getFaxStateButton;
	private JButton openTextFileButton;
	private JButton openPdfFileButton;
	private JLabel faxIdsLabel;
	private JLabel faxStateLabel;
	private JLabel newFaxIdLabel;
	private JLabel faxNumberLabel;
	private JLabel textFileLabel;
	private JLabel pdfFileLabel;
	private JProgressBar fileProgressBar;
	private JLabel fileProgressLabel;
	private JButton sendFaxButton;
	private JButton abortFileTransferButton;
	private JLabel fileTransferStatusLabel;
	private JLabel fileTransferStatusText;
	private JButton getFaxIdsButton;
	private JLabel faxTransferStatusLabel;
	private JLabel faxTransferStatusText;
	private JLabel faxProgressLabel;
	private JProgressBar faxProgressBar;

	/** Look and feel. */
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	/**
	 * Creates and lays out all widgets here. They stay unbound to any model until setViewModel is
	 * called.
	 */
	public FaxPanel() {
		initComponents();
	}
	
	/**
	 * Each Leading gives an offset from the panel's left or top edge, then optional size values.
	 * For example, the fax ids list sits at x 13, y 46 with width 258, and the fax number field
	 * sits at x 359 with width 196.
	 */
	private void initComponents() {
		setLayout(new GroupLayout());
		add(getFaxIdsListScrollPane(), new Constraints(new Leading(13, 258, 10, 10), new Leading(46, 85, 10, 10)));
		add(getFaxIdsLabel(), new Constraints(new Leading(235, 6, 6), new Leading(28, 10, 10)));
		add(getGetFaxStateButton(), new Constraints(new Leading(13, 6, 6), new Leading(143, 6, 6)));
		add(getFaxStatesListScrollPane(), new Constraints(new Leading(13, 258, 6, 6), new Leading(179, 6, 6)));
		add(getNewFaxIdLabel(), new Constraints(new Leading(289, 6, 6), new Leading(52, 6, 6)));
		add(getFaxNumberLabel(), new Constraints(new Leading(289, 6, 6), new Leading(86, 6, 6)));
		add(getFaxNumberText(), new Constraints(new Leading(359, 196, 6, 6), new Leading(80, 6, 6)));
		add(getNewFaxIdText(), new Constraints(new Leading(359, 196, 6, 6), new Leading(46, 6, 6)));
		add(getFaxStateLabel(), new Constraints(new Leading(224, 6, 6), new Leading(160, 10, 10)));
		add(getOpenTextFileButton(), new Constraints(new Leading(518, 6, 6), new Leading(114, 6, 6)));
		add(getTextFileText(), new Constraints(new Leading(359, 153, 6, 6), new Leading(114, 6, 6)));
		add(getOpenPdfFileButton(), new Constraints(new Leading(518, 6, 6), new Leading(148, 6, 6)));
		add(getPdfFileLabel(), new Constraints(new Leading(289, 6, 6), new Leading(154, 6, 6)));
		add(getTextFileLabel(), new Constraints(new Leading(289, 6, 6), new Leading(120, 6, 6)));
		add(getPdfFileText(), new Constraints(new Leading(358, 154, 6, 6), new Leading(148, 6, 6)));
		add(getSendFaxButton(), new Constraints(new Leading(289, 266, 6, 6), new Leading(179, 81, 10, 10)));
		add(getAbortFileTransferButton(), new Constraints(new Leading(289, 266, 6, 6), new Leading(266, 79, 6, 6)));
		add(getGetFaxIdsButton(), new Constraints(new Leading(13, 92, 6, 6), new Leading(12, 6, 6)));
		add(getFileTransferStatusLabel(), new Constraints(new Leading(289, 6, 6), new Leading(357, 59, 59)));
		add(getFileTransferStatusText(), new Constraints(new Leading(289, 6, 6), new Leading(379, 59, 59)));
		add(getFileProgressLabel(), new Constraints(new Leading(289, 6, 6), new Leading(401, 37, 37)));
		add(getFileProgressBar(), new Constraints(new Leading(289, 266, 6, 6), new Leading(423, 6, 6)));
		add(getFaxTransferStatusLabel(), new Constraints(new Leading(19, 6, 6), new Leading(357, 6, 6)));
		add(getFaxTransferStatusText(), new Constraints(new Leading(19, 6, 6), new Leading(379, 6, 6)));
		add(getFaxProgressLabel(), new Constraints(new Leading(19, 6, 6), new Leading(401, 6, 6)));
		add(getFaxProgressBar(), new Constraints(new Leading(19, 252, 6, 6), new Leading(423, 6, 6)));
		// 570 by 450 leaves room for the right-most fields (359 + 196 = 555) and for the progress
		// bars at y 423.
		setSize(570, 450);
	}

	private JProgressBar getFaxProgressBar() {
		if (faxProgressBar == null) {
			faxProgressBar = new JProgressBar();
			// Painting the string shows the bar's percentage as text, for the value later bound
			// from the view model.
			faxProgressBar.setStringPainted(true);
		}
		return faxProgressBar;
	}

	private JLabel getFaxTransferStatusLabel() {
		if (faxTransferStatusLabel == null) {
			faxTransferStatusLabel = new JLabel();
			faxTransferStatusLabel.setText("Fax pages sent / total");
		}
		return faxTransferStatusLabel;
	}

	private JLabel getFaxTransferStatusText() {
		if (faxTransferStatusText == null) {
			faxTransferStatusText = new JLabel();
			// Placeholder text, shown only until setViewModel binds this label to
			// faxTransferStatus.
			faxTransferStatusText.setText("0 / 0");
		}
		return faxTransferStatusText;
	}

	private JLabel getFaxProgressLabel() {
		if (faxProgressLabel == null) {
			faxProgressLabel = new JLabel();
			faxProgressLabel.setText("Fax sending progress");
		}
		return faxProgressLabel;
	}

	private JButton getGetFaxIdsButton() {
		if (getFaxIdsButton == null) {
			getFaxIdsButton = new JButton();
			getFaxIdsButton.setText("getFaxIds");
		}
		return getFaxIdsButton;
	}

	private JLabel getFileTransferStatusLabel() {
		if (fileTransferStatusLabel == null) {
			fileTransferStatusLabel = new JLabel();
			fileTransferStatusLabel.setText("File transfer status");
		}
		return fileTransferStatusLabel;
	}

	private JLabel getFileTransferStatusText() {
		if (fileTransferStatusText == null) {
			fileTransferStatusText = new JLabel();
			// Placeholder text, shown only until the label is bound to fileTransferStatus.
			fileTransferStatusText.setText("No file in transfer");
		}
		return fileTransferStatusText;
	}

	private JButton getAbortFileTransferButton() {
		if (abortFileTransferButton == null) {
			abortFileTransferButton = new JButton();
			abortFileTransferButton.setText("abortFileTransfer");
		}
		return abortFileTransferButton;
	}

	private JButton getSendFaxButton() {
		if (sendFaxButton == null) {
			sendFaxButton = new JButton();
			sendFaxButton.setText("sendFaxAsync");
		}
		return sendFaxButton;
	}

	private JLabel getFileProgressLabel() {
		if (fileProgressLabel == null) {
			fileProgressLabel = new JLabel();
			fileProgressLabel.setText("File transfer progress");
		}
		return fileProgressLabel;
	}

	private JProgressBar getFileProgressBar() {
		if (fileProgressBar == null) {
			fileProgressBar = new JProgressBar();
			fileProgressBar.setStringPainted(true);
		}
		return fileProgressBar;
	}

	private JLabel getPdfFileLabel() {
		if (pdfFileLabel == null) {
			pdfFileLabel = new JLabel();
			pdfFileLabel.setText("pdfFile");
		}
		return pdfFileLabel;
	}

	private JLabel getTextFileLabel() {
		if (textFileLabel == null) {
			textFileLabel = new JLabel();
			textFileLabel.setText("textFile");
		}
		return textFileLabel;
	}

	private JLabel getFaxNumberLabel() {
		if (faxNumberLabel == null) {
			faxNumberLabel = new JLabel();
			faxNumberLabel.setText("faxNumber");
		}
		return faxNumberLabel;
	}

	private JLabel getNewFaxIdLabel() {
		if (newFaxIdLabel == null) {
			newFaxIdLabel = new JLabel();
			newFaxIdLabel.setText("faxId");
		}
		return newFaxIdLabel;
	}

	private JLabel getFaxStateLabel() {
		if (faxStateLabel == null) {
			faxStateLabel = new JLabel();
			faxStateLabel.setText("FaxState");
		}
		return faxStateLabel;
	}

	private JLabel getFaxIdsLabel() {
		if (faxIdsLabel == null) {
			faxIdsLabel = new JLabel();
			faxIdsLabel.setText("FaxIds");
		}
		return faxIdsLabel;
	}

	private JButton getOpenPdfFileButton() {
		if (openPdfFileButton == null) {
			openPdfFileButton = new JButton();
			openPdfFileButton.setText("...");
			// Only the two file chooser buttons get listeners here. The other buttons get theirs
			// from the view model in initBindings.
			openPdfFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openPdfFileButtonActionActionPerformed(e);
				}
			});
		}
		return openPdfFileButton;
	}

	private JButton getOpenTextFileButton() {
		if (openTextFileButton == null) {
			openTextFileButton = new JButton();
			openTextFileButton.setText("...");
			openTextFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openTextFileButtonActionActionPerformed(e);
				}
			});
		}
		return openTextFileButton;
	}

	private JButton getGetFaxStateButton() {
		if (getFaxStateButton == null) {
			getFaxStateButton = new JButton();
			getFaxStateButton.setText("getFaxState");
		}
		return getFaxStateButton;
	}

	private JScrollPane getFaxIdsListScrollPane() {
		if (faxIdsListScrollPane == null) {
			faxIdsListScrollPane = new JScrollPane();
			faxIdsListScrollPane.setViewportView(getFaxIdsList());
		}
		return faxIdsListScrollPane;
	}

	private JList getFaxIdsList() {
		if (faxIdsList == null) {
			faxIdsList = new JList();
			// An empty model until binding. Bindings.bind later installs a SelectionInList as the
			// list's model, so the ids come from the view model's faxIds property.
			DefaultListModel listModel = new DefaultListModel();
			faxIdsList.setModel(listModel);
		}
		return faxIdsList;
	}

	private JScrollPane getFaxStatesListScrollPane() {
		if (faxStatesListScrollPane == null) {
			faxStatesListScrollPane = new JScrollPane();
			faxStatesListScrollPane.setViewportView(getFaxStatesList());
		}
		return faxStatesListScrollPane;
	}

	private JList getFaxStatesList() {
		if (faxStatesList == null) {
			faxStatesList = new JList();
			// These entries are visible only before setViewModel. After that, the binding supplies
			// the list's entries from viewModel.getFaxStates().
			DefaultListModel listModel = new DefaultListModel();
			listModel.addElement("WAITING");
			listModel.addElement("PROCEEDING");
			listModel.addElement("SENDING");
			listModel.addElement("SENT");
			listModel.addElement("NOFILE");
			listModel.addElement("NOANSWER");
			listModel.addElement("BUSY");
			listModel.addElement("FAILED");
			faxStatesList.setModel(listModel);
			// Disabled and unfocusable so the user cannot change the highlighted state. The
			// selection only shows the view model's faxState value.
			faxStatesList.setEnabled(false);
			faxStatesList.setFocusable(false);
		}
		return faxStatesList;
	}

	private JTextField getPdfFileText() {
		if (pdfFileText == null) {
			pdfFileText = new JTextField();
			// Seeds the field from configuration so a usable path appears before any binding
			// exists.
			pdfFileText.setText(Config.getValue("pdfFile"));
			// Selecting all text on focus lets the user overwrite the whole value by typing. The
			// other three fields use the same pattern.
			pdfFileText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					pdfFileTextFocusFocusGained(e);
				}
			});
		}
		return pdfFileText;
	}

	private JTextField getTextFileText() {
		if (textFileText == null) {
			textFileText = new JTextField();
			textFileText.setText(Config.getValue("textFile"));
			textFileText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					textFileTextFocusFocusGained(e);
				}
			});
		}
		return textFileText;
	}

	private JTextField getFaxNumberText() {
		if (faxNumberText == null) {
			faxNumberText = new JTextField();
			faxNumberText.setText(Config.getValue("faxNumber"));
			faxNumberText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					faxNumberTextFocusFocusGained(e);
				}
			});
		}
		return faxNumberText;
	}

	private JTextField getNewFaxIdText() {
		if (newFaxIdText == null) {
			newFaxIdText = new JTextField();
			newFaxIdText.setText(Config.getValue("faxId"));
			newFaxIdText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					newFaxIdTextFocusFocusGained(e);
				}
			});
		}
		return newFaxIdText;
	}

	private void openTextFileButtonActionActionPerformed(ActionEvent e) {
		openTextFile();
	}

	/**
	 * Runs on the event thread and blocks in showOpenDialog until the user closes the chooser.
	 */
	private void openTextFile() {
		final JFileChooser fileChooser = new JFileChooser();
		javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter() {

			public boolean accept(File f) {
				// Directories are always accepted so the user can browse into them. The name check
				// is case-sensitive, so "notes.txt" passes and "NOTES.TXT" is hidden.
				if (f.isDirectory() || (f.isFile() && f.getName().endsWith(".txt"))) {
					return true;
				} else
					return false;
			}

			public String getDescription() {
				return "Text files (*.txt)";
			}
		};
		fileChooser.setFileFilter(filter);
		// Preselects the current field value only when it names an existing regular file. For an
		// empty or missing path, the chooser opens at its default directory.
		File file = new File(textFileText.getText());
		if (file.exists() && file.isFile()) {
			fileChooser.setSelectedFile(file);
		}
		int returnVal = fileChooser.showOpenDialog(this);
		// Cancel or an error leaves the field unchanged. Approve writes the absolute path, for
		// example replacing "a.txt" with its full path.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			textFileText.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void openPdfFileButtonActionActionPerformed(ActionEvent e) {
		openPdfFile();
	}

	/**
	 * Works the same way as openTextFile but filters on ".pdf" and writes into the PDF field.
	 */
	private void openPdfFile() {
		final JFileChooser fileChooser = new JFileChooser();
		javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter() {

			public boolean accept(File f) {
				// Same rules as the text filter, with the case-sensitive suffix ".pdf".
				if (f.isDirectory() || (f.isFile() && f.getName().endsWith(".pdf"))) {
					return true;
				} else
					return false;
			}

			public String getDescription() {
				return "PDF files (*.pdf)";
			}
		};
		fileChooser.setFileFilter(filter);
		File file = new File(pdfFileText.getText());
		if (file.exists() && file.isFile()) {
			fileChooser.setSelectedFile(file);
		}
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			pdfFileText.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void newFaxIdTextFocusFocusGained(FocusEvent e) {
		newFaxIdText.selectAll();
	}

	private void faxNumberTextFocusFocusGained(FocusEvent e) {
		faxNumberText.selectAll();
	}

	private void textFileTextFocusFocusGained(FocusEvent e) {
		textFileText.selectAll();
	}

	private void pdfFileTextFocusFocusGained(FocusEvent e) {
		pdfFileText.selectAll();
	}

	/**
	 * Expects the constructor to have run, since the bindings use the widget fields directly. Each
	 * call adds listeners without removing earlier ones.
	 */
	public void setViewModel(FaxViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(FaxViewModel viewModel) {
		
		// The view model supplies the button behaviour, so this panel holds no fax logic of its
		// own.
		getFaxIdsButton.addActionListener(viewModel.getGetFaxIdsActionListener());
		sendFaxButton.addActionListener(viewModel.getSendFaxActionListener());
		abortFileTransferButton.addActionListener(viewModel.getAbortFiletransferActionListener());
		getFaxStateButton.addActionListener(viewModel.getGetFaxStateActionListener());
		
		// With change observation on, the adapter listens for the view model's property change
		// events, so bound widgets update when the view model changes its properties.
		BeanAdapter<FaxViewModel> beanAdapter = new BeanAdapter<FaxViewModel>(viewModel, true);
		
		// Each string must name a property of FaxViewModel. Once bound, the field's text and that
		// property follow each other, so file chooser results reach the view model through these
		// fields.
		Bindings.bind(faxNumberText, beanAdapter.getValueModel("faxNumber"));
		Bindings.bind(newFaxIdText, beanAdapter.getValueModel("newFaxId"));
		Bindings.bind(pdfFileText, beanAdapter.getValueModel("pdfFileName"));
		Bindings.bind(textFileText, beanAdapter.getValueModel("textFileName"));
		
		// The labels display the bound status values, replacing the placeholder texts set in their
		// getters.
		Bindings.bind(fileTransferStatusText, beanAdapter.getValueModel("fileTransferStatus"));
		Bindings.bind(faxTransferStatusText, beanAdapter.getValueModel("faxTransferStatus"));
		
		// The list's entries come from the faxIds property, and the highlighted entry is kept in
		// selectedFaxId, so the view model's fax state action can read the user's choice.
		Bindings.bind(faxIdsList, new SelectionInList<String>(beanAdapter.getValueModel("faxIds"), beanAdapter.getValueModel("selectedFaxId") ));
		// The entries come straight from the view model's list, while faxState drives which entry
		// is highlighted.
		Bindings.bind(faxStatesList, new SelectionInList(viewModel.getFaxStates(), beanAdapter.getValueModel("faxState") ));
		
		// Binds the bar's "value" property, so the bar moves whenever fileTransferProgress
		// changes.
		Bindings.bind(fileProgressBar, "value", beanAdapter.getValueModel("fileTransferProgress"));
		Bindings.bind(faxProgressBar, "value", beanAdapter.getValueModel("faxTransferProgress"));
	}

}
