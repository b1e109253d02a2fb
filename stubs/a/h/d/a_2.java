// Stand-in for androidx.core.content.ContextCompat under its shrunk name.
package a.h.d;

public class a_2 extends androidx.core.content.ContextCompat {}
