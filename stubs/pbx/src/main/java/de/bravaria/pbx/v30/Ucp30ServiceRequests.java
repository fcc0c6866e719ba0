// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.pbx.Services;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Session;

import java.util.List;

/**
 * The services of UCI 3.0 that the stand-in provides, and the subscription of a client to their events.
 */
public class Ucp30ServiceRequests implements UcpServiceRequests {

    private final Pbx pbx;
    private final Services services;
    private final String prefix;

    public Ucp30ServiceRequests(Pbx pbx, Services services) {
        this(pbx, services, "ucp.v30.");
    }

    /** @param prefix the start of the names of the services of the API version */
    protected Ucp30ServiceRequests(Pbx pbx, Services services, String prefix) {
        this.pbx = pbx;
        this.services = services;
        this.prefix = prefix;
    }

    @Override
    public List<String> getProvidedEvents() {
        return services.getEvents(prefix);
    }

    @Override
    public boolean providesEvents(String serviceName) {
        return getProvidedEvents().contains(serviceName);
    }

    @Override
    public List<String> getProvidedRequests() {
        return services.getRequests(prefix);
    }

    @Override
    public boolean providesRequests(String serviceName) {
        return getProvidedRequests().contains(serviceName);
    }

    @Override
    public boolean subscribeEvents(String serviceName) {
        if (!providesEvents(serviceName)) {
            return false;
        }
        pbx.getSessions().subscribe(Session.current(), serviceName);
        return true;
    }

    @Override
    public void unsubscribeEvents(String serviceName) {
        pbx.getSessions().unsubscribe(Session.current(), serviceName);
    }
}
