package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determines the name, type and version of a field of a parameter or return value object.
 * <br>
 * <br>
 * There is no 'required' field since there are no required values in the XML RPC protocol.
 * <br>
 * <br>
 * The {@link #minVersion()} and {@link #maxVersion()} fields can be left out.
 * If they are, this value will always be translated between client and server.
 * You can specifiy only a minimal version of the protocol. Everything above that version will be treaded as a newer version.
 * You achieve this by specifiying a new version, but leaving out the maxVersion.
 * <br>
 * <br>
 * Take an example on how to handle the case when your are adding a field because of an additional product feature.
 * <code>minVersion = X, maxVersion = X</code>: Old feature which will be removed one day.
 * <code>minVersion = X + 1, maxVersion = X + N</code>: Temporary new feature that will be removed in later steps.
 * <code>minVersion = X + 1</code> with the default maxVersion: Permanent new feature.
 * <br>
 * <br>
 * If you use {@link RpcValueType#Automatic}, the fields will translated as follows:
 * <ul>
 * <li>numeric types such as int, long, double and float -> the same type on the other side</li>
 * <li>boolean -> boolean</li>
 * <li>String -> String</li>
 * <li>Dates or Calendars -> ISO Dates on the other side</li>
 * <li>byte[] -> Binary data</li>
 * <li>structs, eg enums. other rpc objects and non-primitives are turned into Structs, so they should be annotated at least with {@link RpcValueObject}.</li>
 * <li>arrays, eg collections, sets, etc. -> Arrays</li>
 * <li>null -> "being null"</li>
 * </ul>
 * <br>
 * The declared type of the field is used to determine the declared type on the other side.
 *
 * @see RpcValueObject
 * @see RpcValues
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RpcValue {
  /**
   * The name should be in camel case starting with a lower case letter.
   * If not set, the name of the field will be used.
   */
  String value() default "";

  /**
   * The minimum version of the protocol where this annotation is valid.
   * 
   * @see #maxVersion()
   */
  int minVersion() default 0;

  /**
   * The maximum version of the protocol where this annotation is valid.
   * By default the field is valid for all upcoming versions of the protocol.
   * 
   * @see #minVersion()
   */
  int maxVersion() default Integer.MAX_VALUE;

  /**
   * When specified, this will overwrite the automatic translation type detection and use the specified value instead.
   */
  RpcValueType rpcType() default RpcValueType.Automatic;

}
