// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Session;

/**
 * Login, logout and keep alive of UCI 3.0 clients: the login makes the client's session known, so that it can
 * subscribe to events; keepAlive tells a client whether the stand-in still knows it (false after a restart).
 */
public class Ucp30ConnectionRequests implements UcpConnectionRequests {

    private final Pbx pbx;

    public Ucp30ConnectionRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    @Override
    public boolean login() {
        pbx.getSessions().login(Session.current());
        return true;
    }

    @Override
    public void logout() {
        pbx.getSessions().logout(Session.current());
    }

    @Override
    public boolean keepAlive() {
        return pbx.getSessions().isLoggedIn(Session.current());
    }
}
