package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Represents a java method that serves as a rpc method.
 */
public interface RpcMethod {

    /**
     * The reflected method, used to build the request.
     */
    Method getMethod();

    /**
     * Gets the authentication requirement for this rpc method.
     *
     * @return The requied authentication type or null if no authentication is required.
     */
    Class<? extends RpcAuthToken> getRequiredAuthType();

    /**
     * The name clients call this method by. Registries key on it, so it must be unique per
     * registry.
     */
    String getName();

    /**
     * Exceptions thrown by the target arrive wrapped in InvocationTargetException.
     */
    Object invoke(Object[] parameters) throws IllegalArgumentException,IllegalAccessException, InvocationTargetException;

    /**
     * Gets the rpc interface that declares this method.
     *
     * @return The interface that declares the method.
     */
    Class<?> getRpcInterface();

    /**
     * Null when the method needs no file translation.
     */
    FileTranslator getFileTranslator();


}
