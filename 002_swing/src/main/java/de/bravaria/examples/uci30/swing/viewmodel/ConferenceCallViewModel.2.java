/*
 * Keeps the state of a Swing conference-call screen and turns the view's button clicks and table
 * selections into conference requests against a UCI client. After setUciServiceRequests has
 * obtained the request API and subscribed this object to conference events, incoming call and
 * conference-call states are routed into two table models. Selection listeners copy the chosen
 * rows into the selected call, conference call and room fields, and the action listeners read
 * those fields when sending requests. Bound properties are published through PropertyChangeSupport
 * so the view can follow the conference list, the selection and the phone numbers.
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
 * View model for conference calls basing on {@link UciConferenceCallRequests} Client API Interface and its events.
 * It contains and handles the whole logic.
 *
 */
public class ConferenceCallViewModel implements UciConferenceCallEvents {

    /**
     * Stays null until setUciServiceRequests runs, so every do* helper that uses it would throw a
     * NullPointerException if an action fired before that call.
     */
    private UciConferenceCallRequests callRequests;
    private PhoneToUseProvider phoneToUseProvider;

    /**
     * The provider is kept rather than its phone, so join, start and create requests each ask it
     * for the phone to use at the moment the button is pressed.
     */
    public ConferenceCallViewModel(PhoneToUseProvider phoneToUseProvider) {
        this.phoneToUseProvider = phoneToUseProvider;
    }

    /**
     * The request API
     *
     * @param uciServiceRequests the request APIs from UCI Client
     * @throws UciException
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
        // The request API is fetched before subscribing, so callRequests is already set when the
        // first event arrives.
        this.callRequests = uciServiceRequests.getRequests(UciConferenceCallRequests.class);
        uciServiceRequests.subscribeEventsAsync(this, UciConferenceCallEvents.class);
    }

    // INCOMING EVENTS

    /**
     * fires when something with conference calls happpens
     *
     * @param conferenceCall the conference call where something happens
     */
    @Override
    public void receiveConferenceCallState(ConferenceCall conferenceCall) {
        // A HANGUP state removes the conference call; every other state adds or refreshes it. Null
        // events are ignored.
        if (conferenceCall != null) {
            if (conferenceCall.getState() == CallState.HANGUP) {
                removeConferenceCall(conferenceCall);
            } else {
                updateConferenceCall(conferenceCall);
            }
        }
    }

    /**
     * fires when something with calls happens
     *
     * @param call the call where something happens
     */
    @Override
    public void receiveCallState(Call call) {
        // Same split as for conference calls, but removal goes by the call id alone, while any
        // non-HANGUP state passes the whole call to the table model.
        if (call != null) {
            if (call.getState() == CallState.HANGUP) {
                removeCall(call.getId());
            } else {
                updateCall(call);
            }
        }
    }

    // REQUESTS

    /**
     * Request all conference ids
     *
     */
    private void doGetAllConferenceIds() {
        try {
            // The returned list replaces the conference ids wholesale through the setter, so
            // listeners are notified and, if the list is empty, the conference call table and the
            // selected conference call are cleared too.
            List<String> conferences = callRequests.getAllConferences();
            setConferenceIds(conferences);
        } catch (UciException ex) {
            // Failures are only printed; the current conference ids stay as they were.
            ex.printStackTrace();
        }
    }

