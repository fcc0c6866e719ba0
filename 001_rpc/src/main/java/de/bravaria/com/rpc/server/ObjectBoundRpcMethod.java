/*
 * Binds one reflected interface method to the instance held by its RpcObject, so a call runs on
 * that instance. The constructor fixes the client-visible name, the method-level auth requirement
 * and the file translator once. The getters then return these values, falling back to the object's
 * auth requirement when the method has none.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A server method that is a method of a RPC object and thus will be called on
 * the instance of the RPC object.
 * 
 */
class ObjectBoundRpcMethod implements RpcMethod {

    private final Method method;

    private final Class<? extends RpcAuthToken> requiredAuthType;

    private final RpcObject<?> rpcOject;

    private final String name;

    private final AutomaticFileTransfer automaticFileTransfer;

    ObjectBoundRpcMethod(RpcObject<?> serverObject, Method rpcMethod, String rpcMethodNameSuffix) {
        this.method = rpcMethod;
        this.rpcOject = serverObject;
        // With a null or empty suffix the name ends in the @RpcProcedure value or the method name,
        // e.g. object name "app.users" plus method "find" gives "app.users.find".
        this.name = RpcObjectRegistry.computeRpcMethodName(
                serverObject.getNamePrefix(), serverObject.getRpcInterface(), rpcMethod, rpcMethodNameSuffix);

        this.requiredAuthType = ReflectionUtils.determineAuthTokenTypeOfMethod(rpcMethod);

        // Must follow the assignments of rpcOject and name, since both are read here.
        this.automaticFileTransfer = AutomaticFileTransfer.createAutomaticFileTransferForCall(rpcOject.getRpcInterface(),
                rpcMethod, name, requiredAuthType);
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public Class<? extends RpcAuthToken> getRequiredAuthType() {
        // A method-level requirement overrides the one of the RpcObject.
        if (requiredAuthType != null) {
            return requiredAuthType;
        }
        return rpcOject.getRequiredAuthType();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RpcMethod [name=" + name + ", method=" + method + ", requiredAuthType=" + requiredAuthType
                + ", object=" + rpcOject + "]";
    }

    @Override
    public Object invoke(Object[] parameters) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {

        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(rpcOject.getRpcInstance(), parameters);
    }

    @Override
    public Class<?> getRpcInterface() {
        return rpcOject != null ? rpcOject.getRpcInterface() : null;
    }

    @Override
    public FileTranslator getFileTranslator() {

        return automaticFileTransfer;
    }

}
