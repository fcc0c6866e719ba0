package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for XML-RPC communication via HTTP. An object of this class is stateless and can be reused.
 */
public class HttpXmlRpcObjectParser {

	/**
	 * Parses an XML-RPC method call from the stream, as received by a server.
	 * @param is stream, never null; closed afterwards
	 * @return the parsed object
	 * @throws RpcException when the stream does not hold valid XML or does not hold a single valid XML-RPC method call or response.
	 */
	public XmlRpcObject parseStreamAsServer(InputStream is) throws RpcException {
		return parse(is, true);
	}

	/**
	 * Parses an XML-RPC method response from the stream, as received by a client.
	 * @param is stream, never null; closed afterwards
	 * @return the parsed object
	 * @throws RpcException when the stream does not hold valid XML or does not hold a single valid XML-RPC method call or response.
	 */
	public XmlRpcObject parseStreamAsClient(InputStream is) throws RpcException {
		return parse(is, false);
	}

	/**
	 * Parses an XML-RPC method call or response from the stream.
	 * @param is stream, never null; closed afterwards
	 * @param forServer selects the error code used on failure
	 * @return the parsed object
	 * @throws RpcException when the stream does not hold valid XML or does not hold a single valid XML-RPC method call or response.
	 */
	private XmlRpcObject parse(InputStream is, boolean forServer) throws RpcException {
		// Every exception from setup or parsing is caught below and wrapped into one RpcException.
		try {
			XmlPullParser parser = new MXParser();
			// The payload is always decoded as UTF-8, whatever charset the HTTP headers declare.
			BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// With namespace processing on, element names are reported without their prefix.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(r);
            HttpXmlRpcObjectBuilder objectBuilder = new HttpXmlRpcObjectBuilder();
			XmlRpcObjectParser objectParser = new XmlRpcObjectParser(objectBuilder, "query");
			objectParser.parse(parser);
			return objectBuilder.getBuildResult();
		}
		catch (Exception e) {
			// The sign shows which side failed: positive when parsing as server, negative when
			// parsing as client.
			final int code = forServer ? 11 : -11;
			throw new RpcException(code, "Could not parse a valid XML-RPC methodCall or methodResponse from the transport payload", e);
		}
		finally {
			// The stream is closed on every path. A close error is swallowed so it cannot replace
			// the parse result or the parse exception.
			try {
				is.close();
			}
			catch (IOException ignore) {
				// nothing to do;
			}

		}
	}

}
