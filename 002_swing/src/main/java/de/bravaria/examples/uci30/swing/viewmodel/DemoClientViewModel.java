/*
 * Builds the tree of Swing-side view models for the UCI demo client and wires them to whatever
 * server proxy the connection manager supplies. The constructor creates each child and passes
 * shared instances, such as the phone and group view models, into the children that depend on
 * them. It then registers for new proxies. Each new proxy is first handed to the children as
 * service requests, and then a connection listener is attached to it. Connection state changes are
 * stored and reported to the single Events listener, and a change to connected also triggers a
 * message-waiting query through the cached call requests.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.examples.uci30.swing.model.ConnectionManager;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UciConnectionRequests;
import de.bravaria.integration.uci.v30.client.UciProxy;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

public class DemoClientViewModel
{
	/**
	 * Cached from the service requests of the latest proxy and used only to query the
	 * message-waiting state when the connection comes up.
	 */
	private UciCallRequests callRequests;
	private final ConnectionManager connectionManager;
	/**
	 * Single listener, replaced by setEventListener. While it is null, connection changes are
	 * stored but are neither reported nor followed by a message-waiting query.
	 */
	private Events eventListener;
	private boolean connected = false;

	private final LoginViewModel loginViewModel;
	private final PhoneViewModel phoneViewModel;
	
	/**
	 * Created during field initialization, before the constructor body runs. As a result, the fax
	 * list and redirect view models below and the call list view model built in the constructor
	 * all share this one instance.
	 */
	private final GroupViewModel groupViewModel = new GroupViewModel();
	private final CallListViewModel callListViewModel;
	private final ConferenceCallViewModel conferenceCallViewModel;
	private final CallViewModel callViewModel;
	private final CcbsCallViewModel ccbsCallViewModel = new CcbsCallViewModel();
	private final MonitorCallViewModel monitorCallViewModel = new MonitorCallViewModel();

	private final FaxListViewModel faxListViewModel = new FaxListViewModel(groupViewModel);
	private final FunctionKeyViewModel functionKeyViewModel;
	private final VoicemailListViewModel voicemailListViewModel;
	private final UserStateViewModel userStateViewModel;
	private final FaxViewModel faxViewModel = new FaxViewModel();
	private final RedirectViewModel redirectViewModel = new RedirectViewModel(groupViewModel);
	private final QueueViewModel queueViewModel = new QueueViewModel();
	private final PermissionsViewModel permissionsViewModel = new PermissionsViewModel();
	private final SystemSettingViewModel systemSettingViewModel = new SystemSettingViewModel();

	public interface Events
	{
		void connectedChanged();
	}

	/**
	 * Creation order matters. The phone view model must exist before the function key, call list,
	 * conference, call and voicemail view models that take it, and the conference view model must
	 * exist before the call view model. Subscribing comes last so that every child is in place
	 * before a proxy can be handed to it.
	 */
	public DemoClientViewModel(final ConnectionManager aConnectionManager, final GeneralViewTasks generalViewTasks)
	{
		connectionManager = aConnectionManager;
		loginViewModel = new LoginViewModel(aConnectionManager);

		userStateViewModel = new UserStateViewModel(generalViewTasks);
		phoneViewModel = new PhoneViewModel(generalViewTasks);
		functionKeyViewModel = new FunctionKeyViewModel(phoneViewModel, generalViewTasks);
		callListViewModel = new CallListViewModel(groupViewModel, phoneViewModel);
		conferenceCallViewModel = new ConferenceCallViewModel(phoneViewModel);
		callViewModel = new CallViewModel(phoneViewModel, conferenceCallViewModel);
		voicemailListViewModel = new VoicemailListViewModel(phoneViewModel, callViewModel);

		subscribeEvents();
	}

	private void subscribeEvents()
	{
		connectionManager.setEventListener(new ConnectionManager.Events()
		{
			@Override
			public void newUciProxy(UciProxy proxy)
			{
				// The proxy is cast to both request interfaces. Services are set first so that
				// callRequests is filled before the connection state, which may be true, is
				// applied.
				DemoClientViewModel.this.setUciServiceRequests((UciServiceRequests) proxy);
				DemoClientViewModel.this.setUciConnectionRequsts((UciConnectionRequests) proxy);
			}
		});
	}

	//
	// changing ucp proxy
	//
	
	private void setUciServiceRequests(UciServiceRequests uciServiceRequests)
	{
		// A UciException from any call ends the block at that point and is only printed. The
		// children after it keep whatever requests they had before.
		try
		{
			callListViewModel.setUciServiceRequests(uciServiceRequests);
			callViewModel.setUciServiceRequests(uciServiceRequests);
			ccbsCallViewModel.setUciServiceRequests(uciServiceRequests);
			monitorCallViewModel.setUciServiceRequests(uciServiceRequests);
			conferenceCallViewModel.setUciServiceRequests(uciServiceRequests);
			faxListViewModel.setUciServiceRequests(uciServiceRequests);
			functionKeyViewModel.setUciServiceRequests(uciServiceRequests);
			voicemailListViewModel.setUciServiceRequests(uciServiceRequests);
			phoneViewModel.setUciServiceRequests(uciServiceRequests);
			userStateViewModel.setUciServiceRequests(uciServiceRequests);
			faxViewModel.setUciServiceRequests(uciServiceRequests);
			
			groupViewModel.setUciServiceRequests(uciServiceRequests);
			queueViewModel.setUciServiceRequests(uciServiceRequests);
			redirectViewModel.setUciServiceRequests(uciServiceRequests);
			
			permissionsViewModel.setUciServiceRequests(uciServiceRequests);
			
			callRequests = uciServiceRequests.getRequests(UciCallRequests.class);
			
			systemSettingViewModel.setUciServiceRequests(uciServiceRequests);
		}
		catch (UciException e)
		{
			e.printStackTrace();
		}
	}

	private void setUciConnectionRequsts(UciConnectionRequests uciConnectionRequests)
	{
		// Each new proxy gets its own listener, and both state events and connection errors end in
		// setConnected.
		uciConnectionRequests.addConnectionEventListener(new UciConnectionEvents()
		{
			@Override
			public void receiveConnectionState(boolean connectionAvailable)
			{
				setConnected(connectionAvailable);
			}

			@Override
			public void receiveConnectionError(UcpConnectionFailedException exception)
			{
				exception.printStackTrace();
				// An error is treated as the connection being unavailable, so the Events listener
				// sees connected turn false.
				receiveConnectionState(false);
			}
		});

		// Applies the proxy's current state at once instead of waiting for its first event.
		setConnected(uciConnectionRequests.getConnectionState());
	}

	
	public void disconnect()
	{
		connectionManager.disconnect();
	}

	public void setEventListener(Events eventListener)
	{
		this.eventListener = eventListener;
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Stores the flag before notifying, so a connectedChanged handler that reads isConnected sees
	 * the new value. The listener is notified on every call, even when the value did not change.
	 */
	private void setConnected(boolean connected)
	{
		this.connected = connected;
		if (eventListener != null)
		{
			eventListener.connectedChanged();
			if (connected)
			{
				try
				{
					// Only issues the request to the server; nothing returned by the call is kept
					// here.
					callRequests.getCurrentMessageWaitingState();
				}
				catch (UciException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public LoginViewModel getLoginViewModel()
	{
		return loginViewModel;
	}

	public CallListViewModel getCallListViewModel()
	{
		return callListViewModel;
	}

	public CallViewModel getCallViewModel()
	{
		return callViewModel;
	}

	public CcbsCallViewModel getCcbsCallViewModel()
	{
		return ccbsCallViewModel;
	}

	public ConferenceCallViewModel getConferenceCallViewModel()
	{
		return this.conferenceCallViewModel;
	}

	public FaxListViewModel getFaxListViewModel()
	{
		return faxListViewModel;
	}

	public FunctionKeyViewModel getFunctionKeyViewModel()
	{
		return functionKeyViewModel;
	}

	public VoicemailListViewModel getVoicemailListViewModel()
	{
		return voicemailListViewModel;
	}

	public PhoneViewModel getPhoneViewModel()
	{
		return phoneViewModel;
	}

	public UserStateViewModel getUserStateViewModel()
	{
		return userStateViewModel;
	}

	public FaxViewModel getFaxViewModel()
	{
		return faxViewModel;
	}

	public GroupViewModel getGroupViewModel()
	{
		return groupViewModel;
	}

	public RedirectViewModel getRedirectViewModel()
	{
		return redirectViewModel;
	}

	public MonitorCallViewModel getMonitorCallViewModel()
	{
		return monitorCallViewModel;
	}

	public QueueViewModel getQueueViewModel()
	{
		return queueViewModel;
	}

	public PermissionsViewModel getPermissionsVierModel()
	{
		return permissionsViewModel;
	}
	
	public SystemSettingViewModel getSystemSettingViewModel()
	{
		return systemSettingViewModel;
	}
}
