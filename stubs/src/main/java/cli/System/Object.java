// Stand-in for IKVM's cli.System.Object, .NET's System.Object (not served by any registry reachable here).
package cli.System;

/**
 * The root class of the .NET types that the log4net stand-in hands out.
 */
public class Object {

    /**
     * Returns the runtime type of this object.
     *
     * @return the class of this object
     */
    public Class<?> GetType() {
        return getClass();
    }
}
