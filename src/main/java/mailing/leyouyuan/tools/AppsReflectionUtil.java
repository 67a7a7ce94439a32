package mailing.leyouyuan.tools;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class AppsReflectionUtil {

	/**
	 * Looks the field up on the object's class and then on each superclass; null when none has it.
	 */
	public static Field getDeclaredField(Object object, String fieldName) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}
}
