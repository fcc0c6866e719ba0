// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx;

import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciCcbsCallEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciCdrDataEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxListEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFmcPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciQueueEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciSystemEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciUserStateEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciVoicemailListEvents;
import de.bravaria.integration.uci.java.v30.ucp.messages.events.UcpConnectionEvents;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Session;
import de.bravaria.pbx.v22.Uci22CallRequests;
import de.bravaria.pbx.v22.Uci22FunctionKeyRequests;
import de.bravaria.pbx.v22.Uci22GroupRequests;
import de.bravaria.pbx.v22.Uci22PhoneRequests;
import de.bravaria.pbx.v22.Uci22RedirectRequests;
import de.bravaria.pbx.v22.Uci22UserStateRequests;
import de.bravaria.pbx.v22.Uci22CallListRequests;
import de.bravaria.pbx.v22.Uci22FaxListRequests;
import de.bravaria.pbx.v22.Uci22FaxRequests;
import de.bravaria.pbx.v22.Uci22VoicemailListRequests;
import de.bravaria.pbx.v22.Ucp22ConnectionRequests;
import de.bravaria.pbx.v22.Ucp22ServiceRequests;
import de.bravaria.pbx.v30.Uci30CallListRequests;
import de.bravaria.pbx.v30.Uci30CallRequests;
import de.bravaria.pbx.v30.Uci30FaxListRequests;
import de.bravaria.pbx.v30.Uci30FaxRequests;
import de.bravaria.pbx.v30.Uci30VoicemailListRequests;
import de.bravaria.pbx.v30.Uci30FmcPhoneRequests;
import de.bravaria.pbx.v30.Uci30FunctionKeyRequests;
import de.bravaria.pbx.v30.Uci30GroupRequests;
import de.bravaria.pbx.v30.Uci30PhoneRequests;
import de.bravaria.pbx.v30.Uci30QueueRequests;
import de.bravaria.pbx.v30.Uci30RedirectRequests;
import de.bravaria.pbx.v30.Uci30SystemRequests;
import de.bravaria.pbx.v30.Uci30UserStateRequests;
import de.bravaria.pbx.v30.Uci30CcbsCallRequests;
import de.bravaria.pbx.v30.Uci30ConferenceCallRequests;
import de.bravaria.pbx.v30.Uci30MonitorListRequests;
import de.bravaria.pbx.v30.Ucp30ConnectionRequests;
import de.bravaria.pbx.v30.Ucp30ServiceRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of the stand-in: the request interfaces it serves, each with the object that implements it, and the
 * events it provides. Every request needs a logged-in {@link Session}.
 */
public class Services {

    /** The events interfaces whose events clients can subscribe to. */
    private static final Class<?>[] EVENTS = {
        UcpConnectionEvents.class, UciCallEvents.class, UciCcbsCallEvents.class, UciCdrDataEvents.class,
        UciConferenceCallEvents.class, UciFaxEvents.class, UciFaxListEvents.class, UciFmcPhoneEvents.class,
        UciFunctionKeyEvents.class, UciGroupEvents.class, UciPhoneEvents.class, UciQueueEvents.class,
        UciRedirectEvents.class, UciSystemEvents.class, UciUserStateEvents.class, UciVoicemailListEvents.class,
        de.bravaria.integration.uci.java.v22.ucp.messages.events.UcpConnectionEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciCallEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciFaxEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciFaxListEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciFunctionKeyEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciGroupEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciRedirectEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciUserStateEvents.class,
        de.bravaria.integration.uci.java.v22.messages.events.UciVoicemailListEvents.class,
    };

    private final RpcObjectRegistry registry = new RpcObjectRegistry();
    private final List<String> requests = new ArrayList<String>();
    private final List<String> events = new ArrayList<String>();

    public Services(Pbx pbx) {
        // UCI 3.0
        add(new Ucp30ConnectionRequests(pbx));
        add(new Ucp30ServiceRequests(pbx, this));
        add(new Uci30CallRequests(pbx));
        add(new Uci30CallListRequests(pbx));
        add(new Uci30FaxRequests(pbx));
        add(new Uci30FaxListRequests(pbx));
        add(new Uci30VoicemailListRequests(pbx));
        add(new Uci30RedirectRequests(pbx));
        add(new Uci30FunctionKeyRequests(pbx));
        add(new Uci30UserStateRequests(pbx));
        add(new Uci30GroupRequests(pbx));
        add(new Uci30QueueRequests());
        add(new Uci30PhoneRequests(pbx));
        add(new Uci30FmcPhoneRequests(pbx));
        add(new Uci30SystemRequests(pbx));
        add(new Uci30CcbsCallRequests(pbx));
        add(new Uci30ConferenceCallRequests(pbx));
        add(new Uci30MonitorListRequests(pbx));
        // UCI 2.2
        add(new Ucp22ConnectionRequests(pbx));
        add(new Ucp22ServiceRequests(pbx, this));
        add(new Uci22CallRequests(pbx));
        add(new Uci22FunctionKeyRequests(pbx));
        add(new Uci22GroupRequests(pbx));
        add(new Uci22PhoneRequests(pbx));
        add(new Uci22RedirectRequests(pbx));
        add(new Uci22UserStateRequests(pbx));
        add(new Uci22CallListRequests(pbx));
        add(new Uci22FaxListRequests(pbx));
        add(new Uci22FaxRequests(pbx));
        add(new Uci22VoicemailListRequests(pbx));

        for (Class<?> eventsInterface : EVENTS) {
            events.add(name(eventsInterface));
        }
    }

    /** Registers the implementation under the one interface it implements. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void add(Object implementation) {
        Class requestsInterface = implementation.getClass().getInterfaces()[0];
        registry.registerRpcObject(RpcObject.createRpcObjectWithInterfaceMethods(requestsInterface, implementation,
                null, Session.class));
        requests.add(name(requestsInterface));
    }

    /** @return the registry of all request interfaces, shared by the stand-in's RPC servers */
    public RpcObjectRegistry getRegistry() {
        return registry;
    }

    /** @return the names of the request services of one API version, by prefix ("ucp.v30." or "ucp.v22.") */
    public List<String> getRequests(String prefix) {
        return withPrefix(requests, prefix);
    }

    /** @return the names of the events services of one API version, by prefix ("ucp.v30." or "ucp.v22.") */
    public List<String> getEvents(String prefix) {
        return withPrefix(events, prefix);
    }

    private static List<String> withPrefix(List<String> names, String prefix) {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            if (name.startsWith(prefix)) {
                result.add(name);
            }
        }
        return result;
    }

    /** @return the service name (UciService annotation) of a UCI 3.0 or 2.2 interface */
    public static String name(Class<?> serviceInterface) {
        de.bravaria.integration.uci.java.v30.UciService v30 =
                serviceInterface.getAnnotation(de.bravaria.integration.uci.java.v30.UciService.class);
        return v30 != null ? v30.value()
                : de.bravaria.integration.uci.java.v22.UciServices.getServiceName(serviceInterface);
    }
}
