package de.bravaria.integration.uci;

import static org.junit.Assert.assertNotNull;

import de.bravaria.pbx.PbxStandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;

/**
 * Starts the PBX stand-in in this JVM for a test (HTTP on a free port; XMPP only if asked, since it logs in to the
 * local prosody as bravaria.xmpp.uci/BRAVARIA) and stops it afterwards; waits for the events a listener queues.
 */
public abstract class StandInTestSupport {

    protected PbxStandIn standIn;
    protected int httpPort;

    protected void startStandIn(boolean xmpp) throws Exception {
        httpPort = freePort();
        Properties settings = new Properties();
        settings.setProperty("http.port", String.valueOf(httpPort));
        settings.setProperty("xmpp.enabled", String.valueOf(xmpp));
        standIn = PbxStandIn.start(settings);
    }

    @After
    public void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * The socket is closed before returning, so the port is only known to have been free at that
     * moment.
     */
    protected static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** @return the next event that a listener put in the queue; fails after ten seconds without one */
    protected static <E> E next(BlockingQueue<E> events) throws InterruptedException {
        // poll gives null after ten seconds without an event, and the assertion turns that into a
        // test failure.
        E event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no event within 10 s", event);
        return event;
    }
}
