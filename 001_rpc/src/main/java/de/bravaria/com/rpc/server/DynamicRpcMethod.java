/*
 * Lets a server handle calls to a method name that has no real Java method behind it. Each
 * invocation is handed to an InvocationHandler together with this object, so one handler can serve
 * several names by checking getName. The reflection-based accessors return null. Any exception
 * from the handler is wrapped in InvocationTargetException, the type that the invoke signature
 * declares.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.Validate;

/**
 * Special {@link RpcMethod} wrapper class that does not represent
 * an actual RPC method but is intended to dynamically process invocations
 * of a specific RPC method name.
 *
 */
public class DynamicRpcMethod implements RpcMethod {

	public interface InvocationHandler {
		Object invoke(DynamicRpcMethod rpcMethod, Object[] args) throws Exception;
	}

	private final String name;
	private final Class<? extends RpcAuthToken> requiredAuthType;
	private final InvocationHandler invocationHandler;

	public DynamicRpcMethod(String name,
			InvocationHandler invocationHandler) {
		// Uses no required auth type, so getRequiredAuthType then returns null.
		this(name, invocationHandler, null);
	}

	public DynamicRpcMethod(String name,
			InvocationHandler invocationHandler,
			Class<? extends RpcAuthToken> requiredAuthType) {
		Validate.notEmpty(name, "name=empty");
		Validate.notNull(invocationHandler, "invocationHandler=null");

		this.name = name;
		this.invocationHandler = invocationHandler;
		this.requiredAuthType = requiredAuthType;
	}

	@Override
	public Method getMethod() {
		// Always null for dynamic methods, as are getRpcInterface and getFileTranslator, so
		// callers must not dereference these results.
		return null;
	}

	@Override
	public Class<? extends RpcAuthToken> getRequiredAuthType() {
		return this.requiredAuthType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object invoke(Object[] parameters) throws IllegalArgumentException,
			IllegalAccessException,
			InvocationTargetException {
		try {
			return invocationHandler.invoke(this, parameters);
		} catch (Exception e) {
			throw new InvocationTargetException(e, "Invocation of dynamic RPC method "
					+ name + " threw exception.");
		}
	}

	@Override
	public final Class<?> getRpcInterface() {
		return null;
	}

	@Override
	public FileTranslator getFileTranslator() {
		return null;
	}

}
