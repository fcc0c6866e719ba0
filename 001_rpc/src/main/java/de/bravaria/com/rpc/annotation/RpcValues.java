package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Groups several {@link RpcValue} annotations on one field.
 *
 * @see RpcValue
 * @see RpcValueObject
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RpcValues {
  /**
   * The {@link RpcValue} annotations of the field.
   */
  RpcValue[] value();
}
