// Stand-in for androidx.appcompat.app.AppCompatActivity (with FragmentActivity's part): an Activity that owns
// a fragment manager, runs its fragments' lifecycle and hands results to the fragment that asked for them.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    final a.m.a.k fragments = new a.m.a.k(this);
    private final List<Fragment> resultFragments = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() { return fragments; }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.execPendingActions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    /** The fragment's request code goes in the low 16 bits, its index + 1 in the high ones. */
    private int fragmentRequest(Fragment fragment, int requestCode) {
        if (!resultFragments.contains(fragment)) resultFragments.add(fragment);
        // A request code wider than 16 bits is masked here, whereas FragmentActivity throws
        // IllegalArgumentException for it.
        return ((resultFragments.indexOf(fragment) + 1) << 16) + (requestCode & 0xffff);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode == -1 ? -1 : fragmentRequest(fragment, requestCode));
    }

    public void startIntentSenderFromFragment(Fragment fragment, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        // Unlike startActivityFromFragment and FragmentActivity, this stub encodes a requestCode
        // of -1 like any other.
        startIntentSenderForResult(intent, fragmentRequest(fragment, requestCode), fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index >= 0 && index < resultFragments.size()) resultFragments.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
        else super.onActivityResult(requestCode, resultCode, data);
    }
}
