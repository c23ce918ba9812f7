// Stand-in for the B4A runtime's package manager wrapper (not the vendor's code): the app makes one but
// calls none of its members.
package anywheresoftware.b4a.phone;

public class PackageManagerWrapper {
}
