package de.bravaria.security.auth;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reports granted and refused logins of a service to a local watch service, e.g. one that blocks addresses after
 * repeated refusals. Each report is one UDP datagram to host:port holding one line of text:
 * <code>SERVICE granted|refused REMOTE_ADDRESS USER</code> (a missing user is written as <code>-</code>).
 */
public class BravariaAuthReporter {

    private static final Log log = LogFactory.getLog(BravariaAuthReporter.class);

    private final String service;
    private final int port;
    private final InetAddress host;
    private final DatagramSocket socket;

    /**
     * @param service the name of the reporting service, e.g. "UCI"
     * @param port the UDP port of the watch service
     * @param host the host of the watch service
     * @throws SocketException if no socket could be opened for sending
     */
    public BravariaAuthReporter(String service, int port, InetAddress host) throws SocketException {
        Validate.notEmpty(service, "service=empty");
        Validate.notNull(host, "host=null");
        this.service = service;
        this.port = port;
        this.host = host;
        this.socket = new DatagramSocket();
    }

    /**
     * Sends one report; failures are only logged.
     *
     * @param remoteAddress the address the login came from
     * @param user the login name, may be null
     * @param granted true if the login was granted, false if it was refused
     */
    public void sendAuthReport(String remoteAddress, String user, boolean granted) {
        String line = service + " " + (granted ? "granted" : "refused") + " " + remoteAddress + " "
                + StringUtils.defaultIfEmpty(user, "-").replaceAll("\\s", "_") + "\n";
        byte[] data = line.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, host, port));
        } catch (IOException e) {
            log.warn("Could not send authentication report to " + host + ":" + port, e);
        }
    }
}
