package com.dorlador.conference2019;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Slideshow drawable: cycles through the given frames, cross-fading from one to the next.
 */
public class Animation extends AnimationDrawable {

    private Drawable[] frames;

    public Animation(Drawable[] frames) {
        this.frames = frames;
    }

    /**
     * Shows each frame for pauseMillis, fades to the next over transitionMillis, and loops.
     */
    public void startTransition(int transitionMillis, int pauseMillis) {
        for (Drawable frame : frames) {
            // callers leave null slots for images that have no name
            if (frame != null) {
                // Each frame's time covers its pause plus the fade. For example, a 1000 ms
                // transition with a 3000 ms pause keeps each frame for 4000 ms.
                addFrame(frame, transitionMillis + pauseMillis);
            }
        }
        setEnterFadeDuration(transitionMillis);
        setExitFadeDuration(transitionMillis);
        // Not one-shot, so after the last frame the slideshow starts again from the first.
        setOneShot(false);
        start();
    }
}
