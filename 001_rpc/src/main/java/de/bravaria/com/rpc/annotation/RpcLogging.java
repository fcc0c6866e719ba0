package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determines the logging level of rpc calls with this method or interface on both client and server.
 * if you do not use this annotation, the logging level will be {@link RpcLoggingLevel#DEBUG}.
 * <p>
 * The firstly applied rules for a specific method apply, everything else concerning the
 * determination of the effective value of the annotation will be ignored.
 * The order is
 * - annotation on the method
 * - annotation on the interface
 * - default value of the annotation
 * - if you do not use this annotation, the logging level will be {@link RpcLoggingLevel#DEBUG}.
 * <br>
 * <br>
 * i.e.
 * If you annotate a specific method with {@link RpcLogging},
 * its value will be used even if there is an annotation of the same type attached to the interface.
 * <p>
 * If you annotate an interface with {@link RpcLogging},
 * the value for all methods of this interface will be this value,
 * except for those annotated with {@link RpcLogging} directly.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcLogging {

  // Holds the fallback used when neither the method nor its interface carries this annotation.
  public interface DefaultValues {


    /**
     * Matches the default of value(), so an unannotated method logs at the same level as one
     * annotated without arguments. Keep both in step when changing either.
     */
    public static final RpcLoggingLevel DEFAULT_LOG_LEVEL = RpcLoggingLevel.DEBUG;

  }

  /**
   * You can choose between different values to set the logging level.
   */
  RpcLoggingLevel value() default RpcLoggingLevel.DEBUG;

}
