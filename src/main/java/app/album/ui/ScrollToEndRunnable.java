/*
 * When run, scrolls the given horizontal strip to its right end with fullScroll;
 * TabPageChangeListener posts it for the genres page.
 */
package app.album.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollToEndRunnable implements Runnable {
	@Override
	public final void run() {
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	public ScrollToEndRunnable(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final HorizontalScrollView scrollView;
}
