package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.examples.uci30.swing.view.ToolTipCellRenderer;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The view model for the function key example.
 * <p>
 * For receiving events, this class implements {@link UciFunctionKeyEvents}.
 * <p>
 * Use {@link #setUciServiceRequests(UciServiceRequests)} for setting the {@link UciServiceRequests} object
 * obtained after login or initializing this example in the AppRunner.
 * <p>
 * The view model instance looks like this:
 *             FunctionKeyViewModel functionKeyVM = new FunctionKeyViewModel(phoneToUse, generalTasks);
             functionKeyVM.setUciServiceRequests(uciServiceRequests);

 */
public class FunctionKeyViewModel implements UciFunctionKeyEvents {

    /**
     * Constructor
     * @param phoneToUseProvider reference to object providing the phoneId in which functionkeys should be pressed
     * @param generalViewTasks handle to generic view tasks
     */
    public FunctionKeyViewModel(PhoneToUseProvider phoneToUseProvider, GeneralViewTasks generalViewTasks) {
        this.phoneToUseProvider = phoneToUseProvider;
        this.generalViewTasks = generalViewTasks;
    }

    private UciFunctionKeyRequests functionKeyRequests;
    private PhoneToUseProvider phoneToUseProvider;

    /**
     * <b>IMPORTANT:</b> call this method after login or else on initial usage of this tab in the AppRunner.
     * <p>
     * Provides the {@link UciServiceRequests} object necessary for interacting with the functionkeys over UCI
     * @param uciServiceRequests the requests object used to obtain the function key requests and subscribe to events
     * @throws UciException if obtaining the requests or subscribing to the events fails
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
        // functionKeyRequests stays null until this runs. If getRequests throws, no events are
        // subscribed either.
        functionKeyRequests = uciServiceRequests.getRequests(UciFunctionKeyRequests.class);
        uciServiceRequests.subscribeEventsAsync(this, UciFunctionKeyEvents.class);
    }

    /**
     * Implementation of event handler method from {@link UciFunctionKeyEvents}.
     * <p>
     * Invoked when a functionKeys' userState has changed.
     * 
     * @param functionKey the {@link FunctionKey} whose {@link UserState} has changed.
     */
    @Override
    public void receiveFunctionKeyState(FunctionKey functionKey) {
        // State updates and key list changes go straight to the table model, which the view also
        // reads.
        functionKeyTableModel.setFunctionKeyState(functionKey);
    }

    /**
     * Implementation of event handler method from {@link UciFunctionKeyEvents}.
     * <p>
     * 
     * Invoked when the available functionKeys change - functionKeys can be added or removed at runtime.
     * 
     * @param functionKeys List of all available functionKeys,
     */
    @Override
    public void functionKeysChanged(List<FunctionKey> functionKeys) {
        // The whole key list is replaced, so selectedRow may now point at a different key or past
        // the end.
        functionKeyTableModel.setFunctionKeys(functionKeys);
    }

    /**
     * Implementation of event handler method from {@link UciFunctionKeyEvents}.
     * <p>
     * Invoked when a function key search has been terminated.
     * 
     * @param searchId Id of the search.
     */
    @Override
    public void functionKeySearchTerminates(String searchId) {
        // the search is no longer running, just remove search result view
        removeSearchResult(searchId);
    }

    static int cnt = 0;

    /**
     * This is the only action that catches the NullPointerException from a missing
     * setUciServiceRequests call. The other actions dereference functionKeyRequests without that
     * catch.
     */
    private void doGetFunctionKeys() {
        try {
            List<FunctionKey> functionKeys = functionKeyRequests.getFunctionKeys();
            functionKeyTableModel.setFunctionKeys(functionKeys);
        } catch (UciException e) {
            // TODO log & provide UI info
            e.printStackTrace();
        } catch (NullPointerException e) {
            // the functionKeyRequests could be null if this tab is used w/o login/w/o calling setUciServiceRequests()
            e.printStackTrace();
        }
    }

    private void doGetCallInfoForKey() {
        // A selectedRow of -1 means no key is selected, and the action does nothing.
        if (selectedRow >= 0) {
            FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
            // Both BUSY_LAMP_FIELD and QUICK_DIAL keys pass this check. Any other type only gets
            // the info dialog and no request is sent.
            if (functionKey.getType() != FunctionKeyType.BUSY_LAMP_FIELD &&
                    functionKey.getType() != FunctionKeyType.QUICK_DIAL) {
                generalViewTasks.displayInfo("Call Information not available", "This information is only available for function keys of type Busy Lamp Field");
            } else {
                try {
                    List<CallInfo> callInfos = functionKeyRequests.getCallInfoForKey(functionKey.getId());
                    generalViewTasks.displayInfo("Call Information", renderCallInfos(callInfos));
                } catch (UciException e) {
                    // TODO log & provide UI info
                    e.printStackTrace();
                }
            }
        }
    }

    private void doGetContactInfoForKey() {
        if (selectedRow >= 0) {
            FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
            if (functionKey.getType() != FunctionKeyType.BUSY_LAMP_FIELD &&
                    functionKey.getType() != FunctionKeyType.QUICK_DIAL) {
                generalViewTasks.displayInfo("Contact Information not available", "This information is only available for function keys of type Busy Lamp Field");
            } else {
                try {
                    ContactInfo contactInfo = functionKeyRequests.getContactInfoForKey(functionKey.getId());
                    generalViewTasks.displayInfo("Contact Information", renderContactInfo(contactInfo));
                } catch (UciException e) {
                    // TODO log & provide UI info
                    e.printStackTrace();
                }
            }
        }
    }

    private void doGetRedirectSettingsForKey() {
        if (selectedRow >= 0) {
            FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
            if (functionKey.getType() != FunctionKeyType.BUSY_LAMP_FIELD &&
                    functionKey.getType() != FunctionKeyType.QUICK_DIAL) {
                generalViewTasks.displayInfo("Redirect Settings not available", "This information is only available for function keys of type Busy Lamp Field");
            } else {
                try {
                    List<RedirectSetting> redirectSettings = functionKeyRequests.getRedirectSettingsForKey(functionKey.getId());
                    generalViewTasks.displayInfo("Redirect Settings", renderRedirectSettings(redirectSettings));
                } catch (UciException e) {
                    // TODO log & provide UI info
                    e.printStackTrace();
                }
            }
        }
    }

    private void doTerminateSearchRequest() {
        if (selectedSearchResultRow >= 0) {
            try {
                // The row must be below searchResults.size(). The entry stays in the list here and
                // is only removed once the termination event arrives.
                functionKeyRequests.terminateSearchRequest(searchResults.get(selectedSearchResultRow).getSearchId());
                // our state changes will be updated by the event handler { functionKeySearchTerminates(String searchId) }
            } catch (UciException e) {
                // TODO log & provide UI info
                e.printStackTrace();
            }
        }
    }

    private void doSearchFunctionKeys() {
        // search term must not be empty in order to perform a search
        if (searchTerm.length() > 0) {
            try {
                FunctionKeySearchResult searchResult = functionKeyRequests.searchFunctionKeys(searchTerm, searchId);
                // remove selection for search results view
                setSelectedSearchResultRow(-1); // -> triggers gui table model update
                // for a searchId it is possible to generate multiple result view
                // handle multiple results for the same searchId in our add method
                setSelectedSearchResultRow(addSearchResult(searchResult)); // -> triggers gui table model update
            } catch (UciException e) {
                // TODO log & provide UI info
                e.printStackTrace();
            }
        }
    }

    private void doGetImageForKey() {
        if (selectedRow >= 0) {
            FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
            if (functionKey.getType() != FunctionKeyType.BUSY_LAMP_FIELD &&
                    functionKey.getType() != FunctionKeyType.QUICK_DIAL) {
                generalViewTasks.displayInfo("Image not available", "This information is only available for function keys of type Busy Lamp Field");
            } else {
                try {
                    Image image = functionKeyRequests.getImageForKey(functionKey.getId());
                    // A null image clears the avatar. If scaling returns null, the previous avatar
                    // stays displayed.
                    if (image == null) {
                        setAvatar(null);
                    } else {
                        // The image is scaled before it is stored, so getImage returns the scaled
                        // icon, not the raw image.
                        Icon scaledImage = UserStateViewModel.scaleImageToIcon(image, 58);
                        if (scaledImage != null) {
                            setAvatar(scaledImage);
                        }
                    }
                } catch (UciException e) {
                    // TODO log & provide UI info
                    e.printStackTrace();
                }
            }
        }
    }

    private static String renderCallInfos(List<CallInfo> callInfos) {
        if (callInfos.isEmpty()) {
            return "No ongoing calls at the moment.";
        }
        StringBuilder sb = new StringBuilder();
        for (CallInfo callInfo : callInfos) {
            sb.append(renderCallInfo(callInfo)).append("\n");
        }
        return sb.toString();
    }

    private static String renderCallInfo(CallInfo callInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(callInfo.getDescription()).append(" ");
        sb.append("(").append(callInfo.getNumber()).append(") ");
        sb.append(callInfo.getState()).append(" ");
        // One call renders as "<description> (<number>) <state> <duration> sec".
        sb.append(callInfo.getDuration()).append(" sec");
        return sb.toString();
    }

    /**
     * Settings are grouped in a fixed order: ALWAYS, then BUSY, then TIMEOUT, whatever the input
     * order. Types other than these three are not shown. A non-empty list holding none of them
     * yields an empty string, not the "No active" text. For example [BUSY a, ALWAYS b] gives
     * "Always: \nb\nBusy: \na\n".
     */
    private static String renderRedirectSettings(List<RedirectSetting> redirectSettings) {

        if (redirectSettings.isEmpty()) {
            return "No active redirect settings available.";
        }

        StringBuilder sbAlways = new StringBuilder();
        for (RedirectSetting redirectSetting : redirectSettings) {
            if (redirectSetting.getType() == RedirectSettingType.ALWAYS) {
                sbAlways.append(renderRedirectSetting(redirectSetting)).append("\n");
            }
        }
        if (sbAlways.length() > 0) {
            // A header is added only to a non-empty group, so a missing type prints no heading.
            sbAlways.insert(0, "Always: \n");
        }

        // ------------------------------------------------------------------------
        StringBuilder sbBusy = new StringBuilder();
        for (RedirectSetting redirectSetting : redirectSettings) {
            if (redirectSetting.getType() == RedirectSettingType.BUSY) {
                sbBusy.append(renderRedirectSetting(redirectSetting)).append("\n");
            }
        }
        if (sbBusy.length() > 0) {
            sbBusy.insert(0, "Busy: \n");
        }

        // ------------------------------------------------------------------------
        StringBuilder sbTimeout = new StringBuilder();
        for (RedirectSetting redirectSetting : redirectSettings) {
            if (redirectSetting.getType() == RedirectSettingType.TIMEOUT) {
                sbTimeout.append(renderRedirectSetting(redirectSetting)).append("\n");
            }
        }
        if (sbTimeout.length() > 0) {
            sbTimeout.insert(0, "Timeout: \n");
        }

        return sbAlways.toString() + sbBusy.toString() + sbTimeout.toString();
    }

    private static String renderRedirectSetting(RedirectSetting redirectSetting) {
        StringBuilder sb = new StringBuilder();
        sb.append(redirectSetting.getCalledNumber()).append(" -> ").append(renderRedirectDestination(redirectSetting));
        return sb.toString();
    }

    private static String renderRedirectDestination(RedirectSetting redirectSetting) {
        // Only VOICEMAIL destinations are looked up. Every other type shows the raw destination
        // string.
        if (redirectSetting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
            // the destination contains the id of the destination voicemail. To display a human readable text a lookup is required.
            return getMailboxName(redirectSetting.getDestination(), redirectSetting.getMailboxes());
        }
        return redirectSetting.getDestination();
    }

    /**
     * The first mailbox with a matching id wins. An empty list or no match yields "Unknown". id
     * must not be null, since equals is called on it.
     */
    private static String getMailboxName(String id, List<Mailbox> mailboxes) {
        for (Mailbox mailbox : mailboxes) {
            if (id.equals(mailbox.getId())) {
                return mailbox.getName();
            }
        }
        return "Unknown";
    }

    private static String renderContactInfo(ContactInfo contactInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("FirstName: ").append(contactInfo.getFirstName()).append("\n");
        sb.append("FamilyName: ").append(contactInfo.getFamilyName()).append("\n");
        sb.append("JobTitle: ").append(contactInfo.getJobTitle()).append("\n");
        sb.append("Company: ").append(contactInfo.getCompany()).append("\n");
        sb.append("Street: ").append(contactInfo.getStreet()).append("\n");
        sb.append("PostCode: ").append(contactInfo.getPostCode()).append("\n");
        sb.append("City: ").append(contactInfo.getCity()).append("\n");
        sb.append("Email: ").append(contactInfo.getEmail()).append("\n");
        sb.append("JabberId: ").append(contactInfo.getJabberId()).append("\n");
        sb.append("Phone: ").append(contactInfo.getPhone()).append("\n");
        sb.append("MobilePhone: ").append(contactInfo.getMobilePhone()).append("\n");
        sb.append("HomePhone: ").append(contactInfo.getHomePhone()).append("\n");
        sb.append("Phone2: ").append(contactInfo.getPhone2()).append("\n");
        sb.append("InternalPhone: ").append(contactInfo.getInternalPhone()).append("\n");
        sb.append("Fax: ").append(contactInfo.getFax());
        return sb.toString();
    }

    /**
     * BLF and quick dial keys are pressed with the phone to use as their single argument. All
     * other key types get an empty argument array.
     */
    private void doPressFunctionKey() {
        if (selectedRow >= 0) {
            FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
            try {
                if (functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD ||
                        functionKey.getType() == FunctionKeyType.QUICK_DIAL) {
                    functionKeyRequests.pressKey(functionKey.getId(), new Object[] { phoneToUseProvider.getPhoneToUse() });
                } else {
                    functionKeyRequests.pressKey(functionKey.getId(), new Object[] {});
                }

            } catch (UciException e) {
                // TODO log & provide UI info
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------------
    // SWING Action Listeners, these would be placed in the Controller in an MVC pattern
    // ------------------------------------------------------------------------
    private final ActionListener getFunctionKeyActionListener = new ActionListener() {
        // Each listener is created once per view model, so its getter always returns the same
        // instance, and a view can remove it again with that reference.
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetFunctionKeys();
        }
    };

    private final ActionListener pressFunctionKeyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doPressFunctionKey();
        }
    };

    private final ActionListener getCallInfoForKeyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetCallInfoForKey();
        }
    };

    private final ActionListener getContactInfoForKeyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetContactInfoForKey();
        }
    };

    private final ActionListener getRedirectSettingsForKeyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetRedirectSettingsForKey();
        }
    };

    private final ActionListener getImageForKeyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetImageForKey();
        }
    };

    private final ActionListener terminateSearchRequestListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doTerminateSearchRequest();
        }
    };

    private final ActionListener searchFunctionKeysListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doSearchFunctionKeys();
        }
    };

    // ------------------------------------------------------------------------
    // SWING List Selection Listener, these would be placed in the Controller in an MVC pattern
    // ------------------------------------------------------------------------
    private final ListSelectionListener searchResultListSelectionListener = new ListSelectionListener() {
        // This reads the selectedSearchResultRow field, not the index in the event. The view must
        // call setSelectedSearchResultRow before this listener runs, or it shows the previous
        // selection.
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Both bounds are checked because the row may be -1 or may point past the list after a
            // removal. Either case clears the result table.
            if (selectedSearchResultRow >= 0 && selectedSearchResultRow < searchResults.size()) {
                FunctionKeySearchResult searchResult = searchResults.get(selectedSearchResultRow);
                updateSearchResultTableModel(searchResult);
            } else {
                clearSearchResultTableModel();
            }
        }
    };

    // ------------------------------------------------------------------------
    // Methods for creating/updating the search result list entries
    // ------------------------------------------------------------------------
    /**
     * Adds the search result to the list of known search results.
     * 
     * If the searchResult already exists a existing entry will updated otherwise a new search result will be added.
     * 
     * @param searchResult newly created or updated search result.
     * 
     * @return row nummber of the added/updated search result.
     */
    private int addSearchResult(FunctionKeySearchResult searchResult) {
        // for a searchId it is possible to generate multiple result view
        // handle multiple results for the same searchId
        int index = -1;
        // Results are matched by searchId only. A match keeps its row and only has its result list
        // replaced. The display list is left as is because its term and id text is unchanged. Only
        // a new id is appended and refreshes the display list.
        for (int i = 0; i < searchResults.size(); i++) {

            if (searchResults.get(i).getSearchId().equals(searchResult.getSearchId())) {
                // a result view with the same id exists => update the result list
                index = i;
                searchResults.get(i).setResultList(searchResult.getResultList());
                break;
            }
        }
        if (index == -1) {
            index = searchResults.size();
            searchResults.add(searchResult);
            updateSearchResults();
        }
        return index;
    }

    /**
     * Removes the search result with the given search id from the list of known search results.
     * 
     * @param searchId id of the search.
     */
    private void removeSearchResult(String searchId) {
        for (int i = 0; i < searchResults.size(); i++) {
            // Only the first entry with this id is removed. If none matches, the list is unchanged
            // but the display list is still rebuilt.
            if (searchResults.get(i).getSearchId().equals(searchId)) {
                searchResults.remove(i);
                break;
            }
        }
        updateSearchResults();
        // if the removed search result is still selected, clear the related model view
        if (searchResultTableModel.getSearchId().equals(searchId)) {
            setSelectedSearchResultRow(-1);
        }
    }

    /**
     * Updates the search result list entries.
     */
    private void updateSearchResults() {
        // Each entry reads "term [id]", e.g. term "sales" with id "7" gives "sales [7]".
        List<String> tmp = new ArrayList<>();
        for (FunctionKeySearchResult result : searchResults) {
            tmp.add(result.getSearchTerm() + " [" + result.getSearchId() + ']');
        }
        // A new list is built on every call. setSearchResultList fires only when the old and new
        // lists differ by equals, so mutating the current list in place would never notify the
        // view.
        setSearchResultList(tmp);
    }

    /**
     * Updates the content of the search result table model.
     * 
     * @param searchResult the search result used to update the model view.
     */
    private void updateSearchResultTableModel(FunctionKeySearchResult searchResult) {
        searchResultTableModel.setSearchId(searchResult.getSearchId());
        // The table rows follow the iteration order of the result map's values.
        List<FunctionKey> keys = new ArrayList<>(searchResult.getResultList().values());
        searchResultTableModel.setFunctionKeys(keys);
    }

    /**
     * Clears the model view for the search result table model.
     * 
     * All rows are removed and the search id is reset to an empty string.
     */
    private void clearSearchResultTableModel() {
        // The empty id here makes the check in removeSearchResult fail for any real search id.
        searchResultTableModel.setSearchId("");
        searchResultTableModel.setFunctionKeys(new ArrayList<>());
    }

    // ------------------------------------------------------------------------

    // swing table model
    private final FunctionKeyTableModel functionKeyTableModel = new FunctionKeyTableModel();
    private final FunctionKeyTableModel searchResultTableModel = new FunctionKeyTableModel();
    /**
     * The list containing all created search results.
     */
    private List<FunctionKeySearchResult> searchResults = new ArrayList<>();
    /**
     * The listProxy for the search results.
     * <p>
     * This is to update the search results list in the swing GUI.
     * <p>
     * In our example each entry shows the search term and search id of an entry in {@code searchResults}.
     */
    private List<String> searchResultList = new ArrayList<>();
    /**
     * The selected function key row in the function GUI list.
     */
    private int selectedRow = -1;
    /**
     * The selected search result.
     */
    private String selectedSearchResult = "";
    /**
     * The selected search result row in the list of search results for creating function key search GUI tables.
     */
    private int selectedSearchResultRow = -1;

    /**
     * Image of the selected BLF
     */
    private Icon image;

    /**
     * searchTerm must not be null, because doSearchFunctionKeys calls length() on it.
     */
    private String searchId = "";
    private String searchTerm = "";

    // ------------------------------------------------------------------------
    // Listener for observed variables
    // ------------------------------------------------------------------------
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Tooltip for function keys.
     */
    private ToolTipCellRenderer.TableToolTipProvider toolTipProvider = new ToolTipCellRenderer.TableToolTipProvider() {
        @Override
        public String getToolTipForCell(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // only render the tooltip on BLF function keys
            FunctionKey fk = functionKeyTableModel.getFunctionKey(row);
            // Quick dial keys get no tooltip here, though they pass the BLF checks of the other
            // actions. Returning null shows no tooltip.
            if (fk.getType() != FunctionKeyType.BUSY_LAMP_FIELD) {
                return null;
            }
            return createToolTipText(fk.getUserState());
        }
    };

    /**
     * The general view tasks giving access to generic ui functionalities.
     */
    private final GeneralViewTasks generalViewTasks;

    /**
     * Creates the text for the tooltip related to the user state content.
     * 
     * @param userState The user state used to create the text. Must not be {@code null}.
     * @return The tooltip text.
     */
    private String createToolTipText(UserState userState) {
        // createToolTipText throws if userState is null, so a BLF key must carry a user state.
        return "telephonyState: " + userState.getTelephonyState() + "\n" +
                "doNotDisturbSetting: " + userState.isDoNotDisturbSetting() + "\n" +
                "redirectAlwaysActive: " + userState.isRedirectAlwaysActive() + "\n" +
                "chatPresence: " + userState.getChatPresence() + "\n" +
                "chatPresenceMessage: " + userState.getChatPresenceMessage() + "\n" +
                "avatarHash: " + userState.getAvatarHash();
    }

    // ------------------------------------------------------------------------
    // observed propertys
    // ------------------------------------------------------------------------
    public static final String PROPERTY_SEARCH_ID = "searchId";
    public static final String PROPERTY_SEARCH_TERM = "searchTerm";
    public static final String PROPERTY_SELECTED_SEARCH_RESULT = "selectedSearchResult";
    public static final String PROPERTY_SEARCH_RESULT_LIST = "searchResultList";
    public static final String PROPERTY_SELECTED_SEARCH_RESULT_ROW = "selectedSearchResultRow";
    public static final String PROPERTY_SELECTED_ROW = "selectedRow";
    public static final String PROPERTY_IMAGE = "image";

    /**
     * Listeners receive the PROPERTY_* names above. Only the search result list, both selected
     * rows and the image are ever fired.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // ------------------------------------------------------------------------

    /**
     * @return the searchId
     */
    public String getSearchId() {
        return searchId;
    }

    /**
     * @param searchId the searchId to set
     */
    public void setSearchId(String searchId) {
        // This setter fires no property change, although PROPERTY_SEARCH_ID exists. A listener on
        // that name never hears from it.
        this.searchId = searchId;
    }

    /**
     * @return the searchTerm
     */
    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * @param searchTerm the searchTerm to set
     */
    public void setSearchTerm(String searchTerm) {
        // This setter fires no property change, so PROPERTY_SEARCH_TERM listeners are not
        // notified.
        this.searchTerm = searchTerm;
    }

    /**
     * @return the selected search result
     */
    public String getSelectedSearchResult() {
        return selectedSearchResult;
    }

    /**
     * @param selectedSearchResult the selected search result to set
     */
    public void setSelectedSearchResult(String selectedSearchResult) {
        // This setter fires no property change either, and the value is not read anywhere in this
        // class.
        this.selectedSearchResult = selectedSearchResult;
    }

    public List<String> getSearchResultList() {
        return searchResultList;
    }

    /**
     * No event fires if the new list equals the old one by content.
     */
    public void setSearchResultList(List<String> searchResultList) {
        List<String> old = this.searchResultList;
        this.searchResultList = searchResultList;
        changeSupport.firePropertyChange(PROPERTY_SEARCH_RESULT_LIST, old, searchResultList);
    }

    /**
     * Sets the selected search result row number. This number representing the list of search results in the GUI.
     * <p>
     * The value is used to updated the data in the search result table model.
     * <p>
     * To update the content of the table implement a property change listener
     * 
     * @param selectedSearchResultRow the row number of the selected search result.
     */
    public void setSelectedSearchResultRow(int selectedSearchResultRow) {
        // Setting the same row again fires no event, so the table is not refreshed.
        int old = this.selectedSearchResultRow;
        this.selectedSearchResultRow = selectedSearchResultRow;
        changeSupport.firePropertyChange(PROPERTY_SELECTED_SEARCH_RESULT_ROW, old, selectedSearchResultRow);
    }

    /**
     * Gets the selected search result row number. This number representing the list of search results in the GUI.
     * 
     * @return the row number of the selected search result.
     */
    public int getSelectedSearchResultRow() {
        return selectedSearchResultRow;
    }

    /**
     * @param selectedRow the selected row to set
     */
    public void setSelectedRow(int selectedRow) {
        // As with the search result row, an unchanged value fires no event.
        int old = this.selectedRow;
        this.selectedRow = selectedRow;
        changeSupport.firePropertyChange(PROPERTY_SELECTED_ROW, old, selectedRow);
    }

    /**
     * @return the selected row
     */
    public int getSelectedRow() {
        return selectedRow;
    }

    public Icon getImage() {
        return image;
    }

    /**
     * Sets the available avatar.
     * @param image The avatar to set or null if the picture is not available.
     */
    public void setAvatar(Icon image) {
        // The property is published as PROPERTY_IMAGE ("image"), although this setter is named
        // setAvatar.
        Icon old = this.image;
        this.image = image;
        changeSupport.firePropertyChange(PROPERTY_IMAGE, old, image);
    }

    public FunctionKeyTableModel getFunctionKeyTableModel() {
        return functionKeyTableModel;
    }

    public FunctionKeyTableModel getSearchResultTableModel() {
        return searchResultTableModel;
    }

    public ActionListener getPressFunctionKeyActionListener() {
        return pressFunctionKeyActionListener;
    }

    public ActionListener getGetFunctionKeysActionListener() {
        return getFunctionKeyActionListener;
    }

    public ActionListener getGetCallInfoForKeysActionListener() {
        return getCallInfoForKeyActionListener;
    }

    public ActionListener getGetContactInfoForKeysActionListener() {
        return getContactInfoForKeyActionListener;
    }

    public ActionListener getGetRedirectSettingsForKeysActionListener() {
        return getRedirectSettingsForKeyActionListener;
    }

    public ActionListener getGetImageForKeysActionListener() {
        return getImageForKeyActionListener;
    }

    public ActionListener getTerminateSearchRequestListener() {
        return terminateSearchRequestListener;
    }

    public ActionListener getSearchFunctionKeysListener() {
        return searchFunctionKeysListener;
    }

    // TableModelListener is no reasonable interface as in our example the whole model is replaced
    public ListSelectionListener getSearchResultListSelectionListener() {
        return searchResultListSelectionListener;
    }

    public ToolTipCellRenderer.TableToolTipProvider getToolTipProvider() {
        return toolTipProvider;
    }

}
