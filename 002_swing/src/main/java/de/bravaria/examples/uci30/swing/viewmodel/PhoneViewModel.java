package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFmcPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciPhoneRequests;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneConfig;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneRegistrationInfo;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * ViewModel to lock the pieces of the phone view together.
 */
public class PhoneViewModel implements PhoneToUseProvider, UciPhoneEvents, UciFmcPhoneEvents {
    /** Service instance to make calls. */
    private UciPhoneRequests phoneRequests;
    /** General view tasks instance */
    private GeneralViewTasks generalViewTasks;
    /**
     * One fixed setting per soft client. The same instance is passed both to registration and to
     * the in-use query, so both calls refer to the same client.
     */
    private static final SoftPhoneSetting SOFTPHONESETTING_WINCLIENT = new
            SoftPhoneSetting("163C00A2-C2F1-4FFE-9474-49283C379852");
    private static final SoftPhoneSetting SOFTPHONESETTING_MACCLIENT = new
            SoftPhoneSetting("E22FF5B3-38ED-4A5E-966A-80B4785A2FF7");

    /**
     * Creates a new view model ready to be populated with the uci service requests that phone actions should be
     * performed on and associating a view model with this view model.
     *
     * @param generalViewTasks General view tasks instance
     */
    public PhoneViewModel(GeneralViewTasks generalViewTasks) {
        // This runs before changeSupport is assigned, so the null checks in updatePhoneIds and
        // setSelectedPhoneId are what keep it from throwing. No change event is fired for this
        // initial list.
        updatePhoneIds(new ArrayList<String>());
        // The field is assigned directly because setPrimaryPhoneId fires through changeSupport,
        // which is still null at this point.
        primaryPhoneId = "";
        // This replaces the selection made by updatePhoneIds with a separate placeholder instance.
        // Both show PRIMARY_PHONE_PLACEHOLDER and return "" as their phone id.
        selectedPhoneId = new PhoneIdViewModel();
        // From here on, the setters that fire without a null check (setPrimaryPhoneId,
        // setCallWaitingIndication, setDisplayNumber) may be called.
        changeSupport = new PropertyChangeSupport(this);
        this.generalViewTasks = generalViewTasks;
    }

    /**
     * Populate the view model with the uci service requests it should use to perform phone actions.
     *
     * @param uciServiceRequests uci service subscription
     * @throws UciException if unable to subscribe to the phone event service
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
        // The request service has to be set before any action listener runs, because every
        // do-method dereferences phoneRequests.
        phoneRequests = uciServiceRequests. <UciPhoneRequests> getRequests(UciPhoneRequests.class);

        // This instance receives phone events and, on the next line, FMC phone events, so the
        // callbacks at the end of the class are driven by the server.
        uciServiceRequests.subscribeEvents(this, UciPhoneEvents.class);
        uciServiceRequests.subscribeEvents(this, UciFmcPhoneEvents.class);
    }

    /**
     * Getter for the phone id to use
     *
     * @see de.bravaria.examples.uci30.swing.viewmodel.PhoneToUseProvider#getPhoneToUse()
     */
    @Override
    public String getPhoneToUse() {
        // This returns "" while the primary phone placeholder is selected.
        return selectedPhoneId.getPhoneId();
    }

