/*
 * Runnable that calls fullScroll with direction code 66 on the held HorizontalScrollView, so the
 * scroll can be posted.
 */
package app.album.ui;

import android.widget.HorizontalScrollView;

public final class ScrollRightRunnable implements Runnable {
	public final HorizontalScrollView scrollView;

	public ScrollRightRunnable(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.fullScroll(66);
	}
}
