/*
 * Acts as the view model between a Swing call-control screen and a UCI call service, keeping the
 * call table, the detail table for one selected call and a set of action-enable flags that
 * listeners follow through PropertyChangeSupport events. Call-state events, and the replies to
 * explicit state requests, pass through receiveCallState, which adds, updates or removes table
 * rows and forwards every call to the conference view model. The view reads the ActionListener and
 * ListSelectionListener fields through getters; each listener calls a private do* method that
 * checks its inputs and sends one request through callRequests, printing any UciException.
 * setUciServiceRequests must run before any action that sends a request, because callRequests
 * stays null until then. The selection listener refreshes the detail properties first and then
 * recomputes which actions the view may enable.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallIdChanges;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Implementing UciCallEvents lets setUciServiceRequests register this object as the receiver for
 * call-state, message-waiting and call-id-change events.
 */
public class CallViewModel implements UciCallEvents {
	
	/**
	 * Null until setUciServiceRequests assigns it; every do* method that sends a request
	 * dereferences it without a null check.
	 */
	private UciCallRequests callRequests;
	/**
	 * Queried at the moment of each request, so calls always use the phone chosen when the user
	 * acts, not one captured earlier.
	 */
	private PhoneToUseProvider phoneToUseProvider;
	
	/**
	 * Kept in step with the call table: it receives every call state and every removal or full
	 * reset that the table receives.
	 */
	private ConferenceCallViewModel conferenceCallViewModel;
	
	/**
	 * Java runs the field initializers before this body, so changeSupport, both table models and
	 * the Config-based defaults already exist. The empty list makes the restriction list just
	 * [null], and updateSelectedMailbox sets the selection to null.
	 */
	public CallViewModel(final PhoneToUseProvider phoneToUseProvider, final ConferenceCallViewModel conferenceCallViewModel) {
		// init with empty list
		this.setMailboxValues(Collections.<Mailbox>emptyList());
		// init with no selection
		this.selectedMailbox = null;
		this.phoneToUseProvider = phoneToUseProvider;
		this.conferenceCallViewModel = conferenceCallViewModel;
	}
	
	/**
	 * Precondition for every request-sending action. The request proxy is stored before events are
	 * subscribed, so it is already in place when the first event arrives.
	 */
	public void setUciServiceRequests(final UciServiceRequests uciServiceRequests) throws UciException {
		this.callRequests = uciServiceRequests.getRequests(UciCallRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciCallEvents.class);
	}

    @Override
    public synchronized void receiveCallState(final Call call) {
        if (call != null) {
	    	if (call.getState() == CallState.HANGUP) {
	    		removeCall(call.getId());
	    	}
	    	else {
	    		updateCall(call);
	    	}
        }
    	// Forwarded even when call is null, so the conference view model must cope with a null
    	// argument.
    	conferenceCallViewModel.receiveCallState(call);
    }
	
	@RpcAsynchronous
	@Override
	public void newMessageWaitingIndicationEvent(final MessageWaitingIndicationInfo mwiInfo) {
		if (mwiInfo != null) {
			updateMwiList(mwiInfo);
		}
	}
	
	private void updateMwiList(final MessageWaitingIndicationInfo mwiInfo) {
		// Clearing first keeps the list at exactly one entry after every event.
		mwiInfos.clear();
		// For example, a box named Sales with id 7 and 3 new messages gives "Sales [id 7]: #3".
		mwiInfos.add(mwiInfo.getVoiceMailBoxName() + " [id " +  mwiInfo.getVoiceMailBoxId() + "]:" +
				" #" + mwiInfo.getNewMessagesCount());
		// The old value is passed as null because the list was changed in place; passing the same
		// list as both old and new would make PropertyChangeSupport treat the values as equal and
		// fire nothing.
		changeSupport.firePropertyChange(PROPERTY_MWI_LIST, null, mwiInfos);
	}
	