    /**
     * Action performed when the getPhoneIds button is pressed.
     */
    private void doGetPhoneIds() {
        // Here and in the other actions, a UciException is printed and swallowed, and the view
        // model state stays as it was before the call.
        try {
            updatePhoneIds(phoneRequests.getPhoneIds());
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve available display numbers.
     */
    private void doGetAvailableDisplayNumbers() {
        try {
            updateDisplayNumbers(phoneRequests.getAvailableDisplayNumbers());
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action performed when the transferSelectedPhoneId button is pressed.
     */
    private void doTransferSelectedPhoneId() {
        // This only copies the selection into the local primaryPhoneId. The setPrimaryPhoneId
        // action has to run afterwards to send it to the server.
        setPrimaryPhoneId(selectedPhoneId.getPhoneId());
    }

    /**
     * Action performed when the transferSelectedDisplayNumber button is pressed.
     */
    private void doTransferSelectedDisplayNumber() {
        // This is local only. doSetDisplayNumberId sends the value, and a null selection is sent
        // as an empty id.
        setDisplayNumber(selectedDisplayNumber);
    }

    /**
     * Retrieve the primary phone id from the server.
     */
    private void doGetPrimaryPhoneId() {
        try {
            setPrimaryPhoneId(phoneRequests.getPrimaryPhoneId());
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Transfer the current primary phone id to the server.
     */
    private void doSetPrimaryPhoneId() {
        try {
            // An empty id stands for the primary phone placeholder. It is never sent, so
            // transferring the placeholder leaves the server value unchanged.
            if (!"".equals(primaryPhoneId)) {
                phoneRequests.setPrimaryPhoneId(primaryPhoneId);
            }
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Register a sip phone for the respective SoftClient and display the resulting config and the available
     * server addresses.
     *
     */
    private void doRegisterSipPhone(SoftPhoneSetting softPhoneSetting) {
        try {
            SoftPhoneConfig softPhoneConfig = this.phoneRequests.registerSipPhone(softPhoneSetting);
            // The SIP password is shown in clear text in this dialog.
            generalViewTasks.displayInfo("SoftPhoneConfig",
                    "SipAccount: " + softPhoneConfig.getSipUserId() +
                    ",\n Passwort: " + softPhoneConfig.getSipPassword() +
                    ",\n Realm: " + softPhoneConfig.getRealm());
            // This second server call happens only after the first dialog has been shown. If it
            // fails, the config dialog has already appeared.
            generalViewTasks.displayInfo("Additional IPs",
                    Arrays.toString(phoneRequests.getAvailableServerAddresses().toArray()));
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Is there really a device in use for the respective SoftClient?
     *
     */
    private void isSoftPhoneInUse(SoftPhoneSetting softPhoneSetting, String client) {
        try {
            boolean isSoftPhoneInUse = this.phoneRequests.isSipPhoneInUse(softPhoneSetting);
            // When the phone is in use, the inserted word is empty, so the message reads "is  in
            // use" with a doubled space.
            String isInUseString = isSoftPhoneInUse ? "": "not";
            generalViewTasks.displayInfo("isSoftPhoneInUse",
                    "SoftPhone " + client + " is " + isInUseString +  " in use");
        } catch (UciException e) {
            e.printStackTrace();
        }

    }

    /**
     * Retrieve the number id from the server and store it as the selected Display Number in the viewmodel.
     */
    private void doGetDisplayNumberId() {
        try {
            String id = phoneRequests.getDisplayNumberId();
            setDisplayNumber(getPhoneNumberViewModelForNumberId(id));
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup the correct instance of {@link PhoneNumberViewModel} for the given number id.
     *
     * @param id the id that is looked for
     * @return the phone number, the no number value if the id could not be found, or null if there are no
     *         display numbers
     */
    private PhoneNumberViewModel getPhoneNumberViewModelForNumberId(String id) {
        // The list is fetched again from the server on every lookup, so matching runs against
        // current data. If that call fails, the exception is printed and the lookup uses whatever
        // list was there before.
        doGetAvailableDisplayNumbers();

        // After updateDisplayNumbers has run, the list always holds at least the placeholder
        // entry.
        if (displayNumbers.size() == 0) {
            return null;
        }

        // The placeholder entry holds a null PhoneNumber, so the null check skips it instead of
        // calling getId on null.
        for (PhoneNumberViewModel pnvm : displayNumbers) {
            if (pnvm.getPhoneNumber() != null && pnvm.getPhoneNumber().getId().equals(id)) {
                return pnvm;
            }
        }

        // When the id matches no entry, a fresh placeholder is returned rather than the one
        // already in the list. PhoneNumberViewModel does not override equals, so this instance is
        // equal to no list entry.
        return new PhoneNumberViewModel();
    }

    /**
     * Transfer the currently selected number id to the server.
     */
    private void doSetDisplayNumberId() {
        try {
            // A null displayNumber and the no-display placeholder both end up in the else branch.
            PhoneNumber number = displayNumber != null ? displayNumber.getPhoneNumber() : null;

            if (number != null) {
                phoneRequests.setDisplayNumberId(number.getId());
            } else {
                // An empty id is sent when no real number is selected.
                phoneRequests.setDisplayNumberId("");
            }
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve the call waiting indication from the server.
     */
    private void doGetCallWaitingIndication() {
        try {
            setCallWaitingIndication(phoneRequests.getCallWaitingIndication());
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Transfer the currently set call waiting indication to the server.
     */
    private void doSetCallWaitingIndication() {
        try {
            phoneRequests.setCallWaitingIndication(callWaitingIndication);
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /** Action listener for the button to retrieve phone ids */
    private final ActionListener getPhoneIdsActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetPhoneIds();
        }
    };

    /** Action listener for the button to transfer selected phone id */
    private final ActionListener transferSelectedPhoneIdActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doTransferSelectedPhoneId();
        }
    };

    /** Action listener for the button to get primary phone id */
    private final ActionListener getPrimaryPhoneIdActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetPrimaryPhoneId();
        }
    };

    /** Action listener for the button to register a win soft phone */
    private final ActionListener registerWinSoftPhoneActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doRegisterSipPhone(SOFTPHONESETTING_WINCLIENT);
        }
    };

    /** Action listener for the button to register a mac soft phone */
    private final ActionListener registerMacSoftPhoneActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doRegisterSipPhone(SOFTPHONESETTING_MACCLIENT);
        }
    };

    /** Action listener for the button to retrieve win soft phone inUse */
    private final ActionListener isWinSoftPhoneInUseActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            isSoftPhoneInUse(SOFTPHONESETTING_WINCLIENT, "WinClient");
        }
    };

    /** Action listener for the button to retrieve mac soft phone inUse */
    private final ActionListener isWacSoftPhoneInUseActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            isSoftPhoneInUse(SOFTPHONESETTING_MACCLIENT, "MacClient");
        }
    };

    /** Action listener for the button to set primary phone id */
    private final ActionListener setPrimaryPhoneIdPhoneIdActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doSetPrimaryPhoneId();
        }
    };

    /** Action listener for the button to get the id of the display number */
    private final ActionListener getDisplayNumberIdActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetDisplayNumberId();
        }
    };

