package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverterFactory;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.XmlRpcRequestExecutor;
import de.bravaria.security.auth.BravariaAuthReporter;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** The XmlRpcServlet is a servlet that processes XML-RPC requests.<br>
 *  If <b>useAuthenticationReporter</b> is set in the init parameters, authentication attempts will be
 *  reported to the BravariaAuthReporter.
 */
public class XmlRpcServlet extends HttpServlet {
    
    private Log log = LogFactory.getLog(XmlRpcServlet.class);
    
    /**
     * Set through enableAuthentication. It takes precedence over the factory in
     * getAuthTokenConverter().
     */
    private RpcAuthTokenConverter<? super URL,? extends RpcAuthToken> authTokenConverter;
    private RpcAuthTokenConverterFactory<? super URL> authTokenConverterFactory;
    private RpcObjectRegistry registry;
    /** Used to report authentications. */
    private BravariaAuthReporter authReporter = null;

    private static final long serialVersionUID = 797591838488962107L;

    /**
     * Creates a new instance of {@link XmlRpcServlet} with the
     * given factory to map authentication attempts to {@link RpcAuthToken}s.
     * @param authTokenConverterFactory factory to map authentication attempts to {@link RpcAuthToken}s. Never null.
     * @return an instance of {@link XmlRpcServlet}
     */
    public static XmlRpcServlet createWithAuthenticationEnabled(RpcAuthTokenConverterFactory<? super URL> authTokenConverterFactory) {
        XmlRpcServlet xmlRpcServlet = new XmlRpcServlet();
        xmlRpcServlet.authTokenConverterFactory = authTokenConverterFactory;
        return xmlRpcServlet;
    }

    /**
     * Inits the servlet. Creates the authTokenConverterFactory if configured and the auth reporter.
     *
     * @param config servlet configuration
     * @throws ServletException if init fails
     */
    @Override
    public void init(ServletConfig config) throws ServletException
    {
        // create the auth token converter factory for authenticated servlet instances
        String factoryClassName = config.getInitParameter("authConverterFactory");
        // A configured factory class replaces one given to createWithAuthenticationEnabled. If
        // loading fails, the previous factory is kept.
        if(StringUtils.isNotBlank(factoryClassName))
        {
            createAuthTokenConverterFactory(factoryClassName);
        }
        initAuthReporter(config);
        // Called last. GenericServlet stores the config here, so getServletConfig() returns null
        // while the steps above run.
        super.init(config);
    }

     /**
     * Initializes the BravariaAuthReporter if the init parameter is set.
     *
     * If the reporting is turned off in the init parameter, no authentication will be reported.
     */
    private void initAuthReporter(ServletConfig config) {
        try
        {
            String useAuthReporter = config.getInitParameter("useAuthenticationReporter");
            // Any value other than "true" (case-insensitive), including a missing parameter,
            // leaves reporting off.
            if (Boolean.valueOf(useAuthReporter).booleanValue())
            {
                //TODO: check what host and port needs to be used here
                authReporter = new BravariaAuthReporter("UCI", 4444, InetAddress.getLocalHost());
            }
        }
        catch (Exception e)
        {
            log.warn("Initialization of BravariaAuthReporter failed. You are not protected against attacks via xmlrpc!", e);
            // On failure reporting stays off, and reportAuthentication() then does nothing.
            authReporter = null;
        }
    }

    /**
     * Reports an authentication attempt to the auth reporter, if one was created in init().
     *
     * @param req HttpServletRequest
     * @param granted true if the authentication was granted, false otherwise
     */
    private void reportAuthentication(HttpServletRequest req, boolean granted)
    {
        if (authReporter != null)
        {
            // The reported user comes from a request parameter and may be null.
            authReporter.sendAuthReport(req.getRemoteAddr(),
                                        req.getParameter("de.vertico.bravaria.user"),
                                        granted);
        }
    }

