/*
 * Converts values in both directions between Java types and the value shapes an RPC call carries:
 * strings, integers, booleans, doubles, dates, byte arrays, maps as structs and lists as arrays.
 * Outbound, javaValueToRpcValue checks the value against its declared type, splits off generic
 * arguments and dispatches on the requested RpcValueType; Automatic recurses through maps, lists,
 * arrays and the fields of value objects. Inbound, rpcValueToJavaValue dispatches on the target
 * Java type, recurses the same way and builds value objects by reflection. The only instance state
 * is the value-object version and an optional FileTranslator. File and RpcFile values fail unless
 * a FileTranslator is set, which createValueTranslatorForRequest does only when the annotation
 * enables automatic file transfer.
 */
package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.annotation.RpcValueType;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Translator to convert a value between different Java types and the Java type required by the given RPC target type.
 */
public class ValueTranslator {

    /**
     * Types that Automatic translation hands through unchanged. Lookup is by exact class, so a
     * subclass of Date declared as its own type does not match and falls through to the later
     * checks.
     */
    private static final Set<Class<?>> classesRequiringNoTranslationOnAutomatic;
    /**
     * Class object of byte[], used both as a member of the pass-through set and for the instance
     * checks on Base64 values.
     */
    private static final Class<?> byteArrayClass = new byte[0].getClass();
    
    /**
     * Value-object version passed to ValueField.findRpcValueFieldsForVersion; it decides which
     * fields take part in both directions. The no-argument constructor uses 0.
     */
    private final int version;
    
    /**
     * Stays null unless set; while null, every File or RpcFile translation throws
     * IllegalArgumentException.
     */
    private FileTranslator fileTranslator;
    
    static {
        classesRequiringNoTranslationOnAutomatic = new HashSet<>();
        // void is included so that a void-declared result passes through Automatic translation as
        // it is.
        classesRequiringNoTranslationOnAutomatic.add(void.class);
        classesRequiringNoTranslationOnAutomatic.add(String.class);
        classesRequiringNoTranslationOnAutomatic.add(Integer.class);
        classesRequiringNoTranslationOnAutomatic.add(Integer.TYPE);
        classesRequiringNoTranslationOnAutomatic.add(Boolean.class);
        classesRequiringNoTranslationOnAutomatic.add(Boolean.TYPE);
        classesRequiringNoTranslationOnAutomatic.add(Double.class);
        classesRequiringNoTranslationOnAutomatic.add(Double.TYPE);
        classesRequiringNoTranslationOnAutomatic.add(Date.class);
        classesRequiringNoTranslationOnAutomatic.add(byteArrayClass);
    }

    /**
     * Only raw classes reach this check, because the caller has already replaced a
     * ParameterizedType with its raw type.
     */
    private static boolean requiresNoTranslationOnAutomataic(Type type) {
        return classesRequiringNoTranslationOnAutomatic.contains(type);
    }
    
    /**
     * Creates a new value translator configured after the given request.
     * The instance may be null, if the request has no enabled RpcValueTranslation annotation set.
     * The given fileTranslator is ignored if the annotation does not enable automatic file transfer.
     * @param request with optional RpcValueTranslation annotation
     * @param fileTranslator used to allow the transfer of files through the RPC call
     * @return a new ValueTranslator instance, or null if the given request has no enabled RpcValueTranslation annotation set
     */
    public static ValueTranslator createValueTranslatorForRequest(final RpcRequest<?> request, FileTranslator fileTranslator) {
        // The annotation is looked up from the request's RPC interface and method; a missing
        // annotation or one whose value() is false yields no translator at all.
        RpcValueTranslation annotation = ReflectionUtils.findRpcAnnotation(RpcValueTranslation.class, request.getRpcInterface(), request.getRpcMethod());
        if (annotation != null && annotation.value()) {
            
            // With file transfer enabled, a missing FileTranslator is rejected by Validate.notNull
            // with an IllegalArgumentException. Without it, any given translator is discarded, so
            // file values sent through this call fail instead of being transferred.
            if (annotation.automaticFileTransfer()) {
                Validate.notNull(fileTranslator, "A FileTranslator must be given for an RPC call with automatic file transfer.");
            } else {
                fileTranslator = null;
            }
            
            ValueTranslator result = new ValueTranslator(annotation.version());
            result.setFileTranslator(fileTranslator);
            return result;
        } else {
            return null;
        }
    }
    
    /**
     * Version 0 and no FileTranslator, so file values cannot be translated.
     */
    public ValueTranslator() {
        version = 0;
    }
    
