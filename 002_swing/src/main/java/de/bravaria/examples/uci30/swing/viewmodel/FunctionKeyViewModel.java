/*
 * View model for a Swing function-key panel. It fetches the key list, looks up call, contact,
 * redirect and image data for a selected key, presses keys, and runs key searches.
 * setUciServiceRequests obtains the request proxy and subscribes to function-key events. The do*
 * methods dereference that proxy, so it has to run before any listener fires. The view takes
 * listeners and table models from the getters. Each listener calls a private do* method that sends
 * a request and then fills a table model or passes formatted text to GeneralViewTasks.displayInfo.
 * Selection and avatar state live in fields and are published through PropertyChangeSupport.
 */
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

public class FunctionKeyViewModel implements UciFunctionKeyEvents {

	/**
	 * Null until setUciServiceRequests runs; every request in this class goes through it.
	 */
	private UciFunctionKeyRequests functionKeyRequests;
	
	/**
	 * Supplies the phone that is passed when a busy lamp field or quick dial key is pressed.
	 */
	private PhoneToUseProvider phoneToUseProvider;
	
	public FunctionKeyViewModel(
			PhoneToUseProvider phoneToUseProvider,
			GeneralViewTasks generalViewTasks
			) {
		this.phoneToUseProvider = phoneToUseProvider;
		this.generalViewTasks = generalViewTasks;
	}

	/**
	 * If getRequests throws, the UciException reaches the caller before any event subscription is
	 * made.
	 */
	public void setUciServiceRequests(UciServiceRequests uciServiceRequests)
			throws UciException {
		functionKeyRequests = uciServiceRequests.getRequests(UciFunctionKeyRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciFunctionKeyEvents.class);
	}
	
	/**
	 * Event for a single key; it updates only the main key table, never the search result table.
	 */
	@Override
	public void receiveFunctionKeyState(FunctionKey functionKey) {
		functionKeyTableModel.setFunctionKeyState(functionKey);
	}

	@Override
	public void functionKeysChanged(List<FunctionKey> functionKeys) {
		functionKeyTableModel.setFunctionKeys(functionKeys);
	}
	
	/**
	 * Server notice that a search has ended, whether or not doTerminateSearchRequest asked for it;
	 * the local entry is dropped here.
	 */
	@Override
	public void functionKeySearchTerminates(String searchId) {
		removeSearchResult(searchId);
	}
	
	static int cnt = 0;
	
