/*
 * Builds the main window of a Swing demo client and switches it between a login view and a
 * connected view. The constructor lays out an output text area in the center, a tabbed pane of
 * feature panels at the top and a login panel at the bottom, each built once by a lazy getter.
 * setViewModel then gives each panel its own sub-model from DemoClientViewModel, listens for
 * connection changes and shows either the login panel or the tabs to match the connection state.
 * The frame also serves as GeneralViewTasks, offering a file chooser and an info dialog, and can
 * route System.out and System.err into the output area.
 */
package de.bravaria.examples.uci30.swing.view;

import de.bravaria.examples.uci30.swing.viewmodel.DemoClientViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.GeneralViewTasks;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

public class DemoClientFrame extends JFrame implements GeneralViewTasks {

    private static final long serialVersionUID = 1L;

    /**
     * Set by setViewModel; the close handler and updateDisplayMode both read the connection state
     * and sub-models through it.
     */
    private DemoClientViewModel viewModel;

    /**
     * Hidden at creation; updateDisplayMode shows either this pane or the login panel, never both.
     */
    private JTabbedPane tabPanel;
    private JTextArea textOutput;
    private JScrollPane textOutputScrollPane;
    private CallPanel callTab;
    private CcbsCallPanel ccbsCallTab;
    private MonitorCallPanel monitorCallPanel;
    private ConferenceCallPanel conferenceCallTab;
    private CallListPanel callListTab;
    private FaxPanel faxTab;
    private LoginPanel loginPanel;
    private FaxListPanel faxListTab;
    private VoicemailListPanel voicemailListTab;
    private RedirectPanel redirectTab;
    private GroupPanel groupTab;
    private QueuePanel queueTab;
    private FunctionKeyPanel functionKeyTab;
    private UserStatePanel userStateTab;
    private PhonePanel phoneTab;
    /**
     * Wrapper around the scroll pane and the Clear button; it is created in the same block as
     * textOutputScrollPane, whose null check guards both.
     */
    private JPanel jPanelTextOutputPanel;
    private PermissionsPanel permissionsTab;
    private SystemSettingsPanel systemSettingsTab;
    public static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

    public DemoClientFrame() {
        initComponents();
    }