    public ValueTranslator(final int version) {
        this.version = version;
    }
    
    /**
     * Convert a value between different Java types and the Java type required by the RPC target type.
     * Doing so can imply that some values get translated (e.g. in maps) into an actual RPC type before they themselves are
     * translated into a Java type.
     * @param javaValueType type of the given value
     * @param javaValue a value to be translated
     * @return the translated value in the requested java type
     */
    public <RpcType> RpcType javaValueToRpcValue(final Object javaValue, final Type javaValueType) {
        // Automatic lets the declared Java type choose the RPC shape.
        return javaValueToRpcValue(javaValue, javaValueType, RpcValueType.Automatic);
    }
    
    @SuppressWarnings("unchecked")
    public <RpcType> RpcType javaValueToRpcValue(final Object javaValue, Type javaValueType, RpcValueType rpcValueType) {
        Validate.notNull(rpcValueType, "No Rpc target type has been given for this translation.");
        Validate.notNull(javaValueType, "No Java source type has been given for this translation.");
        
        // Generic arguments are kept for element and value types, and the raw type is used for
        // class checks; for List<String> the raw type is List and the argument is String.
        ParameterizedType javaParameterizedType = null;
        if (javaValueType instanceof ParameterizedType) {
            javaParameterizedType = (ParameterizedType) javaValueType;
            javaValueType = javaParameterizedType.getRawType();
        }
        
        Class<?> javaClass = null;
        // The instance check skips primitive types because a boxed value is never an instance of a
        // primitive class; Integer 5 declared as int.class passes. A null value always passes. A
        // type variable or wildcard leaves javaClass null and ends in the exception below.
        if (javaValueType instanceof Class<?>) {
            javaClass = (Class<?>) javaValueType;
            if (javaValue != null && !javaClass.isInstance(javaValue) && !javaClass.isPrimitive()) {
                throw new IllegalArgumentException("Given object of type " + javaValue.getClass().getName() + " does not match the advertised type " + javaClass.getName());
            }
        }

        // Apart from Automatic, Struct and Array, the cases ignore the declared type and convert
        // the value itself, so an Integer target given the string "42" yields 42.
        if (javaClass != null) {
            switch (rpcValueType) {
                case Automatic:
                    return (RpcType) javaValueToRpcAutomatic(javaValue, javaValueType, javaParameterizedType, javaClass);
                case String:
                    return (RpcType) javaValueToRpcString(javaValue, javaClass);
                case Integer:
                    return (RpcType) objectToJavaInteger(javaValue);
                case Boolean:
                    return (RpcType) objectToJavaBoolean(javaValue);
                case Double:
                    return (RpcType) objectToJavaDouble(javaValue);
                case DateTime:
                    return (RpcType) objectToJavaDate(javaValue);
                case Base64:
                    return (RpcType) objectToJavaByteArray(javaValue);
                case Struct:
                    return (RpcType) javaValueToRpcMap(javaValue, javaParameterizedType, javaClass);
                case Array:
                    return (RpcType) javaValueToRpcList(javaValue, javaParameterizedType, javaClass);
                default:
                    break;
            }
        }
        // Reached when the declared type is not a class, or for a value type the switch does not
        // handle.
        throw new IllegalArgumentException("The value translation to RPC type " + rpcValueType.name() + " of java type " + javaValueType + " is not supported.");
    }
    
    private String javaValueToRpcString(final Object javaValue, final Class<?> javaClass) {
        // Enums are sent by constant name rather than toString, so the inbound Enum.valueOf can
        // find them again.
        if (Enum.class.isAssignableFrom(javaClass)) {
            return javaEnumToRpcString((Enum<?>) javaValue);
        } else {
            return objectToJavaString(javaValue);
        }
    }

    /**
     * Dates use the XML-RPC date format so objectToJavaDate can parse them back. A null value
     * stays null here, unlike enums, which become an empty string.
     */
    private String objectToJavaString(final Object javaValue) {
        if (javaValue instanceof Date) {
            return XmlRpcObjectSerializer.serializeDate((Date) javaValue);
        } else if (javaValue != null) {
            return javaValue.toString();
        }
        return null;
    }
    
