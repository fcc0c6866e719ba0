package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.lang.reflect.Type;

/**
 * {@link IncomingRequestInterceptor} der für den Transport von Objektgraphen notwendige
 * Wert-Übersetzungen des {@link ValueTranslator}s vornimmt. Ist keine Objektübersetzung
 * notwendig, wird stattdessen der {@link NoOperationRequestInterceptor} verwendet.
 *
 * @see IncomingRequestInterceptor
 */
public class ValueTranslationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

	/**
	 * Der {@link ValueTranslator}, der für die Übersetzung der Parameter und des
	 * Rückgabewerts verwendet wird.
	 */
	private final ValueTranslator valueTranslator;

	/**
	 * Erzeugt einen {@link IncomingRequestInterceptor}, der eine Übersetzung von Java-Objekten
	 * zu RPC/XML-Werten und andersherum durchführt. Dieser kann verwendet werden, wenn komplexere Objekt-Graph-Strukturen in der XML-RPC Kommunikation übertragen werden sollen.
	 *
	 * @param request Die {@link IncomingRequest} für die ein Interceptor erzeugt werden soll.
	 * @param fileTranslator {@link FileTranslator}, der für die Übersetzung von Datei-Objekten verwendet wird.
	 * @return Der erzeugte Interceptor oder wenn keiner benötigt wird, wird die {@link NoOperationRequestInterceptor#INSTANCE} als Fallback verwendet.
	 * @throws RpcException Falls der {@link ValueTranslator} für die Request nicht erzeugt werden kann.
	 */
	public static IncomingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(IncomingRequest<? extends RpcTransportToken> request, FileTranslator fileTranslator) throws RpcException{
		// A null translator means the request needs no translation, and the shared no-op
		// interceptor is returned instead of a new instance.
		ValueTranslator valueTranslator = ValueTranslator.createValueTranslatorForRequest(request, fileTranslator);
		if(valueTranslator == null) {
			// Keine Übersetzung notwendig, daher können wir direkt ohne Konvertierungen auskommen:
			return NoOperationRequestInterceptor.INSTANCE;
		}
		return new ValueTranslationRequestInterceptor(valueTranslator);
	}

	/**
	 * Privater Konstruktor. Es kann nur über die Factory-Methode {@link #createInterceptorForRequest(IncomingRequest, FileTranslator)} eine Instanz erstellt werden.
	 */
	private ValueTranslationRequestInterceptor(ValueTranslator valueTranslator){
		this.valueTranslator = valueTranslator;
	}

	/**
	 * Parameters are translated before the call and the return value after it. If processRequest()
	 * throws, the return value is not translated.
	 */
	@Override
	public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink interceptorChain) throws RpcException {
		// Argumente konvertieren:
		translateParameters(request, valueTranslator);

		// Aufruf bis zum Return ausführen (processRequest()), und dann evtl. anpassen mit dem Ergebnis:
		interceptorChain.processRequest();

		// Rückgabewert konvertieren:
		translateReturnValue(request, valueTranslator);
	}

	/**
	 * Methode übersetzt Rückgabewert und legt diesen in die RPC-Request.
	 */
	private void translateReturnValue(RpcRequest<?> request, ValueTranslator valueTranslator) throws RpcException {
		try {
			Object returnValue = request.getReturnValue();
			// The declared generic return type is passed, so type arguments are available to the
			// translator.
			Type returnType = request.getRpcMethod().getGenericReturnType();
			returnValue = valueTranslator.javaValueToRpcValue(returnValue, returnType);
			request.setReturnValue(returnValue);
		} catch(Exception e){
			// Any failure, including an RpcException from the translator, is reported as
			// VALUE_TRANSLATION_FAILED.
			throw new RpcException(RpcException.Codes.Server.VALUE_TRANSLATION_FAILED, "Could not translate return value from Java objects to XML-RPC format.", e);
		}
	}

	/**
	 * Methode übersetzt die Parameter einer RPC-Request und legt diese zurück in die RPC-Request.
	 */
	private void translateParameters(RpcRequest<?> request, ValueTranslator valueTranslator) throws RpcException {
		try {
			Object[] parameters = request.getParameters();
			Type[] parameterTypes = request.getRpcMethod().getGenericParameterTypes();
			// A null parameter array is left as is. Translated values are written back into the
			// array returned by getParameters(), with no setter call.
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					// Value i is paired with the i-th declared parameter type. More values than
					// declared types end in an index exception, which is wrapped as
					// VALUE_TRANSLATION_FAILED.
					parameters[i] = valueTranslator.rpcValueToJavaValue(parameters[i], parameterTypes[i]);
				}
			}
		} catch(Exception e){
			throw new RpcException(RpcException.Codes.Server.VALUE_TRANSLATION_FAILED, "Could not translate given parameter values from XML-RPC format to Java objects.", e);
		}
	}
}
