// Stand-in for the Reflection library (not the vendor's code).
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	/** Calls the public static method of the class named, whose parameter types are named in types. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] parameterTypes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++)
			parameterTypes[i] = Class.forName(types[i]);
		return Class.forName(className).getMethod(method, parameterTypes).invoke(null, args);
	}
}
