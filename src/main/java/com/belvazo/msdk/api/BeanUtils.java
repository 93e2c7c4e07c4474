/*
 * Sets a field on an object by name through reflection: the field is looked up on the object's
 * class and then each superclass, made accessible where needed, and written with the given value.
 */
package com.belvazo.msdk.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象工具类
 */
// 属性注入
public class BeanUtils {
	
	private BeanUtils() {
	}

	
	/**
	 * Stops before Object.class, so fields of Object itself are never found; returns null when no
	 * class in the chain declares the name.
	 */
	protected static Field getDeclaredField(Class clazz, String name) {
		while (clazz != Object.class) {
			try {
				return clazz.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}

	protected static Field getDeclaredField(Object bean, String name) {
		return getDeclaredField(bean.getClass(), name);
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers()))
			field.setAccessible(true);
	}

	public static void setFieldValue(Object target, final String name,
			final Object value) {
		// A missing field is reported as IllegalArgumentException naming both the field and the
		// target.
		Field field = getDeclaredField(target, name);
		if (field == null)
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		makeAccessible(field);
		try {
			field.set(target, value);
		} catch (IllegalAccessException ex) {
		}
	}
}
