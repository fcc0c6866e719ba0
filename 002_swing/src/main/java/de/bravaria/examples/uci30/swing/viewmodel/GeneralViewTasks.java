package de.bravaria.examples.uci30.swing.viewmodel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Tasks of the view that the view models ask for.
 */
public interface GeneralViewTasks {

	/**
	 * Lets the user choose a file.
	 * 
	 * @return the chosen file, or <code>null</code> if none was chosen
	 */
	File selectFile(FileFilter fileFilter);

	/**
	 * Shows an information to the user.
	 */
	void displayInfo(String title, String content);

}
