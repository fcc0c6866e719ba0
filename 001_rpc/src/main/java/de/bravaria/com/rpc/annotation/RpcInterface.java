package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a class provides RPC methods, they must have this annotation. The string provided as value becomes the namespace
 * of the remote procedures. 
 * <br>
 * 
 * @see RpcProcedure
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RpcInterface {
  /**
   * The namespace to reach this rpc interface on the server. All method calls here must be prefixed by this namespace.
   */
  String value();
}