    /**
     * Checks run in order and the first match wins; a class that implements Map and is also a
     * value object is sent as a plain map.
     */
    private Object javaValueToRpcAutomatic(final Object javaValue, final Type javaValueType, final ParameterizedType javaParameterizedType, final Class<?> javaClass) {
        if (requiresNoTranslationOnAutomataic(javaValueType)) {
            return javaValue;
        } else if (Long.class.equals(javaValueType) || Long.TYPE.equals(javaValueType)) {
            // Long values are transferred as strings.
            return objectToJavaString(javaValue);
        } else if (Map.class.isAssignableFrom(javaClass)) {
            // The map's value type comes from its second generic argument; a raw Map type fails
            // inside getMapValueTypeParameter.
            return javaMapToRpcMap((Map<?, ?>) javaValue, getMapValueTypeParameter(javaParameterizedType));
        } else if (List.class.isAssignableFrom(javaClass)) {
            return javaListToRpcList((List<?>) javaValue, getListValueTypeParameter(javaParameterizedType));
        } else if (javaClass.isArray()) {
            // Primitive arrays are first boxed by toObjectArray; for int[] the elements become
            // Integers with component type int.class, which the primitive exemption in
            // javaValueToRpcValue accepts.
            return javaArrayToRpcList(toObjectArray(javaValue), javaClass.getComponentType());
        } else if (Enum.class.isAssignableFrom(javaClass)) {
            return javaEnumToRpcString((Enum<?>) javaValue);
        } else if (File.class.equals(javaClass)) {
            return javaFileToRpcString((File) javaValue);
        } else if (RpcFile.class.equals(javaClass)) {
            return javaRpcFileToRpcString((RpcFile) javaValue);
        } else if (isRpcValueObject(javaClass)) {
            return javaObjectToRpcMap(javaValue, javaClass);
        } else if (javaValue != null) {
            Class<?> actualClass = javaValue.getClass();
            if (actualClass != javaClass && javaClass.isAssignableFrom(actualClass)) {
                return javaValueToRpcAutomatic(javaValue, actualClass, javaParameterizedType, actualClass);
            }
        }
        throw new IllegalArgumentException("The value translation to RPC type Automatic of java type " + javaValueType + " is not supported.");
    }
    
    /**
     * An explicit Struct target accepts only maps and value objects; anything else is rejected
     * rather than treated as in Automatic.
     */
    private Map<String, Object> javaValueToRpcMap(final Object javaValue, final ParameterizedType javaParameterizedType, final Class<?> javaClass) {
        if (Map.class.isAssignableFrom(javaClass)) {
            return javaMapToRpcMap((Map<?, ?>) javaValue, getMapValueTypeParameter(javaParameterizedType));
        } else if (isRpcValueObject(javaClass)) {
            return javaObjectToRpcMap(javaValue, javaClass);
        } else {
            throw new IllegalArgumentException("The value translation to RPC type Struct of java type " + javaClass + " is not supported.");
        }
    }
    
    /**
     * An explicit Array target accepts lists and arrays, including primitive arrays via
     * toObjectArray.
     */
    private List<?> javaValueToRpcList(final Object javaValue, final ParameterizedType javaParameterizedType, final Class<?> javaClass) {
        if (List.class.isAssignableFrom(javaClass)) {
            return javaListToRpcList((List<?>) javaValue, getListValueTypeParameter(javaParameterizedType));
        } else if (javaClass.isArray()) {
            return javaArrayToRpcList(toObjectArray(javaValue), javaClass.getComponentType());
        } else {
            throw new IllegalArgumentException("The value translation to RPC type Array of java type " + javaClass + " is not supported.");
        }
    }
    
    /**
     * A null enum becomes the empty string; rpcValueToJavaEnum maps the empty string back to null,
     * so null round-trips.
     */
    private static String javaEnumToRpcString(final Enum<?> javaEnumValue) {
        if (javaEnumValue != null) {
            return javaEnumValue.name();
        } else {
            return "";
        }
    }
    
    /**
     * A null File is still handed to the file translator, as a null RpcFile, so the translator
     * decides how an absent file is represented.
     */
    private String javaFileToRpcString(final File javaFile) {
        if (javaFile == null) {
            return javaRpcFileToRpcString(null);
        } else {
            return javaRpcFileToRpcString(new RpcFile(javaFile));
        }
    }
    
    /**
     * The FileTranslator turns the file into an identifier string that the other side resolves
     * with translateFileIdToFile.
     */
    private String javaRpcFileToRpcString(final RpcFile rpcFile) {
        if (fileTranslator != null) {
            return fileTranslator.translateFileToFileId(rpcFile);
        } else {
            throw new IllegalArgumentException("Automatic file transfer is not enabled for this RPC call. Are you missing an RpcFileTransfer annotation.");
        }
    }

