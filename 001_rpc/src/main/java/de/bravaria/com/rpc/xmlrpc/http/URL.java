package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.common.RpcTransportToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.math.NumberUtils;

/**
 * An HTTP endpoint of an XML-RPC server. Besides protocol, host, port and path it carries the user and the
 * authentication string of the caller and the URL on which the caller takes callbacks. These travel as query
 * parameters of every request ({@link #getParams()}) and are read back on the server side
 * ({@link #createCallbackUrlFromRequestParameters(Map)}).
 */
public class URL implements RpcTransportToken, Cloneable {

    /**
     * The protocol of an endpoint; HttpXmlRpcServer serves <code>ehttps</code> as it serves <code>https</code>.
     */
    public enum Protocol {
        http, https, ehttps
    }

    private static final String PARAM_USER = "de.vertico.bravaria.user";
    private static final String PARAM_AUTH = "de.vertico.bravaria.auth";
    private static final String PARAM_CALLBACK_PROTOCOL = "de.vertico.bravaria.callback.protocol";
    private static final String PARAM_CALLBACK_HOST = "de.vertico.bravaria.callback.host";
    private static final String PARAM_CALLBACK_PORT = "de.vertico.bravaria.callback.port";
    private static final String PARAM_CALLBACK_PATH = "de.vertico.bravaria.callback.path";

    private Protocol type;
    private String host;
    private int port;
    private String path;
    private String user;
    private String auth;
    private URL callbackUrl;

    public URL(Protocol type, String host, int port, String path) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    /**
     * Reads the URL of a caller from the parameters of its request: its user and authentication and, if it sent
     * one, its callback endpoint. The host stays empty if the caller sent no callback endpoint.
     *
     * @param parameters the request parameters, names mapped to arrays of values (as a servlet request gives them)
     * @return the caller's URL, never null
     */
    public static URL createCallbackUrlFromRequestParameters(Map<?, ?> parameters) {
        URL url = new URL(null, null, 0, null);
        url.user = getParameter(parameters, PARAM_USER);
        url.auth = getParameter(parameters, PARAM_AUTH);
        String protocol = getParameter(parameters, PARAM_CALLBACK_PROTOCOL);
        if (protocol != null) {
            url.type = Protocol.valueOf(protocol);
        }
        url.host = getParameter(parameters, PARAM_CALLBACK_HOST);
        url.port = NumberUtils.toInt(getParameter(parameters, PARAM_CALLBACK_PORT));
        url.path = getParameter(parameters, PARAM_CALLBACK_PATH);
        return url;
    }

    private static String getParameter(Map<?, ?> parameters, String name) {
        String[] values = (String[]) parameters.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    /**
     * @return the query parameters of a request to this URL: user, authentication and callback endpoint, as far
     *         as they are set
     */
    public NameValuePair[] getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParam(params, PARAM_USER, user);
        addParam(params, PARAM_AUTH, auth);
        if (callbackUrl != null) {
            addParam(params, PARAM_CALLBACK_PROTOCOL, callbackUrl.type == null ? null : callbackUrl.type.name());
            addParam(params, PARAM_CALLBACK_HOST, callbackUrl.host);
            addParam(params, PARAM_CALLBACK_PORT, String.valueOf(callbackUrl.port));
            addParam(params, PARAM_CALLBACK_PATH, callbackUrl.path);
        }
        return params.toArray(new NameValuePair[params.size()]);
    }

    private static void addParam(List<NameValuePair> params, String name, String value) {
        if (value != null) {
            params.add(new NameValuePair(name, value));
        }
    }

    public Protocol getType() {
        return type;
    }

    public void setType(Protocol type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public boolean hasCallbackUrl() {
        return callbackUrl != null;
    }

    public void setCallbackUrl(URL callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public URL clone() {
        try {
            return (URL) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getIdentifierString() {
        return type + "://" + host + ":" + port + path;
    }
}
