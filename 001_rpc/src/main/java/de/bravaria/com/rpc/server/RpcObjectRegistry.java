package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.annotation.RpcProcedure;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.services.RpcService;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stores registered rpc objects and methods and enables the lookup of methods that have been registered here.
 * Use {@link #registerRpcObject(Object, Class)} to register a new rpc object.
 */
public class RpcObjectRegistry implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(RpcObjectRegistry.class);

    /**
     * Process-wide fallback, searched by RequestExecutorImpl when an executor's own registry lacks
     * a name.
     */
    public static final RpcObjectRegistry DEFAULT_REGISTRY = new RpcObjectRegistry();


    // Contains all registered rpc methods, each with the name
    // that the client will use to call that rpc method
    private ConcurrentMap<String, RpcMethod> rpcMethods = new ConcurrentHashMap<>(32, 0.75f, 1);

    // Keeps track of the rpc methods that have been registered as objects
    private Map<String, RpcObject<?>> rpcObjects = new HashMap<>();


    /**
     * Registers the given rpc method but does NOT register any rpc services. Use {@link #registerRpcService(RpcService)}
     * or {@link #registerRpcObject(Object, Class)} for additional methods.
     */
    public void registerRpcMethod(RpcMethod rpcMethod) throws IllegalArgumentException {
        Validate.notNull(rpcMethod, "rpcMethod=null");

        // putIfAbsent checks and inserts in one atomic step, so only one of two concurrent
        // registrations under a name succeeds. The existing entry stays untouched.
        RpcMethod reigsteredServerMethod = rpcMethods.putIfAbsent(rpcMethod.getName(), rpcMethod);
        if (reigsteredServerMethod != null) {
            throw new IllegalArgumentException("Cannot register " + rpcMethod
                    + ". The following server method with the same name is already registered: "
                    + reigsteredServerMethod);
        }

        log.debug("Registered  " + rpcMethod);
    }

    public RpcMethod lookupRpcMethod(String rpcMethodName) {
        // A null or empty name throws IllegalArgumentException instead of returning null.
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");

        log.trace("Looking up server method with name " + rpcMethodName);
        return rpcMethods.get(rpcMethodName);
    }

    /**
     * Registers the given rpc object-instance combination according to its interface.<br>
     * All methods of the interface are registered as rpc methods.
     * @param rpcInstance The instance that will actually be called when rpc methods defined in the given
     * @param rpcInterface were invoked.
     */
    public <RpcInterface, RpcInstance extends RpcInterface, AuthToken extends RpcAuthToken>
    RpcObject<RpcInterface> registerRpcObject(RpcInstance rpcInstance, Class<RpcInterface> rpcInterface) {

        // No prefix is used, and the auth type is taken from annotations.
        RpcObject<RpcInterface> rpcObject = RpcObject.createRpcObjectWithInterfaceMethods(
                rpcInterface, rpcInstance, null, null);

        registerRpcObject(rpcObject);

        return rpcObject;
    }

    public <RpcInterface> void registerRpcObject(RpcObject<RpcInterface> rpcObject) {
        Validate.notNull(rpcObject, "rpcObject=null");

        // This lock serializes object registration, unregistration, clear and isEmpty.
        // registerRpcMethod called directly does not take it.
        synchronized (rpcObjects) {
            // A duplicate object name is refused before any of its methods are registered.
            if (rpcObjects.containsKey(rpcObject.getName())) {
                throw new IllegalArgumentException("An rpc object with the same name as " + rpcObject
                        + " is already registered.");
            }

            // Keep track of individually registered rpc methods to be able
            // to roll back the registration process of an rpc object in case
            // an exception occurs.
            Set<RpcMethod> registeredRpcMethods = new HashSet<>();
            Set<RpcService> registeredRpcServices = new HashSet<>();

            try {
                if (log.isTraceEnabled()) {
                    log.trace("Registering " + rpcObject + "...");
                }

                // Register rpc methods and maintaining a reference to them for
                // clean up later
                for (RpcMethod rpcMethod : rpcObject.getRpcMethods()) {
                    // registerRpcMethod throws on a duplicate name. The method joins the set only
                    // after success, so the rollback never removes a same-named method registered
                    // earlier by someone else.
                    this.registerRpcMethod(rpcMethod);
                    registeredRpcMethods.add(rpcMethod);
                }
                // Services are registered only after all methods succeeded.
                for (RpcService rpcService : rpcObject.getRpcServices()) {
                    this.registerRpcService(rpcService);
                    registeredRpcServices.add(rpcService);
                }

                log.debug("Successfully registered " + rpcObject);
            } catch (IllegalArgumentException e) {
                // Rollback runs only for IllegalArgumentException, removing exactly what this call
                // added before rethrowing.
                unregisterRpcMethods(registeredRpcMethods);
                unregisterRpcServices(registeredRpcServices);

                log.debug("Failed to register " + rpcObject);

                throw e;
            }

            // The object is recorded only after all its methods and services were registered.
            rpcObjects.put(rpcObject.getName(), rpcObject);
        }
    }

    public void clear() {
        synchronized (rpcObjects) {
            rpcObjects.clear();
            rpcMethods.clear();
        }
    }

    public boolean isEmpty() {
        synchronized (rpcObjects) {
            // Holding the lock keeps the answer consistent with object registration in progress.
            return rpcMethods.isEmpty() && rpcObjects.isEmpty();
        }
    }

    /**
     * Unregisters the given rpc methods from this registry.
     */
    public void unregisterRpcMethods(Collection<RpcMethod> rpcMethods) {
        Validate.notNull(rpcMethods, "rpcMethods=null");

        for (RpcMethod method: rpcMethods) {
            unregisterRpcMethod(method);
        }
    }

    public boolean unregisterRpcMethod(RpcMethod rpcMethod) {
        Validate.notNull(rpcMethod, "rpcMethod=null");
        return unregisterRpcMethod(rpcMethod.getName());
    }

    /**
     * Returns false when no method was registered under the name.
     */
    public boolean unregisterRpcMethod(String rpcMethodName) {
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        if (rpcMethods.remove(rpcMethodName) != null) {
            return true;
        }
        return false;
    }

    public <RpcInterface> RpcObject<RpcInterface> unregisterRpcObject(Class<RpcInterface> rpcInterface) {
        // A null prefix finds only objects registered without a prefix; a blank prefix yields the
        // same name.
        return unregisterRpcObject(null, rpcInterface);
    }

    public boolean unregisterRpcObject(RpcObject<?> rpcObject) {
        Validate.notNull(rpcObject, "rpcObject=null");
        // Removal goes by computed name, so it removes whatever object is registered under this
        // prefix and interface name, not necessarily this instance.
        return unregisterRpcObject(rpcObject.getNamePrefix(), rpcObject.getRpcInterface()) != null;
    }

    private <RpcInterface> RpcObject<RpcInterface> unregisterRpcObject(String rpcNamePrefix,
            Class<RpcInterface> rpcInterface) {
        Validate.notNull(rpcInterface, "rpcInterface=null");
        synchronized (rpcObjects) {
            @SuppressWarnings("unchecked")
            RpcObject<RpcInterface> rpcObject = (RpcObject<RpcInterface>) rpcObjects.remove(
                    computeRpcObjectName(rpcNamePrefix, rpcInterface));
            if (rpcObject != null) {
                // Unregister its rpc methods and services
                unregisterRpcMethods(rpcObject.getRpcMethods());
                unregisterRpcServices(rpcObject.getRpcServices());

                return rpcObject;
            }
        }

        return null;
    }

    /**
     * Creates the well-defined name the client will need to use to call to given rpc method.
     */
    public static String computeRpcMethodName(String rpcNamePrefix, Class<?> rpcInterface,
            Method method) {
        return computeRpcMethodName(rpcNamePrefix, rpcInterface, method, null);
    }

    /**
     * Creates the well-defined name the client will need to use to call to given rpc method.
     */
    public static String computeRpcMethodName(String rpcNamePrefix, Class<?> rpcInterface,
            Method method, String rpcMethodNameSuffix) {
        // The rpc method name consists of the interface that it is a part of and the method's name
        String name = computeRpcObjectName(rpcNamePrefix, rpcInterface);
        if (StringUtils.isNotEmpty(name)) {
            name += ".";
        }

        // Overridden method name has highest priority
        if (StringUtils.isNotEmpty(rpcMethodNameSuffix)) {
            // The suffix replaces the method name entirely rather than being appended to it.
            name += rpcMethodNameSuffix;
        }
        else {
            // @RpcProcedure name has second place after invoked method has been overridden
            RpcProcedure rpcProcedureAnnotation = ReflectionUtils.findRpcAnnotationFromMethod(RpcProcedure.class, method);
            if (rpcProcedureAnnotation != null) {
                name += rpcProcedureAnnotation.value();
            }
            else {
                name += method.getName();
            }
        }

        return name;
    }

    /**
     * Creates the well-defined name for the given rpc object.
     */
    public static String computeRpcObjectName(String rpcNamePrefix, Class<?> rpcInterface) {
        String name = "";
        // A blank prefix is ignored, like null.
        if (StringUtils.isNotBlank(rpcNamePrefix)) {
            name = rpcNamePrefix;
        }

        // Append name part from @RpcInterface annotation if present
        String interfaceName;
        de.bravaria.com.rpc.annotation.RpcInterface rpcInterfaceAnnotaion = ReflectionUtils.findRpcAnnotationFromInterface(
                de.bravaria.com.rpc.annotation.RpcInterface.class, rpcInterface);
        if (rpcInterfaceAnnotaion != null) {
            interfaceName = rpcInterfaceAnnotaion.value();
            // A blank annotation value adds nothing, including no separator.
            if (StringUtils.isNotBlank(interfaceName)) {
                if (StringUtils.isNotEmpty(name)) {
                    name += ".";
                }
                name += interfaceName;
            }
        }

        return name;
    }

    Set<String> getRegisteredRpcMethodNames() {
        // Return a copy instead of the live key set view of the underlying map
        return new HashSet<>(rpcMethods.keySet());
    }

    public void registerRpcService(RpcService rpcService) {
        Validate.notNull(rpcService, "rpcService=null");
        // The service decides what it registers in this registry.
        rpcService.register(this);
    }

    public void unregisterRpcService(RpcService rpcService) {
        Validate.notNull(rpcService, "rpcService=null");
        rpcService.unregister(this);
    }

    public void unregisterRpcServices(Collection<RpcService> rpcServices) {
        Validate.notNull(rpcServices, "rpcServices=null");
        for (RpcService service: rpcServices) {
            unregisterRpcService(service);
        }
    }
}
