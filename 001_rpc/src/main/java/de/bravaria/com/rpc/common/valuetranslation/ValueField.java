package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueType;
import de.bravaria.com.rpc.annotation.RpcValues;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Class that represents a single field of an RPC object that can be translated
 * 
 */
public class ValueField {

	private Field field;
	private String rpcName;
	private int minVersion;
	private int maxVersion;
	RpcValueType rpcType;

	private ValueField(Field field, RpcValue rpcValueAnnotation) {
		initField(field);
		initRpcName(rpcValueAnnotation, field);
		initVersionBoundaries(rpcValueAnnotation);
		initRpcType(rpcValueAnnotation);
	}

	private void initRpcType(RpcValue rpcValueAnnotation) {
		rpcType = rpcValueAnnotation.rpcType();
	}

	private void initField(Field field) {
		this.field = field;
		// Allows reading and writing private fields through get and set below.
		this.field.setAccessible(true);
	}

	private void initRpcName(RpcValue rpcValueAnnotation, Field field) {
		rpcName = rpcValueAnnotation.value();
		// With no name in the annotation, the Java name is used; for example, a field count
		// annotated without a value is sent as "count".
		if (StringUtils.isEmpty(rpcName)) {
			rpcName = field.getName();
		}
	}

	private void initVersionBoundaries(RpcValue rpcValueAnnotation) {
		minVersion = rpcValueAnnotation.minVersion();
		maxVersion = rpcValueAnnotation.maxVersion();
	}

	/**
	 * Returns the name of the field as used in RPC (may differ from the name in
	 * Java).
	 */
	public String getRpcName() {
		return rpcName;
	}

	/**
	 * Returns the java name of the field.
	 */
	public String getName() {
		return field.getName();
	}

	/**
	 * Returns the value that is stored in the given field of the given object.
	 */
	public Object getValueOfInstance(Object instance) {
		try {
			return field.get(instance);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not retrieve value of field " + field.getName() + " of type "
					+ field.getDeclaringClass().getName());
		}
	}

	/**
	 * Sets the given value to the given field of the given object.
	 */
	public void setValueOfInstance(Object instance, Object value) {
		try {
			field.set(instance, value);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not set value of field " + field.getName() + " of type "
					+ field.getDeclaringClass().getName());
		}
	}

	/**
	 * Returns the generic type of the field.
	 */
	public Type getGenericType() {
		return field.getGenericType();
	}

	/**
	 * Returns ValueField elements for all given fields of the type including
	 * superclasses.
	 * 
	 * @param type
	 *            Defines the type to be analyzed.
	 * @param version
	 *            If multiple versions are available per field the fields will
	 *            be returned for this version.
	 * @param limitToOnePerField
	 *            When multiple elements of the {@link RpcValues} annotation are
	 *            provided for a field this should be <code>false</code> to
	 *            return all of them or <code>true</code> to return only one.
	 */
	public static List<ValueField> findRpcValueFieldsForVersion(Class<?> type, int version, boolean limitToOnePerField) {
		List<ValueField> resultList = new LinkedList<ValueField>();
		Class<?> requestedType = type;
		// Walks from the given type up to, but excluding, Object. Subclass fields appear before
		// superclass fields. Passing Object itself yields an empty list and the exception below.
		while (!Object.class.equals(type)) {
			for (Field field : type.getDeclaredFields()) {
				RpcValue rpcValueAnnotation = (RpcValue) field.getAnnotation(RpcValue.class);

				boolean added = false;
				if (rpcValueAnnotation != null) {
					added = addTranslatableFieldToList(field, rpcValueAnnotation, resultList, version);
				}

				// When limited and the single RpcValue already matched, RpcValues is not read.
				// Otherwise both annotations may add entries for the same field.
				if (!limitToOnePerField || !added) {
					RpcValues rpcValuesAnnotation = (RpcValues) field.getAnnotation(RpcValues.class);
					if (rpcValuesAnnotation != null) {
						RpcValue[] rpcValueMembers = rpcValuesAnnotation.value();
						// Iterate backwards so that later declared values are
						// preferred
						for (int i = rpcValueMembers.length - 1; i >= 0; i--) {
							// With limitToOnePerField, the last declared match wins; for example,
							// entries for versions 1 to 2 and 2 to 5 at version 2 yield only the
							// second.
							added = addTranslatableFieldToList(field, rpcValueMembers[i], resultList, version);
							if (limitToOnePerField && added) {
								break;
							}
						}
					}
				}
			}
			type = type.getSuperclass();
		}
		// Also thrown when annotated fields exist but none applies to the requested version.
		if (resultList.isEmpty()) {
			throw new IllegalArgumentException("The type "
					+ requestedType.getName()
					+ " cannot be mapped. It has no fields annotated with RpcValue");
		}
		return resultList;
	}

	/**
	 * Adds an element to the previously declared list on condition.
	 * 
	 * @return Returns <code>true</code> when the element has been added
	 */
	private static boolean addTranslatableFieldToList(Field field, RpcValue rpcValueAnnotation, List<ValueField> list,
			int version) {
		// A ValueField is built, including the setAccessible call, even when it is then discarded.
		ValueField valueField = new ValueField(field, rpcValueAnnotation);
		if (valueField.shouldBeTranslatedInVersion(version)) {
			list.add(valueField);
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the field should be translated in the given version.
	 * 
	 * @param version
	 *            The version to be checked.
	 */
	public boolean shouldBeTranslatedInVersion(int version) {
		// Both bounds are inclusive; for example, minVersion 2 and maxVersion 4 match versions 2,
		// 3 and 4.
		return ((minVersion <= version) && (version <= maxVersion));
	}

	/**
	 * Returns the RpcType of this field.
	 */
	public RpcValueType getRpcType() {
		return rpcType;
	}

	
	
}
