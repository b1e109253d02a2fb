// Stand-in for androidx.core.view.ViewCompat under its shrunk name.
package a.h.k;

public class m extends androidx.core.view.ViewCompat {}
