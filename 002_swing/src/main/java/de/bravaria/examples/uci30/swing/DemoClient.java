/*
 * Starts the Swing demo by choosing a look and feel, then building the frame, a UCI connection
 * manager and a view model wired to both, and showing the window. The look and feel is installed
 * before any component exists so that every component picks it up.
 */
package de.bravaria.examples.uci30.swing;

import de.bravaria.examples.uci30.swing.model.ConnectionManager;
import de.bravaria.examples.uci30.swing.model.UciConnectionManager;
import de.bravaria.examples.uci30.swing.view.DemoClientFrame;
import de.bravaria.examples.uci30.swing.viewmodel.DemoClientViewModel;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class DemoClient {

	public static void main(String[] args){
		installLnF();
		createAndShowGui();
	}

	private static void installLnF() {
		String[] lookAndFeels = {
				"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
				"com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel",
				UIManager.getCrossPlatformLookAndFeelClassName() // Fallback
		};
		// Candidates are tried in order, and the first one that installs ends the loop. Each
		// failure is printed to stderr and falls through, leaving the cross-platform look and feel
		// as the last resort.
		outer:
		for(String lnfClassname : lookAndFeels){
			try{
				UIManager.setLookAndFeel(lnfClassname);
				break outer;
			} catch(Exception e){
				System.err.println("Cannot install " + lnfClassname + " on this platform:"+e.getMessage());
			}
		}
	}

	private static void createAndShowGui() {

		// Construction of MVVM
		DemoClientFrame clientFrame = new DemoClientFrame();

		// Console output window gets initialized
		clientFrame.redirectStandardOutputToWindow();
		
		ConnectionManager connectionManager = new UciConnectionManager();
		
		DemoClientViewModel viewModel = new DemoClientViewModel(connectionManager, clientFrame);
		clientFrame.setViewModel(viewModel);


		clientFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The frame's current size becomes the content pane's preferred size, so pack() sizes the
		// window around it.
		clientFrame.getContentPane().setPreferredSize(clientFrame.getSize());
		clientFrame.pack();
		// A null reference centers the window on the screen.
		clientFrame.setLocationRelativeTo(null);
		clientFrame.setVisible(true);
	}

}