	/**
	 * Replaces the whole key table with the server's list. Catching NullPointerException covers a
	 * press before setUciServiceRequests has set functionKeyRequests, so the click only prints a
	 * trace.
	 */
	private void doGetFunctionKeys() {
		try {

			List<FunctionKey> functionKeys = functionKeyRequests.getFunctionKeys();
			functionKeyTableModel.setFunctionKeys(functionKeys);

		} catch (UciException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A selectedRow of -1 means nothing is selected and nothing happens. The row index is used
	 * directly on the main key table.
	 */
	private void doGetCallInfoForKey() {
		if (selectedRow >= 0) {
			FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
			// Only busy lamp field and quick dial keys are queried; every other type gets a fixed
			// explanatory message without a server call. The same check appears in the redirect,
			// contact and image lookups.
			if ( functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD ||
				 functionKey.getType() == FunctionKeyType.QUICK_DIAL) {
				try {
					List<CallInfo> callInfos = functionKeyRequests.getCallInfoForKey(functionKey.getId());
					generalViewTasks.displayInfo("Call Information", renderCallInfos(callInfos));
				} catch (UciException e) {
					e.printStackTrace();
				}
			} else {
				generalViewTasks.displayInfo(
						"Call Information not available", 
						"This information is only available for function keys of type Busy Lamp Field");
			}
		}
	}

	private void doGetContactInfoForKey() {
		if (selectedRow >= 0) {
			FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
			if ( functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD ||
				 functionKey.getType() == FunctionKeyType.QUICK_DIAL	) {
				try {
					ContactInfo contactInfo= functionKeyRequests.getContactInfoForKey(functionKey.getId());
					generalViewTasks.displayInfo("Contact Information", renderContactInfo(contactInfo));
				} catch (UciException e) {
					e.printStackTrace();
				}
			} else {
				generalViewTasks.displayInfo(
						"Contact Information not available", 
						"This information is only available for function keys of type Busy Lamp Field");
			}
		}
	}
	
	private void doGetRedirectSettingsForKey() {
		if (selectedRow >= 0) {
			FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
			if ( functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD || 
				 functionKey.getType() == FunctionKeyType.QUICK_DIAL) {
				try {
					List<RedirectSetting> redirectSettings = functionKeyRequests.getRedirectSettingsForKey(functionKey.getId());
					generalViewTasks.displayInfo("Redirect Settings", renderRedirectSettings(redirectSettings));
				} catch (UciException e) {
					e.printStackTrace();
				}
			} else {
				generalViewTasks.displayInfo(
						"Redirect Settings not available", 
						"This information is only available for function keys of type Busy Lamp Field");
			}
		}
	}

	/**
	 * Only sends the termination request; the entry leaves searchResults later, when the server
	 * answers through functionKeySearchTerminates.
	 */
	private void doTerminateSearchRequest() {
		if (selectedSearchResultRow >= 0) {
			try {
				functionKeyRequests.terminateSearchRequest(
						searchResults.get(selectedSearchResultRow).getSearchId());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty term sends nothing. The row is first reset to -1 and then set to the result's
	 * index. PropertyChangeSupport drops events whose old and new values are equal, so without the
	 * reset, a repeated search landing on the same index would not notify listeners.
	 */
	private void doSearchFunctionKeys() {
		if (searchTerm.length() > 0) {
			try {
				FunctionKeySearchResult searchResult =
						functionKeyRequests.searchFunctionKeys(searchTerm, searchId);
				setSelectedSearchResultRow(-1);
				setSelectedSearchResultRow(addSearchResult(searchResult));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null image clears the avatar. The image is scaled with size argument 58; if scaling yields
	 * null, the previous avatar stays unchanged.
	 */
	private void doGetImageForKey() {
		if (selectedRow >= 0) {
			FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
			if ( functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD ||
				 functionKey.getType() == FunctionKeyType.QUICK_DIAL    ) {
				try {
					Image image = functionKeyRequests.getImageForKey(functionKey.getId());
					if (image == null) {
						setAvatar(null);
					} else {
						Icon icon = UserStateViewModel.scaleImageToIcon(image, 58);
						if (icon != null) {
							setAvatar(icon);
						}
					}
				} catch (UciException e) {
					e.printStackTrace();
				}
			} else {
				generalViewTasks.displayInfo(
						"Image not available", 
						"This information is only available for function keys of type Busy Lamp Field");
			}
		}
	}
	
	/**
	 * An empty list gives a fixed message; otherwise there is one line per call, each ending in a
	 * newline.
	 */
	private static String renderCallInfos(List<CallInfo> callInfos) {
	    if (callInfos.isEmpty()) {
	    	return "No ongoing calls at the moment.";
	    } else {
			StringBuilder sb = new StringBuilder();
			for(CallInfo callInfo : callInfos) {
				sb.append(renderCallInfo(callInfo)).append("\n");
			}
			return sb.toString();
		}
	}
	
	/**
	 * For example, description "Desk", number "200" and duration 42 give "Desk (200) <state> 42
	 * sec".
	 */
	private static String renderCallInfo(CallInfo callInfo) {
		StringBuilder sb = new StringBuilder();
	    sb.append(callInfo.getDescription()).append(" ");
	    sb.append("(").append(callInfo.getNumber()).append(") ");
	    sb.append(callInfo.getState()).append(" ");
	    sb.append(callInfo.getDuration()).append(" sec");
	    return sb.toString();
	}
	
	/**
	 * Groups settings in the fixed order Always, Busy, Timeout, adding a header only when its
	 * group has entries. Settings of any other type are not shown, so a non-empty list holding
	 * only such settings renders as an empty string.
	 */
	private static String renderRedirectSettings(List<RedirectSetting> redirectSettings) {
	    if (redirectSettings.isEmpty()) {
	    	return "No active redirect settings available.";
	    } else {
	    	StringBuilder sbAlways = new StringBuilder();
	    	for(RedirectSetting redirectSetting : redirectSettings) {
	    		if (redirectSetting.getType() == RedirectSettingType.ALWAYS) {
	    			sbAlways.append(renderRedirectSetting(redirectSetting)).append("\n");
	    		}
	    	}
	    	if (sbAlways.length() > 0) sbAlways.insert(0, "Always: \n");
	    	
	    	StringBuilder sbBusy = new StringBuilder();
	    	for(RedirectSetting redirectSetting : redirectSettings) {
	    		if (redirectSetting.getType() == RedirectSettingType.BUSY) {
	    			sbBusy.append(renderRedirectSetting(redirectSetting)).append("\n");
	    		}
	    	}
	    	if (sbBusy.length() > 0) sbBusy.insert(0, "Busy: \n");

	    	StringBuilder sbTimeout = new StringBuilder();
	    	for(RedirectSetting redirectSetting : redirectSettings) {
	    		if (redirectSetting.getType() == RedirectSettingType.TIMEOUT) {
	    			sbTimeout.append(renderRedirectSetting(redirectSetting)).append("\n");
	    		}
	    	}
	    	if (sbTimeout.length() > 0) sbTimeout.insert(0, "Timeout: \n");

	    	return sbAlways.toString() + sbBusy.toString() + sbTimeout.toString();
		}
	}
	
	private static String renderRedirectSetting(RedirectSetting redirectSetting) {
		StringBuilder sb = new StringBuilder();
	    sb.append(redirectSetting.getCalledNumber()).append(" -> ");
	    sb.append(renderRedirectDestination(redirectSetting));
	    return sb.toString();
	}
	    
	/**
	 * For voicemail destinations the destination string is a mailbox id, which is resolved to a
	 * name from the setting's own mailbox list.
	 */
	private static String renderRedirectDestination(RedirectSetting redirectSetting) {
		if (redirectSetting.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
			return getMailboxName(redirectSetting.getDestination(),
					              redirectSetting.getMailboxes());
		} else {
			return redirectSetting.getDestination();
		}
	}
	
	/**
	 * Linear scan by id that returns the first match, or "Unknown" when no mailbox matches.
	 */
	private static String getMailboxName(String id, List<Mailbox> mailboxes) {
		for (Mailbox mailbox : mailboxes) {
			if (id.equals(mailbox.getId())) {
				return mailbox.getName();
			}
		}
		return "Unknown";
	}

	/**
	 * One labelled field per line with Fax last and no trailing newline; StringBuilder.append
	 * writes a null field as "null".
	 */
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
	 * With no selection this does nothing. Other key types use the overload without a phone.
	 */
	private void doPressFunctionKey() {
		if (selectedRow >= 0) {
			FunctionKey functionKey = functionKeyTableModel.getFunctionKey(selectedRow);
			try {
				// busy lamp field and quick dial keys need the phone to dial from
				if ( functionKey.getType() == FunctionKeyType.BUSY_LAMP_FIELD ||
					 functionKey.getType() == FunctionKeyType.QUICK_DIAL) {
					functionKeyRequests.pressKey(functionKey.getId(), phoneToUseProvider.getPhoneToUse());
				} else {
					functionKeyRequests.pressKey(functionKey.getId());
				}
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each listener is created once and handed out by its getter, so the view always registers the
	 * same instance.
	 */
	private final ActionListener pressFunctionKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doPressFunctionKey();
		}
	};
	
	
	private final ActionListener getFunctionKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doGetFunctionKeys();
		}
	};
	
	private final ActionListener getCallInfoForKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doGetCallInfoForKey();
		}
	};
	
	private final ActionListener getContactInfoForKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doGetContactInfoForKey();
		}
	};

	private final ActionListener getRedirectSettingsForKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doGetRedirectSettingsForKey();
		}
	};

	private final ActionListener getImageForKeyActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doGetImageForKey();
		}
	};

	private final ActionListener terminateSearchRequestListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doTerminateSearchRequest();
		}
	};

	private final ActionListener searchFunctionKeysListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doSearchFunctionKeys();
		}
	};
	
	/**
	 * Reads selectedSearchResultRow rather than the event's index, so the view must update the row
	 * through setSelectedSearchResultRow before this fires. A row of -1 or one past the end of the
	 * list clears the result table.
	 */
	private final ListSelectionListener searchResultListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if (selectedSearchResultRow >= 0 && selectedSearchResultRow < searchResults.size()) {
				FunctionKeySearchResult searchResult = searchResults.get(selectedSearchResultRow);
				updateSearchResultTableModel(searchResult);
			} else {
				clearSearchResultTableModel();
			}
		}
	};
	
	/**
	 * If a stored result has the same search id, only its result list is replaced and its index is
	 * returned, with no label refresh. Otherwise the result is appended, the labels are rebuilt
	 * and the new index is returned. For example, with two stored results and a new id the method
	 * returns 2.
	 */
	private int addSearchResult(FunctionKeySearchResult searchResult) {
		
		int index = -1;
		for (int i = 0 ; i < searchResults.size() ; i++) {
			if (searchResults.get(i).getSearchId().equals(searchResult.getSearchId())) {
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
	 * Removes the first entry with the id and rebuilds the labels. If the result table is showing
	 * that search, -1 is published as the selected row.
	 */
	private void removeSearchResult(String searchId) {
		for (int i = 0 ; i < searchResults.size() ; i++) {
			if (searchResults.get(i).getSearchId().equals(searchId)) {
				searchResults.remove(i);
				break;
			}
		}
		updateSearchResults();
		if (searchResultTableModel.getSearchId().equals(searchId)) {
			setSelectedSearchResultRow(-1);
		}
	}
	
	/**
	 * Builds one label per stored result in list order, e.g. term "mill" and id "7" give "mill
	 * [7]", so label positions match searchResults indices.
	 */
	private void updateSearchResults() {
		List<String> tmp = new ArrayList<String>();
		for (FunctionKeySearchResult result : searchResults) {
			tmp.add(result.getSearchTerm() + " [" + result.getSearchId() + "]");
		}
		setSearchResultList(tmp);
	}
	
	/**
	 * Copies the result map's values into a list, so rows follow the map's iteration order.
	 */
	private void updateSearchResultTableModel(FunctionKeySearchResult searchResult) {
		searchResultTableModel.setSearchId(searchResult.getSearchId());
		List<FunctionKey> keys = new ArrayList<FunctionKey>(searchResult.getResultList().values());
		searchResultTableModel.setFunctionKeys(keys);
	}
	
	/**
	 * An empty search id marks that no search is displayed; removeSearchResult compares against
	 * this id.
	 */
	private void clearSearchResultTableModel() {
		searchResultTableModel.setSearchId("");
		searchResultTableModel.setFunctionKeys(new ArrayList<FunctionKey>());
	}

	/**
	 * Model for the configured keys; the tooltip provider and all key actions index into it.
	 */
	private final FunctionKeyTableModel functionKeyTableModel = new FunctionKeyTableModel();
	
	/**
	 * Separate model showing only the keys of the currently selected search.
	 */
	private final FunctionKeyTableModel searchResultTableModel = new FunctionKeyTableModel();
	
	/**
	 * Kept in order of first arrival; its indices are the values used for selectedSearchResultRow.
	 */
	private List<FunctionKeySearchResult> searchResults = new ArrayList<FunctionKeySearchResult>();
	
	private final GeneralViewTasks generalViewTasks;
	
	private List<String> searchResultList = new ArrayList<String>();
	
	/**
	 * -1 means no key selected; the view sets it through setSelectedRow.
	 */
	private int selectedRow = -1;
	
	private String selectedSearchResult = "";
	
	/**
	 * -1 means no search result is selected.
	 */
	private int selectedSearchResultRow = -1;
	
	private Icon image;
	
	/**
	 * Sent to searchFunctionKeys together with the term; its setter, like setSearchTerm, fires no
	 * change event.
	 */
	private String searchId = "";
	
	private String searchTerm = "";
	
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Returns null for any row that is not a busy lamp field key. The row index is taken as a row
	 * of the main key table.
	 */
	private ToolTipCellRenderer.TableToolTipProvider toolTipProvider = new ToolTipCellRenderer.TableToolTipProvider(){
		@Override
		public String getToolTipForCell(
				JTable table, 
				Object value,
				boolean isSelected, 
				boolean hasFocus,
				int row, 
				int column) {
			FunctionKey fk = functionKeyTableModel.getFunctionKey(row);
			if (fk.getType() != FunctionKeyType.BUSY_LAMP_FIELD) {
				return null;
			}
			return createToolTipText(fk.getUserState());
		}
	};

	/**
	 * One user-state property per line, joined with newlines.
	 */
	private String createToolTipText(UserState userState) {
		return "telephonyState: " + userState.getTelephonyState() + "\n" +
		       "doNotDisturbSetting: " + userState.isDoNotDisturbSetting() + "\n" +
		       "redirectAlwaysActive: " + userState.isRedirectAlwaysActive() + "\n" +
		       "chatPresence: " + userState.getChatPresence() + "\n" +
		       "chatPresenceMessage: " + userState.getChatPresenceMessage() + "\n" +
		       "avatarHash: " + userState.getAvatarHash();
	}
	
	/**
	 * Only the setters for the result list, both selected rows and the avatar fire events under
	 * these names.
	 */
	public static final String PROPERTY_SEARCH_ID = "searchId";
	public static final String PROPERTY_SEARCH_TERM = "searchTerm";
	public static final String PROPERTY_SELECTED_SEARCH_RESULT = "selectedSearchResult";
	public static final String PROPERTY_SEARCH_RESULT_LIST = "searchResultList";
	public static final String PROPERTY_SELECTED_SEARCH_RESULT_ROW = "selectedSearchResultRow";
	public static final String PROPERTY_SELECTED_ROW = "selectedRow";
	public static final String PROPERTY_IMAGE = "image";

	public void addPropertyChangeListener(PropertyChangeListener listener) {
	    changeSupport.addPropertyChangeListener(listener);   
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
	    changeSupport.removePropertyChangeListener(listener);	   
    }

	public String getSearchId() {
	    return searchId;
    }

	
	public void setSearchId(String searchId) {
	    this.searchId = searchId;
    }

	
	public String getSearchTerm() {
	    return searchTerm;
    }

	
	public void setSearchTerm(String searchTerm) {
	    this.searchTerm = searchTerm;
    }

	
	public String getSelectedSearchResult() {
	    return selectedSearchResult;
    }

	
	public void setSelectedSearchResult(String selectedSearchResult) {
	    this.selectedSearchResult = selectedSearchResult;
    }

	
	public List<String> getSearchResultList() {
	    return searchResultList;
    }

	
	/**
	 * The event carries the old and new lists; PropertyChangeSupport sends nothing if they are
	 * equal.
	 */
	public void setSearchResultList(List<String> searchResultList) {
		
		List<String> old = this.searchResultList;
	    this.searchResultList = searchResultList;

	    changeSupport.firePropertyChange(PROPERTY_SEARCH_RESULT_LIST, old, searchResultList);
    }

	
	public int getSelectedSearchResultRow() {
	    return selectedSearchResultRow;
    }

	
	public void setSelectedSearchResultRow(int selectedSearchResultRow) {
		
		int old = this.selectedSearchResultRow;
	    this.selectedSearchResultRow = selectedSearchResultRow;
		
		changeSupport.firePropertyChange(PROPERTY_SELECTED_SEARCH_RESULT_ROW, old, selectedSearchResultRow);
    }

	
	public int getSelectedRow() {
	    return selectedRow;
    }

	
	public void setSelectedRow(int selectedRow) {

	    int old = this.selectedRow;
		this.selectedRow = selectedRow;

		changeSupport.firePropertyChange(PROPERTY_SELECTED_ROW, old, selectedRow);
    }
	
	public Icon getImage() {
		return image;
	}

	/**
	 * Stores the value read by getImage and fires it under PROPERTY_IMAGE.
	 */
	public void setAvatar(Icon image) {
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
	
	public ListSelectionListener getSearchResultListSelectionListener() {
	    return searchResultListSelectionListener;
    }
	
	public ToolTipCellRenderer.TableToolTipProvider getToolTipProvider() {
		return toolTipProvider;
	}
}
