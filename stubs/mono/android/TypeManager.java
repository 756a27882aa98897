/*
 * Stand-in for the Xamarin.Android runtime's TypeManager: Activate creates the managed peer of a
 * Java object from the managed type's name and constructor signature, records it and hands it to
 * the Java object; peerOf finds it again.
 */
package mono.android;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
	// The peer is held weakly here: the Java object keeps it through monodroidAddReference.
	private static final Map<Object, WeakReference<Object>> PEERS = Collections.synchronizedMap(new WeakHashMap<>());

	private TypeManager() {
	}

	/**
	 * typeName is an assembly-qualified managed name ("Visao.ACN_Logon, SSM_AND, ..."; '/' joins a
	 * nested type); signature lists the managed constructor's parameter types after the Java object,
	 * separated by ':', each matched by its simple name.
	 */
	public static void Activate(String typeName, String signature, Object instance, Object[] args) {
		try {
			Class<?> type = Class.forName(javaName(typeName), true, instance.getClass().getClassLoader());
			String[] types = signature.isEmpty() ? new String[0] : signature.split(":");
			for (Constructor<?> constructor : type.getDeclaredConstructors()) {
				Class<?>[] parameters = constructor.getParameterTypes();
				if (parameters.length == types.length + 1 && parameters[0].isInstance(instance) && matches(parameters, types)) {
					Object[] all = new Object[parameters.length];
					all[0] = instance;
					System.arraycopy(args, 0, all, 1, types.length);
					constructor.setAccessible(true);
					Object peer = constructor.newInstance(all);
					PEERS.put(instance, new WeakReference<>(peer));
					((IGCUserPeer) instance).monodroidAddReference(peer);
					return;
				}
			}
			throw new IllegalArgumentException("No constructor (" + signature + ") in " + typeName);
		} catch (InvocationTargetException e) {
			throw Runtime.rethrow(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The managed peer of a Java object, or null when it has none. */
	public static Object peerOf(Object instance) {
		WeakReference<Object> peer = PEERS.get(instance);
		return peer == null ? null : peer.get();
	}

	static String javaName(String typeName) {
		return typeName.substring(0, typeName.indexOf(',')).trim().replace('/', '$');
	}

	private static boolean matches(Class<?>[] parameters, String[] types) {
		for (int i = 0; i < types.length; i++) {
			String name = types[i].substring(0, types[i].indexOf(',')).trim();
			if (!name.substring(name.lastIndexOf('.') + 1).equals(parameters[i + 1].getSimpleName())) {
				return false;
			}
		}
		return true;
	}
}
