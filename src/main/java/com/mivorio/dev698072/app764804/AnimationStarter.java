/*
 * Runnable that starts an animation on a view later, skipping the start if the view is gone.
 */
package com.mivorio.dev698072.app764804;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    /**
     * The view is only weakly held, so a queued starter does not keep it alive.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        Animation anim = animation;
        // A collected view, missing animation or GONE view ends the run quietly.
        if (view == null || anim == null || view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(anim);
    }
}
