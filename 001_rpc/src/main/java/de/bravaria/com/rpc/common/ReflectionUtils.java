package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.annotation.RpcAuthRequired;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Helper functions that facilitate the use of java reflection.
 */
public class ReflectionUtils 
{
	/** Forbid instantiation */
	private ReflectionUtils() 
	{
	}
	
	
	/**
	 * Returns the regular class contained in the type, i.e. 
	 * the class itself or the raw type
	 */
	public static Class<?> getClassOfType(Type type)
	{
		// A Class is returned as is; for a parameterized type its raw class, e.g. List<String>
		// gives List. Any other Type, such as a type variable or wildcard, throws.
		if(type instanceof Class<?>)
			return (Class<?>) type;
		else if(type instanceof ParameterizedType) {
			Type rawType = ((ParameterizedType) type).getRawType();
			
			if(rawType instanceof Class<?>)
				return (Class<?>) rawType;
		}
		
		throw new IllegalArgumentException(
				"The raw type of given parameterized type " +
				type + " is not a class.");
	}
	
	
	/**
	 * Checks, if the actual given class is compatible to given expected class. 
	 * An expected void accepts any class, the actual class may be a subclass 
	 * of the expected class, and primitive types match their wrapper classes
	 * in both directions.
	 */
	public static boolean isActualClassCompatibleToExpectedClass(
			Class<?> expectedRpcClass, Class<?> actualRpcClass)
	{
		// void expected -> anything is accepted
		if(expectedRpcClass.equals(Void.TYPE)) {
			// Checked first, so an expected void accepts any actual class, even one failing every
			// rule below.
			return true;
		}
		
		// Equal -> ok
		else if(expectedRpcClass.equals(actualRpcClass))
			return true;
		
		// The expected class may be assigned by the actual class.
		else if(expectedRpcClass.isAssignableFrom(actualRpcClass))
			return true;
		
		/* Primitive types and objects: */
		// int -> Integer
		else if(expectedRpcClass.equals(Integer.TYPE) 
				&& actualRpcClass.equals(Integer.class))
			return true;
		// boolean -> Boolean
		else if(expectedRpcClass.equals(Boolean.TYPE) 
				&& actualRpcClass.equals(Boolean.class))
			return true;
		// float -> Float
		else if(expectedRpcClass.equals(Float.TYPE) 
				&& actualRpcClass.equals(Float.class))
			return true;
		// double -> Double
		else if(expectedRpcClass.equals(Double.TYPE) 
				&& actualRpcClass.equals(Double.class))
			return true;
		// long -> Long
		else if(expectedRpcClass.equals(Long.TYPE) 
				&& actualRpcClass.equals(Long.class))
			return true;
		// byte -> Byte
		else if(expectedRpcClass.equals(Byte.TYPE) 
				&& actualRpcClass.equals(Byte.class))
			return true;
		// short -> Short
		else if(expectedRpcClass.equals(Short.TYPE) 
				&& actualRpcClass.equals(Short.class))
			return true;
		// char -> Character
		else if(expectedRpcClass.equals(Character.TYPE) 
				&& actualRpcClass.equals(Character.class))
			return true;
		/* The other way round */
		// Integer -> int
		else if(expectedRpcClass.equals(Integer.class)
				&& actualRpcClass.equals(Integer.TYPE))
			return true;
		// Boolean -> boolean
		else if(expectedRpcClass.equals(Boolean.class)
				&& actualRpcClass.equals(Boolean.TYPE))
			return true;
		// Float -> float
		else if(expectedRpcClass.equals(Float.class)
				&& actualRpcClass.equals(Float.TYPE))
			return true;
		// Double -> double
		else if(expectedRpcClass.equals(Double.class)
				&& actualRpcClass.equals(Double.TYPE))
			return true;
		// Long -> long
		else if(expectedRpcClass.equals(Long.class)
				&& actualRpcClass.equals(Long.TYPE))
			return true;
		// Byte -> byte
		else if(expectedRpcClass.equals(Byte.class)
				&& actualRpcClass.equals(Byte.TYPE))
			return true;
		// Short -> short
		else if(expectedRpcClass.equals(Short.class)
				&& actualRpcClass.equals(Short.TYPE))
			return true;
		// Character -> char
		else if(expectedRpcClass.equals(Character.class)
				&& actualRpcClass.equals(Character.TYPE))
			return true;
		
		// There is no widening between types: expected long with actual Integer or int gives
		// false. Only the same class, a subclass (e.g. expected Number, actual Integer) or the
		// matching primitive/wrapper pair passes.
		return false;
	}
	
	
	/**
	 * Shortcut for finding an annotation that is located either at the method or the interface.
	 * @param annotationClass Annotation type
	 * @param rpcInterface Rpc interface, may be null
	 * @param rpcProcedure Rpc procedure, may be null
	 * @return Annotation from procedure or from interface, if it's present in either. First 
	 * {@link #findRpcAnnotationFromMethod(Class, Method)} is evaluated, then 
	 * {@link #findRpcAnnotationFromInterface(Class, Class)}. 
	 */
	public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotation(
			Class<AnnotationType> annotationClass, Class<?> rpcInterface, Method rpcProcedure)
	{
		// Method first, so a method annotation overrides the interface one; either argument may be
		// null.
		AnnotationType annotation = findRpcAnnotationFromMethod(annotationClass, rpcProcedure);
		
		if(annotation != null)
			return annotation;
		else
			return findRpcAnnotationFromInterface(annotationClass, rpcInterface);
	}
	
