/*
 * Runs UCI 2.2 through UciProxyFactory end to end with two transport factories. callOverXmpp
 * starts the PBX in this JVM with XMPP enabled, connects as login 1000 and subscribes a
 * call-events listener that fills callStates. It then places a call and waits up to ten seconds
 * via next for the first reported state. loggingDummyLogsTheRequest captures java.util.logging
 * records of the dummy transport, places the same call and checks that a captured message names
 * the request and the called number. The disconnect method runs after each test, before the
 * inherited stopStandIn.
 */
package de.bravaria.integration.uci.v22.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bravaria.integration.uci.StandInTestSupport;
import de.bravaria.integration.uci.java.v22.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v22.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v22.types.Call;
import de.bravaria.integration.uci.java.v22.values.CallState;
import de.bravaria.integration.uci.v22.client.transport.logging.LoggingDummyUcpTransport;
import de.bravaria.integration.uci.v22.client.transport.logging.LoggingDummyUcpTransportFactory;
import de.bravaria.integration.uci.v22.client.transport.xmpp.XmppUcpTransportFactory;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

/**
 * UCI 2.2 through UciProxyFactory as a caller uses it: over XMPP against the PBX stand-in in this JVM (needs the
 * local prosody, stubs/pbx/prosody.sh), and through the logging dummy transport.
 */
public class UciProxyTest extends StandInTestSupport {

    /**
     * Filled on the thread that delivers events and drained by next in the test thread, so a
     * blocking queue hands each Call across.
     */
    private final BlockingQueue<Call> callStates = new LinkedBlockingQueue<Call>();
    private UciProxy proxy;

    @After
    public void disconnect() {
        // Still null if the test failed before creating a proxy, for example inside startStandIn.
        if (proxy != null) {
            proxy.disconnect();
        }
    }

    @Test(timeout = 30000)
    public void callOverXmpp() throws Exception {
        startStandIn(true);
        // 5222 is the standard XMPP client port; login id and password are both "1000".
        proxy = UciProxyFactory.createWithTransportFactory(
                new XmppUcpTransportFactory("uci-test", "localhost", 5222, false)).createUciProxy("1000", "1000");
        proxy.connect();
        assertTrue(proxy.subscribeEvents(new UciCallEvents() {
            @Override
            public void receiveCallState(Call call) {
                callStates.add(call);
            }
        }, UciCallEvents.class));

        // The last argument is the call id chosen by the caller; the asserts expect the request to
        // return it unchanged as "call-1".
        String callId = proxy.getRequests(UciCallRequests.class).placeCallWithNumber("1001", "1002", "call-1");

        Call call = next(callStates);
        assertEquals("call-1", callId);
        assertEquals(callId, call.getId());
        assertEquals(CallState.REQUESTED, call.getState());
    }

    @Test(timeout = 30000)
    public void loggingDummyLogsTheRequest() throws Exception {
        // commons-logging writes through java.util.logging here; the dummy logs as LoggingDummyUcpTransport.<loginId>
        final List<String> logged = new CopyOnWriteArrayList<String>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Records of the per-login child logger, LoggingDummyUcpTransport.1000, reach this handler
        // through java.util.logging's parent handler chain.
        Logger logger = Logger.getLogger(LoggingDummyUcpTransport.class.getName());
        logger.addHandler(handler);
        try {
            proxy = UciProxyFactory.createWithTransportFactory(new LoggingDummyUcpTransportFactory())
                    .createUciProxy("1000", "1000");
            proxy.connect();
            proxy.getRequests(UciCallRequests.class).placeCallWithNumber("1001", "1002", "call-1");
        } finally {
            // Removed in finally so the handler does not stay on a logger shared by later tests in
            // the same JVM.
            logger.removeHandler(handler);
        }

        String request = "." + UciCallRequests.class.getName() + ".placeCallWithNumber(";
        String line = null;
        // Keeps the last message with the prefix; it must also contain the called number "1002"
        // for the assert to pass.
        for (String message : logged) {
            if (message.startsWith(request)) {
                line = message;
            }
        }
        assertTrue("not logged: " + request + " in " + logged, line != null && line.contains("1002"));
    }
}
