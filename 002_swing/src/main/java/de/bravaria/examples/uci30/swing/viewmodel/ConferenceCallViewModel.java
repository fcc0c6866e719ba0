/*
 * Acts as the view model between a Swing conference call screen and a UCI conference call service.
 * It receives call and conference call state events and keeps three things current: a table model
 * of plain calls, a table model holding only the calls of the selected conference, and the list of
 * known conference room ids. Bound views learn of changes through property change events. Buttons
 * and table selections reach it through ActionListener and ListSelectionListener instances handed
 * out by getters, and each of these calls one private do* method that reads the current selection
 * fields and sends one request. setUciServiceRequests must run before any action, and request
 * failures are printed and otherwise ignored.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Implements the conference call event interface, so once subscribed the service pushes conference
 * call states into receiveConferenceCallState.
 */
public class ConferenceCallViewModel implements UciConferenceCallEvents {

    /**
     * Request proxy for all conference operations. It is unset until setUciServiceRequests runs,
     * so every do* method relies on that call having happened first.
     */
    private UciConferenceCallRequests callRequests;
    /**
     * Supplies the phone used when starting a conference. It is asked at each start rather than
     * cached here.
     */
    private PhoneToUseProvider phoneToUseProvider;

    public ConferenceCallViewModel(PhoneToUseProvider phoneToUseProvider) {
        this.phoneToUseProvider = phoneToUseProvider;
    }

