// Stand-in for the B4A runtime's sockets (not the vendor's code): the app declares a server socket but
// never opens it, so it has no members.
package anywheresoftware.b4a.objects;

public class SocketWrapper {
	/**
	 * B4A's ServerSocket has Initialize, Listen and Close; this stub class has no members.
	 */
	public static class ServerSocketWrapper {
	}
}
