/*
 * Builds a Swing panel of call-control buttons, number and DTMF input fields, a message-waiting
 * list, a mailbox combo, two image labels and two tables, and connects them to a CallViewModel.
 * The constructor only creates and places the widgets through lazy getters, leaving most action
 * buttons disabled and both tables with empty placeholder models. setViewModel must follow: it
 * attaches the view model's action listeners to the buttons and registers property listeners that
 * enable or disable buttons by property name. It also binds fields, list, combos and labels
 * through a JGoodies BeanAdapter and swaps in the view model's call and call-details table models.
 * The lazily created component fields are the state both phases share.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.CallViewModel;
import de.bravaria.integration.uci.java.v30.values.CallProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

/**
 * The panel works in two phases: layout in the constructor, wiring in setViewModel. An instance
 * that never gets a view model shows controls whose clicks do nothing and tables with no rows.
 */
public class CallPanel extends JPanel {
    
	private static final long serialVersionUID = 1L;
	
	private JButton transferToVoicemailBoxButton;
    private JButton grabCallFromVoicemailBoxButton;
    private JButton parkAndOrbitCallButton;
    private JButton monitorCallButton;
    private JButton placeConsultationCallButteon;
    private JButton transferConsultationCallButton;
    private JButton transferToConferenceConsultationCallCallButton;
    private JButton switchPhoneButton;
    private JButton transferCallButton;
    private JButton forwardCallButton;
    private JButton conferenceCallButton;
    private JButton resumeCallButton;
    private JButton holdCallButton;
    private JButton hangupCallButton;
    private JButton placeCallWithPhoneButton;
    private JButton placeCallWithNumberButton;
    private JButton getCallIdsButton;
    private JButton getCallStateButton;
    private JButton dialVoicemailBoxButton;
    private JButton playDtmfButton;
    private JButton imageForHashButton;
    private JButton imageFromDoorlineButton;
    private JButton openDoorlineButton;
    private JButton getMwiStateButton;
    /**
     * Tooltip for buttons that act on one selected call while they are disabled; most enable
     * listeners set the tooltip to null once the view model reports the action as allowed, and put
     * this text back when it is no longer allowed.
     */
    private String selectSingleCall = "Select a single call";
    /**
     * Hint used only by the transfer button, both at creation and whenever enableTransferButton
     * disables it.
     */
    private String selectTwoCalls = "Select two calls";
    
    private JScrollPane callTableScrollPane;
    private JScrollPane mwiListScrollPane;
    private JScrollPane callDetailsTableScrollPane;
    private JList mwiList;
    private JTable callTable;
    private JTable callDetailsTable;
    private JLabel newCallIdLabel;
    private JLabel destinationNumberLabel;
    private JLabel originatingNumberLabel;
    private JLabel dtmfCodeLabel;
	private JLabel avatarLabel;
    private JLabel doorlineLabel;
    private JTextField newCallIdText;
    private JTextField destinationNumberText;
    private JTextField originatingNumberText;
    private JTextField playDtmfText;
    /**
     * Not created in initComponents: initBindings builds it on its first run, because its
     * selection is tied to the view model's parkAndOrbitNumber value model, which does not exist
     * before then.
     */
    private JComboBox parkAndOrbitIdCombo;
    private JComboBox mailboxCombo;
    private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

    /**
     * Only lays out components. No view model exists yet, so setViewModel has to be called before
     * any button does something.
     */
    public CallPanel() {
        initComponents();
    }

