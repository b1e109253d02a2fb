// Stand-in for com.airbnb.lottie.model.KeyPath (shrunk b.a.a.y.e): the layer names a value applies to.
package b.a.a.y;

public class e {
    public final String[] keys;

    public e(String... keys) {
        this.keys = keys;
    }
}
