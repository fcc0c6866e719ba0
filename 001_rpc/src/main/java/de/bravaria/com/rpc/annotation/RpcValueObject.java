package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a class aids in RPC method inputs or return values, it must have this annotation.
 * <br>
 * If not all fields should be translated between client and server, they must have a {@link RpcValue} annotation.
 * <br>
 * If all fields should be translated anyway, {@link RpcValues} may be applied as it is more compact.
 * <br>
 * @see RpcInterface
 * 
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RpcValueObject {
}
