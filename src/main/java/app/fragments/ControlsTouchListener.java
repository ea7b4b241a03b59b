/*
 * Touch listener that moves the player's motion layout to its end state when a touch gesture
 * finishes. It keeps the binding it was built with and reads that binding's motionBase view on
 * every event.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import app.databinding.PlayerBinding;

public final class ControlsTouchListener implements View.OnTouchListener {
    /**
     * Supplies the motionBase view that each finished gesture drives to its end state.
     */
    public final PlayerBinding binding;

    public ControlsTouchListener(PlayerBinding playerBinding) {
        this.binding = playerBinding;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        PlayerBinding playerBinding = this.binding;
        // Only ACTION_UP reaches the motion layout call. Every event is consumed.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN && event.getActionMasked() == MotionEvent.ACTION_UP) {
            playerBinding.motionBase.transitionToEnd();
        }
        return true;
    }
}