    /**
     * Implements the doPost of HttpServlet.
     * Requests will be reported against an authentication server if set to do so.
     *
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        if (log.isTraceEnabled())
        {
            log.trace("URI: " + req.getRequestURI());
            log.trace("Query: " + req.getQueryString());
            log.trace("Type: " + req.getContentType());
            log.trace("Host: " + req.getRemoteHost());
            log.trace("Length: " + req.getContentLength());
        }
        HttpXmlRpcResponse res;
        // A new executor per request. Converter and registry are read from the fields each time,
        // so changes apply from the next request on.
        RequestExecutor<URL> executor = new XmlRpcRequestExecutor<URL>();
        try
        {
            executor.setAuthTokenConverter(getAuthTokenConverter());
            executor.setServerObjectRegistry(registry);
            XmlRpcObject xmlRPCobj;
            HttpXmlRpcObjectParser parser = new HttpXmlRpcObjectParser();
            xmlRPCobj = parser.parseStreamAsServer(req.getInputStream());
            // A parsed methodResponse fails this cast. The ClassCastException is caught below and
            // answered as a fault.
            Object returnValue = executor.execute(((HttpXmlRpcRequest)xmlRPCobj).getMethodName(),
                                                  ((HttpXmlRpcRequest)xmlRPCobj).getParameters(),
                                                  determineUrlFromCaller(req));
            res = HttpXmlRpcResponse.createOutgoingResponse(returnValue);
            // Every completed call is reported as granted, whether or not authentication is
            // enabled.
            reportAuthentication(req, true);
        }
        catch (Exception e)
        {
            log.warn("The RPC procedure call could not be completed.", e);
            // Only the two auth codes below are reported as denied. Other failures are not
            // reported.
            RpcException rpcException = executor.convertExceptionToRpcException(e);
            // Auth problems will be reported to the auth reporter
            if (rpcException.getCode() == RpcException.Codes.Server.AUTH_CONVERTER_EXCEPTION ||
                rpcException.getCode() == RpcException.Codes.Server.AUTH_UNKNOWN)
            {
                reportAuthentication(req, false);
            }
            res = HttpXmlRpcResponse.createOutgoingFaultResponse(rpcException.getCode(), rpcException.getMessage());
        }
        try
        {
            if (log.isTraceEnabled())
            {
                log.trace("Sending xml-rpc result: " + res.toXml());
            }
            // The status is always 200, fault or not, because XML-RPC carries faults in the body.
            resp.setStatus(HttpServletResponse.SC_OK); // all ok: 200
            resp.setContentType("text/xml");
            // The length is taken from the UTF-8 bytes, not the string. "ä" is one char but two
            // bytes.
            byte[] body = res.toXml().getBytes("UTF-8");
            resp.setContentLength(body.length);
            resp.getOutputStream().write(body);
            resp.getOutputStream().flush();
            resp.getOutputStream().close();
        }
        catch (IOException e)
        {
            logException("Sending response failed", e);
            // Rethrown after logging so the container sees the failure.
            throw e;
        }
        catch (RuntimeException e)
        {
            logException("Sending response failed", e);
            throw e;
        }
    }

    private static URL determineUrlFromCaller(HttpServletRequest req)
    {
        // Callback parameters sent by the client take precedence. Only when they give no host is
        // the URL built from the connection.
        URL callerUrl = URL.createCallbackUrlFromRequestParameters(req.getParameterMap());
        if(StringUtils.isEmpty(callerUrl.getHost()))
        {
            // The scheme follows the incoming connection, and the port is left as
            // createCallbackUrlFromRequestParameters set it.
            callerUrl.setType(req.isSecure() ? URL.Protocol.https : URL.Protocol.http);
            callerUrl.setHost(req.getRemoteHost());
            callerUrl.setPath("/");
            // TODO: recheck port but will be never used
        }
        return callerUrl;
    }

    private void logException(String messagePrefix, Exception e)
    {
        if(log.isDebugEnabled()) {
            // The stack trace is logged only when debug is enabled. Otherwise only the message is
            // logged, at info level.
            log.warn(messagePrefix, e);
        }
        else {
            log.info(messagePrefix + ": " + e.getMessage());
        }
    }

    private void createAuthTokenConverterFactory(String className)
    {
        try
        {
            @SuppressWarnings("unchecked")
            Class<RpcAuthTokenConverterFactory<? super URL>> clazz = (Class<RpcAuthTokenConverterFactory<? super URL>>) Class.forName(className);
            // Needs a public no-argument constructor. Any failure is only logged, and the field
            // keeps its previous value.
            authTokenConverterFactory = clazz.newInstance();
        }
        catch (Exception e)
        {
            log.error("Could not create auth token converter factory: " + className, e);
        }
    }

    /**
     * Return the authentication converter.
     *
     * @return current converter or null
     * @throws RpcException
     */
    private RpcAuthTokenConverter<? super URL,? extends RpcAuthToken> getAuthTokenConverter() throws RpcException
    {
        // The explicit converter comes first, then the factory, which is asked on every call. Null
        // means authentication is off.
        if(authTokenConverter != null)
        {
            return authTokenConverter;
        }
        else if(authTokenConverterFactory != null)
        {
            RpcAuthTokenConverter<? super URL,? extends RpcAuthToken> converter = authTokenConverterFactory.getConverter();
            if (converter == null)
            {
                throw new RpcException(RpcException.Codes.Server.AUTH_CONVERTER_MISSING, "No auth token converter could be obtained from factory");
            }
            // Accepted only if the converter's transport type is URL or a supertype of it.
            if(converter.getTransportType().isAssignableFrom(URL.class))
            {
                return converter;
            }
            else
            {
                throw new RpcException(RpcException.Codes.Server.AUTH_CONVERTER_MISSING,
                                       "The auth token converter for type " + converter.getTransportType().getName()
                                       + " cannot be used to convert transport tokens of type " + URL.class.getName());
            }
        }
        return null;
    }

    /**
     * Enables the authentication against the registry.
     * @param authTokenConverter the converter to use, must not be null.
     */
    public void enableAuthentication(RpcAuthTokenConverter<? super URL,? extends RpcAuthToken> authTokenConverter)
    {
        this.authTokenConverter = authTokenConverter;
    }

    public boolean isAuthenticationEnabled()
    {
        return authTokenConverter != null || authTokenConverterFactory != null;
    }

    public void disableAuthentication()
    {
        authTokenConverter = null;
        authTokenConverterFactory = null;
    }

    public RpcObjectRegistry getRegistry()
    {
        return registry;
    }

    public void setRegistry(RpcObjectRegistry registry)
    {
        this.registry = registry;
    }
}
