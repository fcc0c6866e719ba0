package de.bravaria.integration.uci.java.v30;

import java.util.ArrayList;
import java.util.List;

/**
 * Not instantiable; only static lookups of UciService names.
 */
public class UciServices {

    /** The UCI version number. */
    public static final int UCI_VERSION = 30;

    /**
     * Hidden constructor.
     */
    private UciServices() {
    }

    /**
     * Extracts the UCP/UCI Fully-Qualified-Service-Name
     * for the given UCI service interface class.
     * 
     * @param serviceInterface
     *            The type of the UCP/UCI Service interface
     * @return The UCP/UCI Fully-Qualified-Service-Name of the interface
     * @throws IllegalArgumentException
     *             when the given interface is not a valid UCP/UCI service interface
     *             definition.
     */
    public static String getServiceName(Class<?> serviceInterface) throws IllegalArgumentException {
        // Checked explicitly so that null yields IllegalArgumentException, not a
        // NullPointerException from isInterface.
        if (serviceInterface == null) {
            throw new IllegalArgumentException("serviceInterface=null");
        }

        // Annotated classes are rejected too.
        if (serviceInterface.isInterface()) {
            // Inherited does not apply to interfaces, so a sub-interface needs its own annotation.
            final UciService serviceAnnotation = serviceInterface.getAnnotation(UciService.class);
            if (serviceAnnotation != null) {
                return serviceAnnotation.value();
            }
        }

        throw new IllegalArgumentException("The given type " + serviceInterface.getName() + " is not a valid interface annotated as UciService.");
    }

    /**
     * Extracts the UCP/UCI Fully-Qualified-Service-Names
     * for the given types and all of their super interfaces.
     * Types that are not annotated service interfaces are skipped.
     * 
     * @param serviceInterfaces
     *            All the types to get the service name from
     * @return The UCP/UCI Fully-Qualified-Service-Names found
     */
    public static List<String> getServiceNames(Class<?>... serviceInterfaces) {
        final List<String> serviceNames = new ArrayList<String>();
        // A null array or element throws NullPointerException; passing no types gives an empty
        // list.
        for (final Class<?> serviceClass : serviceInterfaces) {
            if (serviceClass.isInterface()) {
                final UciService serviceAnnotation = serviceClass.getAnnotation(UciService.class);
                if (serviceAnnotation != null) {
                    serviceNames.add(serviceAnnotation.value());
                }
            }

            // Depth-first: a type's own name comes before its super interfaces' names. Names
            // reached by several paths repeat, and interfaces of a superclass are skipped.
            final Class<?>[] superInterfaces = serviceClass.getInterfaces();
            if (superInterfaces.length != 0) {
                serviceNames.addAll(getServiceNames(superInterfaces));
            }
        }

        return serviceNames;
    }

}
