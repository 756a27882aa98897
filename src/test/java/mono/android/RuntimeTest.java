/*
 * Tests of the runtime stand-in's rules on a small wrapper of its own: entries are bound by name and
 * signature whatever their order, a method that the managed type lacks falls back to the Java
 * superclass, and activation picks the constructor by the signature it is given.
 */
package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RuntimeTest {
	static final String TYPE = "mono.android.RuntimeTest/Managed, Tests, Version=1.0.0.0";

	public static class Base {
		public int twice(int n) {
			return 2 * n;
		}

		public String greet(String who) {
			return "base " + who;
		}
	}

	public static class Wrapper extends Base implements IGCUserPeer {
		Object reference;

		static {
			Runtime.register(TYPE, Wrapper.class,
					"n_greet:(Ljava/lang/String;)Ljava/lang/String;:GetGreet_Ljava_lang_String_Handler\nn_twice:(I)I:GetTwice_IHandler\n");
		}

		public Wrapper() {
			if (getClass() == Wrapper.class) {
				TypeManager.Activate(TYPE, "", this, new Object[0]);
			}
		}

		@Override
		public int twice(int n) {
			return n_twice(n);
		}

		@Override
		public String greet(String who) {
			return n_greet(who);
		}

		@Override
		public void monodroidAddReference(Object reference) {
			this.reference = reference;
		}

		@Override
		public void monodroidClearReferences() {
			reference = null;
		}

		private native int n_twice(int n);

		private native String n_greet(String who);
	}

	// Declares Twice alone: Greet is left to the base
	public static class Managed {
		final Wrapper wrapper;
		final String tag;

		Managed(Wrapper wrapper) {
			this(wrapper, "plain");
		}

		Managed(Wrapper wrapper, String tag) {
			this.wrapper = wrapper;
			this.tag = tag;
		}

		public int Twice(int n) {
			return 3 * n + (int) Runtime.base(wrapper, n);
		}
	}

	@Test
	public void bindsEntriesWhateverTheirOrderAndFallsBackToTheBase() {
		Wrapper wrapper = new Wrapper();
		assertEquals(15 + 10, wrapper.twice(5));
		assertEquals("base ana", wrapper.greet("ana"));
		assertEquals(TypeManager.peerOf(wrapper), wrapper.reference);
	}

	@Test
	public void aSubclassGetsNoPeerAndRunsTheBaseOfTheDeclaringClass() {
		Wrapper subclass = new Wrapper() {
		};
		assertNull(TypeManager.peerOf(subclass));
		assertEquals(10, subclass.twice(5));
	}

	@Test
	public void activationPicksTheConstructorByItsSignature() {
		Wrapper wrapper = new Wrapper() {
		};
		TypeManager.Activate(TYPE, "System.String, mscorlib, Version=4.0.0.0", wrapper, new Object[]{"tagged"});
		assertEquals("tagged", ((Managed) TypeManager.peerOf(wrapper)).tag);
		assertEquals("plain", ((Managed) TypeManager.peerOf(new Wrapper())).tag);
		assertThrows(IllegalArgumentException.class,
				() -> TypeManager.Activate(TYPE, "System.Int32, mscorlib", new Wrapper() {
				}, new Object[]{1}));
	}
}
