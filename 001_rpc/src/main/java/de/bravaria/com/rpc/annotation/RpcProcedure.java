package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a class provides RPC methods, they must have this annotation.
 * The string provided as value becomes the namespace of the remote procedure. The namespace must be a non empty string.
 * <br>
 * <br>
 * The provided method must have an appropriate signature to be handled by the framework. Please use the documentation for valid signatures.
 * The method can be declared inside a super interface.
 * 
 * @see RpcInterface
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcProcedure {
  /**
   * The namespace of this rpc procedure inside an rpc interface.
   */
  String value();
}
