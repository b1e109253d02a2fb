package b.e.b.a.a;

// Stand-in for the Mobile Ads AdListener: b() ad closed, c(int) failed to load, f() loaded.
public abstract class b_2 {
    public void b() {
    }

    public void c(int errorCode) {
    }

    public void f() {
    }
}
