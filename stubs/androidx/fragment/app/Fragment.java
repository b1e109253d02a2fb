// Stand-in for androidx.fragment.app.Fragment, carrying the shrunk names the code uses:
// H/I/M/J/F = onCreate/onCreateView/onResume/onDestroy/onActivityResult, field E = super-called flag,
// W = requireContext, V = requireActivity, o = getContext, v = getResources, y = getString,
// g0/h0 = startActivity/startActivityForResult, E() = isVisible.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    /**
     * Set by H/M/J, but nothing here checks it, whereas the real manager throws
     * SuperNotCalledException when an override skips the super call.
     */
    public boolean E;
    AppCompatActivity host;
    String tag;
    int containerId;
    View view;
    boolean resumed;

    public void H(Bundle savedInstanceState) { E = true; }
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void M() { E = true; }
    public void J() { E = true; }
    public void F(int requestCode, int resultCode, Intent data) {}

    public void onCreate(Bundle savedInstanceState) { H(savedInstanceState); }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return I(inflater, container, savedInstanceState); }
    /**
     * Only onCreate, onCreateView, onResume and onDestroy run in these stubs; the real lifecycle
     * also calls onAttach, onStart, onPause, onStop, onDestroyView and others.
     */
    public void onResume() { M(); }
    public void onDestroy() { J(); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { F(requestCode, resultCode, data); }

    public Context o() { return host; }
    public AppCompatActivity V() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }
    public Context W() { return V(); }
    public Resources getResources() { return W().getResources(); }
    public Resources v() { return getResources(); }
    public String getString(int resId) { return getResources().getString(resId); }
    public String y(int resId) { return getString(resId); }
    public boolean E() { return host != null && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE; }

    public void startActivity(Intent intent) { V().startActivity(intent); }
    public void g0(Intent intent) { startActivity(intent); }
    public void startActivityForResult(Intent intent, int requestCode) { V().startActivityFromFragment(this, intent, requestCode); }
    public void h0(Intent intent, int requestCode) { startActivityForResult(intent, requestCode); }
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        V().startIntentSenderFromFragment(this, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }
}
