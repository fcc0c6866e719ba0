/*
 * Holds the connection settings edited in the login panel and starts a connection with them when
 * the connect action fires. The host, login id and password fields are preset from Config when the
 * object is built, while useXmpp starts as true. Each setter stores its value and fires a property
 * change under the matching PROPERTY_ name, so a bound view can follow changes. The connect
 * listener reads the fields only at click time, so the view has to push its edits through the
 * setters before the button is pressed.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.model.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * View model of the login panel: the connection settings, preset from the settings file, and the connect
 * action.
 */
public class LoginViewModel {

	/**
	 * Source of every property change event this class fires; listeners registered through
	 * addPropertyChangeListener receive the events of all setters.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public static final String PROPERTY_USE_XMPP = "useXmpp";
	public static final String PROPERTY_XMPP_HOST = "xmppHost";
	public static final String PROPERTY_HTTP_HOST = "httpHost";
	public static final String PROPERTY_HTTP_CALL_BACK_HOST = "httpCallBackHost";
	public static final String PROPERTY_LOGIN_ID = "loginId";
	public static final String PROPERTY_PASSWORD = "password";

	private final ConnectionManager connectionManager;

	private boolean useXmpp = true;
	/**
	 * Config is read once per instance, when it is constructed; these fields are not read from it
	 * again.
	 */
	private String xmppHost = Config.getValue("xmppHost");
	private String httpHost = Config.getValue("httpHost");
	/**
	 * The settings key here is spelled httpCallbackHost, unlike the property name
	 * PROPERTY_HTTP_CALL_BACK_HOST.
	 */
	private String httpCallBackHost = Config.getValue("httpCallbackHost");
	private String loginId = Config.getValue("loginId");
	private String password = Config.getValue("password");

	/**
	 * Created once, so getConnectActionListener hands out the same instance to every caller.
	 */
	private final ActionListener connectActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doConnect();
		}
	};

	public LoginViewModel(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	/**
	 * Passes the current field values in the order ConnectionManager.connect takes them: useXmpp,
	 * XMPP host, HTTP host, callback host, login id, password.
	 */
	private void doConnect() {
		connectionManager.connect(useXmpp, xmppHost, httpHost, httpCallBackHost, loginId, password);
	}

	public ActionListener getConnectActionListener() {
		return connectActionListener;
	}

	public boolean isUseXmpp() {
		return useXmpp;
	}

	public void setUseXmpp(boolean useXmpp) {
		boolean old = this.useXmpp;
		this.useXmpp = useXmpp;
		// No event is fired when the value does not change, e.g. setUseXmpp(true) on the initial
		// state notifies no one.
		changeSupport.firePropertyChange(PROPERTY_USE_XMPP, old, useXmpp);
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		String old = this.xmppHost;
		this.xmppHost = xmppHost;
		// PropertyChangeSupport skips the event when old and new are equal and non-null; replacing
		// null with null still produces an event.
		changeSupport.firePropertyChange(PROPERTY_XMPP_HOST, old, xmppHost);
	}

	public String getHttpHost() {
		return httpHost;
	}

	public void setHttpHost(String httpHost) {
		String old = this.httpHost;
		this.httpHost = httpHost;
		changeSupport.firePropertyChange(PROPERTY_HTTP_HOST, old, httpHost);
	}

	public String getHttpCallBackHost() {
		return httpCallBackHost;
	}

	public void setHttpCallBackHost(String httpCallBackHost) {
		String old = this.httpCallBackHost;
		this.httpCallBackHost = httpCallBackHost;
		changeSupport.firePropertyChange(PROPERTY_HTTP_CALL_BACK_HOST, old, httpCallBackHost);
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		String old = this.loginId;
		this.loginId = loginId;
		changeSupport.firePropertyChange(PROPERTY_LOGIN_ID, old, loginId);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		String old = this.password;
		this.password = password;
		changeSupport.firePropertyChange(PROPERTY_PASSWORD, old, password);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
