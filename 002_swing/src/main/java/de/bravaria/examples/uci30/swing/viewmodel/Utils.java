package de.bravaria.examples.uci30.swing.viewmodel;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers shared by the view models and table models.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Reads the property named by a properties enum constant (for example
	 * <code>GroupSettingProperties.loggedOn</code>) through the bean's getter.
	 * 
	 * @return the value, or <code>null</code> if the bean has no such getter
	 */
	public static Object getProperty(Enum<?> property, Object bean) {
		String name = StringUtils.capitalize(property.name());
		for (Method method : bean.getClass().getMethods()) {
			if (method.getParameterTypes().length == 0
					&& (method.getName().equals("get" + name) || method.getName().equals("is" + name))) {
				try {
					return method.invoke(bean);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Writes the property named by a properties enum constant through the bean's setter.
	 */
	public static void setProperty(Enum<?> property, Object bean, Object value) {
		String setterName = "set" + StringUtils.capitalize(property.name());
		for (Method method : bean.getClass().getMethods()) {
			if (method.getParameterTypes().length == 1 && method.getName().equals(setterName)) {
				try {
					method.invoke(bean, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	/**
	 * @return the values with <code>null</code> in front, for choices that may stay unset
	 */
	public static <T> T[] createArrayWithLeadingNull(T[] values) {
		T[] result = Arrays.copyOf(values, values.length + 1);
		System.arraycopy(values, 0, result, 1, values.length);
		result[0] = null;
		return result;
	}

}
