// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.v30.Ucp30ConnectionRequests;

/**
 * Login, logout and keep alive of UCI 2.2 clients, as {@link Ucp30ConnectionRequests} does them for UCI 3.0.
 */
public class Ucp22ConnectionRequests extends Ucp30ConnectionRequests implements UcpConnectionRequests {

    public Ucp22ConnectionRequests(Pbx pbx) {
        super(pbx);
    }
}
