/*
 * When run, scrolls the given horizontal strip back to position 0, 0; TabPageChangeListener posts
 * it for the second page.
 */
package app.album.ui;

import android.widget.HorizontalScrollView;

public final class ScrollResetRunnable implements Runnable {
	@Override
	public final void run() {
		scrollView.scrollTo(0, 0);
	}

	public ScrollResetRunnable(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final HorizontalScrollView scrollView;
}
