package de.bravaria.com.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells an RPC client to execute the call asynchronously.
 * Likewise, this annotation tells the server not to send a return value.
 * This should be used for fire&forget type of rpc methods.
 * <br>
 * <br>
 * Use {@link RpcAsynchronous} to mark an rpc method as asynchronous. From then on calls to this method
 * will instantly return and, in the case of rpc clients, the actual rpc call will be executed asynchronously
 * in sequence with the other asynchronous calls to the same server.
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcAsynchronous {

  // Methods without this annotation run synchronously. Because value() defaults to true, adding
  // the bare annotation is enough to make a method asynchronous.
  public static final boolean DEFAULT_BEHAVIOUR = false;

  /**
   * If this parameter is set to false, this rpc method will not be treated as asynchronous.
   */
  boolean value() default true;

}