    /**
     * Each getter used here creates its component on first call and stores it in a field. Because
     * of that, the fields initBindings later reads directly (destinationNumberText, mwiList,
     * mailboxCombo, callTable, callDetailsTable, avatarLabel, doorlineLabel and others) are
     * non-null once the constructor returns.
     */
    private void initComponents() {
        setMinimumSize(new Dimension(850, 500));
        setPreferredSize(new Dimension(850, 500));
        setLayout(new GroupLayout());
        add(getDestinationNumberLabel(), new Constraints(new Leading(9, 100, 6), new Leading(10, 6, 6)));
        add(getNewCallIdLabel(), new Constraints(new Leading(9, 100, 6), new Leading(40, 6, 6)));
        add(getOriginatingNumberLabel(), new Constraints(new Leading(9, 100, 6), new Leading(70, 6, 6)));
        add(getDtmfCodeLabel(), new Constraints(new Leading(9, 100, 6), new Leading(100, 6, 6)));
        // The scroll pane getter also creates mwiList, so the list exists from here on, though it
        // stays empty until initBindings binds it.
        add(getMwiListScrollPane(), new Constraints(new Leading(9, 230, 6, 6), new Leading(130, 90, 6, 6)));
        add(getDestinationNumberText(), new Constraints(new Leading(130, 110, 6, 6), new Leading(10, 6, 6)));
        add(getNewCallIdText(), new Constraints(new Leading(130, 110, 6, 6), new Leading(40, 6, 6)));
        add(getOriginatingNumberText(), new Constraints(new Leading(130, 110, 6, 6), new Leading(70, 6, 6)));
        add(getPlayDtmfText(), new Constraints(new Leading(130, 110, 6, 6), new Leading(100, 6, 6)));
        add(getPlaceCallWithPhoneButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(10, 6, 6)));
        add(getPlaceCallWithNumberButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(40, 6, 6)));
        add(getForwardCallButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(70, 6, 6)));
        add(getPlayDtmfButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(100, 6, 6)));
        add(getImageForHashButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(130, 6, 6)));
        add(getImageFromDoorlineButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(160, 6, 6)));
        add(getOpenDoorlineButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(190, 6, 6)));
        add(getHoldCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(10, 6, 6)));
        add(getResumeCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(40, 6, 6)));
        add(getHangupCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(70, 6, 6)));
        add(getTransferCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(100, 6, 6)));
        add(getConferenceCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(130, 6, 6)));
        add(getPlaceConsultationCallButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(230, 6, 6)));
        add(getTransferConsultationCallButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(260, 6, 6)));
        add(getTransferConsultationCallToConferenceCallButton(), new Constraints(new Leading(250, 150, 6, 6), new Leading(290, 6, 6)));
        add(getMonitorCallButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(160, 6, 6)));
        add(getSwitchPhoneButton(), new Constraints(new Leading(410, 100, 6, 6), new Leading(190, 6, 6)));
        add(getGetCallStateButton(), new Constraints(new Leading(520, 100, 6, 6), new Leading(10, 6, 6)));
        add(getGetCallIdsButton(), new Constraints(new Leading(520, 100, 6, 6), new Leading(40, 6, 6)));
        add(getGetMwiStateButton(), new Constraints(new Leading(520, 100, 6, 6), new Leading(70, 6, 6)));
        add(getAvatarLabel(), new Constraints(new Leading(520, 58, 6, 6), new Leading(100, 58, 6, 6)));
        add(getParkAndOrbitCallButton(), new Constraints(new Leading(630, 100, 6, 6), new Leading(10, 6, 6)));
        add(getTransferToVoicemailBoxButton(), new Constraints(new Leading(630, 100, 6, 6), new Leading(40, 6, 6)));
        add(getDialVoicemailBoxButton(), new Constraints(new Leading(630, 100, 6, 6), new Leading(70, 6, 6)));
        add(getDoorlineLabel(), new Constraints(new Leading(630, 130, 10, 10), new Leading(100, 130, 6, 6)));
        add(getMailboxCombo(), new Constraints(new Leading(740, 100, 6, 6), new Leading(40, 6, 6)));
        add(getGrabCallFromVoicemailBoxButton(), new Constraints(new Leading(740, 100, 10, 10), new Leading(70, 6, 6)));
        add(getCallTableScrollPane(), new Constraints(new Bilateral(250, 10, 500), new Leading(320, 140, 6, 6)));
        add(getCallDetailsTableScrollPane(), new Constraints(new Leading(9, 230, 6, 6), new Leading(230, 230, 6, 6)));
    }

    /**
     * Like every component getter in this class, it creates the component on the first call and
     * returns the same instance afterwards. initComponents and initBindings both rely on that to
     * reach one shared instance.
     */
    private JLabel getDtmfCodeLabel() {
        if (dtmfCodeLabel == null) {
            dtmfCodeLabel = new JLabel();
            dtmfCodeLabel.setText("Dtmf Code");
        }
        return dtmfCodeLabel;
    }

    private JScrollPane getMwiListScrollPane() {
        if (mwiListScrollPane == null) {
            mwiListScrollPane = new JScrollPane();
            // getMwiList creates the list on demand, so the list and its scroll pane are built
            // together.
            mwiListScrollPane.setViewportView(getMwiList());
        }
        return mwiListScrollPane;
    }

    private JList getMwiList() {
        if (mwiList == null) {
            // Starts with no model. initBindings fills it from the view model's mwiInfos list and
            // keeps its selection in selectedMwiInfo.
            mwiList = new JList();
        }
        return mwiList;
    }

    private JLabel getDoorlineLabel() {
        if (doorlineLabel == null) {
            // The border and centred caption mark the empty area. initBindings later connects the
            // label's icon property to the view model's doorline value, and the caption text stays
            // next to any icon.
            doorlineLabel = new JLabel("Doorline Image", SwingConstants.CENTER);
            doorlineLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        }
        return doorlineLabel;
    }

    private JLabel getAvatarLabel() {
        if (avatarLabel == null) {
            // Same setup as the doorline label; initBindings connects this icon to the view
            // model's avatar value.
            avatarLabel = new JLabel("Avatar Image", SwingConstants.CENTER);
            avatarLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        }
        return avatarLabel;
    }

    private JComboBox getMailboxCombo() {
        if (mailboxCombo == null) {
            mailboxCombo = new JComboBox();
            // An empty placeholder model. The SelectionInList binding in initBindings replaces it
            // with the mailboxValues list and keeps the chosen entry in selectedMailbox.
            mailboxCombo.setModel(new DefaultComboBoxModel(new Object[]{}));
            // Entries are drawn by MailboxesListCellRenderer rather than the combo's default
            // renderer, so how each mailbox appears is decided there.
            mailboxCombo.setRenderer(new MailboxesListCellRenderer());
        }
        return mailboxCombo;
    }

    /**
     * 'TRANSFER TO VOICE MAIL' BUTTON
     */
    private JButton getTransferToVoicemailBoxButton() {
        if (transferToVoicemailBoxButton == null) {
            transferToVoicemailBoxButton = new JButton();
            transferToVoicemailBoxButton.setText("transferToVM");
            // Starts disabled with the single-call hint. enableTransferToVoicemailBoxButton
            // switches it on when transferToVoicemailBoxIsAllowed turns true and clears the
            // tooltip.
            transferToVoicemailBoxButton.setEnabled(false);
            transferToVoicemailBoxButton.setToolTipText(selectSingleCall);
        }
        return transferToVoicemailBoxButton;
    }

    private JLabel getOriginatingNumberLabel() {
        if (originatingNumberLabel == null) {
            originatingNumberLabel = new JLabel();
            originatingNumberLabel.setText("originatingNumber");
        }
        return originatingNumberLabel;
    }

    private JTextField getOriginatingNumberText() {
        if (originatingNumberText == null) {
            originatingNumberText = new JTextField();
            // Prefilled from Config under the key originatingNumber. The focus listener below
            // selects the whole text on focus, so typing replaces the prefilled number.
            originatingNumberText.setText(Config.getValue("originatingNumber"));
            originatingNumberText.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent event) {
                    originatingNumberTextFocusFocusGained(event);
                }
            });
        }
        return originatingNumberText;
    }

    private JTextField getPlayDtmfText() {
        if (playDtmfText == null) {
            playDtmfText = new JTextField();
            // Prefilled from Config under playDtmfText. Unlike the three number fields, it has no
            // select-all focus listener, so focusing it keeps the caret where it lands.
            playDtmfText.setText(Config.getValue("playDtmfText"));
        }
        return playDtmfText;
    }

    private JButton getPlaceCallWithNumberButton() {
        if (placeCallWithNumberButton == null) {
            placeCallWithNumberButton = new JButton();
            // Starts enabled with no tooltip. enablePlaceCallWithNumberButton later toggles only
            // its enablement, on placeCallWithNumberIsAllowed.
            placeCallWithNumberButton.setText("placeCallWithNumber");
        }
        return placeCallWithNumberButton;
    }

    private JButton getDialVoicemailBoxButton() {
        if (dialVoicemailBoxButton == null) {
            dialVoicemailBoxButton = new JButton();
            // Left enabled at creation. enableDialVoicemailBoxButton toggles it on
            // callVoicemailBoxIsAllowed and never sets a tooltip.
            dialVoicemailBoxButton.setText("Dial VM");
        }
        return dialVoicemailBoxButton;
    }

    /**
     * 'PARK AND ORBIT' BUTTON
     */
    private JButton getParkAndOrbitCallButton() {
        if (parkAndOrbitCallButton == null) {
            parkAndOrbitCallButton = new JButton();
            parkAndOrbitCallButton.setText("P&O");
            // Starts enabled and gets no hint tooltip, unlike most action buttons.
            // enableParkAndOrbitCallButton toggles only enablement, and the slot value sits in
            // parkAndOrbitNumber through the combo built in initBindings.
            parkAndOrbitCallButton.setEnabled(true);
        }
        return parkAndOrbitCallButton;
    }

    private JTextField getDestinationNumberText() {
        if (destinationNumberText == null) {
            destinationNumberText = new JTextField();
            // Prefilled from Config under destinationNumber. The select-all focus listener lets a
            // new number overwrite it in one go.
            destinationNumberText.setText(Config.getValue("destinationNumber"));
            destinationNumberText.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent event) {
                    destinationNumberTextFocusFocusGained(event);
                }
            });
        }
        return destinationNumberText;
    }

    private JLabel getDestinationNumberLabel() {
        if (destinationNumberLabel == null) {
            destinationNumberLabel = new JLabel();
            destinationNumberLabel.setText("destinationNumber");
        }
        return destinationNumberLabel;
    }

    private JLabel getNewCallIdLabel() {
        if (newCallIdLabel == null) {
            newCallIdLabel = new JLabel();
            newCallIdLabel.setText("callId");
        }
        return newCallIdLabel;
    }

    private JTextField getNewCallIdText() {
        if (newCallIdText == null) {
            newCallIdText = new JTextField();
            // Prefilled from Config under callId, with the same select-all focus behaviour as the
            // number fields.
            newCallIdText.setText(Config.getValue("callId"));
            newCallIdText.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent event) {
                    newCallIdTextFocusFocusGained(event);
                }
            });
        }
        return newCallIdText;
    }

    private JButton getGetCallStateButton() {
        if (getCallStateButton == null) {
            getCallStateButton = new JButton();
            getCallStateButton.setText("getCallState");
            // Disabled with the single-call hint until the view model fires getCallStateIsAllowed
            // as true.
            getCallStateButton.setEnabled(false);
            getCallStateButton.setToolTipText(selectSingleCall);
        }
        return getCallStateButton;
    }

    /**
     * 'GRAB CALL FROM VOICEMAIL BOX' BUTTON
     */
    private JButton getGrabCallFromVoicemailBox() {
        // Builds the same grabCallFromVoicemailBoxButton field as
        // getGrabCallFromVoicemailBoxButton, with identical settings. Whichever getter runs first
        // creates the button and the other returns it. initComponents places the button through
        // the other getter, and initBindings attaches the action through this one, so both reach
        // one instance.
        if (grabCallFromVoicemailBoxButton == null) {
            grabCallFromVoicemailBoxButton = new JButton();
            grabCallFromVoicemailBoxButton.setText("grabFromVM");
            grabCallFromVoicemailBoxButton.setEnabled(false);
            grabCallFromVoicemailBoxButton.setToolTipText(selectSingleCall);
        }
        return grabCallFromVoicemailBoxButton;
    }

    private JButton getGetCallIdsButton() {
        if (getCallIdsButton == null) {
            getCallIdsButton = new JButton();
            // getCallIds, conference and getMwiState start enabled and have no enable listener, so
            // they stay enabled whatever the view model reports.
            getCallIdsButton.setText("getCallIds");
        }
        return getCallIdsButton;
    }

    private JButton getPlaceCallWithPhoneButton() {
        if (placeCallWithPhoneButton == null) {
            placeCallWithPhoneButton = new JButton();
            placeCallWithPhoneButton.setText("placeCallWithPhone");
        }
        return placeCallWithPhoneButton;
    }

    /**
     * 'GET IMAGE FROM DOORLINE URL' BUTTON
     */
    private JButton getImageFromDoorlineButton() {
        if (imageFromDoorlineButton == null) {
            imageFromDoorlineButton = new JButton();
            imageFromDoorlineButton.setText("get Doorline Image");
            // The doorline image, open-door and get-avatar buttons start disabled with the
            // single-call hint. Their listeners enable them on getDoorlineImageIsAllowed,
            // openDoorIsAllowed and getAvatarIsAllowed respectively.
            imageFromDoorlineButton.setEnabled(false);
            imageFromDoorlineButton.setToolTipText(selectSingleCall);
        }
        return imageFromDoorlineButton;
    }

    private JButton getGetMwiStateButton() {
        if (getMwiStateButton == null) {
            getMwiStateButton = new JButton();
            getMwiStateButton.setText("getMwiState");
        }
        return getMwiStateButton;
    }

    /**
     * 'GRAB FROM VM' Button
     */
    private JButton getGrabCallFromVoicemailBoxButton() {
        if (grabCallFromVoicemailBoxButton == null) {
            grabCallFromVoicemailBoxButton = new JButton();
            grabCallFromVoicemailBoxButton.setText("grabFromVM");
            grabCallFromVoicemailBoxButton.setEnabled(false);
            grabCallFromVoicemailBoxButton.setToolTipText(selectSingleCall);
        }
        return grabCallFromVoicemailBoxButton;
    }

    /**
     * 'OPEN DOORLINE' BUTTON
     */
    private JButton getOpenDoorlineButton() {
        if (openDoorlineButton == null) {
            openDoorlineButton = new JButton();
            openDoorlineButton.setText("Open Door");
            openDoorlineButton.setEnabled(false);
            openDoorlineButton.setToolTipText(selectSingleCall);
        }
        return openDoorlineButton;
    }

    /**
     * 'GET AVATAR' BUTTON
     */
    private JButton getImageForHashButton() {
        if (imageForHashButton == null) {
            imageForHashButton = new JButton();
            imageForHashButton.setText("getAvatar");
            imageForHashButton.setEnabled(false);
            imageForHashButton.setToolTipText(selectSingleCall);
        }
        return imageForHashButton;
    }

    private JButton getPlayDtmfButton() {
        if (playDtmfButton == null) {
            playDtmfButton = new JButton();
            playDtmfButton.setText("play this Dtmf");
            playDtmfButton.setEnabled(false);
            playDtmfButton.setToolTipText(selectSingleCall);
        }
        return playDtmfButton;
    }

    private JButton getHangupCallButton() {
        if (hangupCallButton == null) {
            hangupCallButton = new JButton();
            hangupCallButton.setText("hangup");
            // Hangup, hold, resume, forward, DTMF, call2go and monitor all follow one pattern.
            // Each is disabled with the single-call hint until its own "IsAllowed" property turns
            // true, and it gets the hint back when that property turns false.
            hangupCallButton.setEnabled(false);
            hangupCallButton.setToolTipText(selectSingleCall);
        }
        return hangupCallButton;
    }

    private JButton getHoldCallButton() {
        if (holdCallButton == null) {
            holdCallButton = new JButton();
            holdCallButton.setText("hold");
            holdCallButton.setEnabled(false);
            holdCallButton.setToolTipText(selectSingleCall);
        }
        return holdCallButton;
    }

    /**
     * 'TRANSFER CONSULT CALL' BUTTON
     */
    private JButton getTransferConsultationCallButton() {
        if (transferConsultationCallButton == null) {
            transferConsultationCallButton = new JButton();
            transferConsultationCallButton.setText("transferConsult");
            // The three consultation buttons start with the single-call hint, but their listeners
            // only toggle enablement. The hint therefore stays visible after the button is
            // enabled.
            transferConsultationCallButton.setEnabled(false);
            transferConsultationCallButton.setToolTipText(selectSingleCall);
        }
        return transferConsultationCallButton;
    }	

    private JButton getTransferConsultationCallToConferenceCallButton() {
        if (transferToConferenceConsultationCallCallButton == null) {
            transferToConferenceConsultationCallCallButton = new JButton();
            transferToConferenceConsultationCallCallButton.setText("transferConference");
            transferToConferenceConsultationCallCallButton.setEnabled(false);
            transferToConferenceConsultationCallCallButton.setToolTipText(selectSingleCall);
        }
        return transferToConferenceConsultationCallCallButton;
    }	

    private JButton getPlaceConsultationCallButton() {
        if (placeConsultationCallButteon == null) {
            placeConsultationCallButteon = new JButton();
            placeConsultationCallButteon.setText("consult");
            placeConsultationCallButteon.setEnabled(false);
            placeConsultationCallButteon.setToolTipText(selectSingleCall);
        }
        return placeConsultationCallButteon;
    }	

    /**
     * 'MONITOR' BUTTON
     */
    private JButton getMonitorCallButton() {
        if (monitorCallButton == null) {
            monitorCallButton = new JButton();
            monitorCallButton.setText("monitor");
            monitorCallButton.setEnabled(false);
            monitorCallButton.setToolTipText(selectSingleCall);
        }
        return monitorCallButton;
    }

    private JButton getResumeCallButton() {
        if (resumeCallButton == null) {
            resumeCallButton = new JButton();
            resumeCallButton.setText("resume");
            resumeCallButton.setEnabled(false);
            resumeCallButton.setToolTipText(selectSingleCall);
        }
        return resumeCallButton;
    }

    /**
     * 'CONFERENCE' BUTTON
     */
    private JButton getConferenceCallButton() {
        if (conferenceCallButton == null) {
            conferenceCallButton = new JButton();
            conferenceCallButton.setText("conference");
        }
        return conferenceCallButton;
    }	

    private JButton getForwardCallButton() {
        if (forwardCallButton == null) {
            forwardCallButton = new JButton();
            forwardCallButton.setText("forward/blindTransfer");
            forwardCallButton.setEnabled(false);
            forwardCallButton.setToolTipText(selectSingleCall);
        }
        return forwardCallButton;
    }

    /**
     * 'TRANSFER' BUTTON
     */
    private JButton getTransferCallButton() {
        if (transferCallButton == null) {
            transferCallButton = new JButton();
            transferCallButton.setText("transfer");
            transferCallButton.setEnabled(false);
            // Disabled with the two-call hint. enableTransferButton restores that hint whenever
            // transferIsAllowed turns false.
            transferCallButton.setToolTipText(selectTwoCalls);
        }
        return transferCallButton;
    }	

    private JButton getSwitchPhoneButton() {
        if (switchPhoneButton == null) {
            switchPhoneButton = new JButton();
            switchPhoneButton.setText("call2go");
            switchPhoneButton.setEnabled(false);
            switchPhoneButton.setToolTipText(selectSingleCall);
        }
        return switchPhoneButton;
    }	

    private JScrollPane getCallTableScrollPane() {
        if (callTableScrollPane == null) {
            callTableScrollPane = new JScrollPane();
            callTableScrollPane.setViewportView(getCallTable());
        }
        return callTableScrollPane;
    }

    private JTable getCallTable() {
        if (callTable == null) {
            callTable = new JTable();
            // A placeholder model with no rows and no columns. initBindings replaces it with the
            // view model's call table model.
            callTable.setModel(new DefaultTableModel(
                    new Object[][] {
                    },
                    new String[] {
                    }
            ) { 
            	
				private static final long serialVersionUID = 1L;
            	
				// Empty to match the empty column list. With no columns, JTable has no index to
				// pass to getColumnClass while this model is installed.
				Class<?>[] types = new Class<?>[] {
                };

                public Class<?> getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }
            });
            callTable.setRowSelectionAllowed(true);
            callTable.setColumnSelectionAllowed(false);
            // This single-selection mode is set on the table's default selection model.
            // initBindings replaces that model with a MultiListSelectionAdapter, so the setting
            // does not carry over.
            callTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return callTable;
    }
 
    private JScrollPane getCallDetailsTableScrollPane() {
        if (callDetailsTableScrollPane == null) {
            // Calling getCallDetailsTable inside the constructor creates the table first if
            // needed. Both scroll bars appear only when the content overflows the viewport.
            callDetailsTableScrollPane = new JScrollPane(getCallDetailsTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Repeats the AUTO_RESIZE_OFF already set in getCallDetailsTable. With auto resize
            // off, columns keep their own widths and the horizontal scroll bar appears instead of
            // columns being squeezed.
            getCallDetailsTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        return callDetailsTableScrollPane;
    }

    private JTable getCallDetailsTable() {
        if (callDetailsTable == null) {
            callDetailsTable = new JTable();
            // Another empty placeholder; initBindings installs the view model's details model
            // together with a filtering row sorter.
            callDetailsTable.setModel(new DefaultTableModel(
                    new Object[][] {
                    },
                    new String[] {
                    }
            ) { 
            	
				private static final long serialVersionUID = 1L;
            	
				Class<?>[] types = new Class<?>[] {
                };

                public Class<?> getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }
            });
            // Neither rows nor columns can be selected, so this table only displays values.
            callDetailsTable.setRowSelectionAllowed(false);
            callDetailsTable.setColumnSelectionAllowed(false);
            callDetailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        return callDetailsTable;
    }

    /**
     * Selecting all on focus means the first keystroke replaces the whole prefilled number.
     */
    private void destinationNumberTextFocusFocusGained(FocusEvent event) {
        destinationNumberText.selectAll();
    }

    private void newCallIdTextFocusFocusGained(FocusEvent event) {
        newCallIdText.selectAll();
    }

    /**
     * Each enable listener below receives every property change of the view model and reacts only
     * to its own property name. The new value has to be a non-null Boolean, since it is cast and
     * unboxed without a check.
     */
    private PropertyChangeListener enableGetCallStateButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "getCallStateIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getGetCallStateButton().setEnabled(enableButton);
                // An allowed action drops the hint tooltip (null). A disallowed one shows "Select
                // a single call" again, so a disabled button explains itself.
                getGetCallStateButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private PropertyChangeListener enablePlaceCallWithPhoneButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "placeCallWithPhoneIsAllowed") {
                // Only enablement changes here; this button was created without a tooltip and
                // never gets one.
                getPlaceCallWithPhoneButton().setEnabled(((Boolean) e.getNewValue()).booleanValue());
            }
        }
    };

    private PropertyChangeListener enablePlaceCallWithNumberButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "placeCallWithNumberIsAllowed") {
                getPlaceCallWithNumberButton().setEnabled(((Boolean) e.getNewValue()).booleanValue());
            }
        }
    };

    private PropertyChangeListener enableHangupButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "hangupCallIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getHangupCallButton().setEnabled(enableButton);
                getHangupCallButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private PropertyChangeListener enableHoldButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "holdIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getHoldCallButton().setEnabled(enableButton);
                // Example: holdIsAllowed fired as true enables hold and clears its tooltip; fired
                // later as false, it disables hold and shows the single-call hint again.
                getHoldCallButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private PropertyChangeListener enableResumeCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "resumeIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getResumeCallButton().setEnabled(enableButton);
                getResumeCallButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private PropertyChangeListener enableForwardButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "forwardIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getForwardCallButton().setEnabled(enableButton);
                getForwardCallButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private PropertyChangeListener enableTransferButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "transferIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getTransferCallButton().setEnabled(enableButton);
                // Uses the two-call hint, unlike the other listeners, matching the transfer
                // button's creation.
                getTransferCallButton().setToolTipText(enableButton ? null : selectTwoCalls);
            }
        }
    };

    private PropertyChangeListener enableSwitchPhoneButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "switchPhoneIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getSwitchPhoneButton().setEnabled(enableButton);
                getSwitchPhoneButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'MONITOR' BUTTON
     */
    private PropertyChangeListener enableMonitorCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "monitorIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getMonitorCallButton().setEnabled(enableButton);
                getMonitorCallButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'PARK AND ORBIT' BUTTON
     */
    private PropertyChangeListener enableParkAndOrbitCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "parkAndOrbitIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                // Only enablement changes. The park-and-orbit button never had a tooltip, so there
                // is none to maintain.
                getParkAndOrbitCallButton().setEnabled(enableButton);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'PLACE CONSULT CALL' BUTTON
     */
    private PropertyChangeListener enablePlaceConsultCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "consultCallIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                // The consult button keeps the single-call tooltip it was created with, both when
                // enabled and when disabled, because only enablement is set here.
                getPlaceConsultationCallButton().setEnabled(enableButton);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'TRANSFER CONSULT CALL' BUTTON
     */
    private PropertyChangeListener enableTransferConsultCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "transferConsultCallIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getTransferConsultationCallButton().setEnabled(enableButton);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'TRANSFER CONSULT CALL TO CONFERENCE CALL' BUTTON
     */
    private PropertyChangeListener enableTransferToConferenceConsultationCallCallButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "transferToConferenceConsultationCallIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                // Same as above: the transfer-to-conference button keeps its initial single-call
                // tooltip in both states.
                getTransferConsultationCallToConferenceCallButton().setEnabled(enableButton);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'DIAL VOICEMAIL BOX' BUTTON
     */
    private PropertyChangeListener enableDialVoicemailBoxButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "callVoicemailBoxIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getDialVoicemailBoxButton().setEnabled(enableButton);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'GRAB FROM VM' BUTTON
     */
    private PropertyChangeListener enableGrabCallFromVoicemailBoxButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "grabVoicemailBoxCallerWithPhoneIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                // Goes through getGrabCallFromVoicemailBoxButton, which returns the same button
                // instance that getGrabCallFromVoicemailBox handed to initBindings.
                getGrabCallFromVoicemailBoxButton().setEnabled(enableButton);
                getGrabCallFromVoicemailBoxButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };
    
    private PropertyChangeListener enableTransferToVoicemailBoxButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "transferToVoicemailBoxIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getTransferToVoicemailBoxButton().setEnabled(enableButton);
                getTransferToVoicemailBoxButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'PLAY DTMF' BUTTON
     */
    private PropertyChangeListener enablePlayDtmfButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "playDtmfIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getPlayDtmfButton().setEnabled(enableButton);
                getPlayDtmfButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'OPEN DOORLINE' BUTTON
     */
    private PropertyChangeListener enableOpenDoorlineButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "openDoorIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getOpenDoorlineButton().setEnabled(enableButton);
                getOpenDoorlineButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'GET AVATAR' BUTTON
     */
    private PropertyChangeListener enableGetAvatarButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "getAvatarIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                // The get-avatar button is the instance created by getImageForHashButton.
                getImageForHashButton().setEnabled(enableButton);
                getImageForHashButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    /**
     * ENABLE/DISABLE 'GET DOORLINE IMAGE' BUTTON
     */
    private PropertyChangeListener enableGetDoorlineImageButton
    = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName() == "getDoorlineImageIsAllowed") {
                boolean enableButton = ((Boolean) e.getNewValue()).booleanValue();
                getImageFromDoorlineButton().setEnabled(enableButton);
                getImageFromDoorlineButton().setToolTipText(enableButton ? null : selectSingleCall);
            }
        }
    };

    private void originatingNumberTextFocusFocusGained(FocusEvent event) {
        // Same select-all behaviour as the destination and call id fields.
        originatingNumberText.selectAll();
    }

    /**
     * All wiring happens in initBindings. Each call adds every action and property listener again,
     * so calling it once per panel gives one action per click.
     */
    public void setViewModel(CallViewModel viewModel) {
        initBindings(viewModel);
    }

    /**
     * Order matters in the table part. The call table's model is swapped before its columns are
     * hidden and before its selection model is replaced, and the details table gets its model and
     * sorter only after the filter is built.
     */
    private void initBindings(CallViewModel viewModel) {

        // Each button gets its action from the matching view-model getter, so the panel itself
        // runs no call logic when a button is clicked.
        getGetCallIdsButton().addActionListener(viewModel.getGetCallIdsActionListener());
        getPlaceCallWithPhoneButton().addActionListener(viewModel.getPlaceCallWithPhoneActionListener());
        getPlaceCallWithNumberButton().addActionListener(viewModel.getPlaceCallWithNumberActionListener());
        getHangupCallButton().addActionListener(viewModel.getHangupCallActionListener());
        getHoldCallButton().addActionListener(viewModel.getHoldCallActionListener());
        getResumeCallButton().addActionListener(viewModel.getResumeCallActionListener());
        getConferenceCallButton().addActionListener(viewModel.getConferenceCallActionListener());
        getTransferCallButton().addActionListener(viewModel.getTransferCallActionListener());
        getSwitchPhoneButton().addActionListener(viewModel.getSwitchPhoneActionListener());
        getMonitorCallButton().addActionListener(viewModel.getMonitorCallActionListener());
        getTransferConsultationCallButton().addActionListener(viewModel.getTransferConsultationCallActionListenerActionListener());
        getTransferConsultationCallToConferenceCallButton().addActionListener(viewModel.getTransferToConferenceConsultationCallActionListenerActionListener());
        getPlaceConsultationCallButton().addActionListener(viewModel.getPlaceConsultationCallWithPhoneActionListener());
        getForwardCallButton().addActionListener(viewModel.getForwardCallActionListener());
        getGetCallStateButton().addActionListener(viewModel.getGetCallStateActionListener());		
        getParkAndOrbitCallButton().addActionListener(viewModel.getParkAndOrbitActionListener());		
        getDialVoicemailBoxButton().addActionListener(viewModel.getDialVoicemailBoxActionListener());		
        // Uses getGrabCallFromVoicemailBox, which returns the same button instance placed by
        // initComponents.
        getGrabCallFromVoicemailBox().addActionListener(viewModel.getGrabCallFromVoicemailBoxActionListener());
        getTransferToVoicemailBoxButton().addActionListener(viewModel.getTransferToVoicemailBoxActionListener());
        getPlayDtmfButton().addActionListener(viewModel.getPlayDtmfActionListener());
        getImageForHashButton().addActionListener(viewModel.getImageForHashActionListener());
        getOpenDoorlineButton().addActionListener(viewModel.getOpenDoorLineActionListener());
        getImageFromDoorlineButton().addActionListener(viewModel.getImageFromDoorlineActionListener());
        getGetMwiStateButton().addActionListener(viewModel.getGetMessagWaitingIndicationActionListener());

        // Passing true makes the adapter observe the view model's property changes. Each value
        // model fetched from it below therefore follows updates from the view model as well as
        // writing user edits back.
        BeanAdapter<CallViewModel> beanAdapter = new BeanAdapter<CallViewModel>(viewModel, true);
        // These 21 listeners are registered on the view model directly rather than through the
        // adapter. Registering does not fire anything, so each button keeps its creation state
        // until the view model next fires that button's property.
        viewModel.addPropertyChangeListener(enablePlaceCallWithPhoneButton);
        viewModel.addPropertyChangeListener(enableForwardButton);
        viewModel.addPropertyChangeListener(enablePlaceCallWithNumberButton);
        viewModel.addPropertyChangeListener(enablePlayDtmfButton);
        viewModel.addPropertyChangeListener(enableHangupButton);
        viewModel.addPropertyChangeListener(enableSwitchPhoneButton);
        viewModel.addPropertyChangeListener(enableMonitorCallButton);
        viewModel.addPropertyChangeListener(enableDialVoicemailBoxButton);		
        viewModel.addPropertyChangeListener(enablePlaceConsultCallButton);
        viewModel.addPropertyChangeListener(enableTransferConsultCallButton);
        viewModel.addPropertyChangeListener(enableTransferToConferenceConsultationCallCallButton);
        viewModel.addPropertyChangeListener(enableGrabCallFromVoicemailBoxButton);
        viewModel.addPropertyChangeListener(enableTransferToVoicemailBoxButton);
        viewModel.addPropertyChangeListener(enableGetCallStateButton);
        viewModel.addPropertyChangeListener(enableParkAndOrbitCallButton);
        viewModel.addPropertyChangeListener(enableResumeCallButton);
        viewModel.addPropertyChangeListener(enableTransferButton);
        viewModel.addPropertyChangeListener(enableHoldButton);
        viewModel.addPropertyChangeListener(enableOpenDoorlineButton);
        viewModel.addPropertyChangeListener(enableGetDoorlineImageButton);
        viewModel.addPropertyChangeListener(enableGetAvatarButton);

		// The guard stops a second call from building another combo; on later calls the existing
		// combo is just added again with the same constraints.
		if (parkAndOrbitIdCombo == null) {

			LinkedList<String> values = new LinkedList<String>();
			// Builds 100 two-character slot strings, "00" through "99". For example, i=7 gets the
			// leading zero and becomes "07", while i=42 stays "42".
			for (int i=0;i<100;i++){
				String value= "";
				if (i<10) {
					value += "0";
				}
				value += String.valueOf(i);
				values.add(value);
			}
			// The ComboBoxAdapter keeps the selected item in the parkAndOrbitNumber value model.
			// Picking a slot updates that view-model property, and a change of the property moves
			// the selection.
			parkAndOrbitIdCombo = new JComboBox(new ComboBoxAdapter(values.toArray(), beanAdapter.getValueModel("parkAndOrbitNumber")));
			// Selecting index 0 puts "00" into parkAndOrbitNumber, so the view model holds a slot
			// value before the user touches the combo.
			parkAndOrbitIdCombo.setSelectedIndex(0);

		}
		// Added here rather than in initComponents because the combo cannot exist before the view
		// model's value model does.
		add(parkAndOrbitIdCombo, new Constraints(new Leading(740, 100, 6, 6), new Leading(10, 6, 6)));

        // Reads the fields directly, which works because initComponents already created them.
        // newCallIdText maps to newCallId and playDtmfText to dtmfDigits; the other two map to
        // properties of the same name.
        Bindings.bind(destinationNumberText, beanAdapter.getValueModel("destinationNumber"));
        Bindings.bind(originatingNumberText, beanAdapter.getValueModel("originatingNumber"));
        Bindings.bind(newCallIdText, beanAdapter.getValueModel("newCallId"));
        Bindings.bind(playDtmfText, beanAdapter.getValueModel("dtmfDigits"));

        
        // SelectionInList takes the list contents from mwiInfos and keeps the selected entry in
        // selectedMwiInfo. The mailbox combo on the next line works the same way with
        // mailboxValues and selectedMailbox, replacing its empty placeholder model.
        Bindings.bind(mwiList, new SelectionInList(beanAdapter.getValueModel("mwiInfos"), beanAdapter.getValueModel("selectedMwiInfo")));
        Bindings.bind(mailboxCombo, new SelectionInList(beanAdapter.getValueModel("mailboxValues"), beanAdapter.getValueModel("selectedMailbox")));

        // Swapping the model makes the table build its columns from the view model's model, and
        // the removeColumn lookups below depend on those columns.
        callTable.setModel(viewModel.getCallTableModel());
        // Replaces the single-selection model from getCallTable. The listener on the next line
        // must be added after this swap, or it would sit on the discarded model.
        callTable.setSelectionModel(new MultiListSelectionAdapter(viewModel.getSelectedRows()));
        callTable.getSelectionModel().addListSelectionListener(viewModel.getSelectedCallsListener());
        // These 23 removals hide columns from view only; the data stays in the model.
        // JTable.getColumn throws IllegalArgumentException when no column has the given
        // identifier, so every name must exist in the view model's call table model. peerNames,
        // channelNames and sipCallIds are hidden here and are also absent from the callDetails set
        // below, so they appear in neither table.
        callTable.removeColumn(callTable.getColumn(CallProperties.timestamp.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.groupId.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.peerNames.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.channelNames.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.sipCallIds.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.caller.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.connectedTimestamp.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.recorder.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.recorded.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.recordOwner.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.avatarHash.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.doorlineCamUrl.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.doorlineDtmfCode.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.doorlineImageProviderId.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.forwardType.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.forwarderCallerIdName.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.forwarderCallerIdNumber.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.conferenceRoomId.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.conferenceAdmin.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.referenceOfConsultation.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.consultationCall.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.duration.toString()));
        callTable.removeColumn(callTable.getColumn(CallProperties.internalCall.toString()));

        // The names of the 20 properties the details table may list. All of them are also hidden
        // as columns in the call table above.
        final HashSet<String> callDetails = new HashSet<String>();
        callDetails.add(CallProperties.timestamp.toString());
        callDetails.add(CallProperties.groupId.toString());
        callDetails.add(CallProperties.caller.toString());
        callDetails.add(CallProperties.connectedTimestamp.toString());
        callDetails.add(CallProperties.recorder.toString());
        callDetails.add(CallProperties.recorded.toString());
        callDetails.add(CallProperties.recordOwner.toString());
        callDetails.add(CallProperties.avatarHash.toString());
        callDetails.add(CallProperties.doorlineCamUrl.toString());
        callDetails.add(CallProperties.doorlineDtmfCode.toString());
        callDetails.add(CallProperties.doorlineImageProviderId.toString());
        callDetails.add(CallProperties.forwardType.toString());
        callDetails.add(CallProperties.forwarderCallerIdName.toString());
        callDetails.add(CallProperties.forwarderCallerIdNumber.toString());
        callDetails.add(CallProperties.conferenceRoomId.toString());
        callDetails.add(CallProperties.conferenceAdmin.toString());
        callDetails.add(CallProperties.referenceOfConsultation.toString());
        callDetails.add(CallProperties.consultationCall.toString());
        callDetails.add(CallProperties.duration.toString());
        callDetails.add(CallProperties.internalCall.toString());

        // Keeps a details row only when the text of its first cell is one of those names. For
        // example, a row whose first cell reads duration stays, and one that reads peerNames is
        // dropped. The first cell must be non-null for toString.
        final RowFilter<TableModel,Integer> callDetailsRowFilter = new RowFilter<TableModel, Integer>() {
            public boolean include(javax.swing.RowFilter.Entry<? extends TableModel,? extends Integer> entry) {
                return callDetails.contains(entry.getValue(0).toString());
            }
        };

        // The sorter wraps the same view-model details model that is set on the table below, so
        // the filtered rows map onto that model.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(viewModel.getCallDetailsTableModel());
        sorter.setRowFilter(callDetailsRowFilter);
        // Turns off header-click sorting on both columns, so rows keep the model's order and only
        // the filter decides what shows. The details model needs at least two columns for these
        // calls and for the width setting below.
        sorter.setSortable(0, false);
        sorter.setSortable(1, false);

        callDetailsTable.setModel(viewModel.getCallDetailsTableModel());
        callDetailsTable.setRowSorter(sorter);
        // Gives the second column at least 200 pixels. With auto resize off, wider content makes
        // the scroll pane scroll sideways instead of shrinking the column.
        callDetailsTable.getColumnModel().getColumn(1).setMinWidth(200);

		// connectAndUpdate copies the current avatar value into the label's icon property right
		// away and again on each change, so an image the view model already holds shows at once.
		PropertyConnector.connectAndUpdate(beanAdapter.getValueModel("avatar"), avatarLabel, "icon");
		// Same for the doorline label, driven by the view model's doorline value.
		PropertyConnector.connectAndUpdate(beanAdapter.getValueModel("doorline"), doorlineLabel, "icon");
    }
}