    /**
     * Every lazy getter is first reached from here, directly or through getTabPanel, so after the
     * constructor all panel fields are non-null; setViewModel relies on this when it uses the
     * fields directly.
     */
    private void initComponents() {
        // Einstellungen fuer eine JFrame-Instanz werden vorgenommen
        setTitle("BRAVARIA UCI 3.0 Demo Client");
        // Window listeners run before the default close operation, so windowWindowClosing can
        // disconnect before the JVM exits.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Textausgabefeld erstellen
        add(getTextOutputScrollPane(), BorderLayout.CENTER);
        // tabbox in norden einsetzen
        add(getTabPanel(), BorderLayout.NORTH);

        // Login box in süden einsetzen
        add(getLoginPanel(), BorderLayout.SOUTH);
        // Registrieren eines Listeners, wenn die Ausfuehrung beendet werden
        // soll
        WindowListener listener = new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                windowWindowClosing(e);
            }

        };
        this.addWindowListener(listener);

        // There is no pack call, so this fixed 850 by 738 size, not the panels' preferred sizes,
        // sets the initial window size.
        setSize(850, 738);

    }

    /**
     * Like the other tab getters, this creates the panel on its first call and returns the same
     * instance afterwards; the 570 by 450 minimum and preferred size is set only at creation.
     */
    private SystemSettingsPanel getSystemSettingsTab() {
        if (null == systemSettingsTab) {
            systemSettingsTab = new SystemSettingsPanel();
            systemSettingsTab.setVisible(false);
            systemSettingsTab.setMinimumSize(new Dimension(570, 450));
            systemSettingsTab.setPreferredSize(new Dimension(570, 450));

        }
        return systemSettingsTab;
    }

    private UserStatePanel getUserStateTab() {
        if (null == userStateTab) {
            userStateTab = new UserStatePanel();
            userStateTab.setVisible(false);
            userStateTab.setMinimumSize(new Dimension(570, 450));
            userStateTab.setPreferredSize(new Dimension(570, 450));

        }
        return userStateTab;
    }

    private PhonePanel getPhoneTab() {
        if (null == phoneTab) {
            phoneTab = new PhonePanel();
            phoneTab.setVisible(false);
            phoneTab.setMinimumSize(new Dimension(570, 450));
            phoneTab.setPreferredSize(new Dimension(570, 450));

        }
        return phoneTab;
    }

    private PermissionsPanel getPermissionsTab() {
        if (null == permissionsTab) {
            permissionsTab = new PermissionsPanel();
            permissionsTab.setVisible(false);
            permissionsTab.setMinimumSize(new Dimension(570, 450));
            permissionsTab.setPreferredSize(new Dimension(570, 450));

        }
        return permissionsTab;
    }

    private FunctionKeyPanel getFunctionKeyTab() {
        if (null == functionKeyTab) {
            functionKeyTab = new FunctionKeyPanel();
            functionKeyTab.setMinimumSize(new Dimension(570, 450));
            functionKeyTab.setPreferredSize(new Dimension(570, 450));

        }
        return functionKeyTab;
    }

    private RedirectPanel getRedirectTab() {
        if (null == redirectTab) {
            redirectTab = new RedirectPanel();
            redirectTab.setMinimumSize(new Dimension(570, 450));
            redirectTab.setPreferredSize(new Dimension(570, 450));

        }
        return redirectTab;
    }

    private GroupPanel getGroupTab() {
        if (null == groupTab) {
            groupTab = new GroupPanel();
            groupTab.setMinimumSize(new Dimension(570, 450));
            groupTab.setPreferredSize(new Dimension(570, 450));

        }
        return groupTab;
    }

    private QueuePanel getQueueTab() {
        if (null == queueTab) {
            queueTab = new QueuePanel();
            queueTab.setMinimumSize(new Dimension(570, 450));
            queueTab.setPreferredSize(new Dimension(570, 450));

        }
        return queueTab;
    }

    private VoicemailListPanel getVoicemailListTab() {
        if (null == voicemailListTab) {
            voicemailListTab = new VoicemailListPanel();

        }
        return voicemailListTab;
    }

    private FaxListPanel getFaxListTab() {
        if (null == faxListTab) {
            faxListTab = new FaxListPanel();
        }
        return faxListTab;
    }

    private JPanel getScrollPanel() {
        JPanel panel = new JPanel();
        panel.add(this.getScrollPanel());
        return panel;
    }

    /**
     * Sized 558 by 180 for the bottom region of the frame's border layout.
     */
    private LoginPanel getLoginPanel() {
        if (null == loginPanel) {
            loginPanel = new LoginPanel();
            loginPanel.setMinimumSize(new Dimension(558, 180));
            loginPanel.setPreferredSize(new Dimension(558, 180));

        }
        return loginPanel;
    }

    private FaxPanel getFaxTab() {
        if (null == faxTab) {
            faxTab = new FaxPanel();
        }
        return faxTab;
    }

    private CallListPanel getCallListTab() {
        if (null == callListTab) {
            callListTab = new CallListPanel();

        }
        return callListTab;
    }

    private CallPanel getCallTab() {
        if (null == callTab) {
            callTab = new CallPanel();

        }
        return callTab;
    }

    private CcbsCallPanel getCcbsCallTab() {
        if (null == ccbsCallTab) {
            ccbsCallTab = new CcbsCallPanel();

        }
        return ccbsCallTab;
    }

    private MonitorCallPanel getMonitorCallPanel() {
        if (null == monitorCallPanel) {
            monitorCallPanel = new MonitorCallPanel();

        }
        return monitorCallPanel;
    }

    private ConferenceCallPanel getConferenceCallTab() {
        if (null == conferenceCallTab) {
            conferenceCallTab = new ConferenceCallPanel();

        }
        return conferenceCallTab;
    }

    /**
     * Returns the wrapper panel rather than the scroll pane itself; the text area sits in the
     * scroll pane's viewport and the Clear button sits below it.
     */
    private JPanel getTextOutputScrollPane() {
        if (null == textOutputScrollPane) {
            jPanelTextOutputPanel = new JPanel();
            BorderLayout bl = new BorderLayout();
            jPanelTextOutputPanel.setLayout(bl);
            textOutputScrollPane = new JScrollPane();
            // Textausgabefeld dem textOutputScrollPane bzw. dem Panel
            // hinzufuegen
            textOutputScrollPane.setViewportView(this.getTextOutput());
            JButton clearTextBoxButton = new JButton("Clear");
            clearTextBoxButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only empties the text; redirected output keeps being appended to the same
                    // area afterwards.
                    getTextOutput().setText("");
                }
            });
            jPanelTextOutputPanel.add(textOutputScrollPane, BorderLayout.CENTER);
            jPanelTextOutputPanel.add(clearTextBoxButton, BorderLayout.SOUTH);
        }
        return jPanelTextOutputPanel;
    }

    private JTextArea getTextOutput() {
        if (null == textOutput) {
            textOutput = new JTextArea();
            textOutput.setEditable(false);
            // A monospaced font keeps column-aligned output lined up.
            textOutput.setFont(new Font("Monospaced", Font.PLAIN, 12));
            textOutput.setAutoscrolls(true);
        }
        return textOutput;
    }

    private JTabbedPane getTabPanel() {
        if (null == tabPanel) {
            tabPanel = new JTabbedPane();
            tabPanel.setVisible(false);
            // Tab indexes follow the order of the addTab calls: Call is index 0 and System
            // Settings, the sixteenth, is index 15. The MonitorCallPanel appears under the label
            // MonitorList.
            tabPanel.addTab("Call", getCallTab());
            tabPanel.addTab("CcbsCall", getCcbsCallTab());
            tabPanel.addTab("Conference", getConferenceCallTab());
            tabPanel.addTab("CallList", getCallListTab());
            tabPanel.addTab("Fax", getFaxTab());
            tabPanel.addTab("FaxList", getFaxListTab());
            tabPanel.addTab("VoicemailList", getVoicemailListTab());
            tabPanel.addTab("MonitorList", getMonitorCallPanel());
            tabPanel.addTab("Redirect", getRedirectTab());
            tabPanel.addTab("FunctionKey", getFunctionKeyTab());
            tabPanel.addTab("UserState", getUserStateTab());
            tabPanel.addTab("Group", getGroupTab());
            tabPanel.addTab("Queue", getQueueTab());
            tabPanel.addTab("Phones", getPhoneTab());
            tabPanel.addTab("Permissions", getPermissionsTab());
            tabPanel.addTab("System Settings", getSystemSettingsTab());

        }

        return tabPanel;
    }

    /**
     * Diese Methode leitet die programmausgabe von System.out auf das graphische Ausgabefenster um
     */
    public void redirectStandardOutputToWindow() {
        // Den Stream anlegen, mit dem die Daten dann den Weg ins
        // Ausgabefenster finden
        PrintStream areaPrintStream = new PrintStream(new OutputStream() {

            @Override
            public void write(byte[] b) throws IOException {
                // Decodes the whole array with the platform default charset.
                String aString = new String(b);
                appendString(aString);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Decodes only the len bytes starting at off; for example, off 2 and len 3 on a
                // 10-byte buffer yield a string built from bytes 2 to 4.
                String aString = new String(b, off, len);
                appendString(aString);
            }

            @Override
            public void write(int i) throws IOException {
                byte[] b = new byte[1];
                // The cast keeps only the low 8 bits of the int, so 0x141 is stored as 0x41.
                b[0] = (byte) i;
                String aString = new String(b);
                appendString(aString);
            }

            /**
             * Diese Methode fuegt im "Swing Thread" einen String zum Textausgabefeld hinzu
             *
             * @param aString
             */
            private void appendString(final String aString) {
                // Writes can come from any thread that prints, but the text area may only be
                // touched on the Swing event thread. invokeLater queues each chunk there, and
                // chunks run in the order they were queued.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        textOutput.append(aString);
                        // Moving the caret to the end of the document after each append keeps the
                        // newest output in view inside the scroll pane.
                        textOutput.setCaretPosition(textOutput.getDocument().getLength());

                    }
                });
            }
        });
        // Both streams share one PrintStream, so normal and error output interleave in the same
        // text area; the replacement applies to the whole JVM, not just this window.
        System.setOut(areaPrintStream);
        System.setErr(areaPrintStream);
    }

    /**
     * Methode zum Behandeln des WindowClosing-Events durch den Benutzer
     *
     * @param e
     */
    private void windowWindowClosing(WindowEvent e) {
        // Uses the view model given to setViewModel to drop the connection while the window
        // closes.
        viewModel.disconnect();
    }

    private void changeToConnectedMode() {
        loginPanel.setVisible(false);
        tabPanel.setVisible(true);
    }

    private void changeToLoginMode() {
        tabPanel.setVisible(false);
        loginPanel.setVisible(true);
        // Gives keyboard focus to the login panel when returning to login mode.
        loginPanel.requestFocus();
    }

    /**
     * The sub-models are handed to the panels before subscribeEvents and updateDisplayMode, so
     * each panel is wired before the first mode switch makes it visible.
     */
    public void setViewModel(DemoClientViewModel viewModel) {
        this.viewModel = viewModel;

        callListTab.setViewModel(viewModel.getCallListViewModel());
        callTab.setViewModel(viewModel.getCallViewModel());
        ccbsCallTab.setViewModel(viewModel.getCcbsCallViewModel());
        monitorCallPanel.setViewModel(viewModel.getMonitorCallViewModel());
        conferenceCallTab.setViewModel(viewModel.getConferenceCallViewModel());
        faxListTab.setViewModel(viewModel.getFaxListViewModel());
        functionKeyTab.setViewModel(viewModel.getFunctionKeyViewModel());
        voicemailListTab.setViewModel(viewModel.getVoicemailListViewModel());
        phoneTab.setViewModel(viewModel.getPhoneViewModel());
        loginPanel.setViewModel(viewModel.getLoginViewModel());
        userStateTab.setViewModel(viewModel.getUserStateViewModel());
        faxTab.setViewModel(viewModel.getFaxViewModel());
        groupTab.setViewModel(viewModel.getGroupViewModel());
        queueTab.setViewModel(viewModel.getQueueViewModel());
        redirectTab.setViewModel(viewModel.getRedirectViewModel());
        permissionsTab.setViewModel(viewModel.getPermissionsVierModel());
        // The system settings panel takes its sub-model through setModel instead of setViewModel.
        systemSettingsTab.setModel(viewModel.getSystemSettingViewModel());
        subscribeEvents();
        updateDisplayMode();

    }

    private void subscribeEvents() {
        viewModel.setEventListener(new DemoClientViewModel.Events() {

            @Override
            public void connectedChanged() {
                // Each notification recomputes the whole display mode from isConnected instead of
                // tracking what changed.
                updateDisplayMode();
            }
        });
    }

    private void getMWIState() {

    }

    private void updateDisplayMode() {
        if (viewModel.isConnected()) {

            changeToConnectedMode();
            // Without a login view model the title falls back to the plain name, which avoids
            // dereferencing null.
            if (viewModel.getLoginViewModel() != null) {
                setTitle("BRAVARIA UCI 3.0 Demo Client, " + viewModel.getLoginViewModel().getLoginId() + "@"
                        + viewModel.getLoginViewModel().getXmppHost());
            } else {
                setTitle("BRAVARIA UCI 3.0 Demo Client");
            }
            // Get MWI state
            getMWIState();
        } else {
            changeToLoginMode();
        }
    }

    @Override
    public File selectFile(FileFilter fileFilter) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(fileFilter);
        // The open dialog is modal and returns only after the user closes it.
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        // Cancel and error results both lead here, so callers must handle a null file.
        return null;
    }

    @Override
    public void displayInfo(final String title, final String content) {

        // Shows a modal information dialog centered on this frame; the call returns only after the
        // user dismisses it.
        JOptionPane.showMessageDialog(this, content, title, JOptionPane.INFORMATION_MESSAGE);
    }

}
