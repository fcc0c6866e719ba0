package de.bravaria.com.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an rpc method as having a certain timeout for the call to be completed.
 * If the milliseconds specified in {@link #value()} are reached, the rpc call fails.
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcTimeout {

  // 30 * 1000L is 30000 ms, or 30 seconds. The L suffix makes the product a long. Callers also use
  // this value when no RpcTimeout annotation is found.
  public static final long DEFAULT_CALL_TIMEOUT = 30 * 1000L;

  /**
   * The time in milliseconds after which the rpc call should be aborted and failed.
   */
  long value() default DEFAULT_CALL_TIMEOUT;

}
