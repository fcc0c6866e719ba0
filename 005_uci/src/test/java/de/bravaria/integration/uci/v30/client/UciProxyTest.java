package de.bravaria.integration.uci.v30.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.bravaria.integration.uci.StandInTestSupport;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallIdChanges;
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.v30.client.transport.direct.DirectUcpTransportFactory;
import de.bravaria.integration.uci.v30.client.transport.http.HttpUcpTransportFactory;
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;

/**
 * UCI 3.0 through UciProxyFactory as a caller uses it, against the PBX stand-in in this JVM: user 1000 connects,
 * calls 1002 and receives the call's first state, over each transport; a wrong password ends in the connection error.
 * The XMPP test needs the local prosody (stubs/pbx/prosody.sh).
 */
public class UciProxyTest extends StandInTestSupport {

    /**
     * Filled by the event listener on whatever thread delivers events, and read by the test
     * through next, so it is a thread-safe queue.
     */
    private final BlockingQueue<Call> callStates = new LinkedBlockingQueue<Call>();
    private UciProxy proxy;

    @After
    public void disconnect() {
        // Null when a test failed before it created its proxy, such as when startStandIn threw.
        if (proxy != null) {
            proxy.disconnect();
        }
    }

    /**
     * The timeout also bounds the waits in next, so a call state that never arrives fails the test
     * instead of hanging it.
     */
    @Test(timeout = 30000)
    public void callOverHttp() throws Exception {
        startStandIn(false);
        placeCallAndReceiveState(UciProxyFactory.createWithTransportFactory(
                new HttpUcpTransportFactory("localhost", freePort(), "localhost", httpPort, false, null, null)));
    }

    @Test(timeout = 30000)
    public void callOverXmpp() throws Exception {
        // Only this test passes true to startStandIn.
        startStandIn(true);
        placeCallAndReceiveState(UciProxyFactory.createWithTransportFactory(
                new XmppUcpTransportFactory("uci-test", "localhost", 5222, false)));
    }

    @Test(timeout = 30000)
    public void callInJvm() throws Exception {
        startStandIn(false);
        placeCallAndReceiveState(UciProxyFactory.createWithTransportFactory(
                new DirectUcpTransportFactory("uci-test")));
    }

    @Test(timeout = 30000)
    public void callWithFactoryFromPropertiesFile() throws Exception {
        startStandIn(false);
        // Turning the URL into a File works only while the resource is a plain file, not an entry
        // inside a jar.
        File file = new File(getClass().getResource("/uci-proxy.properties").toURI());
        placeCallAndReceiveState(UciProxyFactory.createFromPropertiesFile(file));
    }

    private void placeCallAndReceiveState(UciProxyFactory factory) throws Exception {
        proxy = factory.createUciProxy("1000", "1000");
        proxy.connect();
        // Subscribing comes after connect and before the call is placed, so the call's first state
        // can't go out before a listener exists; the returned flag must be true.
        assertTrue(proxy.subscribeEvents(new UciCallEvents() {
            @Override
            public void receiveCallState(Call call) {
                callStates.add(call);
            }

            @Override
            public void newMessageWaitingIndicationEvent(MessageWaitingIndicationInfo info) {
            }

            @Override
            public void callChangesIdEvent(CallIdChanges callIdChanges) {
            }
        }, UciCallEvents.class));

        // The number 1002 is the one called, as the assertion below shows; the id "call-1" is
        // passed in and must come back unchanged as the result.
        String callId = proxy.getRequests(UciCallRequests.class).placeCallWithNumber("1002", "1001", "call-1");

        // The first state queued must already be OUTGOING; later states such as the ringback queue
        // up behind it and are not read.
        Call call = next(callStates);
        assertEquals("call-1", callId);
        assertEquals(callId, call.getId());
        assertEquals(CallState.OUTGOING, call.getState());
        assertEquals("1002", call.getCalledNumber());
    }

    @Test(timeout = 30000)
    public void wrongPasswordEndsInAuthenticationFailure() throws Exception {
        startStandIn(false);
        final BlockingQueue<UcpConnectionFailedException> errors =
                new LinkedBlockingQueue<UcpConnectionFailedException>();
        proxy = UciProxyFactory.createWithTransportFactory(
                new HttpUcpTransportFactory("localhost", freePort(), "localhost", httpPort, false, null, null))
                .createUciProxy("1000", "wrong");
        // Added before connect, so the error event raised during that connect reaches the queue.
        proxy.addConnectionEventListener(new UciConnectionEvents() {
            @Override
            public void receiveConnectionState(boolean connected) {
            }

            @Override
            public void receiveConnectionError(UcpConnectionFailedException error) {
                errors.add(error);
            }
        });

        try {
            proxy.connect();
            fail("connected with a wrong password");
        } catch (UcpConnectionFailedException e) {
            assertEquals(UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED, e.getCode());
        }
        // Besides the exception, the listener must also have received an error with the same code.
        assertEquals(UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED, next(errors).getCode());
        assertFalse(proxy.getConnectionState());
    }
}