    /**
     * Request all conference calls
     *
     */
    private void doGetAllConferenceCalls() {
        try {
            // Only runs when a room is selected (StringUtils.isEmpty is true for both null and
            // ""), and then replaces every row of the conference call table with the server's list
            // for that room.
            if (!StringUtils.isEmpty(selectedConferenceId)) {
                List<ConferenceCall> conferenceCalls = callRequests.getAllConferenceCallsInRoom(selectedConferenceId);
                conferenceCallTableModel.setConferenceCalls(conferenceCalls);
            }
        } catch (UciException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hangup call
     *
     */
    private void doHangupCall() {
        // No local state changes here or in the other request helpers below; rows are only removed
        // or updated when the matching events come back.
        if (!StringUtils.isEmpty(selectedConferenceCallId)) {
            try {
                callRequests.hangupCall(selectedConferenceCallId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Transfer call to conference
     *
     */
    private void doTransferCallForConference() {
        // Both a room and a single selected row in the calls table are required; selectedCallId is
        // "" whenever zero or several call rows are selected.
        if (!StringUtils.isEmpty(selectedConferenceId) && !StringUtils.isEmpty(selectedCallId)) {
            try {
                callRequests.transferToConference(selectedConferenceId, selectedCallId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Call number to conference
     *
     */
    private void doCallNumberToConference() {
        // destinationNumber starts from the configuration and follows setDestinationNumber, so the
        // number last set by the view is the one dialled into the room.
        if (!StringUtils.isEmpty(selectedConferenceId) && !StringUtils.isEmpty(destinationNumber)) {
            try {
                callRequests.callNumberToConference(selectedConferenceId, destinationNumber);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Join to conference
     *
     */
    private void doJoinToConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.joinToConference(selectedConferenceId, phoneToUseProvider.getPhoneToUse());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Leave conference
     *
     */
    private void doLeaveConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.leaveConference(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Quit conference
     *
     */
    private void doQuitConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.quitConference(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mute to conference
     *
     */
    private void doMuteToConference() {
        // These per-participant requests need the selected ConferenceCall object, not just its id,
        // because the new flag is the negation of its current state: if isMuted() is true the
        // request sends false, and vice versa.
        if (selectedConferenceCall != null) {
            try {
                callRequests.muteToConference(selectedConferenceCall.getId(), !selectedConferenceCall.isMuted());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Listen to conference
     *
     */
    private void doListenToConference() {
        // The flag comes from the cached selectedConferenceCall, which updateConferenceCall
        // refreshes on each event for that call, so the toggle follows the last state received.
        if (selectedConferenceCall != null) {
            try {
                callRequests.listenToConference(selectedConferenceCall.getId(), !selectedConferenceCall.isListening());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Make speak to conference
     *
     */
    private void doWantToTalkToConference() {
        // Acts on the selected participant only; nothing is sent while no single conference call
        // row is selected.
        if (selectedConferenceCall != null) {
            try {
                callRequests.wantToTalkToConference(selectedConferenceCall.getId());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Make everybody hear in conference
     *
     */
    private void doAllCanHearInRoom() {
        // Room-wide requests need only the selected room id, not a selected participant.
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.allHearInRoom(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Make everybody speak in conference
     *
     */
    private void doAllCanSpeakInRoom() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                callRequests.allCanSpeakInRoom(selectedConferenceId);
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Make one speak in conference
     *
     */
    private void doOnlyOneCanSpeakInRoom() {
        // Unlike the other room-wide requests, this one is addressed by the selected conference
        // call's id rather than by the room id.
        if (selectedConferenceCall != null) {
            try {
                callRequests.onlyOneCanSpeakInRoom(selectedConferenceCall.getId());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Start managed conference
     *
     */
    private void doStartManagedConference() {
        if (!StringUtils.isEmpty(selectedConferenceId)) {
            try {
                // Uses the phone the provider reports when the button is pressed, together with
                // the selected room.
                callRequests.startManagedConferenceById(selectedConferenceId, phoneToUseProvider.getPhoneToUse());
            } catch (UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Create unmanaged conference
     *
     */
    private void doCreateUnmanagedConference() {
        try {
            // Sends the same request as doStartManagedConference but with an empty room id in
            // place of the selection, so it runs whether or not a room is selected.
            callRequests.startManagedConferenceById("", phoneToUseProvider.getPhoneToUse());
        } catch (UciException ex) {
            ex.printStackTrace();
        }
    }

    // CALLS
    /**
     * Remove all calls of calls table
     *
     */
    public void removeAllCalls() {
        // Public so code outside the view model can empty the calls table; no selection field is
        // reset here.
        callTableModel.removeAllCalls();
    }

    /**
     * Remove the call with given call id from calls table.
     *
     * @param callId the id of the call to remove
     */
    public void removeCall(String callId) {
        // Reached from receiveCallState on HANGUP, keyed only by the call id.
        callTableModel.removeCall(callId);
    }

    /**
     * Update calls table with given call.
     *
     * @param call
     */
    private void updateCall(Call call) {
        // Adding a new call versus replacing an existing row is left to the table model.
        callTableModel.updateCall(call);
    }

    // CONFERENCE CALLS
    /**
     * Remove conference call from conference calls table.
     *
     * @param conferenceCall the conference call to remove
     */
    private void removeConferenceCall(ConferenceCall conferenceCall) {
        // Clears the selection before touching the table, so the mute and listen actions cannot
        // target a participant that has already hung up.
        if (conferenceCall != null) {
            String conferenceCallId = conferenceCall.getId();
            // StringUtils.equals is null-safe, so a conference call without an id never matches
            // and never throws here.
            if (selectedConferenceCall != null && StringUtils.equals(selectedConferenceCall.getId(), conferenceCallId)) {
                clearSelectedConferenceCallProperties();
            }
            // Rows are only removed when the event belongs to the room currently shown; events for
            // other rooms leave the table as it is.
            if (StringUtils.equals(selectedConferenceId, conferenceCall.getRoomId())) {
                conferenceCallTableModel.removeConferenceCall(conferenceCallId);
                if (conferenceCallTableModel.getRowCount() == 0) {
                    //handle empty conference
                }
            }
        }
    }

    /**
     * Update conference calls table with given conference call.
     *
     * @param conferenceCall the conference call to update or add
     */
    private void updateConferenceCall(ConferenceCall conferenceCall) {
        if (conferenceCall != null) {
            // Refreshes the cached selected conference call with the new state, so the mute and
            // listen toggles work from current flags.
            if (selectedConferenceCall != null && StringUtils.equals(selectedConferenceCall.getId(), conferenceCall.getId())) {
                setSelectedConferenceCallProperties(conferenceCall);
            }
            String conferenceId = conferenceCall.getRoomId();
            // An unknown room id is added through a new list rather than in place.
            // PropertyChangeSupport fires nothing when the old and new values are equal, so
            // mutating the field's own list would leave listeners unaware. Example: ids ["A"] and
            // an event for room "B" fire ["A"] to ["A","B"].
            if (!conferenceIds.contains(conferenceId)) {
                List<String> tmp = new ArrayList<>(conferenceIds);
                tmp.add(conferenceId);
                setConferenceIds(tmp);
            }
            // Rows are added or updated only for the room being shown; events for other rooms only
            // extend the id list above.
            if (StringUtils.equals(selectedConferenceId, conferenceId)) {
                conferenceCallTableModel.updateConferenceCall(conferenceCall);
            }
        }
    }

    // PROPERTIES UPDATE
    /**
     * Update properties of selected call with table model.
     *
     */
    private void doUpdateSelectedCall() {
        // Only a single selected row defines a call. For rows [2] the call at index 2 of the table
        // model is selected; for [] or [1,3] the selection is cleared.
        if (selectedCallTableRows.size() == 1) {
            Call call = callTableModel.getCall(selectedCallTableRows.get(0));
            setSelectedCallProperties(call);
        } else {
            clearSelectedCallProperties();
        }
    }

    /**
     * Clear properties of selected call.
     *
     */
    private void clearSelectedCallProperties() {
        // The empty string, not null, marks "no call", which is what the StringUtils.isEmpty guard
        // in doTransferCallForConference checks.
        setSelectedCallId("");
    }

    /**
     * Set properties of selected call with given call.
     *
     * @param call the call to use
     */
    private void setSelectedCallProperties(Call call) {
        // Only the id is kept; the call object itself is not cached the way the conference call
        // is.
        setSelectedCallId(call.getId());
    }

    /**
     * Update properties of selected conference call with table model.
     *
     */
    private void doUpdateSelectedConferenceCall() {
        // Mirrors doUpdateSelectedCall: exactly one selected row sets the participant, and zero or
        // several rows clear it.
        if (selectedConferenceCallTableRows.size() == 1) {
            ConferenceCall conferenceCall = conferenceCallTableModel.getConferenceCall(selectedConferenceCallTableRows.get(0));
            setSelectedConferenceCallProperties(conferenceCall);
        } else {
            clearSelectedConferenceCallProperties();
        }
    }

    /**
     * Clear properties of selected conference call.
     *
     */
    private void clearSelectedConferenceCallProperties() {
        // The object is cleared first, firing PROPERTY_SELECTED_CONFERENCECALL; the id setter that
        // follows fires nothing.
        setSelectedConferenceCall(null);
        setSelectedConferenceCallId("");
    }

    /**
     * Set properties of selected conference call with given conference call.
     *
     * @param conferenceCall the conference call to use
     */
    private void setSelectedConferenceCallProperties(ConferenceCall conferenceCall) {
        // Keeps the object and its id in step; the object is what the participant actions use.
        setSelectedConferenceCall(conferenceCall);
        setSelectedConferenceCallId(conferenceCall.getId());
    }

    // LISTENER
    /**
     * Selected call table rows changes listener. Updates selected call properties
     */
    private final ListSelectionListener selectedCallTableRowsListSelectionListener = new ListSelectionListener() {

        // Recomputes on every selection event, including intermediate ones while the user drags,
        // and reads the row list from selectedCallTableRows rather than from the event.
        @Override
        public void valueChanged(ListSelectionEvent e) {
            doUpdateSelectedCall();
        }

    };

    /**
     * Selected conference call table rows changes listener. Updates selected conference call properties
     */
    private final ListSelectionListener selectedConferenceCallTableRowsListSelectionListener = new ListSelectionListener() {

        // Same as the calls listener, but drives the conference call selection from
        // selectedConferenceCallTableRows.
        @Override
        public void valueChanged(ListSelectionEvent e) {
            doUpdateSelectedConferenceCall();
        }

    };

    /**
     * Each action listener from here on forwards the click to one do* helper. The do* helpers read
     * the selection fields themselves, so the event object is ignored.
     */
    private ActionListener hangupCallActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doHangupCall();
        }
    };

    /**
     * Needs both a selected room and a selected call; otherwise the click does nothing.
     */
    private ActionListener transferToConferenceActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doTransferCallForConference();
        }
    };

    /**
     * Sends the current destinationNumber into the selected room.
     */
    private ActionListener callNumberToConferenceActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCallNumberToConference();
        }
    };

    /**
     * Quit and leave differ only in the request sent; both need just the selected room.
     */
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

    /**
     * Joins with the phone the provider reports at click time.
     */
    private ActionListener joinToConferenceActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doJoinToConference();
        }
    };

    /**
     * Listen and mute flip the selected participant's current flag instead of setting a fixed
     * value.
     */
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

    /**
     * Reloads the room id list, which may also clear the conference call table if the server
     * returns no rooms.
     */
    private ActionListener getAllConferencesActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAllConferenceIds();
        }
    };

    /**
     * Reloading the rows is the only way the table catches up after setSelectedConferenceId, which
     * does not reload them itself.
     */
    private ActionListener getAllConferenceCallsActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAllConferenceCalls();
        }
    };

    /**
     * The three room-control actions follow: two address the selected room and one the selected
     * participant.
     */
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

    /**
     * Start uses the selected room; the create action below ignores the selection.
     */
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

    // MODEL
    private CallTableModel callTableModel = new CallTableModel();

    /**
     * Rows are changed only for selectedConferenceId, by events, by the reload action, or cleared
     * when no rooms are left.
     */
    private ConferenceCallTableModel conferenceCallTableModel = new ConferenceCallTableModel();

    // ATTRIBUTES
    private List<Integer> selectedCallTableRows = new ArrayList<>();

    /**
     * Like selectedCallTableRows, this list holds table row indexes. The do*Update methods only
     * read it, so it must be filled through the getter before the selection listener fires.
     */
    private List<Integer> selectedConferenceCallTableRows = new ArrayList<>();

    /**
     * Replaced, never mutated, so each change can be reported with distinct old and new lists.
     */
    private List<String> conferenceIds = new ArrayList<>();

    /**
     * Null means no single conference call row is selected; the participant actions check this
     * field.
     */
    private ConferenceCall selectedConferenceCall = null;

    /**
     * The empty string means no room. Every room-based request and the room filters in the event
     * handlers compare against this value.
     */
    private String selectedConferenceId = "";

    private String selectedConferenceCallId = "";

    private String selectedCallId = "";

    /**
     * Initial values come from the configuration and can be replaced through the bound setters
     * below.
     */
    private String destinationNumber = Config.getValue("destinationNumber");

    private String originatingNumber = Config.getValue("originatingNumber");

    private String newCallId = Config.getValue("callId");

    // PROPERTY CHANGE
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Adds a property change listener
     *
     * @param listener {@link PropertyChangeListener}
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener
     *
     * @param listener {@link PropertyChangeListener}
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Property names passed to firePropertyChange; view listeners can match on these constants to
     * react to a given change.
     */
    public static final String PROPERTY_CONFERENCE_IDS = "conferenceIds";
    public static final String PROPERTY_DESTINATION_NUMBER = "destinationNumber";
    public static final String PROPERTY_ORIGINATING_NUMBER = "originatingNumber";
    public static final String PROPERTY_NEW_CONFERENCECALL_ID = "newCallId";
    public static final String PROPERTY_SELECTED_CONFERENCE_ID = "selectedConferenceId";
    public static final String PROPERTY_SELECTED_CONFERENCECALL = "selectedConferenceCall";

    public TableModel getCallTableModel() {
        return callTableModel;
    }

    public TableModel getConferenceCallTableModel() {
        return conferenceCallTableModel;
    }

    public List<Integer> getSelectedCallTableRows() {
        return selectedCallTableRows;
    }

    public List<Integer> getSelectedConferenceCallTableRows() {
        return selectedConferenceCallTableRows;
    }

    public List<String> getConferenceIds() {
        return conferenceIds;
    }

    /**
     * The list must not be null, since size() is called on it. The change is fired before an empty
     * list clears the table and the selection, so listeners see the new ids first.
     */
    public void setConferenceIds(List<String> conferenceIds) {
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

    /**
     * Bound property: listeners are notified only when the value really changes, because
     * PropertyChangeSupport skips equal non-null old and new values.
     */
    public void setDestinationNumber(String destinationNumber) {
        String old = this.destinationNumber;
        this.destinationNumber = destinationNumber;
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

    /**
     * The field and the property name differ in wording; the event is fired under
     * PROPERTY_NEW_CONFERENCECALL_ID.
     */
    public void setNewCallId(String callId) {
        String old = newCallId;
        newCallId = callId;
        changeSupport.firePropertyChange(PROPERTY_NEW_CONFERENCECALL_ID, old, callId);
    }

    public String getSelectedConferenceId() {
        return selectedConferenceId;
    }

    /**
     * Changing the room only fires the property; the conference call table keeps its rows until
     * the reload action runs or events arrive.
     */
    public void setSelectedConferenceId(String selectedConferenceId) {
        String old = this.selectedConferenceId;
        this.selectedConferenceId = selectedConferenceId;
        changeSupport.firePropertyChange(PROPERTY_SELECTED_CONFERENCE_ID, old, selectedConferenceId);
    }

    public ConferenceCall getSelectedConferenceCall() {
        return selectedConferenceCall;
    }

    /**
     * Fires with the old and new objects, so listeners can tell a change of participant from a
     * refresh of the same one.
     */
    public void setSelectedConferenceCall(ConferenceCall selectedConferenceCall) {
        ConferenceCall old = this.selectedConferenceCall;
        this.selectedConferenceCall = selectedConferenceCall;
        changeSupport.firePropertyChange(PROPERTY_SELECTED_CONFERENCECALL, old, selectedConferenceCall);
    }

    public String getSelectedConferenceCallId() {
        return selectedConferenceCallId;
    }

    /**
     * Fires no property change, unlike the setters above, so the view is not notified of this
     * value.
     */
    public void setSelectedConferenceCallId(String selectedConferenceCallId) {
        this.selectedConferenceCallId = selectedConferenceCallId;
    }

    public String getSelectedCallId() {
        return selectedCallId;
    }

    /**
     * Also fires nothing; only doTransferCallForConference reads this value.
     */
    public void setSelectedCallId(String selectedCallId) {
        this.selectedCallId = selectedCallId;
    }

    /**
     * Each getter returns the same listener instance every time, so a listener the view attaches
     * can later be removed again with that same instance.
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

    /**
     * The view should register this on the calls table's selection model after filling
     * selectedCallTableRows, since the listener reads that list rather than the event.
     */
    public ListSelectionListener getSelectedCallTableRowsListener() {
        return selectedCallTableRowsListSelectionListener;
    }

    public ListSelectionListener getSelectedConferenceCallTableRowsListener() {
        return selectedConferenceCallTableRowsListSelectionListener;
    }
}
