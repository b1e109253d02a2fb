// Stand-in for the Mobile Ads VideoController; only its callback type is used.
package b.e.b.a.a;

public class k {
    /** VideoLifecycleCallbacks: a() video ended */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
