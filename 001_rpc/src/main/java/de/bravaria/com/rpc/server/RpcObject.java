/*
 * Holds an interface, the instance implementing it, a name prefix and an auth requirement. It also
 * owns the RpcMethod objects that expose the interface's methods under names derived from prefix
 * and interface. Either factory validates input through the private constructor; one fills the
 * method list from every interface method, the other leaves it empty for createAndAddRpcMethod
 * calls. The registry reads getRpcMethods and getRpcServices to register and unregister everything
 * the object offers, where services come from the automatic file transfers of its methods.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.services.RpcService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Represents an object on a rpc server offering a one or multiple rpc methods.
 *
 */
public class RpcObject<RpcInterface> {

    private final Class<RpcInterface> rpcInterface;

    private final RpcInterface rpcInstance;

    private final String namePrefix;

    private final Class<? extends RpcAuthToken> requiredAuthType;

    private final String name;

    /**
     * Mutable list returned directly by getRpcMethods, so callers see later additions.
     */
    private final List<RpcMethod> rpcMethods;


    /**
     * Static helper to create a rpc object.
     */
    public static <RpcInterface> RpcObject<RpcInterface> createRpcObjectWithInterfaceMethods(
            Class<RpcInterface> rpcInterface, RpcInterface rpcInstance, String rpcNamePrefix,
            Class<? extends RpcAuthToken> requiredAuthType) {

        RpcObject<RpcInterface> rpcObject = new RpcObject<>(rpcInterface, rpcInstance,
                rpcNamePrefix, requiredAuthType);

        // Runs after construction because each ObjectBoundRpcMethod reads this object's interface
        // and prefix while being built.
        rpcObject.computeRpcMethods();

        return rpcObject;
    }

    /**
     * Static helper to create a rpc object.
     */
    public static <RpcInterface> RpcObject<RpcInterface> createRpcObjectWithoutMethods(
            Class<RpcInterface> rpcInterface, RpcInterface rpcInstance, String rpcNamePrefix,
            Class<? extends RpcAuthToken> requiredAuthType) {

        return new RpcObject<RpcInterface>(rpcInterface, rpcInstance, rpcNamePrefix, requiredAuthType);
    }


    /**
     * Should not be called directly. Use {@link #createRpcObjectWithInterfaceMethods(Class, Object, String, Class)},
     * or {@link #createRpcObjectWithoutMethods(Class, Object, String, Class)} instead.
     */
    private RpcObject(Class<RpcInterface> rpcInterface, RpcInterface rpcInstance, String rpcNamePrefix,
            Class<? extends RpcAuthToken> requiredAuthType) {

        Validate.notNull(rpcInterface, "The interface that defines the methods to register is required.");
        Validate.notNull(rpcInstance, "The implementation of the rpc methods is required.");
        // Requiring an interface means getMethods yields only interface methods, including those
        // of superinterfaces, and none declared by Object.
        Validate.isTrue(rpcInterface.isInterface(), "The rpc interface given is not an interface.");

        this.rpcInstance = rpcInstance;
        this.rpcInterface = rpcInterface;
        this.namePrefix = rpcNamePrefix;
        // E.g. prefix "app" with @RpcInterface("users") gives "app.users"; a blank prefix gives
        // "users", and with no annotation value the name is only the prefix or empty.
        this.name = RpcObjectRegistry.computeRpcObjectName(rpcNamePrefix, rpcInterface);

        // Value has been given as parameter
        if (requiredAuthType != null) {
            this.requiredAuthType = requiredAuthType;
        }
        // Determine it from class/interface
        else {
            this.requiredAuthType = ReflectionUtils.determineAuthTokenTypeOfRpcInstanceOrInterface(rpcInstance,
                    rpcInterface);
        }

        this.rpcMethods = new ArrayList<>(rpcInterface.getMethods().length);
    }


    private void computeRpcMethods() {
        // Cleared so a repeated call does not add every method twice.
        rpcMethods.clear();
        for (Method method : rpcInterface.getMethods()) {
            createAndAddRpcMethod(method, null);
        }
    }

    public RpcMethod createAndAddRpcMethod(Method method, String rpcMethodNameSuffix) {
        // A method declared by a superinterface passes, since the superinterface is assignable
        // from rpcInterface; one from an unrelated interface or a class fails with
        // IllegalArgumentException.
        Validate.isTrue(method.getDeclaringClass().isInterface()
                && method.getDeclaringClass().isAssignableFrom(rpcInterface), "Cannot add methods that don't belong"
                + " to this RPC object's RPC interface " + rpcInterface.getName());
        RpcMethod rpcMethod = new ObjectBoundRpcMethod(this, method, rpcMethodNameSuffix);
        // No duplicate check here: adding the same method twice with the same suffix yields two
        // equal names, and the registry rejects the second as already registered.
        rpcMethods.add(rpcMethod);
        return rpcMethod;
    }

    public Class<RpcInterface> getRpcInterface() {
        return rpcInterface;
    }

    public RpcInterface getRpcInstance() {
        return rpcInstance;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    @Override
    public String toString() {
        return "RpcObject [rpcInterface=" + rpcInterface + ", namePrefix=" + namePrefix + ", requiredAuthType="
                + requiredAuthType + ", name=" + name + "]";
    }

    /**
     * Gets the authentication requirement for this rpc object.
     *
     * @return The requied authentication type or null if no authentication is required.
     */
    public Class<? extends RpcAuthToken> getRequiredAuthType() {
        return requiredAuthType;
    }

    public String getName() {
        return name;
    }

    public List<RpcMethod> getRpcMethods() {
        return rpcMethods;
    }

    List<RpcService> getRpcServices() {
        List<RpcService> rpcServices = new LinkedList<>();

        // Only methods whose translator is an AutomaticFileTransfer contribute services; the list
        // is rebuilt on every call.
        List<AutomaticFileTransfer> automaticFileTransfers = getAutomaticFileTransfers();
        for (AutomaticFileTransfer automaticFileTransfer : automaticFileTransfers) {
            rpcServices.addAll(automaticFileTransfer.getRpcServices());
        }

        return rpcServices;
    }

    public List<AutomaticFileTransfer> getAutomaticFileTransfers() {
        List<AutomaticFileTransfer> automaticFileTransfers = new LinkedList<>();
        for (RpcMethod rpcMethod : rpcMethods) {
            FileTranslator fileTranslator = rpcMethod.getFileTranslator();
            // instanceof is false for null, so methods without a translator are skipped.
            if (fileTranslator instanceof AutomaticFileTransfer) {
                automaticFileTransfers.add((AutomaticFileTransfer) fileTranslator);
            }
        }

        return automaticFileTransfers;
    }
}
