package de.bravaria.integration.uci.java.v22;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark Java interfaces which name a service interface in the Universal
 * Communication Interface (UCI).
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UciService {

  /**
   * The unique name used in the Universal Communication Interface (UCI) to address the
   * service. Uses the notation 'ucp.v{uciversion}.{scope}.{name}', where {uciversion} specifies the
   * UCI version of the service, {scope} specifies the scope of the service, and {name} uniquely
   * identifies the service within the scope. For example, the unique service name of the user
   * state request service of UCI version 2.2 is 'ucp.v22.requests.userState'.
   *
   * @return the unique name used to address the service
   */
  String value();
}
