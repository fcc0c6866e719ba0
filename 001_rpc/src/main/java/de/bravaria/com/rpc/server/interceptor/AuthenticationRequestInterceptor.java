package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link IncomingRequestInterceptor} für {@link RpcAuth}-Authentifizierungen bei einem
 * RPC-Server.
 */
public class AuthenticationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

	/**
	 * Für Logging-Zwecke.
	 */
	private static final Log log = LogFactory.getLog(AuthenticationRequestInterceptor.class);

	/**
	 * Gibt an, welche Art von Authentifizierungs-Token (vom Client) erwartet wird.
	 * <p>
	 * Wenn {@code null} wird keine Authentifizierung benötigt.
	 *
	 * @see RpcAuth
	 * @see RpcAuthToken
	 * @see #authTokenConverter
	 */
	private final Class<? extends RpcAuthToken> requiredAuthTokenType;

	/**
	 * Gibt an, mittels welcher {@link RpcAuthTokenConverter} vom Transport-Token des Clients das
	 * Authentifizierungs-Token extrahiert wird.
	 *
	 * @see RpcAuth
	 * @see RpcTransportToken
	 * @see #requiredAuthTokenType
	 */
	private final RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter;

	/**
	 * Erzeugt einen neuen {@link AuthenticationRequestInterceptor}, welcher von den Clients die
	 * übergebenen Authentifizierungs-Tokens erwartet und mittels der übergebenen
	 * Authentifikations-Token-Converter die Authentifizierung der Clients durchsetzt.
	 *
	 * @param requiredAuthTokenType Gibt an, welche Art von Authentifizierungs-Token (vom Client) erwartet wird.
	 *                              Wenn {@code null} wird keine Authentifizierung benötigt.
	 * @param authTokenConverter Gibt an, mittels welcher Methode vom Transport-Token des Clients das
	 *                           Authentifizierungs-Token extrahiert wird.
	 */
	public AuthenticationRequestInterceptor(
			Class<? extends RpcAuthToken> requiredAuthTokenType,
			RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter
	) {
		this.requiredAuthTokenType = requiredAuthTokenType;
		this.authTokenConverter = authTokenConverter;
	}

	@Override
	public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink interceptorChain) throws RpcException {
		// eingehendes Transport-Token in ein Authentifizierungs-Token konvertieren, dieses in einem Thread-Lokalen,
		// RPC spezifischen Store ablegen und anschließend erst die RPC-Prozessierung starten (chain.processRequest()).
		if(isAuthenticationRequired()){
			// Throws before processRequest() if the converter does not match or fails, so the call
			// is never executed without the token.
			RpcAuthToken sourceAuthToken = prepareAuthentication(request);
			RpcAuth.setCurrentAuthToken(sourceAuthToken);
		}

		try {
			interceptorChain.processRequest();
		} finally {
			RpcAuth.removeCurrentAuthToken();
		}
	}

	private boolean isAuthenticationRequired(){
		return requiredAuthTokenType != null;
	}

	/**
	 * Bereitet die Authentifizierung des Client-Servers bei diesem Server vor. Zu diesem Zweck
	 * wird versucht das Transport-Token innerhalb des {@link IncomingRequest}-Objekts zu
	 * einem Authentifizierungs-Token zu konvertieren.
	 *
	 * @return Authentifizierungs-Token, welches aus dem Transport-Token bei der Konvertierung erzeugt wurde.
	 * @throws RpcException Falls die Konvertierung nicht funktioniert oder sonstige Fehler auftreten.
	 * @see IncomingRequest#getSourceTransportToken()
	 */
	private RpcAuthToken prepareAuthentication(IncomingRequest<?> request) throws RpcException {
		// Testen ob der Converter der zum AuthTokenType und TransportTokenType passt.
		validateAuthTokenConverter(request);

		// versuchen das Auth-Token anhand der Transport-Daten zu erzeugen
		RpcAuthToken sourceAuthToken = convertTransportTokenToAuthToken(request);

		return sourceAuthToken;
	}

	/**
	 * Validiert, ob der eingesetzte {@link RpcAuthTokenConverter} die Konvertierung des
	 * eingehenden Transport-Tokens in einen Authentifizierungs-Token unterstützt.
	 *
	 * @throws RpcException Falls kein passender Converter registriert ist.
	 */
	private <AuthToken extends RpcAuthToken> void validateAuthTokenConverter(IncomingRequest<?> request) throws RpcException {
		RpcTransportToken sourceTransportToken = request.getSourceTransportToken();

		Class<? extends RpcTransportToken> sourceTransportTokenType = sourceTransportToken.getClass();

		// Types are compared with equals(), so a subclass of the expected transport or auth token
		// type is rejected. requiredAuthTokenType is non-null here, because this path only runs
		// when authentication is required. A missing converter yields the same error code 3.
		if(
				authTokenConverter == null
				|| !authTokenConverter.getAuthType().equals(requiredAuthTokenType)
				|| !authTokenConverter.getTransportType().equals(sourceTransportTokenType)
		) {
			throw new RpcException(
					3,
					"Auth token converter not registered for the client auth token type " + requiredAuthTokenType.getName() +
					" and transport type " + sourceTransportTokenType.getName()
			);
		}
	}

	@SuppressWarnings("unchecked")
	private <AuthToken extends RpcAuthToken> AuthToken convertTransportTokenToAuthToken(IncomingRequest<?> request) throws RpcException {
		AuthToken sourceAuthToken = null;
		RpcTransportToken sourceTransportToken = request.getSourceTransportToken();
		// Casts through the raw type so convert() can be called with a concrete token. This relies
		// on validateAuthTokenConverter() having matched the transport type first.
		RpcAuthTokenConverter<RpcTransportToken, AuthToken> converter = (RpcAuthTokenConverter<RpcTransportToken, AuthToken>) (RpcAuthTokenConverter) authTokenConverter;
		try {
			sourceAuthToken = converter.convert(sourceTransportToken);
		} catch(Exception e){
			log.warn("The registered auth token converter threw an exception during execution.", e);
			throw new RpcException(
					4,
					"The registered auth token converter threw an exception during execution.",
					e
			);
		}
		// A converter returning null is rejected with code 5 rather than letting the call proceed
		// without a token.
		if(sourceAuthToken == null) {
			throw new RpcException(
					5,
					"The registered auth token converter did not convert the client transport token " + sourceTransportToken
			);
		}

		return sourceAuthToken;
	}
}