    /**
     * Gets the request proxy first and then subscribes this object to conference call events. If
     * getRequests throws, no subscription is made and the exception reaches the caller.
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
        this.callRequests = uciServiceRequests.getRequests(UciConferenceCallRequests.class);
        uciServiceRequests.subscribeEventsAsync(this, UciConferenceCallEvents.class);
    }

    @Override
    public void receiveConferenceCallState(ConferenceCall call) {
        // Null states are ignored. A HANGUP state removes the call from the selection and the
        // table. Any other state, including the first one seen for a call, goes through
        // updateConferenceCall, which also registers the call's room id.
        if (call != null) {
            if (call.getState() == CallState.HANGUP) {
                removeConferenceCall(call);
            } else {
                updateConferenceCall(call);
            }
        }
    }

    public void receiveCallState(Call call) {
        // Plain calls follow the same split: HANGUP drops the row with that id from the call
        // table, and every other state inserts or refreshes the row through the call table model.
        if (call != null) {
            if (call.getState() == CallState.HANGUP) {
                removeCall(call.getId());
            } else {
                updateCall(call);
            }
        }
    }

    private void doGetAllConferenceIds() {
        try {
            // Replaces the whole id list with the server's answer, so listeners get one
            // conferenceIds change. An empty answer also empties the conference call table through
            // setConferenceIds, and on failure the old list stays.
            List<String> conferences = callRequests.getAllConferences();
            setConferenceIds(conferences);
        } catch (UciException ex) {
            ex.printStackTrace();
        }
    }

    private void doGetAllConferenceCalls() {
        try {
            // With no conference selected nothing is fetched, and the table keeps whatever rows it
            // had.
            if (!StringUtils.isEmpty(selectedConferenceId)) {
                List<ConferenceCall> conferenceCalls = callRequests.getAllConferenceCallsInRoom(selectedConferenceId);

                // The table then holds only the calls of the selected room, the same rule the
                // event handlers keep when they add or remove rows.
                conferenceCallTableModel.setConferenceCalls(conferenceCalls);
            }
        } catch (UciException ex) {
            ex.printStackTrace();
        }
    }

    private void doHangupCall() {
        // Acts on the id copied from the selected conference call row. An empty id, as after the
        // selection is cleared, sends nothing.
        if (!StringUtils.isEmpty(selectedConferenceCallId)) {
            try {
                callRequests.hangupCall(selectedConferenceCallId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doTransferCallForConference() {
        // Needs both a selected conference and a selected row in the plain call table. The plain
        // call's id and the conference id are sent together.
        if (!StringUtils.isEmpty(selectedConferenceId) && !StringUtils.isEmpty(selectedCallId)) {
            try {
                callRequests.transferToConference(selectedCallId, selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doCallNumberToConference() {
        // The destination number starts at its configured value and can be changed through
        // setDestinationNumber before the click.
        if (!StringUtils.isEmpty(selectedConferenceId) && !StringUtils.isEmpty(destinationNumber)) {
            try {
                callRequests.callNumberToConference(selectedConferenceId, destinationNumber);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doJoinToConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.joinToConference(selectedCallId, selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doLeaveConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.leaveConference(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doQuitConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.quitConference(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doMuteToConference() {
        if (selectedConferenceCall != null) {
            try {
                // Sends the opposite of the stored mute flag as a toggle: for example, isMuted()
                // true sends false. The stored object is replaced by updateConferenceCall on each
                // event for that call, so the toggle follows the latest known state.
                callRequests.muteToConference(selectedConferenceCall.getId(), !selectedConferenceCall.isMuted());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doListenToConference() {
        if (selectedConferenceCall != null) {
            try {
                // Same toggle scheme for listening: the flag sent is the negation of isListening()
                // on the stored selected conference call.
                callRequests.listenToConference(selectedConferenceCall.getId(), !selectedConferenceCall.isListening());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doWantToTalkToConference() {
        if (selectedConferenceCall != null) {
            try {
                callRequests.wantToTalkToConference(selectedConferenceCall.getId());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doAllCanHearInRoom() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.allHearInRoom(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doAllCanSpeakInRoom() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.allCanSpeakInRoom(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doOnlyOneCanSpeakInRoom() {
        if (selectedConferenceCall != null) {
            try {
                // Targets the room of the selected conference call rather than
                // selectedConferenceId, so the room used can differ from the conference picked in
                // the id list.
                callRequests.onlyOneCanSpeakInRoom(selectedConferenceCall.getRoomId());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doStartManagedConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                // The phone is read from the provider at the moment of the click.
                callRequests.startManagedConferenceById(selectedConferenceId, phoneToUseProvider.getPhoneToUse());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void doCreateUnmanagedConference() {
        try {
            // Runs with no selection guard and passes an empty conference id together with the
            // provider's phone.
            callRequests.startManagedConferenceById("", phoneToUseProvider.getPhoneToUse());
        } catch (UciException ex) {
            ex.printStackTrace();
        }
    }

    public void removeAllCalls() {
        // Clears only the plain call table. Conference calls and all selections are left as they
        // are.
        callTableModel.removeAllCalls();
    }

    public void removeCall(String callId) {
        // Drops the row by id only. selectedCallId is not changed, even when it names this call.
        callTableModel.removeCall(callId);
    }

    private void updateCall(Call call) {
        callTableModel.updateCall(call);
    }

    private void removeConferenceCall(ConferenceCall call) {
        if (call != null) {
            String callId = call.getId();
            if (selectedConferenceCall != null) {
                // A hung-up call that is currently selected is deselected first, so the mute,
                // listen and talk actions stop targeting it.
                if (StringUtils.equals(selectedConferenceCall.getId(), callId)) {
                    clearSelectedConferenceCallProperties();
                }
            }
            // Rows exist only for the selected room, so a call in any other room needs no table
            // change.
            if (StringUtils.equals(selectedConferenceId, call.getRoomId())) {
                conferenceCallTableModel.removeConferenceCall(callId);
                conferenceCallTableModel.getRowCount();
            }
        }
    }

    private void updateConferenceCall(ConferenceCall call) {
        if (call != null && selectedConferenceCall != null) {
            // Keeps the stored selected conference call in step with the newest event for the same
            // id, because the mute and listen toggles read its flags.
            if (StringUtils.equals(selectedConferenceCall.getId(), call.getId())) {
                setSelectedConferenceCallProperties(call);
            }
        }

        if (call != null) {
            String roomId = call.getRoomId();
            // A room seen for the first time is added through a fresh copy because
            // PropertyChangeSupport fires nothing when old and new values are equal. Adding to the
            // current list in place and passing it back would notify nobody. For example, with ids
            // [r1] and a call in r2, the event carries old [r1] and new [r1, r2].
            if (!conferenceIds.contains(roomId)) {
                List<String> tmp = new ArrayList<String>(conferenceIds);
                tmp.add(roomId);
                setConferenceIds(tmp);
            }
            // Only calls of the displayed room are inserted into or refreshed in the table.
            if (StringUtils.equals(selectedConferenceId, roomId)) {
                conferenceCallTableModel.updateConferenceCall(call);
            }
        }
    }

    /* Selected Call */
    /**
     * Update the selected call from the selected row of the call table
     */
    private void doUpdateSelectedCall() {
        // Exactly one selected row picks that call, while zero rows or a multi-row selection such
        // as [1, 3] clears the selected call id. Nothing in this class adds to the row list; it is
        // read as filled by whoever holds the list returned from getSelectedCallTableRows.
        if (selectedCallTableRows.size() == 1) {
            Call call = callTableModel.getCall(selectedCallTableRows.get(0));
            setSelectedCallProperties(call);
        } else {
            clearSelectedCallProperties();
        }
    }

