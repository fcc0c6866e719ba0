// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.pbx.Services;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Session;

import java.util.List;

/**
 * The services of UCI 2.2 that the stand-in provides, and the subscription of a client to their events.
 */
public class Ucp22ServiceRequests implements UcpServiceRequests {

    private static final String PREFIX = "ucp.v22.";

    private final Pbx pbx;
    private final Services services;

    public Ucp22ServiceRequests(Pbx pbx, Services services) {
        this.pbx = pbx;
        this.services = services;
    }

    @Override
    public List<String> getProvidedEvents() {
        return services.getEvents(PREFIX);
    }

    @Override
    public boolean providesEvents(String serviceName) {
        return getProvidedEvents().contains(serviceName);
    }

    @Override
    public List<String> getProvidedRequests() {
        return services.getRequests(PREFIX);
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