    /**
     * Translation of a Java map into an RPC Struct.
     * The keys are converted to strings, the values are translated automatically.
     * @param javaMapValueType the Java type of the map values.
     */
    public <RpcType, JavaType> Map<String, RpcType> javaMapToRpcMap(final Map<?, JavaType> javaMap, final Class<JavaType> javaMapValueType) {
        // Public entry for callers whose map value type is a plain class; the Type-based overload
        // below also serves generic value types.
        Validate.notNull(javaMapValueType, "No Java map value type has been given for this translation.");
        return javaMapToRpcMap(javaMap, (Type) javaMapValueType);
    }

    private <RpcType> Map<String, RpcType> javaMapToRpcMap(final Map<?, ?> javaMap, final Type javaMapValueType) {
        // Keys become their toString(), so two keys with the same string form collapse into one
        // entry and the one iterated later wins. A null map yields an empty map, not null. Each
        // value is translated with Automatic.
        Map<String, RpcType> resultMap = new HashMap<>();
        if (javaMap != null) {
            for (Map.Entry<?, ?> entry : javaMap.entrySet()) {
                resultMap.put(entry.getKey().toString(), this.<RpcType>javaValueToRpcValue(entry.getValue(), javaMapValueType));
            }
        }
        return resultMap;
    }
    
    /**
     * Translation of a Java list into an RPC Array.
     * The elements are translated automatically.
     * @param javaListElementType the Java type of the list elements.
     */
    public <RpcType, JavaType> List<RpcType> javaListToRpcList(final List<JavaType> javaList, final Class<JavaType> javaListElementType) {
        Validate.notNull(javaListElementType, "No Java element type has been given for this translation.");
        return javaListToRpcList(javaList, (Type) javaListElementType);
    }

    private <RpcType> List<RpcType> javaListToRpcList(final List<?> javaList, final Type javaListElementType) {
        // Element order is kept, and a null list yields an empty list. Each element is translated
        // with Automatic against the element type.
        List<RpcType> resultList = new LinkedList<>();
        if (javaList != null) {
            for (Object javaItem : javaList) {
                resultList.add(this.<RpcType>javaValueToRpcValue(javaItem, javaListElementType));
            }
        }
        return resultList;
    }
    
    private <RpcType> List<RpcType> javaArrayToRpcList(final Object[] javaArray, final Type componentType) {
        // Same as the list version; arrays arrive here as Object[], with primitive arrays already
        // boxed.
        List<RpcType> resultList = new LinkedList<>();
        if (javaArray != null) {
            for (Object javaItem : javaArray) {
                resultList.add(this.<RpcType>javaValueToRpcValue(javaItem, componentType));
            }
        }
        return resultList;
    }
    
    /**
     * A null object yields an empty map. Each field of the configured version is read by
     * reflection and translated with its own declared RPC type and generic type. The result is
     * stored under the field's RPC name, so a null field value is stored as a null entry.
     */
    private Map<String, Object> javaObjectToRpcMap(final Object javaObject, final Class<?> javaObjectType) {
        Map<String, Object> resultMap = new HashMap<>();
        if (javaObject != null) {
            List<ValueField> rpcValueFields = ValueField.findRpcValueFieldsForVersion(javaObjectType, version, false);
            for (ValueField field : rpcValueFields) {
                Object javaValue = field.getValueOfInstance(javaObject);
                Object translatedValue = this.javaValueToRpcValue(javaValue, field.getGenericType(), field.getRpcType());
                resultMap.put(field.getRpcName(), translatedValue);
            }
        }
        return resultMap;
    }

    /**
     * Convert a Rpc object into a java object of the required type. 
     *
     * @param <JavaType> type to use for the translation.
     * @param rpcValue value used to initialize the Java type.
     * @param javaValueType the target type of the conversion.
     * @return the converted value, or {@code null} if the value is {@code null} or the target type is void.
     */
    public <JavaType> JavaType rpcValueToJavaValue(final Object rpcValue, final Class<JavaType> javaValueType) {
        // The cast is unchecked; for a primitive class such as int.class the returned object is
        // the boxed value.
        return (JavaType) rpcValueToJavaValue(rpcValue, (Type) javaValueType);
    }
    
