package de.bravaria.com.rpc.annotation;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determines whether the server side expects authentication of the client, and what type of auth token.
 * <br>
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcAuthRequired {

  /**
   * The type of auth token expected.
   */
  Class<? extends RpcAuthToken> value() default RpcAuthToken.class;
}