	/** 
	 * Finds an annotation that is part of the given {@link Method}.
	 * Handles a <tt>null</tt> method. 
	 * @param annotationClass Type of the searched annotation
	 * @param rpcMethod The {@link Method} this call is processed for
	 * @return <tt>null</tt> if the annotation is not present or
	 * the given method is <tt>null</tt>
	 */
	public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotationFromMethod(
			Class<AnnotationType> annotationClass, Method rpcMethod)
	{
		// A null method yields null rather than an exception, so interface-only lookups work.
		if(rpcMethod == null)
			return null;
		if(!rpcMethod.isAnnotationPresent(annotationClass))
			return null;
		
		return rpcMethod.getAnnotation(annotationClass);
	}
	
	/**
	 * Finds an annotation that is part of the given {@link Class}.
	 * Handles a <tt>null</tt> interface. 
	 * @param annotationClass Type of the searched annotation
 	 * @param rpcInterface The interface this call is processed for
	 * @return <tt>null</tt> if the annotation is not present or the 
	 * interface is <tt>null</tt>
	 */
	public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotationFromInterface(
			Class<AnnotationType> annotationClass, Class<?> rpcInterface)
	{
		// A null interface yields null, so method-only lookups work.
		if(rpcInterface == null)
			return null;
		if(!rpcInterface.isAnnotationPresent(annotationClass))
			return null;
		
		return rpcInterface.getAnnotation(annotationClass);
	}
	
	/** 
	 * Determines the authentication token type that is required by this RPC instance or its 
	 * interface. The instance's class takes priority over the interface.
	 * @param rpcInstance Object that implements the interface defined by the second parameter
	 * @param rpcInterface Interface the given instance implements
	 * @return Authentication token type, may be <tt>null</tt>
	 */
	public static Class<? extends RpcAuthToken> determineAuthTokenTypeOfRpcInstanceOrInterface(
			Object rpcInstance, Class<?> rpcInterface)
	{
		// Determine the authentication-token-type of the rpc instance
		Class<? extends RpcAuthToken> authTokenType = null;
		
		// If the rpc instance does not determine the type, the
		// interface is parsed
		authTokenType = determineAuthTokenTypeOfClass(rpcInstance.getClass());
		// The instance's class wins over the interface; rpcInstance must not be null because
		// getClass is called on it, and rpcInterface must not be null when the class carries no
		// annotation.
		if(authTokenType == null)
			authTokenType = determineAuthTokenTypeOfClass(rpcInterface);
		
		return authTokenType;
	}
	
	/**
	 * @param annotatedClass Any class, especially a class that implements
	 * an RPC interface or an RPC interface itself. 
	 * @return The authentication token type the input class requires or
	 * <tt>null</tt> if it does not require any authentication
	 */
	private static Class<? extends RpcAuthToken> determineAuthTokenTypeOfClass(
			Class<?> annotatedClass)
	{
		// getAnnotation on a class never returns annotations declared on the interfaces it
		// implements, which is why the interface is looked up separately.
		RpcAuthRequired annotation = annotatedClass.getAnnotation(
				RpcAuthRequired.class);
		
		if(annotation != null)
			return annotation.value();
		else
			return null;
	}
	
	/** 
	 * Determines the authentication token type that is required by this RPC method.
	 * @param rpcMethod Rpc method
	 * @return Authentication token type, may be <tt>null</tt>
	 */
	public static Class<? extends RpcAuthToken> determineAuthTokenTypeOfMethod(
			Method rpcMethod)
	{
		// rpcMethod must not be null; there is no fallback to the class or interface here, callers
		// combine the results themselves.
		RpcAuthRequired annotation = rpcMethod.getAnnotation(
				RpcAuthRequired.class);
		
		if(annotation != null)
			return annotation.value();
		else
			return null;
	}
}
