package de.bravaria.integration.uci.java.v22;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to UCI service names for services that are defined through Java interfaces.
 *
 */
public class UciServices {

  /**
   * The UCI version this Java package implements, as an integer constant, e.g. 20 for UCI version
   * 2.0.
   */
  public static final int UCI_VERSION = 22;


  private UciServices() {
    // private constructor to prevent creating an instance of the class
  }

  /**
   * Returns the UCI service name for a given service interface.
   *
   * @param serviceInterface the service interface
   * @return the UCI service name
   * @throws IllegalArgumentException if the service interface is not specified or not valid
   */
  public static String getServiceName(Class<?> serviceInterface) throws IllegalArgumentException {
    // The null check must come first, because the message built below calls getName(), which would
    // throw NullPointerException on null.
    if (serviceInterface == null) {
      throw new IllegalArgumentException("serviceInterface=null");
    } else if (serviceInterface.isInterface()) {
      UciService serviceAnnotation = serviceInterface.getAnnotation(UciService.class);
      if (serviceAnnotation != null) {
        return serviceAnnotation.value();
      }
    }
    // Reached for classes and for interfaces without the annotation. Inherited has no effect on
    // interfaces, so a sub-interface of an annotated interface fails here.
    throw new IllegalArgumentException("The given type " + serviceInterface.getName()
        + " is not a valid interface annotated as UciService.");
  }


  /**
   * Returns the UCI service names for the given service interfaces. The interfaces may be given, a
   * derived interfaces or classes implementing the interfaces.
   *
   * @param serviceInterfaces the service interfaces
   * @return the UCI service names
   */
  public static List<String> getServiceNames(Class<?>... serviceInterfaces) {
    List<String> serviceNames = new ArrayList<String>();
    // Depth-first: a type's own name comes before its super-interfaces' names, and a name reached
    // twice is added twice. Superclasses are never visited. A null element throws
    // NullPointerException, and an empty array gives an empty list.
    for (Class<?> serviceClass : serviceInterfaces) {
      if (serviceClass.isInterface()) {
        UciService serviceAnnotation = serviceClass.getAnnotation(UciService.class);
        if (serviceAnnotation != null) {
          serviceNames.add(serviceAnnotation.value());
        }
      }
      Class<?>[] superInterfaces = serviceClass.getInterfaces();
      if (superInterfaces.length != 0) {
        serviceNames.addAll(getServiceNames(superInterfaces));
      }
    }
    return serviceNames;
  }

}
