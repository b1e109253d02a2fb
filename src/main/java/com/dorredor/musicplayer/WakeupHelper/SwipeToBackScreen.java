/*
 * Activity that, once creation is done, moves its window's content under a SwipeBackView so that
 * the content can be swiped away. onCreate builds the helper, and with it the view. onPostCreate
 * calls attach, by which point whatever content was set during onCreate already sits in the decor
 * view.
 */
package com.dorredor.musicplayer.WakeupHelper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity whose content sits in a SwipeBackView, so a swipe from an enabled edge slides the
 * screen away and finishes it.
 */
public class SwipeToBackScreen extends Activity {
    /**
     * Null until onCreate runs; attach must only follow that.
     */
    public SwipeBackHelper swipeBackHelper;

    /** Creates the SwipeBackView and moves the activity's content into it. */
    public static class SwipeBackHelper {
        public final Activity activity;
        public final SwipeBackView swipeBackView;

        public SwipeBackHelper(Activity activity) {
            this.activity = activity;
            // Built without attributes, so only the left edge is tracked until
            // setEdgeTrackingEnabled is called.
            swipeBackView = new SwipeBackView(activity, null);
        }

        public void attach() {
            // The decor's first child is taken as the whole content to be moved.
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View content = decor.getChildAt(0);
            // The theme's window background is put on the content and the window is made
            // transparent, so the background travels with the sliding content. If the attribute is
            // not a resource reference, getResourceId gives 0 and the content gets no background.
            TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackgroundResource(typedArray.getResourceId(0, 0));
            typedArray.recycle();
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The content must leave the decor before it is added to the SwipeBackView, because
            // adding a view that still has a parent throws IllegalStateException.
            decor.removeView(content);
            swipeBackView.addView(content);
            decor.addView(swipeBackView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.attach();
    }
}
