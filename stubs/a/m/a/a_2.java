// Stand-in for androidx.fragment.app.BackStackRecord (shrunk name): the transaction begun on a manager.
package a.m.a;

public class a_2 extends s {
    public a_2(k manager) { super(manager); }
}