    /**
     * Convert a Rpc object into a java object of the required type. 
     *
     * @param rpcValue value used to initialize the Java type.
     * @param javaValueType the target type of the conversion.
     * @return the converted value, or {@code null} if the value is {@code null} or the target type is void.
     */
    public Object rpcValueToJavaValue(final Object rpcValue, Type javaValueType) {
        Validate.notNull(javaValueType, "No Java target type has been given for this translation.");
        
        // Order matters: a void target returns null even for a non-null value, and a null value
        // then returns null for every target type, primitives included.
        if (Void.TYPE.equals(javaValueType)) {
            return null;
        } else if (rpcValue == null) {
            return null;
        } else if (String.class.equals(javaValueType)) {
            return objectToJavaString(rpcValue);
        } else if (Integer.class.equals(javaValueType) || Integer.TYPE.equals(javaValueType)) {
            return objectToJavaInteger(rpcValue);
        } else if (Boolean.class.equals(javaValueType) || Boolean.TYPE.equals(javaValueType)) {
            return objectToJavaBoolean(rpcValue);
        } else if (Double.class.equals(javaValueType) || Double.TYPE.equals(javaValueType)) {
            return objectToJavaDouble(rpcValue);
        } else if (Date.class.equals(javaValueType)) {
            return objectToJavaDate(rpcValue);
        } else if (byteArrayClass.equals(javaValueType)) {
            return objectToJavaByteArray(rpcValue);
        } else if (Long.class.equals(javaValueType) || Long.TYPE.equals(javaValueType)) {
            return objectToJavaLong(rpcValue);
        } else if (File.class.equals(javaValueType)) {
            return objectToJavaFile(rpcValue);
        } else if (RpcFile.class.equals(javaValueType)) {
            return objectToJavaRpcFile(rpcValue);
        } else if (Number.class.equals(javaValueType)) {
            return objectToJavaNumber(rpcValue);
        }
        
        ParameterizedType javaParameterizedType = null;
        if (javaValueType instanceof ParameterizedType) {
            javaParameterizedType = (ParameterizedType) javaValueType;
            javaValueType = javaParameterizedType.getRawType();
        }
        
        // Only the exact interfaces List and Map are handled, not implementations such as
        // ArrayList. A raw List or Map target returns the RPC value untouched, without translating
        // its elements.
        if (List.class.equals(javaValueType) && rpcValue instanceof List<?>) {
            if (javaParameterizedType != null) {
                return rpcListToJavaList((List<?>) rpcValue, getListValueTypeParameter(javaParameterizedType));
            } else {
                return rpcValue;
            }
        } else if (Map.class.equals(javaValueType) && rpcValue instanceof Map<?, ?>) {
            if (javaParameterizedType != null) {
                // Keys are translated as well as values, so Map<Integer, String> turns the RPC key
                // "7" into the Integer 7.
                return rpcMapToJavaMap((Map<?, ?>) rpcValue, getMapKeyTypeParameter(javaParameterizedType), getMapValueTypeParameter(javaParameterizedType));
            } else {
                return rpcValue;
            }
        } else if (javaValueType instanceof Class<?>) {
            Class<?> clazz = (Class<?>) javaValueType;
            // An enum target is read from its constant name.
            if (Enum.class.isAssignableFrom(clazz)) {
                return rpcValueToJavaEnum(rpcValue, clazz);
            } else if (isRpcValueObject(clazz) && rpcValue instanceof Map<?, ?>) {
                return rpcMapToJavaObject((Map<?, ?>) rpcValue, clazz);
            } else if (clazz.isArray() && rpcValue instanceof List<?>) {
                // Primitive component arrays need Array.set, because the result cannot be cast to
                // an Object[] the way reference arrays are.
                if (clazz.getComponentType().isPrimitive()) {
                    return rpcListToPrimitiveArray((List<?>) rpcValue, clazz.getComponentType());
                }
                return rpcListToJavaArray((List<?>) rpcValue, clazz.getComponentType());
            } else if (clazz.isInstance(rpcValue)) {
                return rpcValue;
            }
        }
        // rpcValue is non-null here, since null returned earlier.
        throw new IllegalArgumentException("The value translation of RPC type " + rpcValue.getClass().getName() + " to Java type " + javaValueType + " is not supported.");
    }

