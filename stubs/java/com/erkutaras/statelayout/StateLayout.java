// Stand-in for the StateLayout library: a FrameLayout around one content child that switches between the
// content, a loading view and an info view (image, title, message and a button that calls back).
package com.erkutaras.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.midatra.tv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class StateLayout extends FrameLayout {
    private final ProgressBar loadingView;
    private final LinearLayout infoView;
    private final ImageView infoImageView;
    private final TextView infoTitleView;
    private final TextView infoMessageView;
    private final Button infoButtonView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new ProgressBar(context);
        infoView = new LinearLayout(context);
        infoView.setOrientation(LinearLayout.VERTICAL);
        infoView.setGravity(Gravity.CENTER);
        infoImageView = new ImageView(context);
        infoImageView.setId(R.id.imageView_state_layout_info);
        infoTitleView = new TextView(context);
        infoTitleView.setId(R.id.textView_state_layout_info_title);
        infoTitleView.setTextSize(18);
        infoMessageView = new TextView(context);
        infoMessageView.setId(R.id.textView_state_layout_info_message);
        infoButtonView = new Button(context);
        infoButtonView.setId(R.id.button_state_layout_info);
        for (View view : new View[]{infoImageView, infoTitleView, infoMessageView, infoButtonView}) {
            infoView.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(null);
    }

    /** Shows the given state view alone, or the content when it is null. */
    private StateLayout show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean content = child != loadingView && child != infoView;
            child.setVisibility((state == null ? content : child == state) ? VISIBLE : GONE);
        }
        return this;
    }

    public StateLayout loading() {
        return show(loadingView);
    }

    public StateLayout content() {
        return show(null);
    }

    public StateLayout info() {
        return show(infoView);
    }

    public StateLayout infoImage(@DrawableRes int image) {
        infoImageView.setImageResource(image);
        return this;
    }

    public StateLayout infoTitle(String title) {
        infoTitleView.setText(title);
        return this;
    }

    public StateLayout infoMessage(String message) {
        infoMessageView.setText(message);
        return this;
    }

    public StateLayout infoButton(String text, Function0<Unit> onClick) {
        infoButtonView.setText(text);
        infoButtonView.setOnClickListener(onClick == null ? null : v -> onClick.invoke());
        return this;
    }
}
