/*
 * Stand-in for the Xamarin.Android runtime's registration entry point. register binds each native
 * method named in a registration string to the C dispatcher of libmonostub.so; the dispatcher
 * comes back to dispatch, which calls the managed peer's method that the entry's handler names
 * (Get + name + optional _signature + Handler), or the Java superclass's method, called
 * non-virtually, where the managed type does not declare it. base makes that same super call for
 * the managed side's base.OnCreate(bundle) and the like.
 */
package mono.android;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
	private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
	// Handler of each bound native, by its declaring class, then by name and descriptor
	private static final Map<Class<?>, Map<String, String>> HANDLERS = new ConcurrentHashMap<>();

	// A native library binds to one class loader only, so each loader of this class loads a copy.
	static {
		try (InputStream in = Runtime.class.getResourceAsStream("libmonostub.so")) {
			Path copy = Files.createTempFile("monostub", ".so");
			Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
			System.load(copy.toString());
			Files.delete(copy);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Runtime() {
	}

	/** Each newline-terminated entry of methods is name:JNI signature:handler. */
	public static void register(String managedType, Class<?> javaClass, String methods) {
		Map<String, String> handlers = HANDLERS.computeIfAbsent(javaClass, c -> new ConcurrentHashMap<>());
		for (String entry : methods.split("\n")) {
			if (!entry.isEmpty()) {
				String[] parts = entry.split(":");
				handlers.put(parts[0] + parts[1], parts[2]);
				bind(javaClass, parts[0], parts[1]);
			}
		}
	}

	/**
	 * Calls, on self, the Java superclass's implementation of the method whose bound native is
	 * running, as super.method(args) in the class that declares the native.
	 */
	public static Object base(Object self, Object... args) {
		StackWalker.StackFrame frame = nativeFrame();
		try {
			return callSuper(self, frame, args);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static native void bind(Class<?> javaClass, String name, String signature);

	// The JNI signature of the bound native that is running, for the C dispatcher
	static String signature() {
		return nativeFrame().getDescriptor();
	}

	// Called by the C dispatcher with each argument slot as a raw value and as a reference
	static Object dispatch(Object self, long[] raw, Object[] refs) throws Throwable {
		StackWalker.StackFrame frame = nativeFrame();
		MethodType type = frame.getMethodType();
		Object[] args = new Object[type.parameterCount()];
		for (int i = 0; i < args.length; i++) {
			Class<?> parameter = type.parameterType(i);
			args[i] = parameter == int.class ? (Object) (int) raw[i]
					: parameter == boolean.class ? (Object) ((raw[i] & 0xff) != 0)
					: parameter == long.class ? (Object) raw[i] : refs[i];
		}
		String handler = HANDLERS.get(frame.getDeclaringClass()).get(frame.getMethodName() + frame.getDescriptor());
		String name = handler.substring("Get".length(), handler.length() - "Handler".length()).split("_")[0];
		Object peer = TypeManager.peerOf(self);
		Method method = peer == null ? null : managedMethod(peer.getClass(), name, args.length);
		if (method == null) {
			return callSuper(self, frame, args);
		}
		method.setAccessible(true);
		return MethodHandles.lookup().unreflect(method).bindTo(peer).invokeWithArguments(args);
	}

	// dispatch for a native that answers a primitive: the value in a long
	static long dispatchValue(Object self, long[] raw, Object[] refs) throws Throwable {
		Object value = dispatch(self, raw, refs);
		return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value instanceof Number ? ((Number) value).longValue() : 0;
	}

	private static StackWalker.StackFrame nativeFrame() {
		return WALKER.walk(frames -> frames.filter(f -> f.isNativeMethod() && HANDLERS.containsKey(f.getDeclaringClass()))
				.findFirst()).orElseThrow(() -> new IllegalStateException("No bound native method is running"));
	}

	// The native n_name's Java method name, invoked non-virtually on the declaring class's superclass
	private static Object callSuper(Object self, StackWalker.StackFrame frame, Object[] args) throws Throwable {
		Class<?> declaring = frame.getDeclaringClass();
		String name = frame.getMethodName().substring("n_".length());
		return MethodHandles.privateLookupIn(declaring, MethodHandles.lookup())
				.findSpecial(declaring.getSuperclass(), name, frame.getMethodType(), declaring)
				.bindTo(self).invokeWithArguments(args);
	}

	private static Method managedMethod(Class<?> type, String name, int parameters) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == parameters) {
					return method;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
