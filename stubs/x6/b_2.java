// Stand-in: an interface of an unidentified library that the R8-merged app.util.AppUtils lists among
// its supertypes under this obfuscated name; nothing in the app calls a member of it, so it is empty.
package x6;

public interface b_2 {}
