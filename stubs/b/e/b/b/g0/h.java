// Stand-in for a shrunk static helper of the material/permission code (b.e.b.b.g0.h): array emptiness.
package b.e.b.b.g0;

public class h {
    /** true when the array is null or empty */
    public static boolean d(Object[] array) {
        return array == null || array.length == 0;
    }
}
