// Stand-in for the Mobile Ads AdListener: b() ad closed, c(int) failed to load, f() loaded.
package b.e.b.a.a;

public abstract class b_2 {
    public void b() {
    }

    public void c(int errorCode) {
    }

    public void f() {
    }
}