    /**
     * Strings are parsed with Double.parseDouble, so malformed text throws NumberFormatException.
     * Other numbers are widened, so Integer 3 yields 3.0.
     */
    private static Double objectToJavaDouble(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            return Double.parseDouble((String) value);
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Double.");
        }
    }

    @SuppressWarnings("PMD.BooleanGetMethodName")
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "NP_BOOLEAN_RETURN_NULL", justification = "Type converstion for XML RPC that allows null values.")
    private static Boolean objectToJavaBoolean(final Object value) {
        // An empty string is false, and any other string is true unless it equals "false" ignoring
        // case, so "no" yields true and "FALSE" yields false. Numbers are true when non-zero, so
        // 0.5 yields true.
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            final String valueString = (String) value;
            if (StringUtils.isEmpty(valueString)) {
                return Boolean.FALSE;
            } else {
                return !"false".equalsIgnoreCase(valueString);
            }
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0.0;
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Boolean.");
        }
    }
    
    /**
     * Strings are tried as int, then long, then double, so "42" gives an Integer, "3000000000" a
     * Long and "1.5" a Double. Text none of them accepts, and any non-number non-string value,
     * falls through to the exception.
     */
    private static Number objectToJavaNumber(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e1) {
                try {
                    return Long.parseLong((String) value);
                } catch (NumberFormatException e2) {
                    try {
                        return Double.parseDouble((String) value);
                    } catch (NumberFormatException e3) {
                        // Let the IllegalArgumentException be thrown.
                    }
                }
            }
        }
        throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Integer.");
    }

    /**
     * Non-Integer numbers are truncated by intValue, so Double 3.9 yields 3. Strings must be whole
     * numbers: "3.9" throws NumberFormatException.
     */
    private static Integer objectToJavaInteger(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            return Integer.parseInt((String) value);
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Integer.");
        }
    }
    
    /**
     * A parse failure is rethrown as NumberFormatException, a subclass of
     * IllegalArgumentException, so callers catching the latter still see it.
     */
    private static Date objectToJavaDate(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof String) {
            try {
                return XmlRpcObjectParser.parseDate((String) value);
            } catch (ParseException e) {
                throw new NumberFormatException("Failed to parse value " + value.toString() + " to Date.");
            }
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Date.");
        }
    }
    
    /**
     * byte[] values are only passed through; no other type converts to Base64.
     */
    private static byte[] objectToJavaByteArray(final Object value) {
        if (value == null) {
            return null;
        } else if (byteArrayClass.isInstance(value)) {
            return (byte[]) value;
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to byte[].");
        }
    }
    
    /**
     * Numbers are truncated by longValue, so Double 2.7 yields 2. Strings are parsed as whole
     * numbers, the form javaValueToRpcAutomatic sends.
     */
    private static Long objectToJavaLong(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            return Long.parseLong((String) value);
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to Long.");
        }
    }
    
    /**
     * Resolves through RpcFile, so a File target needs the same file identifier string and
     * FileTranslator.
     */
    private File objectToJavaFile(final Object value) {
        RpcFile rpcFile = objectToJavaRpcFile(value);
        if (rpcFile == null) {
            return null;
        } else {
            return rpcFile.getFile();
        }
    }
    
    /**
     * The RPC side carries a file identifier string; the FileTranslator resolves it to an RpcFile.
     */
    private RpcFile objectToJavaRpcFile(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            if (fileTranslator != null) {
                return fileTranslator.translateFileIdToFile((String) value);
            } else {
                throw new IllegalArgumentException("Automatic file transfer is not enabled for this RPC call. Are you missing an RpcFileTransfer annotation.");
            }
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + value.getClass().getName() + " to File.");
        }
    }
    
    /**
     * The empty string maps to null, mirroring javaEnumToRpcString. A name that matches no
     * constant makes Enum.valueOf throw IllegalArgumentException.
     */
    private static Enum rpcValueToJavaEnum(final Object rpcValue, final Class<?> type) {
        if (rpcValue == null) {
            return null;
        } else if (rpcValue instanceof String) {
            if ("".equals(rpcValue)) {
                return null;
            } else {
                Class<? extends Enum> enymType = (Class<? extends Enum>) type;
                return Enum.valueOf(enymType, (String) rpcValue);
            }
        } else {
            throw new IllegalArgumentException("Cannot convert value of type " + rpcValue.getClass().getName() + " to enum type " + type.getName() + ".");
        }
    }
    
    private <T> T rpcMapToJavaObject(final Map<?, ?> rpcMap, final Class<T> javaObjectType) {
        // An empty struct yields null, not an empty object; this pairs with javaObjectToRpcMap
        // turning a null object into an empty map.
        if (rpcMap.isEmpty()) {
            return null;
        }
        
        T instance = null;
        try {
            // The class needs an accessible no-argument constructor; any failure during creation
            // is reported as IllegalArgumentException.
            instance = (T) javaObjectType.newInstance();
        } catch (Exception e1) {
            throw new IllegalArgumentException("The type " + javaObjectType.getName() + " must have a public constructor without parameters to be used in value translation.");
        }
        
        // Fields are listed for the same version as outbound, but with true as the third argument,
        // while javaObjectToRpcMap passes false.
        List<ValueField> rpcValueFields = ValueField.findRpcValueFieldsForVersion(javaObjectType, version, true);
        for (ValueField field : rpcValueFields) {
            // A missing key or a value that translates to null leaves the field as the constructor
            // set it.
            Object value = rpcMap.get(field.getRpcName());
            if (value != null) {
                value = rpcValueToJavaValue(value, field.getGenericType());
            }
            if (value != null) {
                field.setValueOfInstance(instance, value);
            }
        }
        
        return instance;
    }
    
    /**
     * Translation of map values between Java types and RPC Structs.
     * Given the key value pairs abc: "abc", def: "def" as RpcString, this method could generate a map with the translated
     * keys and translated String values: "abc": abc, "def": def.
     * @param javaMapKeyType a Java non-parameterized type to translate the RPC map keys into.
     * @param javaMapValueType a Java non-parameterized type to translate the RPC map values into.
     */
    public <JavaKeyType, JavaValueType> Map<JavaKeyType, JavaValueType> rpcMapToJavaMap(final Map<?, ?> rpcMap, final Class<JavaKeyType> javaMapKeyType, final Class<JavaValueType> javaMapValueType) {
        Validate.notNull(javaMapValueType, "No Java map value type has been given for this translation.");
        Validate.notNull(javaMapKeyType, "No Java map key type has been given for this translation.");
        Validate.notNull(rpcMap, "No Java map has been given for this translation.");
        return rpcMapToJavaMap(rpcMap, (Type) javaMapKeyType, (Type) javaMapValueType);
    }
    
    private <JavaKeyType, JavaValueType> Map<JavaKeyType, JavaValueType> rpcMapToJavaMap(final Map<?, ?> rpcMap, final Type javaMapKeyType, final Type javaMapValueType) {
        // The result is a new HashMap. If two RPC keys translate to the same Java key, the entry
        // iterated later wins. The private overload assumes a non-null map, which
        // rpcValueToJavaValue guarantees by returning null earlier.
        Map<JavaKeyType, JavaValueType> resultMap = new HashMap<>();
        for (Map.Entry<?, ?> entry : rpcMap.entrySet()) {
            JavaKeyType key = (JavaKeyType) rpcValueToJavaValue(entry.getKey(), javaMapKeyType);
            JavaValueType value = (JavaValueType) rpcValueToJavaValue(entry.getValue(), javaMapValueType);
            resultMap.put(key, value);
        }
        return resultMap;
    }
    
    /**
     * Translation of list values between Java types and RPC Arrays.
     * Given the list ["abc", "def"] as RpcString, this method could generate a new list of values ["abc", "def"] as Java type String.
     * @param javaListElementType a Java non-parameterized type to translate the RPC list elements into.
     */
    public <JavaType> List<JavaType> rpcListToJavaList(final List<?> rpcList, final Class<JavaType> javaListElementType) {
        Validate.notNull(javaListElementType, "No Java element type has been given for this translation.");
        Validate.notNull(rpcList, "No Rpc list has been given for this translation.");
        return rpcListToJavaList(rpcList, (Type) javaListElementType);
    }

    private <JavaType> List<JavaType> rpcListToJavaList(final List<?> rpcList, final Type javaListElementType) {
        // Presized to the RPC list; order is kept and each element is translated against the
        // element type.
        List<JavaType> resultList = new ArrayList<>(rpcList.size());
        for (Object rpcItem : rpcList) {
            resultList.add((JavaType) rpcValueToJavaValue(rpcItem, javaListElementType));
        }
        return resultList;
    }
    
    private <JavaType> JavaType[] rpcListToJavaArray(final List<?> rpcList, final Class<JavaType> componentType) {
        // Array.newInstance builds an array of the real component type, so the cast to JavaType[]
        // holds at run time. Null elements stay null.
        JavaType[] array = (JavaType[]) Array.newInstance(componentType, rpcList.size());
        int position = 0;
        for (Object rpcItem : rpcList) {
            array[position++] = rpcValueToJavaValue(rpcItem, componentType);
        }
        return array;
    }
    
    private Object rpcListToPrimitiveArray(final List<?> rpcList, final Class<?> componentType) {
        // Array.set unboxes each translated value into the primitive slot, so Integer elements
        // fill an int[].
        Object array = Array.newInstance(componentType, rpcList.size());
        int position = 0;
        for (Object rpcItem : rpcList) {
            Array.set(array, position++, rpcValueToJavaValue(rpcItem, componentType));
        }
        return array;
    }
    
    private static Object[] toObjectArray(final Object array) {
        // Arrays of any reference type are returned as they are. Primitive arrays are copied into
        // a boxed Object[], so int[]{1, 2} becomes Object[]{1, 2}. A null array stays null.
        if (array == null || array instanceof Object[]) {
            return (Object[]) array;
        }
        Object[] result = new Object[Array.getLength(array)];
        for (int i = 0; i < result.length; i++) {
            result[i] = Array.get(array, i);
        }
        return result;
    }
    
    private static Type getListValueTypeParameter(final ParameterizedType parameterizedType) {
        // A List's element type is its first generic argument; a raw List type reaches here as
        // null and fails Validate with this message.
        Validate.notNull(parameterizedType, "The value translation only supports parameterized list types.");
        return getTypeParameter(parameterizedType, 0);
    }
    
    private static Type getMapValueTypeParameter(final ParameterizedType parameterizedType) {
        // A Map's value type is its second generic argument, index 1.
        Validate.notNull(parameterizedType, "The value translation only supports parameterized map types.");
        return getTypeParameter(parameterizedType, 1);
    }
    
    private static Type getMapKeyTypeParameter(final ParameterizedType parameterizedType) {
        // A Map's key type is its first generic argument; only inbound translation uses it, since
        // outbound keys are simply stringified.
        Validate.notNull(parameterizedType, "The value translation only supports parameterized map types.");
        return getTypeParameter(parameterizedType, 0);
    }
    
    private static Type getTypeParameter(final ParameterizedType parameterizedType, final int numberOfParameter) {
        // No bounds check: callers pass only List or Map parameterizations, which have one and two
        // arguments respectively.
        return parameterizedType.getActualTypeArguments()[numberOfParameter];
    }
    
    private static boolean isRpcValueObject(final Class<?> javaType) {
        // Value objects are marked with RpcValueObject and are sent as maps of their fields.
        return javaType.isAnnotationPresent(RpcValueObject.class);
    }

    public FileTranslator getFileTranslator() {
        return fileTranslator;
    }

    public void setFileTranslator(FileTranslator fileTranslator) {
        this.fileTranslator = fileTranslator;
    }
    
    /**
     * Recursively checks if automatic file translation is required for the given Java type on the given Rpc Value Object version.
     */
    public static boolean isFileTranslationRequiredForType(final Type type, final int version) {
        // Follows the same raw-type and generic-argument split as javaValueToRpcValue, so the
        // decision matches what Automatic translation would visit.
        ParameterizedType javaParameterizedType = null;
        Type javaValueType = type;
        if (javaValueType instanceof ParameterizedType) {
            javaParameterizedType = (ParameterizedType) type;
            javaValueType = javaParameterizedType.getRawType();
        }
        
        Class<?> javaClass = null;
        if (javaValueType instanceof Class<?>) {
            javaClass = (Class<?>) javaValueType;
        }
        
        // A type variable or wildcard leaves javaClass null, and the method answers false.
        if (javaClass != null) {
            if (isTranslatableFileType(javaClass)) {
                return true;
            } else if (Map.class.isAssignableFrom(javaClass)) {
                // For maps only the value type is examined, since keys are sent as strings. A raw
                // Map or List type fails in the type-parameter helpers instead of answering.
                return isFileTranslationRequiredForType(getMapValueTypeParameter(javaParameterizedType), version);
            } else if (List.class.isAssignableFrom(javaClass)) {
                return isFileTranslationRequiredForType(getListValueTypeParameter(javaParameterizedType), version);
            } else if (javaClass.isArray()) {
                return isFileTranslationRequiredForType(javaClass.getComponentType(), version);
            } else if (isRpcValueObject(javaClass)) {
                // Value objects are searched field by field for the given version, and the first
                // field needing file translation answers true.
                for (ValueField field : ValueField.findRpcValueFieldsForVersion(javaClass, version, true)) {
                    if (isFileTranslationRequiredForType(field.getGenericType(), version)) {
                        return true;
                    }
                }
            }       
        }
        return false;
    }
    
    private static boolean isTranslatableFileType(final Class<?> type) {
        // Exact class match, the same test the translate methods use, so subclasses of File are
        // not counted.
        return File.class.equals(type) || RpcFile.class.equals(type);
    }

}