	// downloads the doorline camera image (blocking) and shows it scaled
	private void doGetImageFromDoorline() {
		// Runs only when a camera URL is set (null and "" both count as empty).
		if (!StringUtils.isEmpty(doorlineCamUrl)) {
			BufferedImage image = null;
			try {
				// A malformed URL throws MalformedURLException, which is an IOException, so it
				// ends in the same empty catch as a failed read.
				URL url = new URL(doorlineCamUrl);
				// ImageIO.read returns null when no installed reader understands the data, and in
				// that case the doorline icon is left as it was.
				image = ImageIO.read(url);
				if (image != null) {
					// Scaled to a fixed 130 by 130 pixels whatever the source aspect ratio, so a
					// 640x480 frame is stretched to a square.
					final Icon icon = new ImageIcon(image.getScaledInstance(130, 130,
					        java.awt.Image.SCALE_SMOOTH));
					if (icon != null) {
			            setDoorline(icon);
			        }
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Sends the doorline DTMF code of the selected call into that call. Both values come from
	 * setSelectedCallProperties, so nothing is sent until a call with a code has been selected.
	 */
	private void doOpenDoorline() {
		if (!StringUtils.isEmpty(doorlineDtmfCode) &&
				!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.playDtmf(selectedCallId, doorlineDtmfCode);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}	
	
	/**
	 * Needs both a hash and a selected call. The image is fetched through the service and scaled
	 * to 58 pixels by the helper. The avatar is replaced only when the helper returns an icon, so
	 * a null result leaves the previous avatar shown.
	 */
	private void doGetImageForHash() {
		if (!StringUtils.isEmpty(avatarHash) && !StringUtils.isEmpty(selectedCallId)) {
			try {
				final Image image = callRequests.getImageOfHash(avatarHash);
				// PRE: de.bravaria.examples.uci30.swing.viewmodel.UserStateViewModel
				// PRE: must be in the same package =(
				final Icon icon = UserStateViewModel.scaleImageToIcon(image, 58);
				if (icon != null) {
					setAvatar(icon);
				}
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Both a selected call and a selected mailbox are required. The mailbox's id, not the object,
	 * is sent with the request.
	 */
	private void doTransferToVoicemailBox() {
		if (!StringUtils.isEmpty(selectedCallId)
				&& selectedMailbox != null) {
			try {
				callRequests.transferToVoicemailBox(selectedCallId, selectedMailbox.getId());
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * newCallId is sent as the id for the new call, so placing two calls without changing it sends
	 * the same id twice.
	 */
	private void doPlaceCallWithPhone() {
		if (!StringUtils.isEmpty(destinationNumber)) {
			try {
				callRequests.placeCallWithPhone(destinationNumber, phoneToUseProvider.getPhoneToUse(), newCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The only guard is the phone taken from the provider, so the request is sent on every click.
	 */
	private void doDialVoicemailBox() {
		try {
			callRequests.callVoicemailBox(phoneToUseProvider.getPhoneToUse());
		}
		catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The digits come from setDtmfDigits; null or empty digits, or no selected call, skip the
	 * request.
	 */
	private void doPlayDtmf() {
		if (!StringUtils.isEmpty(dtmfDigits) && !StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.playDtmf(selectedCallId, dtmfDigits);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike doPlaceCallWithPhone, this needs an originating number in place of a phone from the
	 * provider.
	 */
	private void doPlaceCallWithNumber() {
		if (!StringUtils.isEmpty(destinationNumber) && !StringUtils.isEmpty(originatingNumber)) {
			try {
				callRequests.placeCallWithNumber(destinationNumber, originatingNumber, newCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts the consultation from the selected call to destinationNumber on the provider's phone,
	 * using newCallId for the new leg.
	 */
	private void doPlaceConsultationCallWithPhone() {
		if (!StringUtils.isEmpty(destinationNumber) && !StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.placeConsultationCallWithPhone(selectedCallId, destinationNumber,
						phoneToUseProvider.getPhoneToUse(), newCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the selected call's id alone; the other side of the transfer is not chosen here.
	 */
	private void doTransferConsultationCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.transferConsultationCall(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Same guard as doTransferConsultationCall: only a non-empty selected call id is needed.
	 */
	private void doTransferToConferenceConsultationCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.transferToConferenceConsultationCall(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The fetched state goes through receiveCallState, just like an event, so a HANGUP reply
	 * removes the row and clears the selection.
	 */
	private void doGetCallState() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				final Call call = callRequests.getCallState(selectedCallId);
				receiveCallState(call);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void doGetCurrentMessageWaitingState() {
		try {
			// The return value is discarded; the MWI list changes only when
			// newMessageWaitingIndicationEvent runs.
			callRequests.getCurrentMessageWaitingState();
		}
		catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Acts only on the single selected call, whose id is kept in selectedCallId by the selection
	 * listener.
	 */
	private void doHangupCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.hangupCall(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void doHoldCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.hold(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The empty-selection check sits inside the try, but the effect is the same as in the other
	 * actions: no selected call means no request.
	 */
	private void doGrabCallFromVoicemailBox() {
		try {
			if (!StringUtils.isEmpty(selectedCallId)) {
				callRequests.grabVoicemailBoxCallerWithPhone(selectedCallId, phoneToUseProvider.getPhoneToUse());
			}
		}
		catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Forwarding needs both the selected call and a destination number.
	 */
	private void doForwardCall() {
		if (!StringUtils.isEmpty(selectedCallId) && !StringUtils.isEmpty(destinationNumber)) {
			try {
				callRequests.forward(selectedCallId, destinationNumber);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}			
		}
	}
	
	private void doMonitorCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.monitor(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Acts only when exactly two rows are selected, and one of them must be CONNECTED or CONSULT
	 * while the other is PARKED, in either order. For example, with row 4 PARKED and row 1
	 * CONNECTED, selected as [4, 1], the second branch sends transfer(id of row 1, id of row 4).
	 * Any other pair of states sends nothing.
	 */
	private void doTransferCall() {
		if (selectedRows.size() == 2) {
			final Call call_alpha = callTableModel.getCall(selectedRows.get(0));
			final Call call_beta = callTableModel.getCall(selectedRows.get(1));
			// alpha connected || consult
			// beta parked
			if (((call_alpha.getState() == CallState.CONNECTED) ||
					(call_alpha.getState() == CallState.CONSULT))
					&& call_beta.getState() == CallState.PARKED) {	
				try {
					// The active call is always passed first and the parked call second, whichever
					// order the rows were selected in.
					callRequests.transfer(call_alpha.getId(), call_beta.getId());
				}
				catch (final UciException ex) {
					ex.printStackTrace();
				} 				
			}
			// alpha parked
			// beta consult || connected
			else if (call_alpha.getState() == CallState.PARKED &&
					((call_beta.getState() == CallState.CONNECTED) ||
					(call_beta.getState() == CallState.CONSULT))) {
				try {
					callRequests.transfer(call_beta.getId(), call_alpha.getId());
				}
				catch (final UciException ex) {
					ex.printStackTrace();
				}	
			}				
		}
	}
	
	private void doSwitchPhone() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.switchPhone(selectedCallId);
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Collects the call ids in the same order as selectedRows. There is no count check, so the
	 * request goes out even with zero or one selected row, and each selected row is expected to
	 * have a call in the table model.
	 */
	private void doConferenceCall() {
		final List<String> callIds = new ArrayList<String>();
		for (final int selectedCall : selectedRows) {
			final String callId = callTableModel.getCall(selectedCall).getId();
			callIds.add(callId);
		}
		try {
			callRequests.conference(callIds, phoneToUseProvider.getPhoneToUse());
		} catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Resumes the selected call on the phone the provider returns at that moment.
	 */
	private void doResumeCall() {
		if (!StringUtils.isEmpty(selectedCallId)) {
			try {
				callRequests.resume(selectedCallId, phoneToUseProvider.getPhoneToUse());
			}
			catch (final UciException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the view from the service: both tables and the selection are emptied first, so
	 * calls the service no longer reports disappear. Each listed id is then fetched and fed
	 * through receiveCallState, so a call that has already hung up is not re-added. If a request
	 * fails partway, the calls handled so far stay in the table and the rest are missing until the
	 * next refresh.
	 */
	private void doGetCallIds() {
		try {
			callTableModel.removeAllCalls();
			conferenceCallViewModel.removeAllCalls();
			clearSelectedCallProperties();
			final List<String> callIds = callRequests.getCallIds();
			for (final String callId : callIds) {
				final Call call = callRequests.getCallState(callId);
				receiveCallState(call);
			}
			if (!StringUtils.isEmpty(selectedCallId)) {
				// check that the selected call is still present
				if (!callIds.contains(selectedCallId)) {
					clearSelectedCallProperties();
				}
			}
		}
		catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * With no selected call the request carries "" as the call id; the third argument is always
	 * "".
	 */
	private void doParkAndOrbit() {
		try {
			if (StringUtils.isEmpty(selectedCallId)) {
				callRequests.parkAndOrbit("", parkAndOrbitNumber, "");
			}
			else {
				callRequests.parkAndOrbit(selectedCallId, parkAndOrbitNumber, "");				
			}
		}
		catch (final UciException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The selection is cleared before the row disappears, so the detail pane never keeps showing a
	 * removed call.
	 */
	private void removeCall(final String callId) {
		if (StringUtils.equals(selectedCallId, callId)) {
			clearSelectedCallProperties();
		}
		callTableModel.removeCall(callId);
		conferenceCallViewModel.removeCall(callId);
	}
	
	/**
	 * The table is updated for every call, but the detail properties only when the call is the
	 * selected one.
	 */
	private void updateCall(final Call call) {
		final String callId = call.getId();
		callTableModel.updateCall(call);
		// update call detail if necessary
		if (StringUtils.equals(selectedCallId, callId)) {
			setSelectedCallProperties(call);
		}
	}
	
	/**
	 * The order matters: the id and the hash must be set before doGetImageForHash, which needs
	 * both, and the camera URL before doGetImageFromDoorline reads it. Both fetches block the
	 * calling thread until they finish.
	 */
	private void setSelectedCallProperties(final Call call) {
		callDetailsTableModel.updateCallDetails(call);
		setSelectedCallId(call.getId());
		setAvatarHash(call.getAvatarHash());
		doGetImageForHash();
		setDoorlineCamUrl(call.getDoorlineCamUrl());
		doGetImageFromDoorline();
		setDoorlineDtmf(call.getDoorlineDtmfCode());
	}
	
	/**
	 * Resets every selection-bound property to "" or null and empties the detail table; "" is the
	 * value the do* guards treat as no selection.
	 */
	private void clearSelectedCallProperties() {
		setSelectedCallId("");
		setAvatarHash("");
		setAvatar(null);
		setDoorlineCamUrl("");
		setDoorline(null);
		setDoorlineDtmf("");
		callDetailsTableModel.clearCallDetails();		
	}
	
	/**
	 * Details are shown only when exactly one row is selected; none, two or more rows clear them.
	 * A row with no call in the table model is ignored and the previous details stay.
	 */
	private void doDisplaySelectedCall() {
		if (selectedRows.size() == 1) {
			final Call call = callTableModel.getCall(selectedRows.get(0));
			if (call != null) {
				setSelectedCallProperties(call);
			}
		}
		else {
			clearSelectedCallProperties();
		}
	}
	
	/**
	 * Maps the number of selected rows to the action flags: one row turns on the single-call
	 * actions, exactly two turn on transfer only, and with none or three or more the per-call
	 * actions set here are turned off. Park-and-orbit stays on except with two rows, because
	 * doParkAndOrbit also works without a selected call.
	 */
	private void doCheckSelectedCalls() {
		if (selectedRows.size() == 0) {
			setGetCallStateIsAllowed(false);
			setHangupCallIsAllowed(false);
			setHoldIsAllowed(false);
			setResumeIsAllowed(false);
			setForwardIsAllowed(false);
			setTransferToConferenceConsultationCallIsAllowed(false);
			setSwitchPhoneIsAllowed(false);
			setMonitorIsAllowed(false);
			setParkAndOrbitIsAllowed(true);
			// nieuwe gespreken action
			setConsultCallIsAllowed(false);
			setTransferConsultCallIsAllowed(false);
			setTransferToConferenceConsultationCallIsAllowed(false);
			setGrabVoicemailBoxCallerWithPhoneIsAllowed(false);
			setTransferToVoicemailBoxIsAllowed(false);
			setPlayDtmfIsAllowed(false);
			setOpenDoorIsAllowed(false);
			setGetDoorlineImageIsAllowed(false);
			setGetAvatarIsAllowed(false);
		}
		else if (selectedRows.size() == 1) {
			setGetCallStateIsAllowed(true);
			setHangupCallIsAllowed(true);
			setHoldIsAllowed(true);
			setResumeIsAllowed(true);
			setForwardIsAllowed(true);
			setTransferIsAllowed(false);
			setSwitchPhoneIsAllowed(true);
			setMonitorIsAllowed(true);
			setParkAndOrbitIsAllowed(true);
			// nieuwe gespreken action
			setConsultCallIsAllowed(true);
			setTransferConsultCallIsAllowed(true);
			setTransferToConferenceConsultationCallIsAllowed(true);
			setGrabVoicemailBoxCallerWithPhoneIsAllowed(true);
			setTransferToVoicemailBoxIsAllowed(true);
			setPlayDtmfIsAllowed(true);
			setOpenDoorIsAllowed(true);
			setGetDoorlineImageIsAllowed(true);
			setGetAvatarIsAllowed(true);
		}
		else if (selectedRows.size() == 2) {
			setGetCallStateIsAllowed(false);
			setHangupCallIsAllowed(false);
			setHoldIsAllowed(false);
			setResumeIsAllowed(false);
			setForwardIsAllowed(false);
			// The two-row state matches doTransferCall, which acts only on exactly two selected
			// rows.
			setTransferIsAllowed(true);
			setSwitchPhoneIsAllowed(false);
			setMonitorIsAllowed(false);
			setParkAndOrbitIsAllowed(false);
			// nieuwe gespreken actions
			setConsultCallIsAllowed(false);
			setTransferConsultCallIsAllowed(false);
			setTransferToConferenceConsultationCallIsAllowed(false);
			setGrabVoicemailBoxCallerWithPhoneIsAllowed(false);
			setTransferToVoicemailBoxIsAllowed(false);
			setPlayDtmfIsAllowed(false);
			setOpenDoorIsAllowed(false);
			setGetDoorlineImageIsAllowed(false);
			setGetAvatarIsAllowed(false);
		}
		else {
			// Three or more rows, for example a set meant for doConferenceCall, which has no flag
			// here.
			setGetCallStateIsAllowed(false);
			setHangupCallIsAllowed(false);
			setHoldIsAllowed(false);
			setResumeIsAllowed(false);
			setForwardIsAllowed(false);
			setTransferIsAllowed(false);
			setSwitchPhoneIsAllowed(false);
			setMonitorIsAllowed(false);
			setParkAndOrbitIsAllowed(true);
			// nieuwe gespreken actions
			setGrabVoicemailBoxCallerWithPhoneIsAllowed(false);
			setTransferToVoicemailBoxIsAllowed(false);
			setPlayDtmfIsAllowed(false);
			setOpenDoorIsAllowed(false);
			setGetDoorlineImageIsAllowed(false);
			setGetAvatarIsAllowed(false);
			setTransferConsultCallIsAllowed(false);
			setTransferToConferenceConsultationCallIsAllowed(false);
		}
	}
	
	/**
	 * Details are refreshed before the flags so that listeners reacting to the flag events already
	 * see the new selected call. This class only reads selectedRows and never writes it, so the
	 * list returned by getSelectedRows must already hold the new selection when this listener
	 * runs.
	 */
	private final ListSelectionListener selectedCallsListSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			doDisplaySelectedCall();	
			doCheckSelectedCalls();
		}		
	};
	
	/**
	 * Each ActionListener field below only hands off to one do* method. It runs in the thread that
	 * dispatches the event, so service requests and image downloads block that thread until they
	 * return.
	 */
	private final ActionListener getMessagWaitingIndicationActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGetCurrentMessageWaitingState();
		}	
	};
	
	private final ActionListener transferToVoicemailBoxActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doTransferToVoicemailBox();
		}
	};
	
	private final ActionListener dialVoicemailBoxActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doDialVoicemailBox();
		}
	};
	
	private final ActionListener transferConsultationCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doTransferConsultationCall();
		}
	};
	
	private final ActionListener transferToConferenceConsultationCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doTransferToConferenceConsultationCall();
		}

	};
	
	private final ActionListener getPlaceConsultationCallWithPhoneActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doPlaceConsultationCallWithPhone();
		}
	};
	
	private final ActionListener getPlaceCallWithPhoneActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doPlaceCallWithPhone();
		}
	};
	
	private final ActionListener getPlaceCallWithNumberActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doPlaceCallWithNumber();
		}
	};
	
	private ActionListener getCallStateActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGetCallState();
		}
	};
	
	private ActionListener hangupCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doHangupCall();
		}
	};
	
	private ActionListener holdCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doHoldCall();
		}
	};
	
	private ActionListener openDoorLineActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doOpenDoorline();
		}
	};
	
	/**
	 * Lets the user reload the doorline image on demand, separate from the automatic download on
	 * selection.
	 */
	private ActionListener imageFromDoorlineActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGetImageFromDoorline();
		}
	};
	
	private ActionListener conferenceCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doConferenceCall();
		}
	};

	private ActionListener forwardCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doForwardCall();
		}
	};
	
	private ActionListener parkAndOrbitActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doParkAndOrbit();
		}		
	};
	
	/**
	 * Lets the user reload the avatar on demand with the current hash.
	 */
	private ActionListener imageForHashListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGetImageForHash();
		}
	};
	
	private ActionListener playDtmfActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doPlayDtmf();
		}

	};
	
	private ActionListener transferCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doTransferCall();
		}
	};
	
	private ActionListener switchPhoneButtonActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSwitchPhone();
		}
	};
	
	private ActionListener resumeCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doResumeCall();
		}		
	};
	
	private ActionListener monitorCallActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doMonitorCall();
		}		
	};
	private ActionListener getCallIdsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGetCallIds();
		}
	};
	
	private final ActionListener grabCallFromVoicemailBoxActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			doGrabCallFromVoicemailBox();	
		}
	};
	
	/**
	 * Holds one row per known call. selectedRows holds row indexes into this model, which getCall
	 * turns back into calls.
	 */
	private final CallTableModel callTableModel = new CallTableModel();
	/**
	 * Shows only the selected call; it is filled by setSelectedCallProperties and emptied by
	 * clearSelectedCallProperties.
	 */
	private final CallDetailsTableModel callDetailsTableModel = new CallDetailsTableModel();
	private List<Integer> selectedRows = new ArrayList<Integer>();
	/**
	 * updateMwiList leaves it with a single entry, but setMwiInfos can install any list.
	 */
	private List<String> mwiInfos = new ArrayList<String>();
	private String selectedMwiInfo = "";
	/**
	 * These defaults are read through Config once, when the object is built; later changes arrive
	 * through the setters.
	 */
	private String destinationNumber = Config.getValue("destinationNumber");
	private String originatingNumber = Config.getValue("originatingNumber");
	/**
	 * "" means no call is selected; it is compared with StringUtils.equals, which also copes with
	 * null.
	 */
	private String selectedCallId = "";
	/**
	 * Sent as the id of every call this object places, including consultation calls.
	 */
	private String newCallId = Config.getValue("callId");
	/**
	 * These start as null, which StringUtils.isEmpty treats the same as "".
	 */
	private String parkAndOrbitNumber;
	private String dtmfDigits;
	private String avatarHash;
	private Icon avatar;
	private String doorlineCamUrl;
	private String doorlineDtmfCode;
	private Icon doorline;

	// allowed actions
	private boolean getCallStateIsAllowed = false;
	/**
	 * This flag, placeCallWithNumberIsAllowed and callVoicemailBoxIsAllowed are not set by
	 * doCheckSelectedCalls; they change only through their public setters.
	 */
	private boolean placeCallWithPhoneIsAllowed = false;
	private boolean placeCallWithNumberIsAllowed = false;
	private boolean hangupCallIsAllowed = false;
	private boolean holdIsAllowed = false;
	private boolean resumeIsAllowed = false;
	private boolean forwardIsAllowed = false;
	private boolean transferIsAllowed = false;
	private boolean transferToConferenceConsultationCallIsAllowed = false;
	private boolean switchPhoneIsAllowed = false;
	private boolean monitorIsAllowed = false;
	private boolean parkAndOrbitIsAllowed = false;
	private boolean callVoicemailBoxIsAllowed = false;
	private boolean consultCallIsAllowed = false;
	private boolean transferConsultCallIsAllowed = false;
	// Neue UCI Actions
	private boolean grabVoicemailBoxCallerWithPhoneIsAllowed = false;
	private boolean transferToVoicemailBoxIsAllowed = false;
	private boolean playDtmfIsAllowed = false;
	private boolean openDoorIsAllowed = false;
	private boolean getAvatarIsAllowed = false;
	private boolean getDoorlineImageIsAllowed = false;
	
	/**
	 * Fires every property event with this object as the source; it is created before the
	 * constructor body runs.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	private List<Mailbox> mailboxValues;
	
	// PropertyChangeSupport components
	public static final String PROPERTY_MWI_LIST= "mwiInfos";
	public static final String PROPERTY_GET_CALL_STATE_IS_ALLOWED = "getCallStateIsAllowed";
	public static final String PROPERTY_PLACE_CALL_WITH_PHONE_IS_ALLOWED = "placeCallWithPhoneIsAllowed";
	public static final String PROPERTY_PLACE_CALL_WITH_NUMBER_IS_ALLOWED = "placeCallWithNumberIsAllowed";
	public static final String PROPERTY_HANGUP_CALL_IS_ALLOWED = "hangupCallIsAllowed";
	public static final String PROPERTY_HOLD_IS_ALLOWED = "holdIsAllowed";
	public static final String PROPERTY_RESUME_IS_ALLOWED = "resumeIsAllowed";
	public static final String PROPERTY_FORWARD_IS_ALLOWED = "forwardIsAllowed";
	public static final String PROPERTY_TRANSFER_IS_ALLOWED = "transferIsAllowed";
	public static final String PROPERTY_TRANSFER_TO_CONFERENCE_CONSULTATION_CALL_IS_ALLOWED = "transferToConferenceConsultationCallIsAllowed";
	public static final String PROPERTY_SWITCH_PHONE_IS_ALLOWED = "switchPhoneIsAllowed";
	public static final String PROPERTY_MONITOR_IS_ALLOWED = "monitorIsAllowed";
	public static final String PROPERTY_PARK_AND_ORBIT_IS_ALLOWED = "parkAndOrbitIsAllowed";
	public static final String CALL_VOICEMAIL_BOX_IS_ALLOWED = "callVoicemailBoxIsAllowed";
	public static final String CONSULT_CALL_IS_ALLOWED = "consultCallIsAllowed";
	public static final String TRANSFER_CONSULT_CALL_IS_ALLOWED = "transferConsultCallIsAllowed";
	public static final String GRAB_VOICEMAIL_BOX_CALLER_WITH_PHONE_IS_ALLOWED = "grabVoicemailBoxCallerWithPhoneIsAllowed";
	// neue gescpreach actions
	public static final String PROPERTY_TRANSFER_TO_VOICEMAIL_BOX_IS_ALLOWED = "transferToVoicemailBoxIsAllowed";
	public static final String PROPERTY_PLAY_DTMF_IS_ALLOWED = "playDtmfIsAllowed";
	public static final String PROPERTY_GET_DOORLINE_IMAGE_IS_ALLOWED = "getDoorlineImageIsAllowed";
	public static final String PROPERTY_GET_AVATAR_IS_ALLOWED = "getAvatarIsAllowed";
	public static final String PROPERTY_OPEN_DOOR_IS_ALLOWED = "openDoorIsAllowed";
	
	public static final String PROPERTY_SELECTED_MWI = "selectedMwiInfo";
	public static final String PROPERTY_DOORLINE = "doorline";
	public static final String PROPERTY_DOORLINE_CAM_URL = "doorlineCamUrl";
	public static final String PROPERTY_DOORLINE_DTMF_CODE = "doorlineDtmfCode";
	public static final String PROPERTY_AVATAR = "avatar";
	public static final String PROPERTY_AVATAR_HASH = "avatarHash";
	public static final String PROPERTY_DTMF_DIGITS = "dtmfDigits";
	public static final String PROPERTY_PARK_AND_ORBIT_NUMBER = "parkAndOrbitNumber";
	public static final String PROPERTY_DESTINATION_NUMBER = "destinationNumber";
	public static final String PROPERTY_ORIGINATING_NUMBER = "originatingNumber";
	public static final String PROPERTY_NEW_CALL_ID = "newCallId";
	public static final String PROPERTY_SELECTED_CALL_ID = "selectedCallId";
	
	// Mailbox properties
	public static final String PROPERTY_MAILBOX_VALUES = "mailboxValues";
	public static final String PROPERTY_MAILBOX_RESTRICTION_VALUES = "mailboxRestrictionValues";
	/**
	 * Always begins with a null entry ahead of the mailboxes; see updateMailboxRestrictionValues.
	 */
	private List<Mailbox> mailboxRestrictionValues;
	
	public static final String PROPERTY_SELECTED_MAILBOX = "selectedMailbox";
	/**
	 * Kept within mailboxValues by updateSelectedMailbox whenever the list is replaced; the
	 * constructor then sets it back to null directly, without an event.
	 */
	private Mailbox selectedMailbox;
	
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	public TableModel getCallTableModel() {
		return callTableModel;
	}
	
	public TableModel getCallDetailsTableModel() {
		return callDetailsTableModel;
	}
	
	/**
	 * Returns the live list rather than a copy, and it is the list the transfer, conference and
	 * selection code reads.
	 */
	public List<Integer> getSelectedRows() {
		return selectedRows;
	}
	
	public List<String> getMwiInfos() {
		return mwiInfos;
	}
	
	/**
	 * Replaces the list reference; later calls to updateMwiList clear and refill whatever list was
	 * installed here.
	 */
	public void setMwiInfos(final List<String> mwiInfos) {
		final List<String> old = this.mwiInfos;
		this.mwiInfos = mwiInfos;
		changeSupport.firePropertyChange(PROPERTY_MWI_LIST, old, mwiInfos);
	}
	
	public boolean getGetCallStateIsAllowed() {
		return getCallStateIsAllowed;
	}
	
	/**
	 * Every setter in this class follows the same pattern: keep the old value, store the new one,
	 * fire the event. PropertyChangeSupport fires nothing when old and new are equal and non-null,
	 * so setting a flag to its current value sends no event.
	 */
	public void setGetCallStateIsAllowed(boolean getCallStateIsAllowed) {
		boolean old = this.getCallStateIsAllowed;
		this.getCallStateIsAllowed = getCallStateIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_GET_CALL_STATE_IS_ALLOWED, old, getCallStateIsAllowed);
	}
	
	public boolean getPlaceCallWithPhoneIsAllowed() {
		return placeCallWithPhoneIsAllowed;
	}
	
	public void setPlaceCallWithPhoneIsAllowed(boolean placeCallWithPhoneIsAllowed) {
		boolean old = this.placeCallWithPhoneIsAllowed;
		this.placeCallWithPhoneIsAllowed = placeCallWithPhoneIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_PLACE_CALL_WITH_PHONE_IS_ALLOWED, old, placeCallWithPhoneIsAllowed);
	}
	
	public boolean getPlaceCallWithNumberIsAllowed() {
		return placeCallWithNumberIsAllowed;
	}

	public void setPlaceCallWithNumberIsAllowed(boolean placeCallWithNumberIsAllowed) {
		boolean old = this.placeCallWithNumberIsAllowed;
		this.placeCallWithNumberIsAllowed = placeCallWithNumberIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_PLACE_CALL_WITH_NUMBER_IS_ALLOWED, old, placeCallWithNumberIsAllowed);
	}

	public boolean getHangupCallIsAllowed() {
		return hangupCallIsAllowed;
	}

	public void setHangupCallIsAllowed(boolean hangupCallIsAllowed) {
		boolean old = this.hangupCallIsAllowed;
		this.hangupCallIsAllowed = hangupCallIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_HANGUP_CALL_IS_ALLOWED, old, hangupCallIsAllowed);		
	}	
	
	public boolean getHoldIsAllowed() {
		return holdIsAllowed;
	}

	public void setHoldIsAllowed(boolean holdIsAllowed) {
		boolean old = this.holdIsAllowed;
		this.holdIsAllowed = holdIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_HOLD_IS_ALLOWED, old, holdIsAllowed);
	}
	
	public boolean getResumeIsAllowed() {
		return resumeIsAllowed;
	}

	public void setResumeIsAllowed(boolean resumeIsAllowed) {
		boolean old = this.resumeIsAllowed;
		this.resumeIsAllowed = resumeIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_RESUME_IS_ALLOWED, old, resumeIsAllowed);
	}	
	
	public boolean getForwardIsAllowed() {
		return forwardIsAllowed;
	}
	
	public void setForwardIsAllowed(boolean forwardIsAllowed) {
		boolean old = this.forwardIsAllowed;
		this.forwardIsAllowed = forwardIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_FORWARD_IS_ALLOWED, old, forwardIsAllowed);
	}	
	
	public boolean getTransferIsAllowed() {
		return transferIsAllowed;
	};

	public void setTransferIsAllowed(boolean transferIsAllowed) {
		boolean old = this.transferIsAllowed;
		this.transferIsAllowed = transferIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_TRANSFER_IS_ALLOWED, old, transferIsAllowed);
	}
	
	/**
	 * Returns the same flag that setTransferToConferenceConsultationCallIsAllowed writes.
	 */
	public boolean getTransferConsultCallToConferenceIsAllowed() {
		return transferToConferenceConsultationCallIsAllowed;
	};

	public void setTransferToConferenceConsultationCallIsAllowed(boolean transferToConferenceConsultationCallIsAllowed) {
		boolean old = this.transferToConferenceConsultationCallIsAllowed;
		this.transferToConferenceConsultationCallIsAllowed = transferToConferenceConsultationCallIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_TRANSFER_TO_CONFERENCE_CONSULTATION_CALL_IS_ALLOWED, old, transferToConferenceConsultationCallIsAllowed);
	}
	
	public boolean getSwitchPhoneIsAllowed() {
		return switchPhoneIsAllowed;
	};
	
	public void setSwitchPhoneIsAllowed(boolean switchPhoneIsAllowed) {
		boolean old = this.switchPhoneIsAllowed;
		this.switchPhoneIsAllowed = switchPhoneIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_SWITCH_PHONE_IS_ALLOWED , old, switchPhoneIsAllowed);
	}
	
	public boolean getMonitorIsAllowed() {
		return monitorIsAllowed;
	};
	
	public void setMonitorIsAllowed(boolean monitorIsAllowed) {
		boolean old = this.monitorIsAllowed;
		this.monitorIsAllowed = monitorIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_MONITOR_IS_ALLOWED, old, monitorIsAllowed);
	};
	
	public boolean getParkAndOrbitIsAllowed() {
		return parkAndOrbitIsAllowed;
	};
	
	public void setParkAndOrbitIsAllowed(boolean parkAndOrbitIsAllowed) {
		boolean old = this.parkAndOrbitIsAllowed;
		this.parkAndOrbitIsAllowed = parkAndOrbitIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_PARK_AND_ORBIT_IS_ALLOWED, old, parkAndOrbitIsAllowed);
	}
	
	public boolean getCallVoicemailBoxIsAllowed() {
		return callVoicemailBoxIsAllowed;
	}
	
	public void setCallVoicemailBoxIsAllowed(boolean callVoicemailBoxIsAllowed) {
		final boolean old = this.callVoicemailBoxIsAllowed;
		this.callVoicemailBoxIsAllowed = callVoicemailBoxIsAllowed;
		changeSupport.firePropertyChange(CALL_VOICEMAIL_BOX_IS_ALLOWED, old, callVoicemailBoxIsAllowed);
	}
	
	public boolean getConsultCallIsAllowed() {
		return consultCallIsAllowed;
	}
	
	public void setConsultCallIsAllowed(final boolean consultCallIsAllowed) {
		final boolean old = this.consultCallIsAllowed;
		this.consultCallIsAllowed = consultCallIsAllowed;
		changeSupport.firePropertyChange(CONSULT_CALL_IS_ALLOWED, old, consultCallIsAllowed);
	}
	
	public boolean getTransferConsultCallIsAllowed() {
		return transferConsultCallIsAllowed;
	}
	
	public void setTransferConsultCallIsAllowed(final boolean transferConsultCallIsAllowed) {
		final boolean old = this.transferConsultCallIsAllowed;
		this.transferConsultCallIsAllowed = transferConsultCallIsAllowed;
		changeSupport.firePropertyChange(TRANSFER_CONSULT_CALL_IS_ALLOWED, old, transferConsultCallIsAllowed);
	}
	
	public boolean getGrabVoicemailBoxCallerWithPhoneIsAllowed() {
		return grabVoicemailBoxCallerWithPhoneIsAllowed;
	}
	
	public void setGrabVoicemailBoxCallerWithPhoneIsAllowed(final boolean grabVoicemailBoxCallerWithPhoneIsAllowed) {
		final boolean old = this.grabVoicemailBoxCallerWithPhoneIsAllowed;
		this.grabVoicemailBoxCallerWithPhoneIsAllowed = grabVoicemailBoxCallerWithPhoneIsAllowed;
		changeSupport.firePropertyChange(GRAB_VOICEMAIL_BOX_CALLER_WITH_PHONE_IS_ALLOWED, old, grabVoicemailBoxCallerWithPhoneIsAllowed);
	}
	
	// get, set transfer to voicemail box is allowed
	public boolean getTransferToVoicemailBoxIsAllowed() {
		return transferToVoicemailBoxIsAllowed;
	}
	
	public void setTransferToVoicemailBoxIsAllowed(final boolean transferToVoicemailBoxIsAllowed) {
		final boolean old = this.transferToVoicemailBoxIsAllowed;
		this.transferToVoicemailBoxIsAllowed = transferToVoicemailBoxIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_TRANSFER_TO_VOICEMAIL_BOX_IS_ALLOWED, old, transferToVoicemailBoxIsAllowed);
	}
	
	// get,set playDtmf is allowed
	public boolean getPlayDtmfIsAllowed() {
		return playDtmfIsAllowed;
	}
	
	public void setPlayDtmfIsAllowed(final boolean playDtmfIsAllowed) {
		final boolean old = this.playDtmfIsAllowed;
		this.playDtmfIsAllowed = playDtmfIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_PLAY_DTMF_IS_ALLOWED, old, playDtmfIsAllowed);
	}
	
	public boolean getGetDoorlineImageIsAllowed() {
		return getDoorlineImageIsAllowed;
	}
	
	public void setGetDoorlineImageIsAllowed(final boolean getDoorlineImageIsAllowed) {
		final boolean old = this.getDoorlineImageIsAllowed;
		this.getDoorlineImageIsAllowed = getDoorlineImageIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_GET_DOORLINE_IMAGE_IS_ALLOWED, old, getDoorlineImageIsAllowed);
	}
	
	public boolean getGetAvatarIsAllowed() {
		return getAvatarIsAllowed;
	}

	public void setGetAvatarIsAllowed(final boolean getAvatarIsAllowed) {
		final boolean old = this.getAvatarIsAllowed;
		this.getAvatarIsAllowed = getAvatarIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_GET_AVATAR_IS_ALLOWED, old, getAvatarIsAllowed);
	}
	
	public boolean getOpendoorIsAllowed() {
		return openDoorIsAllowed;
	}
	
	public void setOpenDoorIsAllowed(final boolean openDoorIsAllowed) {
		final boolean old = this.openDoorIsAllowed;
		this.openDoorIsAllowed = openDoorIsAllowed;
		changeSupport.firePropertyChange(PROPERTY_OPEN_DOOR_IS_ALLOWED, old, openDoorIsAllowed);
	}
	
	public String getSelectedMwiInfo() {
		return selectedMwiInfo;
	}
	
	public void setSelectedMwiInfo(final String selectedMwiInfo) {
		final String old = this.selectedMwiInfo;
		this.selectedMwiInfo = selectedMwiInfo;
		changeSupport.firePropertyChange(PROPERTY_SELECTED_MWI, old, selectedMwiInfo);
	}
	
	public Icon getDoorline() {
		return doorline;
	}
	
	/**
	 * Null clears the shown image; clearSelectedCallProperties uses this when the selection goes
	 * away.
	 */
	public void setDoorline(final Icon doorline) {
		final Icon old = this.doorline;
		this.doorline = doorline;
		changeSupport.firePropertyChange(PROPERTY_DOORLINE, old, doorline);
	}
	
	public String getDoorlineCamUrl() {
		return doorlineCamUrl;
	}
	
	public void setDoorlineCamUrl(final String doorlineCamUrl) {
		final String old = this.doorlineCamUrl;
		this.doorlineCamUrl = doorlineCamUrl;
		changeSupport.firePropertyChange(PROPERTY_DOORLINE_CAM_URL, old, doorlineCamUrl);
	}

	public String getDoorlineDtmfCode() {
		return doorlineDtmfCode;
	}
	
	/**
	 * Stores the code that doOpenDoorline later sends as DTMF.
	 */
	public void setDoorlineDtmf(final String doorlineDtmfCode) {
		final String old = this.doorlineDtmfCode;
		this.doorlineDtmfCode = doorlineDtmfCode;
		changeSupport.firePropertyChange(PROPERTY_DOORLINE_DTMF_CODE, old, doorlineDtmfCode);
	}
	
	public Icon getAvatar() {
		return avatar;
	}

	public void setAvatar(final Icon avatar) {
		final Icon old = this.avatar;
		this.avatar = avatar;
		changeSupport.firePropertyChange(PROPERTY_AVATAR, old, avatar);
	}
	
	public String getAvatarHash() {
		return avatarHash;
	}
	
	public void setAvatarHash(final String avatarHash) {
		final String old = this.avatarHash;
		this.avatarHash = avatarHash;
		changeSupport.firePropertyChange(PROPERTY_AVATAR_HASH, old, avatarHash);
	}

	public String getDtmfDigits() {
		return dtmfDigits;
	}
	
	public void setDtmfDigits(final String dtmfDigits) {
		final String old = this.dtmfDigits;
		this.dtmfDigits = dtmfDigits;
		changeSupport.firePropertyChange(PROPERTY_DTMF_DIGITS, old, dtmfDigits);
	}
	
	public String getParkAndOrbitNumber() {
		return parkAndOrbitNumber;
	}
	
	public void setParkAndOrbitNumber(final String parkAndOrbitNumber) {
		final String old = this.parkAndOrbitNumber;
		this.parkAndOrbitNumber = parkAndOrbitNumber;
		changeSupport.firePropertyChange(PROPERTY_PARK_AND_ORBIT_NUMBER, old, parkAndOrbitNumber);
	}
	
	public String getDestinationNumber() {
		return destinationNumber;
	}
	
	public void setDestinationNumber(String destinationNumber) {
		final String old = this.destinationNumber;
		this.destinationNumber = destinationNumber;
		changeSupport.firePropertyChange(PROPERTY_DESTINATION_NUMBER, old, destinationNumber);
	}
	
	public String getOriginatingNumber() {
		return originatingNumber;
	}
	
	public void setOriginatingNumber(String originatingNumber) {
		final String old = this.originatingNumber;
		this.originatingNumber = originatingNumber;
		changeSupport.firePropertyChange(PROPERTY_ORIGINATING_NUMBER, old, originatingNumber);
	}
	
	public String getNewCallId() {
		return newCallId;
	}
	
	/**
	 * The value set here is sent with the next place-call or consultation request.
	 */
	public void setNewCallId(final String callId) {
		final String old = newCallId;
		this.newCallId = callId;
		changeSupport.firePropertyChange(PROPERTY_NEW_CALL_ID, old, callId);
	}
	
	public String getSelectedCallId() {
		return selectedCallId;
	}

	/**
	 * Called both for a new selection and when callChangesIdEvent renames the selected call.
	 */
	public void setSelectedCallId(final String selectedCallId) {
		final String old = this.selectedCallId;
		this.selectedCallId = selectedCallId;
		changeSupport.firePropertyChange(PROPERTY_SELECTED_CALL_ID, old, selectedCallId);
	}
	
	public ActionListener getTransferToVoicemailBoxActionListener() {
		return transferToVoicemailBoxActionListener;
	}
	
	public ActionListener getTransferConsultationCallActionListenerActionListener() {
		return transferConsultationCallActionListener;
	}
	
	public ActionListener getTransferToConferenceConsultationCallActionListenerActionListener() {
		return transferToConferenceConsultationCallActionListener;
	}
	
	public ActionListener getPlaceConsultationCallWithPhoneActionListener() {
		return getPlaceConsultationCallWithPhoneActionListener;
	}
	
	public ActionListener getPlaceCallWithPhoneActionListener() {
		return getPlaceCallWithPhoneActionListener;
	}

	public ActionListener getDialVoicemailBoxActionListener() {
		return dialVoicemailBoxActionListener;
	}
	
	public ActionListener getPlaceCallWithNumberActionListener() {
		return getPlaceCallWithNumberActionListener;
	}
	
	public ActionListener getGetCallStateActionListener() {
		return getCallStateActionListener;
	}
	
	public ActionListener getGrabCallFromVoicemailBoxActionListener() {
		return grabCallFromVoicemailBoxActionListener;
	}
	
	public ActionListener getHangupCallActionListener() {
		return hangupCallActionListener;
	}
	
	public ActionListener getHoldCallActionListener() {
		return holdCallActionListener;
	}
	
	public ActionListener getOpenDoorLineActionListener() {
		return openDoorLineActionListener;
	}
	
	public ActionListener getImageForHashActionListener() {
		return imageForHashListener;
	}
	
	public ActionListener getImageFromDoorlineActionListener() {
		return imageFromDoorlineActionListener;
	}
	
	public ActionListener getConferenceCallActionListener() {
		return conferenceCallActionListener;
	}
	
	public ActionListener getForwardCallActionListener() {
		return forwardCallActionListener;
	}
	
	public ActionListener getResumeCallActionListener() {
		return resumeCallActionListener;
	}
	
	public ActionListener getTransferCallActionListener() {
		return transferCallActionListener;
	}
	
	public ActionListener getSwitchPhoneActionListener() {
		return switchPhoneButtonActionListener;
	}
	
	public ActionListener getGetMessagWaitingIndicationActionListener() {
		return getMessagWaitingIndicationActionListener;
	}
	
	public ActionListener getGetCallIdsActionListener() {
		return getCallIdsActionListener;
	}
	
	public ActionListener getMonitorCallActionListener() {
		return monitorCallActionListener;
	}
	
	public ActionListener getParkAndOrbitActionListener() {
		return parkAndOrbitActionListener;
	}
	
	public ActionListener getPlayDtmfActionListener() {
		return playDtmfActionListener;
	}
	
	public ListSelectionListener getSelectedCallsListener() {
		return selectedCallsListSelectionListener;
	}
	
	//	Mailbox properties
	public void setMailboxValues(List<Mailbox> mailboxValues) {
		List<Mailbox> old = this.mailboxValues;
		this.mailboxValues = mailboxValues;
		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_MAILBOX_VALUES, old, mailboxValues);
		}
		updateMailboxRestrictionValues();
		updateSelectedMailbox();
	}

	public List<Mailbox> getMailboxValues() {
		return mailboxValues;
	}

	public List<Mailbox> getMailboxRestrictionValues() {
		return mailboxRestrictionValues;
	}
	
	/**
	 * Builds a new list with a leading null and then the mailboxes, so [A, B] becomes [null, A,
	 * B], and a null mailboxValues gives [null]. The leading null gives the view an empty choice
	 * ahead of the real mailboxes.
	 */
	public void updateMailboxRestrictionValues() {
		List<Mailbox> old = mailboxRestrictionValues;
		mailboxRestrictionValues = new LinkedList<Mailbox>();
		mailboxRestrictionValues.add(null);
		if (mailboxValues != null) {
			mailboxRestrictionValues.addAll(mailboxValues);
		}
		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_MAILBOX_RESTRICTION_VALUES, old, mailboxRestrictionValues);
		}
	}
	
	/**
	 * A null list leaves the selection as it is, and so does a selection that is still present.
	 * Otherwise the first mailbox is chosen, or null if the list is empty: with a selection C and
	 * the list [A, B], the selection becomes A.
	 */
	private void updateSelectedMailbox() {
		if (mailboxValues != null && !mailboxValues.contains(selectedMailbox)) {
			if (mailboxValues.isEmpty()) {
				setSelectedMailbox(null);
			}
			else {
				setSelectedMailbox(mailboxValues.get(0));
			}
		}
	}

	public Mailbox getSelectedMailbox() {
		return selectedMailbox;
	}

	/**
	 * Unlike updateSelectedMailbox, this accepts any value, including one that is not in
	 * mailboxValues.
	 */
	public void setSelectedMailbox(Mailbox selectedMailbox) {
		Mailbox old = this.selectedMailbox;
		this.selectedMailbox = selectedMailbox;
		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_SELECTED_MAILBOX, old, selectedMailbox);
		}
	}

	@Override
	public void callChangesIdEvent(final CallIdChanges callIdChangesEvent) {
		final String oldUuid = callIdChangesEvent.getOldId();
		final String newUuid = callIdChangesEvent.getNewId();
		callTableModel.changeCallId(oldUuid, newUuid);
		if (StringUtils.equals(selectedCallId, oldUuid)) {
			setSelectedCallId(newUuid);
		}
	}
}
