/*
 * Sends one XML-RPC call over HTTP and turns the reply into a return value or an RpcException.
 * processRequest builds the target URL, adding this processor's callback URL when the target has
 * none, then serializes the call and opens a connection. It POSTs the call while a task on the
 * shared static timer waits to abort it, requires status 200, and parses the body as a client. A
 * non-fault response is stored on the request. The method and the connection are released in a
 * finally block on every exit.
 */
package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.xmlrpc.XmlRpcOutgoingRequestProcessor;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.contrib.ssl.EasySSLProtocolSocketFactory;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The XML-RPC implementation of {@link XmlRpcOutgoingRequestProcessor}.
 */
public class HttpXmlRpcOutgoingRequestProcessor extends XmlRpcOutgoingRequestProcessor<URL> {

    /**
     * Time in ms to wait for an open HTTP connection.
     */
    public int HTTP_CONNECTION_TIMEOUT = 3000;

    /**
     * logger.
     */
    private static final Log log = LogFactory.getLog(HttpXmlRpcOutgoingRequestProcessor.class);

    /**
     * URL containing the host and port the caller will receive callbacks on. May be null.
     */
    private final URL callbackServerToken;

    /**
     * Timer task that aborts one HTTP method when its call runs past its timeout. Both run and
     * cancel drop the method reference, so the queue holds no method after the task has fired or
     * been cancelled.
     */
    private static class TimeoutTimerTask extends TimerTask {

        private HttpMethod httpMethod;

        TimeoutTimerTask(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
        }

        @Override
        public void run() {
            try {
                log.debug("Aborting XML-RPC call over HTTP due to timeout.");
                // Aborting unblocks the execute call in processRequest, and whatever execute then
                // throws is wrapped there as TRANSPORT_FAILURE.
                httpMethod.abort();
            }
            catch (Exception e) {
                log.error("Exception in TimeoutTimerTask", e);
            }
            finally {
                httpMethod = null;
            }
        }

        @Override
        public boolean cancel() {
            // super.cancel is true only if the task had not yet run and was not already cancelled.
            // If it returns false, the task either already ran and cleared the reference itself,
            // or an earlier cancel already did.
            if (super.cancel()) {
                httpMethod = null;
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Single static timer aborting HTTP calls that exceed their timeout.
     */
    private static final Timer timeoutTimer = new Timer("XML-RPC HTTP Timeout", true);

    /**
     * One counter for all instances, starting at Integer.MAX_VALUE. The first increment wraps it
     * to Integer.MIN_VALUE (-2147483648), whose remainder by 100 is -48. The first purge therefore
     * comes with the 49th task (-2147483600) and then every 100 tasks.
     */
    private static int timeoutTimerTaskCounter = Integer.MAX_VALUE;

    private TimeoutTimerTask createTimeoutOnHttpMethod(HttpMethod httpMethod, long timeoutInMs) {
        TimeoutTimerTask timeoutTimerTask = new TimeoutTimerTask(httpMethod);
        // The delay comes from getTimeoutForCall; the timer is a daemon, so pending tasks do not
        // keep the JVM alive.
        timeoutTimer.schedule(timeoutTimerTask, timeoutInMs);
        // remove cancelled tasks from the timer queue every 100 tasks
        if (++timeoutTimerTaskCounter % 100 == 0) {
            timeoutTimer.purge();
        }
        return timeoutTimerTask;
    }

    /**
     * Package-private constructor, {@link HttpXmlRpcClient} will create instances of this class.
     *
     * @param callbackServerToken of the URL the caller will listen to, may be null.
     */
    HttpXmlRpcOutgoingRequestProcessor(URL callbackServerToken) {
        this.callbackServerToken = callbackServerToken;
    }

    /**
     * {@inheritDoc}
     *
     * @throws RpcException
     */
    @Override
    protected void processRequest() throws RpcException {
        URL targetUrl = createConnectionUrl(this.request);
        HttpXmlRpcRequest req = HttpXmlRpcRequest.createOutgoingRequest(this.request.getRpcMethodName(), this
                .request.getParameters());
        HttpState state = new HttpState();
        // open connection
        HttpConnection con = createConnection(targetUrl);
        try {
            // If the connection cannot be opened, the call fails as TRANSPORT_FAILURE before any
            // request body is built.
            con.open();
        }
        catch (IOException ioe) {
            throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "Could not open http connection.", ioe);
        }
        if (log.isTraceEnabled()) {
            log.trace("Sending XML-RPC call: " + req.toXml());
        }

        int statusCode = -1;
        // The connection is already bound to host and port, so the method carries only the path,
        // with the URL's params as the query string.
        PostMethod method = new PostMethod(targetUrl.getPath());
        try {
            try {
                method.setQueryString(targetUrl.getParams());
                StringRequestEntity entity = new StringRequestEntity(req.toXml(), "text/xml", "UTF-8");
                method.setRequestEntity(entity);
                TimeoutTimerTask timeout = createTimeoutOnHttpMethod(method, getTimeoutForCall());
                statusCode = method.execute(state, con);
                timeout.cancel();
            }
            catch (Exception e) {
                log.debug("Could not send XML-RPC call over HTTP", e);
                throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "Could not send XML-RPC call over http", e);
            }

            XmlRpcObject result = null;

            // Any status except 200 fails before the body is read, e.g. a 500 gives "HTTP Error:
            // 500".
            if (statusCode != 200) {
                throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "HTTP Error: " + statusCode);
            }

            HttpXmlRpcObjectParser parser = new HttpXmlRpcObjectParser();
            try {
                // The parser closes the stream. Its own parse failures arrive as RpcException with
                // code -11 and pass through unchanged; only IOException is wrapped here.
                result = parser.parseStreamAsClient(method.getResponseBodyAsStream());
            }
            catch (IOException e) {
                throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "Could not parse HTTP response", e);
            }

