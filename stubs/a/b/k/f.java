// Stand-in for androidx.appcompat.app.AppCompatActivity under its shrunk name: v = getSupportFragmentManager,
// f_3 = the back-press dispatcher (a() runs the platform's back handling), E() = the activity itself.
package a.b.k;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class f extends AppCompatActivity {
    public final BackDispatcher f_3 = new BackDispatcher();

    public a.m.a.j v() { return (a.m.a.j) getSupportFragmentManager(); }

    public Activity E() { return this; }

    public class BackDispatcher {
        public void a() { f.super.onBackPressed(); }
    }
}
