/*
 * Stand-in for the Xamarin.Android runtime's IGCUserPeer: the Java side of a managed type keeps
 * the objects that the runtime hands it reachable until they are cleared.
 */
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference(Object reference);

	void monodroidClearReferences();
}
