/*
 * Draws the lyric lines as centred StaticLayouts stacked vertically, and offset chooses which
 * point of the stack sits at the view's middle. rebuild turns the lines into layouts and centre
 * positions. updateTime picks the current line and animates offset to it. Touch handling either
 * drags offset or taps a line, which reports that line's time to the listener. Layouts need a
 * width, so nothing is laid out until the view has been sized.
 */
package com.dorredor.musicplayer.LyricalView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.lyric.LyricLine;

/**
 * Scrolling LRC lyrics: the line of the current position is marked and kept in the middle. A drag
 * browses the lines, a tap on a line seeks to its time; after a drag the view returns to the
 * current line taskDelay ms later while playing.
 */
public class LyricalView extends View {

    /** Told the time (ms) and text of the line the user tapped. */
    public interface OnPlayIndicatorLineListener {
        void onPlay(long time, String content);
    }

    /**
     * Expected in ascending time order, since updateTime takes the last line whose time is not
     * after the position.
     */
    public List<LyricLine> lines = new ArrayList<>();
    public final List<StaticLayout> layouts = new ArrayList<>();
    public float[] centers = new float[0];
    public String label = "";
    public int currentLine;
    public float offset;
    public boolean dragging;
    public float downY, downOffset;
    public boolean playing = true;
    public long taskDelay = 3000;
    public ValueAnimator scroller;
    public OnPlayIndicatorLineListener listener;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final int touchSlop;
    /**
     * Ends browsing and animates back to the line that playback has reached in the meantime.
     */
    public final Runnable delayedTask = () -> {
        dragging = false;
        scrollToLine(currentLine);
    };

    public LyricalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLrcData(List<LyricLine> lyricLines) {
        // A null list becomes an empty one, and the position resets to the first line before the
        // layouts are rebuilt.
        lines = lyricLines == null ? new ArrayList<>() : lyricLines;
        currentLine = 0;
        offset = 0;
        rebuild();
    }

    public void setEmptyLabel(String text) {
        label = text;
        setLrcData(null);
    }

    public void setLabel(String text) {
        setEmptyLabel(text);
    }

    public void setLrcTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        rebuild();
    }

    public void setOnPlayIndicatorLineListener(OnPlayIndicatorLineListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        invalidate();
    }

    /** Marks the last line starting at or before ms, so jumps after a seek are followed too. */
    public void updateTime(long ms) {
        int line = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).timeMs <= ms) line = i;
        }
        if (line != currentLine) {
            currentLine = line;
            // During a drag the mark moves, but the scroll stays where the user left it.
            if (!dragging) scrollToLine(line);
            invalidate();
        }
    }

    public void rebuild() {
        layouts.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is zero or less and no layouts are made; onSizeChanged calls
        // this again once there is a size.
        if (width > 0) {
            for (LyricLine line : lines) {
                layouts.add(new StaticLayout(line.text == null ? "" : line.text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false));
            }
            centers = new float[layouts.size()];
            for (int i = 1; i < centers.length; i++) {
                // Consecutive middles are half of each height apart plus one text size of gap:
                // heights 40 and 60 with 48 px text give 50 + 48 = 98.
                centers[i] = centers[i - 1] + (layouts.get(i - 1).getHeight() + layouts.get(i).getHeight()) / 2f + paint.getTextSize();
            }
            // Keeps the current line centred, clamped to the last line.
            offset = lineCenter(Math.min(currentLine, Math.max(0, layouts.size() - 1)));
        }
        invalidate();
    }

    /** Distance of the line's middle from the middle of line 0. */
    public float lineCenter(int index) {
        return index < centers.length ? centers[index] : 0;
    }

    public void scrollToLine(int index) {
        // A new scroll replaces any running one, so two animators never set offset at the same
        // time.
        if (scroller != null) scroller.cancel();
        scroller = ValueAnimator.ofFloat(offset, lineCenter(index));
        scroller.setDuration(300);
        scroller.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        scroller.start();
    }

    /** The line drawn at view height y, or -1. */
    public int lineAt(float y) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < layouts.size(); i++) {
            float center = middle + lineCenter(i) - offset;
            // Each band reaches half a text size past its line, so the bands of neighbouring lines
            // meet in the middle of the gap and no y inside the stack falls between lines.
            float half = layouts.get(i).getHeight() / 2f + paint.getTextSize() / 2f;
            if (y >= center - half && y <= center + half) return i;
        }
        return -1;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuild();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layouts.isEmpty()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending return and any running scroll, so the text stays
                // under the finger.
                removeCallbacks(delayedTask);
                if (scroller != null) scroller.cancel();
                dragging = false;
                downY = event.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within touchSlop still count as a tap; once past it, the drag holds for
                // the rest of the gesture.
                if (dragging || Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Moving the finger up raises offset and shows later lines; offset stays
                    // between the first and last line centres.
                    offset = Math.max(0, Math.min(lineCenter(layouts.size() - 1), downOffset + downY - event.getY()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a lift. A tap on a line marks it, scrolls to it and
                // reports its time, but only when a listener is set.
                int line = dragging ? -1 : lineAt(event.getY());
                if (line >= 0 && listener != null) {
                    currentLine = line;
                    scrollToLine(line);
                    listener.onPlay(lines.get(line).timeMs, lines.get(line).text);
                } else if (dragging && playing) {
                    postDelayed(delayedTask, taskDelay);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        if (layouts.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(TextPaint.Align.CENTER);
            // Subtracting half of ascent plus descent centres the glyphs vertically on the middle.
            canvas.drawText(label, getWidth() / 2f, middle - (paint.descent() + paint.ascent()) / 2, paint);
            // The same paint draws the layouts, so its alignment goes back to left.
            paint.setTextAlign(TextPaint.Align.LEFT);
            return;
        }
        for (int i = 0; i < layouts.size(); i++) {
            StaticLayout layout = layouts.get(i);
            float top = middle + lineCenter(i) - offset - layout.getHeight() / 2f;
            if (top > getHeight() || top + layout.getHeight() < 0) continue;
            // The current line is opaque white, and every other line is white at half alpha; lines
            // wholly outside the view were skipped above.
            paint.setColor(i == currentLine ? Color.WHITE : 0x80FFFFFF);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
