package de.bravaria.integration.uci.java.v30;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A UCP/UCI service that provides services
 * over a service oriented architecture (SOA)
 * implemented using an RPC mechanism to exchange UCP/UCI messages.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface UciService {

    /**
     * Returns the Fully-Qualified-Service-Name
     * that identifies this service.
     * 
     * @return The Fully-Qualified-Service-Name (FQSN).
     */
    String value();

}