    private void clearSelectedCallProperties() {
        // An empty string, not null, marks no selection, which is what the StringUtils.isEmpty
        // guards in the do* methods test for.
        setSelectedCallId("");
    }

    /**
     * Store the given call as the selected call
     */
    private void setSelectedCallProperties(Call call) {
        setSelectedCallId(call.getId());
    }

    /* Selected ConferenceCall */
    /**
     * Update the selected conference call from the selected row of the conference call table
     */
    private void doUpdateSelectedConferenceCall() {
        // Uses the same single-row rule as the call table. The resulting object is what the mute,
        // listen, want-to-talk and only-one-speaks actions use.
        if (selectedConferenceCallTableRows.size() == 1) {
            ConferenceCall call = conferenceCallTableModel.getConferenceCall(selectedConferenceCallTableRows.get(0));
            setSelectedConferenceCallProperties(call);
        } else {
            clearSelectedConferenceCallProperties();
        }
    }

    private void clearSelectedConferenceCallProperties() {
        // Clears both the object and its id so the object-based and id-based guards agree. Only
        // the object setter fires a property change.
        setSelectedConferenceCall(null);
        setSelectedConferenceCallId("");
    }

    /**
     * Store the given conference call as the selected conference call
     */
    private void setSelectedConferenceCallProperties(ConferenceCall call) {
        // Stores the object and its id together. The call must not be null, since its id is read.
        setSelectedConferenceCall(call);
        setSelectedConferenceCallId(call.getId());
    }

