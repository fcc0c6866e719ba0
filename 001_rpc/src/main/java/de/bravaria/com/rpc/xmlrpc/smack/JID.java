package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.common.RpcTransportToken;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.jivesoftware.smack.Connection;

/**
 * Holds an XMPP JID (Jabber ID, Xmpp ID). This type of object is used to address RPC agents that are reachable over
 * XMPP.
 */
public class JID implements RpcTransportToken {
    /**
     * Parts as parsed by Smack. User and resource may be empty, while the server part is never
     * empty after construction.
     */
    private String _user;
    private String _server;
    private String _resource;

    /**
     * Creates a new JID instance for the xmpp user with the given name (user part of the JID), using the server of the
     * given xmpp connection and a specific resource (jabber resource). This user does not have to be connected to the
     * jabber server, so this method will provide an instance of the JID class, even if the user is not connected.
     * 
     * @param xmppConnection
     *            The xmpp connection over which the connection user's jid will be built.
     * @param targetUsername
     *            The user part of the desired JID: The name that identifies the xmpp user, how it would be given in a
     *            xmpp user-lookup. Cannot be empty.
     * @param targetResource
     *            The resource part of the desired JID: Should identify a specific xmpp client connection on the target
     *            user's side. <code>null</code> or an empty string is allowed.
     * @return The target JID or <code>null</code> if the connection has no logged in user.
     */
    public static JID createJidForTarget(Connection xmppConnection, String targetUsername, String targetResource) {
        Validate.notEmpty(targetUsername, "targetUsername=empty");

        JID connectionJid = fetchFromConnection(xmppConnection);
        if (connectionJid != null) {
            // The target takes the server part of the logged-in user's JID. For example, username
            // "svc" with connection user "me@host/x" gives "svc@host", or "svc@host/r" with
            // resource "r".
            String targetJid = targetUsername + "@" + connectionJid.getServer();
            if (!StringUtils.isEmpty(targetResource)) {
                targetJid += "/" + targetResource;
            }

            return new JID(targetJid);
        }
        
        return null;
    }

    /**
     * Returns a new JID instance for the user of the given connection.
     * 
     * @param xmppConnection
     *            The connection whose user is used. Must not be <code>null</code>.
     * @return The current connection user's JID or <code>null</code> if the connection has no logged in user.
     */
    public static JID fetchFromConnection(Connection xmppConnection) {
        Validate.notNull(xmppConnection, "xmppConnection=null");

        // A null user means no user is logged in; null is returned instead of a JID.
        String user = xmppConnection.getUser();
        if (user != null) {
            return new JID(user);
        }
        
        return null;
    }
    
    /**
     * Returns a new JID instance with the values deduced from the given String. 
     * 
     * @param string
     *            The String consisting of the JID values, i.e. "username@domainname/resourcename". The resource part is
     *            optional.
     */
    public JID(String string) {
        _user = org.jivesoftware.smack.util.StringUtils.parseName(string);
        _server = org.jivesoftware.smack.util.StringUtils.parseServer(string);
        _resource = org.jivesoftware.smack.util.StringUtils.parseResource(string);
        // Only the server part is checked. A string whose parsed server is empty fails with
        // "Invalid JID".
        Validate.notEmpty(_server, "Invalid JID");
    }

    /**
     * Returns the JID's user part: The user name that identifies the xmpp user as given in a xmpp user lookup.
     */
    public String getUser() {
        return _user;
    }

    /**
     * Sets the JID's user part: The user name that identifies the xmpp user as given in a xmpp user lookup.
     */
    public void setUser(String user) {
        // Unlike the constructor, which accepts a JID without a user part, this setter requires a
        // non-empty user.
        Validate.notEmpty(user, "user=empty");
        
        this._user = user;
    }

    /**
     * Returns the JID's server part: The DNS qualified name that identifies the xmpp server where this jid is located.
     */
    public String getServer() {
        return _server;
    }

    /**
     * Sets the JID's server part: The DNS qualified name that identifies the xmpp server where this jid is located.
     */
    public void setServer(String server) {
        Validate.notEmpty(server, "server=empty");
        
        this._server = server;
    }

    /**
     * Returns the JID's resource part: Identifies a specific resource (e.g. a xmpp client connection) of the xmpp user
     * that is identified by this JID.
     */
    public String getResource() {
        return _resource;
    }

    /**
     * Sets the JID's resource part: Identifies a specific resource (e.g. a xmpp client connection) of the xmpp user
     * that is identified by this JID.
     */
    public void setResource(String resource) {
        // Null or empty is accepted, and toString then omits the "/resource" part.
        this._resource = resource;
    }

    /**
     * Empty user and resource are omitted, giving "server", "user@server" or
     * "user@server/resource".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(_user)) {
            sb.append(_user);
            sb.append("@");
        }

        sb.append(_server);

        if (!StringUtils.isEmpty(_resource)) {
            sb.append("/");
            sb.append(_resource);
        }

        return sb.toString();
    }
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_resource == null) ? 0 : _resource.hashCode());
        result = prime * result + ((_server == null) ? 0 : _server.hashCode());
        result = prime * result + ((_user == null) ? 0 : _user.hashCode());
        return result;
    }

    /**
     * All three parts are compared exactly, so a null resource and an empty resource are unequal
     * even though both print the same. Keep this consistent with hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        JID other = (JID) obj;
        if (_resource == null) {
            if (other._resource != null)
                return false;
        } else if (!_resource.equals(other._resource))
            return false;
        if (_server == null) {
            if (other._server != null)
                return false;
        } else if (!_server.equals(other._server))
            return false;
        if (_user == null) {
            if (other._user != null)
                return false;
        } else if (!_user.equals(other._user))
            return false;
        return true;
    }

    /**
     * Same format as toString, written as a separate copy. A change to one must be repeated in the
     * other.
     */
    @Override
    public String getIdentifierString() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(_user)) {
            sb.append(_user);
            sb.append("@");
        }

        sb.append(_server);

        if (!StringUtils.isEmpty(_resource)) {
            sb.append("/");
            sb.append(_resource);
        }

        return sb.toString();
    }
}
