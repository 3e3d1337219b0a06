/*
 * Reads and rewrites object fields through reflection, including private ones. findField and
 * findMethod search the instance's class and then each superclass, making the first match
 * accessible. The prepend and drop methods build on findField: they either replace an array field
 * with a new, longer or shorter copy, or change a List field in place. Every method first consults
 * the shared static sMethodTrampoline and returns its result when it is handled without falling
 * through.
 */
package com.norvarel.qukan.patch.util;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Reflection {
	/**
	 * Shared hook: when non-null, every method below passes its arguments to it before running its
	 * own body.
	 */
	public static MethodTrampoline sMethodTrampoline;

	/**
	 * Gets the value of a field declared directly in the object's own class.
	 * 
	 * @param target the object contains the field
	 * @param fieldName the name of field
	 * @return the field value
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException{

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6820, null, new Object[]{target, fieldName}, Object.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (T)trampolineResult.result;
			}
		}


	    // Only the runtime class is searched, not its superclasses, so an inherited field raises
	    // NoSuchFieldException; findField covers that case.
	    Class<?> clazz = target.getClass();
	    Field field = clazz.getDeclaredField(fieldName);
	    field.setAccessible(true);
        return (T) field.get(target);
    }

	@SuppressWarnings("unchecked")
	public static <T> T getFieldValueOf(Class clazz, Object target, String fieldName)
			throws Exception{

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6829, null, new Object[]{clazz, target, fieldName}, Object.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (T)trampolineResult.result;
			}
		}


		// The caller names the declaring class, which reaches inherited fields; a null target
		// works only for static fields.
		Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		return (T) field.get(target);
	}
     
    public static Field findField(Object instance, String name) throws NoSuchFieldException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6831, null, new Object[]{instance, name}, Field.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (Field)trampolineResult.result;
			}
		}


        Class<?> clazz = instance.getClass();
        
        // The search walks up to Object, and the first class declaring the name wins, so a
        // subclass field shadows a superclass field with the same name.
        while (clazz != null) {

            try {
                Field field = clazz.getDeclaredField(name);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
            
            clazz = clazz.getSuperclass();
        }
        
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }
    
    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(137, 6834, null, new Object[]{instance, name, parameterTypes}, Method.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (Method)trampolineResult.result;
			}
		}


        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {

            try {
                // getDeclaredMethod needs the exact declared parameter types; a subclass of a
                // declared parameter type does not match.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);

                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException e) {
                // ignore and search next
            }
        }

        // The message reports the instance's runtime class, not the last superclass searched.
        throw new NoSuchMethodException("Method " + name
                + " with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + instance.getClass());
    }

    public static void prependArrayItems(Object target, String filedName, final Object[] items) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6837, null, new Object[]{target, filedName, items}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


        Field field = findField(target, filedName);

        Object[] origin = (Object[]) field.get(target);
        // The new array takes the component type of the existing array, not that of items, so
        // items must be assignable to it or arraycopy throws ArrayStoreException. For example,
        // origin [A,B] with items [X] becomes [X,A,B].
        Object[] combined = (Object[]) Array.newInstance(origin.getClass().getComponentType(), items.length + origin.length);
        System.arraycopy(items, 0, combined, 0, items.length);
        System.arraycopy(origin, 0, combined, items.length, origin.length);
        // The field receives a new array object; any other reference to the old array still sees
        // the old contents.
        field.set(target, combined);
    }

    public static <T> void prependListItems(Object target, String filedName, final T... items) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(137, 6838, null, new Object[]{target, filedName, items}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


        Field field = findField(target, filedName);

        List originList = (List) field.get(target);

        // A null list field is replaced with a new ArrayList before items are added, so later
        // reads of the field see that list.
        if (originList == null) {
            originList = new ArrayList();

            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, originList);
        }

        if (items == null) {
            return;
        }

        // Each item is inserted at index 0, so the items end up in reverse order: items [X,Y] on
        // list [A] give [Y,X,A].
        for (Object item : items) {
            originList.add(0, item);
        }
    }

    public static void dropArrayElements(Object target, String filedName, int droppedNum) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6841, null, new Object[]{target, filedName, new Integer(droppedNum)}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


        // Zero or negative counts leave the field untouched.
        if (droppedNum <= 0) {
            return;
        }

        Field field = findField(target, filedName);

        Object[] origin = (Object[]) field.get(target);
        int finalLength = origin.length - droppedNum;

        // When droppedNum is at least the array length, the field is left unchanged rather than
        // emptied; for example, dropping 3 from a length-3 array does nothing.
        if (finalLength <= 0) {
            return;
        }

        Object[] result = (Object[]) Array.newInstance(origin.getClass().getComponentType(), finalLength);
        // Copying starts at index droppedNum, so the first droppedNum elements are removed:
        // [A,B,C] with droppedNum 1 becomes [B,C].
        System.arraycopy(origin, droppedNum, result, 0, finalLength);
        field.set(target, result);
    }

    public static void dropListElements(Object target, String filedName, int droppedNum) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6842, null, new Object[]{target, filedName, new Integer(droppedNum)}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


        if (droppedNum <= 0) {
            return;
        }

        Field field = findField(target, filedName);

        List origin = (List) field.get(target);

        // Elements are removed from the front in place; asking to drop more than the list holds
        // throws IndexOutOfBoundsException after the list has been partly emptied.
        for (int i = 0; i < droppedNum; i++) {
            origin.remove(0);
        }

        // This writes back the same list object, which has already been changed in place.
        field.set(target, origin);
    }
    
 }
