/*
 * Loads a class by name, checks that it can be assigned to the given type, and creates it through
 * its no-argument constructor. A missing class, a wrong type and a failed instantiation each
 * become a UciProxyConfigurationFailedException.
 */
package de.bravaria.integration.uci.v30.client.utils;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;

import org.apache.commons.lang.Validate;

public final class ConfigurationUtils
{
    private ConfigurationUtils()
    {
    }

    @SuppressWarnings("unchecked")
    public static <I> I getInterfaceImplementationForClassName(String className, Class<I> interfaceClass)
        throws UciProxyConfigurationFailedException
    {
        I impl = null;
        Validate.notNull(interfaceClass, "interfaceClass=null");
        Validate.notEmpty(className, "className=empty");

        Class<? extends I> implementationClass;
        try
        {
            // The cast is not checked at run time, so the isAssignableFrom test below is what
            // makes the result fit the interface. For example, "java.lang.String" with Runnable is
            // rejected there.
            implementationClass = (Class<? extends I>)Class.forName(className);

            if (!interfaceClass.isAssignableFrom(implementationClass))
            {
                throw new UciProxyConfigurationFailedException("The class " + className
                                                               + " does not an assignable form of "
                                                               + interfaceClass.getCanonicalName() + ".");
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new UciProxyConfigurationFailedException("The configured class " + className
                                                           + " could not be loaded.", e);
        }
        try
        {
            // This needs an accessible no-argument constructor. Any Exception from creating the
            // object, including one thrown by the constructor, is wrapped.
            impl = implementationClass.newInstance();
        }
        catch (Exception e)
        {
            throw new UciProxyConfigurationFailedException("Could not instantiate the class " + implementationClass
                                                           + ".", e);
        }
        return impl;
    }
}