    /**
     * A selection change in the call table re-derives the selected call. The event's own details
     * are ignored and the shared row list is read instead.
     */
    private final ListSelectionListener selectedCallTableRowsListSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            doUpdateSelectedCall();
        }
    };
    private final ListSelectionListener selectedConferenceCallTableRowsListSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            doUpdateSelectedConferenceCall();
        }
    };
    /**
     * Each action listener forwards a click to one do* method, which reads the selection fields as
     * they are at that moment. Views get these instances from the getters further down.
     */
    private ActionListener hangupCallActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doHangupCall();
        }
    };
    private ActionListener transferToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doTransferCallForConference();
        }
    };
    private ActionListener callNumberToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doCallNumberToConference();
        }
    };
    private ActionListener quitConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doQuitConference();
        }
    };
    private ActionListener leaveConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doLeaveConference();
        }
    };
    private ActionListener joinToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doJoinToConference();
        }
    };
    private ActionListener listenToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doListenToConference();
        }
    };
    private ActionListener muteToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doMuteToConference();
        }
    };
    private ActionListener wantToTalkToConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doWantToTalkToConference();
        }
    };
    private ActionListener getAllConferencesActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAllConferenceIds();
        }
    };
    private ActionListener getAllConferenceCallsActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAllConferenceCalls();
        }
    };
    private ActionListener allCanHearInRoomActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doAllCanHearInRoom();
        }
    };
    private ActionListener allCanSpeakInRoomActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doAllCanSpeakInRoom();
        }
    };
    private ActionListener onlyOneCanSpeakInRoomActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doOnlyOneCanSpeakInRoom();
        }
    };
    private ActionListener startManagedConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doStartManagedConference();
        }
    };
    private ActionListener createUnmanagedConferenceActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doCreateUnmanagedConference();
        }
    };
    /**
     * Rows for plain calls, driven by receiveCallState.
     */
    private CallTableModel callTableModel = new CallTableModel();
    /**
     * Rows for the calls of the selected conference only.
     */
    private ConferenceCallTableModel conferenceCallTableModel = new ConferenceCallTableModel();
    /**
     * Indices of the currently selected rows. The getter shares the list by reference, so whoever
     * holds it decides its contents.
     */
    private List<Integer> selectedCallTableRows = new ArrayList<Integer>();
    private List<Integer> selectedConferenceCallTableRows = new ArrayList<Integer>();
    /**
     * Known conference room ids. The list is replaced as a whole by setConferenceIds and never
     * edited in place by this class.
     */
    private List<String> conferenceIds = new ArrayList<String>();
    /**
     * Last known state of the selected conference call, null when nothing is selected.
     */
    private ConferenceCall selectedConferenceCall = null;
    /**
     * An empty string means no conference is chosen. The value is set from outside through
     * setSelectedConferenceId.
     */
    private String selectedConferenceId = "";
    private String selectedConferenceCallId = "";
    private String selectedCallId = "";
    /**
     * The two numbers start from Config values stored under the same keys as their property names,
     * and the new call id starts from the key callId.
     */
    private String destinationNumber = Config.getValue("destinationNumber");
    private String originatingNumber = Config.getValue("originatingNumber");
    private String newCallId = Config.getValue("callId");

    /*
     * PropertyChangeSupport
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Listeners registered here receive every fired property, identified by the PROPERTY_
     * constants below.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // PROPERTY KEYS
    public static final String PROPERTY_CONFERENCE_IDS = "conferenceIds";
    /**
     * Property names sent to listeners. selectedConferenceCallId and selectedCallId have no key
     * because their setters fire nothing.
     */
    public static final String PROPERTY_DESTINATION_NUMBER = "destinationNumber";
    public static final String PROPERTY_ORIGINATING_NUMBER = "originatingNumber";
    public static final String PROPERTY_NEW_CONFERENCECALL_ID = "newCallId";
    public static final String PROPERTY_SELECTED_CONFERENCE_ID = "selectedConferenceId";
    public static final String PROPERTY_SELECTED_CONFERENCECALL = "selectedConferenceCall";

    /*
     * Getter and Setter
     */
    public TableModel getCallTableModel() {
        // Returned as the plain TableModel interface, so views can bind to it but do not see the
        // update methods used here.
        return callTableModel;
    }

    public TableModel getConferenceCallTableModel() {
        return conferenceCallTableModel;
    }

    public List<Integer> getSelectedCallTableRows() {
        // Returns the live list, not a copy. Its contents are what doUpdateSelectedCall reads on
        // each selection event.
        return selectedCallTableRows;
    }

    public List<Integer> getSelectedConferenceCallTableRows() {
        return selectedConferenceCallTableRows;
    }

    public List<String> getConferenceIds() {
        // Returns the live list. Editing it in place fires no event, while replacing it through
        // setConferenceIds does.
        return conferenceIds;
    }

    public void setConferenceIds(List<String> conferenceIds) {
        // The list is stored as given and must not be null, since its size is read. An empty list
        // also empties the conference call table and clears the selected conference call, but
        // selectedConferenceId itself is kept.
        List<String> old = this.conferenceIds;
        this.conferenceIds = conferenceIds;
        changeSupport.firePropertyChange(PROPERTY_CONFERENCE_IDS, old, conferenceIds);
        if (this.conferenceIds.size() == 0) {
            conferenceCallTableModel.setConferenceCalls(new ArrayList<ConferenceCall>());
            clearSelectedConferenceCallProperties();
        }
    }

    public String getDestinationNumber() {
        return destinationNumber;
    }

    public void setDestinationNumber(String destinationNumber) {
        String old = this.destinationNumber;
        this.destinationNumber = destinationNumber;
        // Fires only when the value changes, since PropertyChangeSupport skips events whose old
        // and new values are equal and not null.
        changeSupport.firePropertyChange(PROPERTY_DESTINATION_NUMBER, old, destinationNumber);
    }

    public String getOriginatingNumber() {
        return originatingNumber;
    }

    public void setOriginatingNumber(String originatingNumber) {
        String old = this.originatingNumber;
        this.originatingNumber = originatingNumber;
        changeSupport.firePropertyChange(PROPERTY_ORIGINATING_NUMBER, old, originatingNumber);
    }

    public String getNewCallId() {
        return newCallId;
    }

    public void setNewCallId(String callId) {
        String old = newCallId;
        newCallId = callId;
        changeSupport.firePropertyChange(PROPERTY_NEW_CONFERENCECALL_ID, old, callId);
    }

    public String getSelectedConferenceId() {
        return selectedConferenceId;
    }

    public void setSelectedConferenceId(String selectedConferenceId) {
        String old = this.selectedConferenceId;
        this.selectedConferenceId = selectedConferenceId;
        // Changing the conference does not reload its table; doGetAllConferenceCalls has to be
        // triggered for that.
        changeSupport.firePropertyChange(PROPERTY_SELECTED_CONFERENCE_ID, old, selectedConferenceId);
    }

    public ConferenceCall getSelectedConferenceCall() {
        return selectedConferenceCall;
    }

    public void setSelectedConferenceCall(ConferenceCall selectedConferenceCall) {
        ConferenceCall old = this.selectedConferenceCall;
        this.selectedConferenceCall = selectedConferenceCall;
        // Fires with the previous object as the old value. A null argument stands for no
        // selection, as set by clearSelectedConferenceCallProperties.
        changeSupport.firePropertyChange(PROPERTY_SELECTED_CONFERENCECALL, old, selectedConferenceCall);
    }

    public String getSelectedConferenceCallId() {
        return selectedConferenceCallId;
    }

    public void setSelectedConferenceCallId(String selectedConferenceCallId) {
        // Stores the id without firing an event, unlike the conference and number setters.
        this.selectedConferenceCallId = selectedConferenceCallId;
    }

    public String getSelectedCallId() {
        return selectedCallId;
    }

    public void setSelectedCallId(String selectedCallId) {
        // Also fires nothing. The id is read only when the transfer or join actions run.
        this.selectedCallId = selectedCallId;
    }

    /*
     * ActionListener
     */
    public ActionListener getHangupCallActionListener() {
        return hangupCallActionListener;
    }

    public ActionListener getTransferToConferenceActionListener() {
        return transferToConferenceActionListener;
    }

    public ActionListener getCallNumberToConferenceActionListener() {
        return callNumberToConferenceActionListener;
    }

    public ActionListener getJoinToConferenceActionListener() {
        return joinToConferenceActionListener;
    }

    public ActionListener getListentoConferenceActionListener() {
        return listenToConferenceActionListener;
    }

    public ActionListener getMutetoConferenceActionListener() {
        return muteToConferenceActionListener;
    }

    public ActionListener getWantToTalktoConferenceActionListener() {
        return wantToTalkToConferenceActionListener;
    }

    public ActionListener getQuitConferenceActionListener() {
        return quitConferenceActionListener;
    }

    public ActionListener getLeaveConferenceActionListener() {
        return leaveConferenceActionListener;
    }

    public ActionListener getGetAllConferenceActionListener() {
        return getAllConferencesActionListener;
    }

    public ActionListener getGetAllConferenceCallsActionListener() {
        return getAllConferenceCallsActionListener;
    }

    public ActionListener getAllCanHearInRoomActionListener() {
        return allCanHearInRoomActionListener;
    }

    public ActionListener getAllCanSpeakInRoomActionListener() {
        return allCanSpeakInRoomActionListener;
    }

    public ActionListener getOnlyOneCanSpeakInRoomActionListener() {
        return onlyOneCanSpeakInRoomActionListener;
    }

    public ActionListener getStartManagedConferenceActionListener() {
        return startManagedConferenceActionListener;
    }

    public ActionListener getCreateUnmanagedConferenceActionListener() {
        return createUnmanagedConferenceActionListener;
    }

    /*
     * ListSelectionListener
     */
    public ListSelectionListener getSelectedCallTableRowsListener() {
        // Handed out for the call table's selection events. It rebuilds selectedCallId from the
        // shared row list.
        return selectedCallTableRowsListSelectionListener;
    }

    public ListSelectionListener getSelectedConferenceCallTableRowsListener() {
        // Handed out for the conference call table's selection events. It rebuilds the selected
        // conference call and its id from the shared row list.
        return selectedConferenceCallTableRowsListSelectionListener;
    }
}
