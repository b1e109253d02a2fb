/*
 * When run, scrolls the given horizontal strip to position 0, 0; TabPageChangeListener posts it
 * for the first page.
 */
package app.album.ui;

import android.widget.HorizontalScrollView;

public final class ScrollToStartRunnable implements Runnable {
	@Override
	public final void run() {
		scrollView.scrollTo(0, 0);
	}

	public ScrollToStartRunnable(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final HorizontalScrollView scrollView;
}
