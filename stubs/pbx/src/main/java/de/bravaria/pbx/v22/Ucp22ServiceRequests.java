// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.pbx.Services;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.v30.Ucp30ServiceRequests;

/**
 * The services of UCI 2.2 that the stand-in provides, and the subscription of a client to their events: those of
 * {@link Ucp30ServiceRequests} for the UCI 2.2 services.
 */
public class Ucp22ServiceRequests extends Ucp30ServiceRequests implements UcpServiceRequests {

    public Ucp22ServiceRequests(Pbx pbx, Services services) {
        super(pbx, services, "ucp.v22.");
    }
}