            if (result != null && log.isTraceEnabled()) {
                log.trace("Received XML-RPC reslut: " + result.toXml());
            }

            if (result instanceof XmlRpcResponse) {
                XmlRpcResponse response = (XmlRpcResponse) result;
                // A fault response is handed to throwExceptionOnXmlRpcFault before any return
                // value is set on the request.
                throwExceptionOnXmlRpcFault(response);
                this.request.setReturnValue(response.getResult());
            }
            else if (result == null) {
                throw new RpcException(RpcException.Codes.Client.NO_RESPONSE_FROM_SERVER, "No response from XML-RPC server.");
            }
            else {
                throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "HTTP response type " + result.getClass().getName()
                        + " unexpected.");
            }
        }
        finally {
            // Runs for success and for every RpcException above, releasing the method before
            // closing the connection.
            method.releaseConnection();
            con.close();
        }
    }

    private URL createConnectionUrl(OutgoingRequest<URL> request) {
        URL connectionUrl = request.getTargetTransportToken();

        // The callback is added only when this processor has one and the target URL does not
        // already carry one.
        if (this.callbackServerToken != null && connectionUrl.hasCallbackUrl() == false) {
            // need to clone connectionUrl, otherwise we would change from the client!
            connectionUrl = connectionUrl.clone();
            connectionUrl.setCallbackUrl(this.callbackServerToken);
        }

        return connectionUrl;
    }

    private HttpConnection createConnection(URL url) {
        HttpConnection con = new HttpConnection(url.getHost(), url.getPort());
        // The open timeout is this instance's public HTTP_CONNECTION_TIMEOUT, 3000 ms unless
        // changed before processRequest.
        con.getParams().setConnectionTimeout(HTTP_CONNECTION_TIMEOUT);
        if (url.getType().equals(URL.Protocol.https)) {
            // For https targets the connection uses a protocol named "easyhttps" with
            // EasySSLProtocolSocketFactory on the URL's port.
            Protocol https = new Protocol("easyhttps", new EasySSLProtocolSocketFactory(), url.getPort());
            con.setProtocol(https);
        }
        return con;
    }
}
