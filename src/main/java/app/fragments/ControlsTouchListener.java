package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import app.databinding.PlayerBinding;

public final class ControlsTouchListener implements View.OnTouchListener {
    public final PlayerBinding binding;

    public ControlsTouchListener(PlayerBinding playerBinding) {
        this.binding = playerBinding;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        PlayerBinding playerBinding = this.binding;
        // Only ACTION_UP (1) reaches the motion layout call. Every event is consumed.
        if (event.getActionMasked() != 0 && event.getActionMasked() == 1) {
            playerBinding.motionBase.transitionToEnd();
        }
        return true;
    }
}