    /** Action listener for the button to set the id of the display number */
    private final ActionListener setDisplayNumberIdActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doSetDisplayNumberId();
        }
    };

    /** Action listener to retrieve the call waiting indication */
    private final ActionListener getCallWaitingIndicationActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetCallWaitingIndication();
        }
    };

    /** Action listener to set the call waiting indication */
    private final ActionListener setCallWaitingIndicationActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doSetCallWaitingIndication();
        }
    };

    /** Action listener for retrieving the available display numbers */
    private final ActionListener getGetAvailableDisplayNumbersActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAvailableDisplayNumbers();
        }
    };

    /** Action listener for the button to transfer selected display number */
    private final ActionListener transferSelectedDisplayNumberActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doTransferSelectedDisplayNumber();
        }
    };

    /** String used as the toString representation of the null value of {@link PhoneIdViewModel} */
    private static final String PRIMARY_PHONE_PLACEHOLDER = "|-- Primary Phone --|";
    /** String used as the toString representation of the null value of {@link PhoneNumberViewModel} */
    private static final String NO_DISPLAY_PLACEHOLDER = "|-- No Display --|";

    /**
     * Never empty once the constructor has run, because the placeholder is always added first.
     */
    private List<PhoneIdViewModel> phoneIds;

    private String primaryPhoneId;

    private PhoneIdViewModel selectedPhoneId;

    /**
     * Null until the first fetch of available display numbers; afterwards it starts with the
     * no-display placeholder.
     */
    private List<PhoneNumberViewModel> displayNumbers;

    /**
     * Null until the view selects an entry.
     */
    private PhoneNumberViewModel selectedDisplayNumber;

    /**
     * Null until one is transferred or fetched. doSetDisplayNumberId treats null as "no display
     * number".
     */
    private PhoneNumberViewModel displayNumber;

    private boolean callWaitingIndication;

    public static class PhoneIdViewModel {
        private final String phoneId;

        /**
         * Creates a phone id view model instance with the given phone id.
         *
         * @param phoneId number to be wrapped
         */
        public PhoneIdViewModel(String phoneId) {
            this.phoneId = phoneId;
        }

        /**
         * Creates a phone id view model instance representing the primary phone.
         */
        public PhoneIdViewModel() {
            this.phoneId = "";
        }

        @Override
        public String toString() {
            // The empty id marks the primary phone entry, and this text is what the list shows for
            // it.
            if ("".equals(phoneId)) {
                return PRIMARY_PHONE_PLACEHOLDER;
            } else {
                return phoneId;
            }
        }

        /**
         * Getter for the phone id
         *
         * @return the phone id
         */
        public String getPhoneId() {
            return phoneId;
        }
    }

    public static class PhoneNumberViewModel {
        private final PhoneNumber phoneNumber;

        /**
         * Creates a phone number view model instance with the given phone number.
         *
         * @param phoneNumber number to be wrapped
         */
        public PhoneNumberViewModel(PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        /**
         * Creates a phone number view model instance representing the no number.
         */
        public PhoneNumberViewModel() {
            this.phoneNumber = null;
        }

        @Override
        public String toString() {
            // A null number marks the "no display number" entry.
            if (phoneNumber == null) {
                return NO_DISPLAY_PLACEHOLDER;
            } else {
                return phoneNumber.getNumber();
            }
        }

        /**
         * Getter for the phone number
         *
         * @return the phone number or null
         * @see #PhoneNumberViewModel()
         */
        public PhoneNumber getPhoneNumber() {
            return phoneNumber;
        }
    }

    /** {@link PropertyChangeSupport} that notifies about changes to this view model */
    private final PropertyChangeSupport changeSupport;

    /** The property name of {@link #selectedPhoneId} */
    public static final String PROPERTY_SELECTED_PHONE_ID = "selectedPhoneId";
    /** The property name of {@link #phoneIds} */
    public static final String PROPERTY_PHONE_IDS = "phoneIds";
    /** The property name of {@link #displayNumbers} */
    public static final String PROPERTY_DISPLAY_NUMBERS = "displayNumbers";
    /** The property name of {@link #selectedDisplayNumber} */
    public static final String PROPERTY_SELECTED_DISPLAY_NUMBER = "selectedDisplayNumber";
    /** The property name of {@link #primaryPhoneId} */
    public static final String PROPERTY_PRIMARY_PHONE_ID = "primaryPhoneId";
    /** The property name of {@link #callWaitingIndication} */
    public static final String PROPERTY_CALL_WAITING_INDICATION = "callWaitingIndication";
    /** The property name of {@link #displayNumber} */
    public static final String PROPERTY_DISPLAY_NUMBER = "displayNumber";

    /**
     * Add a property change listener that will receive updates to all properties of this view model
     *
     * @param listener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a property change listener from this view model
     *
     * @param listener the listener that should be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Getter for the selected phone id
     *
     * @return the phone id
     */
    public PhoneIdViewModel getSelectedPhoneId() {
        return selectedPhoneId;
    }

    /**
     * Setter for the selected phone id
     *
     * @param selectedPhoneId the new value of selected phone id
     */
    public void setSelectedPhoneId(PhoneIdViewModel selectedPhoneId) {
        PhoneIdViewModel old = this.selectedPhoneId;
        this.selectedPhoneId = selectedPhoneId;
        // This null check matters only during construction, when updatePhoneIds calls this before
        // changeSupport exists.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_SELECTED_PHONE_ID, old, selectedPhoneId);
        }
    }

    /**
     * Getter for the list of phone ids
     *
     * @return the list of phone ids
     */
    public List<PhoneIdViewModel> getPhoneIds() {
        return phoneIds;
    }

    /**
     * Updates the view model to represent the list of phone ids provided.
     *
     * @param phoneIds new contents of {@link #phoneIds} list
     */
    public void updatePhoneIds(List<String> phoneIds) {
        List<PhoneIdViewModel> old = this.phoneIds;
        // A new list is built rather than the old one mutated, so old and new differ when the
        // change event fires. PropertyChangeSupport skips firing when the old and new values are
        // equal.
        this.phoneIds = new LinkedList<PhoneIdViewModel>();

        // add the null value to the list which represents the primary phone
        PhoneIdViewModel nullValue = new PhoneIdViewModel();
        // The placeholder always sits first. Because of it, the list is never empty, even when the
        // server returns no ids.
        this.phoneIds.add(nullValue);

        for (String phoneId : phoneIds) {
            this.phoneIds.add(new PhoneIdViewModel(phoneId));
        }

        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_PHONE_IDS, old, this.phoneIds);
        }

        // select the null value initially
        setSelectedPhoneId(nullValue);
    }

    /**
     * Getter for the action listener to populate phone ids using the {@link #phoneRequests} service.
     *
     * @return action listener
     */
    public ActionListener getGetPhoneIdsActionListener() {
        return getPhoneIdsActionListener;
    }

    /**
     * Getter for the list of display numbers
     *
     * @return the list of display numbers
     */
    public List<PhoneNumberViewModel> getDisplayNumbers() {
        return displayNumbers;
    }

    /**
     * Updates the view model to represent the list of display numbers provided.
     *
     * @param displayNumbers new contents of {@link #displayNumbers} list
     */
    public void updateDisplayNumbers(List<PhoneNumber> displayNumbers) {
        List<PhoneNumberViewModel> old = this.displayNumbers;
        // As with phoneIds, a new list lets the change event fire. The no-display placeholder
        // always comes first.
        this.displayNumbers = new LinkedList<PhoneNumberViewModel>();

        // add the null value to the list indicating that no display number should be set
        PhoneNumberViewModel nullValue = new PhoneNumberViewModel();
        this.displayNumbers.add(nullValue);

        for (PhoneNumber displayNumber : displayNumbers) {
            this.displayNumbers.add(new PhoneNumberViewModel(displayNumber));
        }

        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_DISPLAY_NUMBERS, old, this.displayNumbers);
        }
    }

    /**
     * Getter for the selected display number
     *
     * @return the display number
     */
    public PhoneNumberViewModel getSelectedDisplayNumber() {
        return selectedDisplayNumber;
    }

    /**
     * Setter for the selected display number
     *
     * @param selectedDisplayNumber the new value of selected display number
     */
    public void setSelectedDisplayNumber(PhoneNumberViewModel selectedDisplayNumber) {
        PhoneNumberViewModel old = this.selectedDisplayNumber;
        this.selectedDisplayNumber = selectedDisplayNumber;
        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_SELECTED_DISPLAY_NUMBER, old, selectedDisplayNumber);
        }
    }

    /**
     * Getter for the primary phone id
     *
     * @return the primary phone id
     */
    public String getPrimaryPhoneId() {
        return primaryPhoneId;
    }

    /**
     * Setter for the primary phone id
     *
     * @param primaryPhoneId new value of primary phone id
     */
    public void setPrimaryPhoneId(String primaryPhoneId) {
        String old = this.primaryPhoneId;
        this.primaryPhoneId = primaryPhoneId;
        // There is no null check on changeSupport here, so this must not be called before the
        // constructor has assigned it. No event is fired when the old and new strings are equal.
        changeSupport.firePropertyChange(PROPERTY_PRIMARY_PHONE_ID, old, primaryPhoneId);
    }

    /**
     * Getter for the action listener to transfer the selected phone id
     *
     * @return action listener
     */
    public ActionListener getTransferSelectedPhoneIdActionListener() {
        return transferSelectedPhoneIdActionListener;
    }

    /**
     * Getter for the action listener to retrieve the primary phone id.
     *
     * @return action listener
     */
    public ActionListener getGetPrimaryPhoneIdActionListener() {
        return getPrimaryPhoneIdActionListener;
    }

    /**
     * Getter for the action listener to transfer the primary phone id.
     *
     * @return action listener
     */
    public ActionListener getSetPrimaryPhoneIdPhoneIdActionListener() {
        return setPrimaryPhoneIdPhoneIdActionListener;
    }

    /**
     * Gets the current value of call waiting indication state.
     *
     * @return call waiting indication
     */
    public boolean isCallWaitingIndication() {
        return callWaitingIndication;
    }

    /**
     * Sets the current value of call waiting indication.
     *
     * @param callWaitingIndication new value of call waiting indication
     */
    public void setCallWaitingIndication(boolean callWaitingIndication) {
        boolean old = this.callWaitingIndication;
        this.callWaitingIndication = callWaitingIndication;
        // The boolean overload of firePropertyChange notifies listeners only when the value
        // actually flips.
        changeSupport.firePropertyChange(PROPERTY_CALL_WAITING_INDICATION, old, callWaitingIndication);
    }

    /**
     * Getter for the action listener to populate the call waiting indication using the
     * {@link #phoneRequests} service.
     *
     * @return action listener
     */
    public ActionListener getGetCallWaitingIndicationActionListener() {
        return getCallWaitingIndicationActionListener;
    }

    /**
     * Getter for the action listener to transfer the call waiting indication using the {@link #phoneRequests}
     * service.
     *
     * @return action listener
     */
    public ActionListener getSetCallWaitingIndicationActionListener() {
        return setCallWaitingIndicationActionListener;
    }

    /**
     * Getter for the action listener to populate the display numbers using the {@link #phoneRequests} service.
     *
     * @return action listener
     */
    public ActionListener getGetGetAvailableDisplayNumbersActionListener() {
        return getGetAvailableDisplayNumbersActionListener;
    }

    /**
     * Getter for the current display number ID. the id is only valid if the according methods of the
     * {@link #phoneRequests service} have been called.
     *
     * @return the current display number id
     */
    public PhoneNumberViewModel getDisplayNumber() {
        return displayNumber;
    }

    /**
     * Setter for the current display number id.
     *
     * @param displayNumberId the new display number id
     */
    public void setDisplayNumber(PhoneNumberViewModel displayNumberId) {
        PhoneNumberViewModel old = this.displayNumber;
        this.displayNumber = displayNumberId;
        // Setting the same instance again fires no event. Two different placeholder instances do
        // fire, because equality is by identity.
        changeSupport.firePropertyChange(PROPERTY_DISPLAY_NUMBER, old, displayNumberId);
    }

    /**
     * Getter for the action listener to transfer the selected display number.
     *
     * @return action listener
     */
    public ActionListener getTransferSelectedDisplayNumberActionListener() {
        return transferSelectedDisplayNumberActionListener;
    }

    /**
     * Getter for the action listener to transfer the display number id.
     *
     * @return action listener
     */
    public ActionListener getSetDisplayNumberIdActionListener() {
        return setDisplayNumberIdActionListener;
    }

    /**
     * Getter for the action listener to retrieve the display number id.
     *
     * @return action listener
     */
    public ActionListener getGetDisplayNumberIdActionListener() {
        return getDisplayNumberIdActionListener;
    }

    /**
     * Getter for the action listener to register a Mac soft phone
     *
     * @return action listener
     */
    public ActionListener getRegisterMacSoftPhoneActionListener() {
        return registerMacSoftPhoneActionListener;
    }

    /**
     * Getter for the action listener to register a Win soft phone
     *
     * @return action listener
     */
    public ActionListener getRegisterWinSoftPhoneActionListener() {
        return registerWinSoftPhoneActionListener;
    }

    /**
     * Getter for the action listener to detect if a Win soft phone is in use
     *
     * @return action listener
     */
    public ActionListener getIsWinSoftPhoneInUse() {
        return isWinSoftPhoneInUseActionListener;
    }

    /**
     * Getter for the action listener to detect if a Mac soft phone is in use
     *
     * @return action listener
     */
    public ActionListener getIsWacSoftPhoneInUse() {
        return isWacSoftPhoneInUseActionListener;
    }

    @Override
    public void newSoftPhoneRegisteredEvent(SoftPhoneRegistrationInfo softPhoneRegistrationInfo) {
        // Shown as a dialog for each registration reported by the server.
        generalViewTasks.displayInfo("newSoftPhoneRegisteredEvent",
                "Another SoftClient has just been registered for SipAccount " +
                softPhoneRegistrationInfo.getSipUserId());
    }

    @Override
    public void phonesChangedEvent(List<String> phones) {
        // The server push replaces the whole list and resets the selection to the placeholder.
        updatePhoneIds(phones);
    }

    @Override
    public void fmcPhonesChangedEvent(List<FmcPhone> phones) {
    }

    @Override
    public void primaryPhoneChangedEvent(String phone) {
        // Only logged. primaryPhoneId is not updated, so the view keeps its old value until it is
        // fetched again.
        System.out.println("Primary phone is now: " + phone);
    }
}
