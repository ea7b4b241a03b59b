/*
 * Touch listener for the player fragment that works in one of three modes, chosen by type. Types 0
 * and 1 pass events to a GestureDetector and clear the fragment's gesture overlays after an ending
 * event the detector did not consume. Every other type, such as the 2 set by the second
 * constructor, handles the PlayerView: taps toggle its controller when the player is fully
 * expanded, and other touches drive the motion layout's drag. The fragment's isExpanded,
 * isReloading, view model and binding are read on every event.
 */
package app.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.midatra.tv.helpers.SingleViewTouchableMotionLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerTouchListener implements View.OnTouchListener {
    /**
     * Picks the branch in onTouch. The first constructor must pass 0 or 1, because any other value
     * reaches the PlayerView cast.
     */
    public final int type;
    /**
     * Holds a GestureDetector for types 0 and 1 and a PlayerView for type 2. onTouch casts it
     * according to type.
     */
    public final Object target;
    public final PlayerFragment fragment;

    public PlayerTouchListener(GestureDetector gestureDetector, PlayerFragment playerFragment, int type) {
        this.type = type;
        this.target = gestureDetector;
        this.fragment = playerFragment;
    }

    public PlayerTouchListener(PlayerFragment playerFragment, PlayerView playerView) {
        this.type = 2;
        this.fragment = playerFragment;
        this.target = playerView;
    }

    public final boolean onTouch(View v, MotionEvent motionEvent) {
        switch (this.type) {
            case 0: {
                GestureDetector gestureDetector = (GestureDetector) this.target;
                PlayerFragment playerFragment = this.fragment;
                // Overlays reset only when the detector did not consume an ending event (up, cancel
                // or outside).
                if (!gestureDetector.onTouchEvent(motionEvent) && (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL || motionEvent.getActionMasked() == MotionEvent.ACTION_OUTSIDE)) {
                    playerFragment.resetGestureOverlays();
                }
                return true;
            }
            // Behaves exactly as case 0 and consumes every event.
            case 1: {
                GestureDetector gestureDetector = (GestureDetector) this.target;
                PlayerFragment playerFragment = this.fragment;
                if (!gestureDetector.onTouchEvent(motionEvent) && (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL || motionEvent.getActionMasked() == MotionEvent.ACTION_OUTSIDE)) {
                    playerFragment.resetGestureOverlays();
                }
                return true;
            }
            default: {
                PlayerFragment playerFragment = this.fragment;
                PlayerView playerView = (PlayerView) this.target;
                // Touches count only while the player is expanded and the view model is not
                // locked.
                if (playerFragment.isExpanded && !playerFragment.getViewModel().locked) {
                    // When fully expanded, taps toggle the player controls
                    if (playerFragment.binding.motionBase.getProgress() == 1.0f) {
                        GestureDetector detector = playerFragment.gestureDetector;
                        // The fragment's own detector is used here, not the one passed to the
                        // first constructor. An event it consumes toggles the controller and ends
                        // handling.
                        if (detector.onTouchEvent(motionEvent)) {
                            if (playerView.isControllerVisible()) {
                                playerView.hideController();
                            } else {
                                playerView.showController();
                            }
                            return true;
                        }
                    }
                    // Events the detector did not take move the motion layout only when dragging
                    // is enabled, but they are consumed either way.
                    if (playerFragment.getViewModel().dragEnabled) {
                        SingleViewTouchableMotionLayout motionLayout = playerFragment.binding.motionBase;
                        motionLayout.onTouchEvent(motionEvent);
                    }
                    return true;
                }
                // When collapsed or locked, the event is consumed only while reloading; otherwise
                // it goes on to views below.
                return playerFragment.isReloading;
            }
        }
    }
}
