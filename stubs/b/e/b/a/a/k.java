package b.e.b.a.a;

// Stand-in for the Mobile Ads VideoController; only its callback type is used.
public class k {
    /** VideoLifecycleCallbacks: a() video ended */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
