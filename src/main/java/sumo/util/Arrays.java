package sumo.util;

public class Arrays {
	/**
	 * A new array of the same component type and the new length, holding the first elements of the old one.
	 */
	public static Object resizeArray(Object array, int newLength) {
		Object a = java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), newLength);
		System.arraycopy(array, 0, a, 0, Math.min(java.lang.reflect.Array.getLength(array), newLength));
		return a;
	}
}
