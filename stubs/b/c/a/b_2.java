// Stand-in for com.bumptech.glide.Glide (shrunk b.c.a.b_2): entry points that hand out request managers.
package b.c.a;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

public class b_2 {
    /** getRetriever */
    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever();
    }

    /** with(Context) */
    public static RequestManager e(Context context) {
        return new RequestManager(context);
    }

    /** with(View) */
    public static RequestManager f(View view) {
        return new RequestManager(view.getContext());
    }
}
