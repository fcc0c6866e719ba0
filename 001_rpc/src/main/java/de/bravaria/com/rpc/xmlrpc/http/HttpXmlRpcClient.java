package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.client.RpcClientBase;

/**
 * XML-RPC implementation of {@link RpcClient}.
 */
public class HttpXmlRpcClient extends RpcClientBase<URL> {

    /**
     * HTTP url the caller will call back on.
     */
    URL callbackServerUrl = null;

    /**
     * Creates a new instance of the {@link RpcClient} interface. 
     *
     * @param defaultServerUrl the default call url, never null
     * @return an implementation instance
     */
    public static RpcClient<URL> createWithDefaultServer(URL defaultServerUrl) {
        // Leaves callbackServerUrl null, so outgoing requests carry no callback URL unless the
        // target URL already has one.
        HttpXmlRpcClient client = new HttpXmlRpcClient();
        client.setDefaultServerTransportToken(defaultServerUrl);
        return client;
    }
    
    /**
     * Creates a new instance of the {@link RpcClient} interface. 
     *
     * @param callbackServerUrl the call back url, never null
     * @return an implementation instance
     */
    public static RpcClient<URL> createWithCallbackServer(URL callbackServerUrl) {
        HttpXmlRpcClient client = new HttpXmlRpcClient();
        client.setCallbackServerUrl(callbackServerUrl);
        return client;
    }
    
     /**
     * Creates a new instance of the {@link RpcClient} interface. 
     *
     * @param defaultServerUrl the default call url, never null
     * @param callbackServerUrl the call back url, never null
     * @return an implementation instance
     */
    public static RpcClient<URL> createWithDefaultAndCallbackServer(URL defaultServerUrl, URL callbackServerUrl) {
        HttpXmlRpcClient client = new HttpXmlRpcClient();
        client.setDefaultServerTransportToken(defaultServerUrl);
        client.setCallbackServerUrl(callbackServerUrl);
        return client;
    }

    /**
     * Set the URL the caller server will call back on for the server to invoke procedures on the client.
     * @param callbackServerUrl the call back url, never null.
     */
    private void setCallbackServerUrl(URL callbackServerUrl) {
        this.callbackServerUrl = callbackServerUrl;
    }

    /**
     * Returns the XML-RPC specific implementation of {@link OutgoingRequestProcessor}
     *
     * @return this implementation instance
     */
    @Override
    protected OutgoingRequestProcessor<URL> createOutgoingRequestProcessor() {
        // The processor gets the callback URL held at this moment. With null, no callback URL is
        // added to outgoing requests.
        return new HttpXmlRpcOutgoingRequestProcessor(this.callbackServerUrl);
    }
}
