/*
 * Custom view that draws audio data through a swappable Renderer and moves to the next of four
 * renderers on each click. Attaching and detaching register the view with VisualizerManager, and
 * onSizeChanged hands the padded bounds to the renderer. FFT data arriving through onFftData is
 * forwarded to the renderer before a redraw is requested. onDraw only delegates, and only once
 * bounds are known and a renderer is set.
 */
package com.dorredor.musicplayer.visualizerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.visualizer.BarRenderer;
import app.visualizer.CircleRenderer;
import app.visualizer.PeakBarRenderer;
import app.visualizer.RadialRenderer;
import app.visualizer.Renderer;
import app.player.core.visualizer.VisualizerManager;

public class VisualizerView extends View implements VisualizerManager.Listener,View.OnClickListener {

    /**
     * Initial renderer, which onClick replaces through setRender.
     */
    public Renderer renderer= new PeakBarRenderer(this);

    /**
     * The drawing area inside the padding, updated when the view size changes.
     */
    public final Rect drawBounds = new Rect();

    public VisualizerView(Context context,AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // VisualizerManager tracks a single attached view. Attach sets it and detach clears it
        // if it is still this view, each followed by updateRegistration.
        VisualizerManager.attachedView = this;
        VisualizerManager.updateRegistration();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (VisualizerManager.attachedView == this) {
            VisualizerManager.attachedView = null;
        }
        VisualizerManager.updateRegistration();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets the size by the padding. If the padding leaves no area, for example width 20 with
        // padding 10 on each side, the rect is empty and the previous bounds are kept.
        final Rect rect = new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());

        if (renderer != null && !rect.isEmpty()) {
            drawBounds.set(rect);
            renderer.onBoundsChanged(drawBounds);
        }
    }

    public void setRender(Renderer renderer) {
        // The old renderer is stopped before the swap.
        final Renderer oldRenderer = this.renderer;
        if (oldRenderer != null) {
            oldRenderer.stop();
        }

        this.renderer = renderer;

        // If a size is already known, the new renderer gets the bounds now, because onSizeChanged
        // fires only when the size changes.
        if (!drawBounds.isEmpty()) {
            renderer.onBoundsChanged(drawBounds);
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (renderer != null && !drawBounds.isEmpty()){
            renderer.onDraw(canvas);
        }
    }

    @Override
    public void onFftData(float[] fftData, float[] bytes) {
        // Reads the field once into a local, so a renderer swapped in during the call is not mixed
        // with the old one. postInvalidate can be called off the UI thread.
        VisualizerManager.Listener renderer = this.renderer;
        if(renderer!=null) {
            renderer.onFftData(fftData,bytes);
            postInvalidate();
        }
    }

    @Override
    public void setActive(boolean active) {
        VisualizerManager.Listener renderer = this.renderer;
        if(renderer!=null){
            renderer.setActive(active);
        }
    }

    @Override
    public void onClick(View v) {
        // Cycle to the next of the four render styles
        int styleId = (renderer.getStyleId()+1) % 4;
        // For example, a style id of 3 gives (3 + 1) % 4 = 0, which wraps back to PeakBarRenderer.
        Renderer renderer=null;
        if(styleId==0) renderer = new PeakBarRenderer(this);
        else if(styleId==1) renderer = new CircleRenderer(this);
        else if(styleId==2) renderer = new BarRenderer(this);
        else if(styleId==3) renderer = new RadialRenderer(this);
        setRender(renderer);
    }
}
