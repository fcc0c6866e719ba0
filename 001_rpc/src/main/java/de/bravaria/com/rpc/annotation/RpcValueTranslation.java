package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks all parameters, return types and thrown exceptions of this rpc method or interface to be treated as automatic RPC values and RPC value objects,
 * so you don't have to annotate every value object with an {@link RpcValueObject} annotation.
 * <br>
 * Annotate the whole interface when you have control over all value objects handled by this interface.
 * Otherweise, used specifically so you can migrate existing interfaces step by step.
 * <br>
 * <br>
 * <b>Use this annotation only for methods and interfaces that stay within the same project.</b> -
 * Otherweise, you may corrupt your client and server's data by changing the value objects
 * while the protocol version is not changed.
 * <br>
 * <br>
 * Your release workflow should be like this:
 * <ul>
 * <li>implement your method and use this annotation, that's it</li>
 * <li>as soon as you use an automatic translated method or name a value object differently,
 * the protocol version must be incremented</li>
 * <li>be sure all previous versions of the project don't use that value object</li>
 * </ul>
 * <br>
 * <br>
 * The {@link #version()} of the protocol marks what version of the protocol contains this method or interface.
 * 
 * @see RpcValueObject
 * @see RpcValue
 * 
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcValueTranslation {

  // Applies when neither the method nor the interface is annotated. Because value() defaults to
  // true, adding the annotation alone turns automatic translation on.
  public static final boolean DEFAULT_BEHAVIOUR = false;
  // File transfer stays off unless automaticFileTransfer is set explicitly, even on methods that
  // carry this annotation.
  public static final boolean DEFAULT_AUTOMATIC_FILE_TRANSFER = false;
  // Version 0 treats the method as present since the first protocol version. Raise version() when
  // introducing a method in a newer protocol.
  public static final int DEFAULT_VERSION = 0;

  /**
   * If this parameter is set to false, this rpc method will not be treated as automatically translated.
   */
  boolean value() default true;

  /**
   * The version marks the protocol version in which the rpc method using automatic value translation was introduced.
   */
  int version() default DEFAULT_VERSION;

  /**
   * It is possible to automatically transfer the content of RpcFiles in the method parameters to the server.
   */
  boolean automaticFileTransfer() default DEFAULT_AUTOMATIC_FILE_TRANSFER;

}
