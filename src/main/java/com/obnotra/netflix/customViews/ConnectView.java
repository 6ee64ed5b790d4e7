/*
 * Draws a round connect button from stacked images and text, and animates it between idle,
 * connecting and connected. init builds the child tree once per constructor: two oval rings, a
 * centred text column, then three neon overlays. Callers change state through setStateAnimated,
 * which springs the rings and queues delayed steps on the shared handler, or through setState,
 * which jumps straight to idle or connected. Both entry points read and write currentState. The
 * idle and connected transitions empty the handler queue first, so steps queued by an earlier
 * connecting transition can't run after a later change.
 */
package com.obnotra.netflix.customViews;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnotra.netflix.R;

/**
 * Children draw in the order they are added: inner ring, outer ring, text column, then the yellow,
 * blue and green overlays, so each overlay draws over the rings and the text.
 */
public class ConnectView extends FrameLayout {
    /**
     * setStateAnimated and setState switch on these three values.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Starts at STATE_IDLE to match the tree init builds. setStateAnimated returns early when
     * asked for the value held here, so writing this public field directly can suppress a
     * transition.
     */
    public int currentState = STATE_IDLE;
    /**
     * Created in the constructor, so it posts to that thread's looper. All delayed state steps go
     * through it so animateToIdle and animateToConnected can cancel them together.
     */
    private Handler handler = new Handler();
    private ImageView innerImage;
    private ImageView outerImage;
    /**
     * The overlays start hidden. Yellow and blue spin during connecting; green is shown only when
     * connected.
     */
    private ImageView neonGreen;
    private ImageView neonYellow;
    private ImageView neonBlue;
    private TextView connectTextView;
    private TextView connectSuffixTextView;
    private TextView tap_to_textView;
    private FrameLayout.LayoutParams innerParams;
    private FrameLayout.LayoutParams outerParams;

    public ConnectView(Context context) {
        super(context);
        init();
    }

    public ConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. Clearing children first means the frame starts empty, so the
     * order of the addView calls below fixes the drawing order.
     */
    private void init() {
        removeAllViews();
        // Both rings fill the parent minus these insets on every side, so the inner ring is the
        // parent size minus twice 48sdp and the outer ring is the parent size minus twice 24sdp.
        // The inner ring therefore comes out smaller.
        int innerMargin = (int) getResources().getDimension(R.dimen._48sdp);
        int outerMargin = (int) getResources().getDimension(R.dimen._24sdp);

        // Animates visibility changes of this frame's children over 1000 ms, so showing or hiding
        // a neon overlay is animated rather than instant.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(1000);

        setLayoutTransition(layoutTransition);

        innerImage = new ImageView(getContext());
        innerImage.setImageResource(R.drawable.connect_inner_oval);
        innerImage.setAdjustViewBounds(true);
        innerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerParams.gravity = Gravity.CENTER;
        innerParams.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
        addView(innerImage, innerParams);


        outerImage = new ImageView(getContext());
        outerImage.setImageResource(R.drawable.connect_outer_oval);
        outerImage.setAdjustViewBounds(true);
        outerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outerParams.gravity = Gravity.CENTER;
        outerParams.setMargins(outerMargin, outerMargin, outerMargin, outerMargin);
        addView(outerImage, outerParams);


        // Vertical column laid over both rings. Its own LayoutTransition animates the prompt line
        // leaving and the row beneath recentring.
        LinearLayout layout = new LinearLayout(getContext());
        LayoutTransition lt = new LayoutTransition();
        layout.setLayoutTransition(lt);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(layout, layoutParams);


        // Prompt line above the main word. The connecting and connected states hide it, and both
        // idle paths show it again.
        tap_to_textView = new TextView(getContext());
        // Loads the font from the app assets on every construction, so the named file must exist
        // there.
        tap_to_textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "SFLight.ttf"));
        tap_to_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tap_to_textView.setTextColor(Color.WHITE);
        tap_to_textView.setAlpha(0.6f);
        tap_to_textView.setText("Tap to");
        LinearLayout.LayoutParams tapTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tapTextLayoutParams.gravity = Gravity.CENTER;
        layout.addView(tap_to_textView, tapTextLayoutParams);


        // A horizontal row lets "CONNECT" and "ING" read as one word. Forcing left-to-right keeps
        // the suffix on the right, even under a right-to-left locale.
        LinearLayout connectLayout = new LinearLayout(getContext());
        connectLayout.setOrientation(LinearLayout.HORIZONTAL);
        connectLayout.setGravity(Gravity.CENTER);
        LayoutTransition connectLayoutTransition = new LayoutTransition();
        connectLayout.setLayoutTransition(connectLayoutTransition);
        connectLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        layout.addView(connectLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LinearLayout.LayoutParams connectTVLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        connectTextView = new TextView(getContext());
        connectTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "SFHeavy.ttf"));
        connectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        connectTextView.setTextColor(Color.WHITE);
        connectTextView.setText("CONNECT");
        connectTVLayoutParams.gravity = Gravity.CENTER;
        connectLayout.addView(connectTextView, connectTVLayoutParams);


        LinearLayout.LayoutParams connectSuffixParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        connectSuffixTextView = new TextView(getContext());
        connectSuffixTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "SFHeavy.ttf"));
        connectSuffixTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        connectSuffixTextView.setTextColor(Color.WHITE);
        connectSuffixTextView.setText("ING");
        // The suffix starts GONE so the row measures only "CONNECT". The connecting sequence
        // reveals it to read "CONNECTING".
        connectSuffixTextView.setVisibility(GONE);
        connectSuffixParams.gravity = Gravity.CENTER;
        connectLayout.addView(connectSuffixTextView, connectSuffixParams);

        // The yellow and blue overlays get this inset and the green one gets none, so green spans
        // the whole frame.
        int neonViewMargin = (int) getResources().getDimension(R.dimen._8sdp);

        neonYellow = new ImageView(getContext());
        neonYellow.setAdjustViewBounds(true);
        neonYellow.setImageResource(R.drawable.neon_yellow);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so showing it later
        // does not move the other children.
        neonYellow.setVisibility(View.INVISIBLE);
        LayoutParams neonYellowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        neonYellowLayoutParams.setMargins(neonViewMargin, neonViewMargin, neonViewMargin, neonViewMargin);
        addView(neonYellow, neonYellowLayoutParams);


        neonBlue = new ImageView(getContext());
        neonBlue.setAdjustViewBounds(true);
        neonBlue.setImageResource(R.drawable.neon_blue);
        neonBlue.setVisibility(View.INVISIBLE);
        LayoutParams neonBlueLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        neonBlueLayoutParams.setMargins(neonViewMargin, neonViewMargin, neonViewMargin, neonViewMargin);
        addView(neonBlue, neonBlueLayoutParams);


        neonGreen = new ImageView(getContext());
        neonGreen.setAdjustViewBounds(true);
        neonGreen.setImageResource(R.drawable.neon_green);
        neonGreen.setVisibility(View.INVISIBLE);
        LayoutParams neonGreenLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(neonGreen, neonGreenLayoutParams);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Two-phase press effect. The rings shrink over 340 ms (inner to 80%, outer to 60%), and 600
     * ms after the call they grow back over 300 ms. setFillAfter holds the shrunken size between
     * 340 and 600 ms. Every scale pivots on the view's centre.
     */
    private void animateSpring() {
        ScaleAnimation inner1ScaleAnimation = new ScaleAnimation(1, 0.80f, 1, 0.80f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inner1ScaleAnimation.setDuration(340);
        inner1ScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        inner1ScaleAnimation.setFillAfter(true);
        innerImage.startAnimation(inner1ScaleAnimation);

        ScaleAnimation outer1ScaleAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outer1ScaleAnimation.setDuration(340);
        outer1ScaleAnimation.setFillAfter(true);
        outer1ScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        outerImage.startAnimation(outer1ScaleAnimation);

        // This second phase is posted on the field handler, so a later state change cancels it
        // with the other queued steps.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Phase two starts from the scale phase one ended at, so the ring does not jump.
                // Calling startAnimation replaces the held scale.
                ScaleAnimation inner2ScaleAnimation = new ScaleAnimation(0.80f, 1, 0.80f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                inner2ScaleAnimation.setDuration(300);
                inner2ScaleAnimation.setInterpolator(new AccelerateInterpolator());
                inner2ScaleAnimation.setFillAfter(true);
                innerImage.startAnimation(inner2ScaleAnimation);


                ScaleAnimation outer2ScaleAnimation = new ScaleAnimation(0.6f, 1, 0.6f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                outer2ScaleAnimation.setDuration(300);
                outer2ScaleAnimation.setFillAfter(true);
                outer2ScaleAnimation.setInterpolator(new AccelerateInterpolator());
                outerImage.startAnimation(outer2ScaleAnimation);
            }
        }, 600);
    }

    /**
     * Continuous motion for the connecting state. The yellow and blue overlays turn clockwise once
     * per 800 ms and 1200 ms, the inner ring turns counter-clockwise once per 15 s, and the outer
     * ring turns clockwise once per 10 s, while the text pulses. Starting the ring rotations
     * replaces any spring scale still attached to the rings.
     */
    private void animateRotation() {


        neonYellow.setVisibility(View.VISIBLE);
        neonBlue.setVisibility(VISIBLE);

        RotateAnimation neonYellowRotationAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        neonYellowRotationAnimation.setDuration(800);
        neonYellowRotationAnimation.setInterpolator(new LinearInterpolator());
        // Integer.MAX_VALUE repeats keep the spin going until clearAnimation or another
        // startAnimation replaces it. At 800 ms per turn that outlasts any realistic session.
        neonYellowRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
        neonYellowRotationAnimation.setRepeatMode(Animation.RESTART);

        RotateAnimation neonBlueRotationAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        neonBlueRotationAnimation.setDuration(1200);
        neonBlueRotationAnimation.setInterpolator(new LinearInterpolator());
        neonBlueRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
        neonBlueRotationAnimation.setRepeatMode(Animation.RESTART);
        neonBlue.startAnimation(neonBlueRotationAnimation);

        neonYellow.startAnimation(neonYellowRotationAnimation);


        RotateAnimation innerRotationAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        innerRotationAnimation.setDuration(15000);
        innerRotationAnimation.setInterpolator(new LinearInterpolator());
        innerRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
        innerRotationAnimation.setRepeatMode(Animation.RESTART);
        innerImage.startAnimation(innerRotationAnimation);

        RotateAnimation outerRotationAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outerRotationAnimation.setDuration(10000);
        outerRotationAnimation.setInterpolator(new LinearInterpolator());
        outerRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
        outerRotationAnimation.setRepeatMode(Animation.RESTART);
        outerImage.startAnimation(outerRotationAnimation);


        // Fades between full and half opacity over 600 ms. REVERSE makes each repeat run
        // backwards, so one bright-dim-bright cycle takes 1200 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(600);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        connectTextView.startAnimation(alphaAnimation);
        connectSuffixTextView.startAnimation(alphaAnimation);

    }


    /**
     * Asking for the current state again is a no-op, so repeated taps don't restart the spring.
     * currentState is stored before the switch, so a value outside the three constants is recorded
     * but starts nothing.
     */
    public void setStateAnimated(int state) {
        if (currentState == state) {
            return;
        }
        currentState = state;
        switch (state) {
            case STATE_IDLE:
                animateToIdle();
                break;
            case STATE_CONNECTING:
                animateToConnecting();
                break;
            case STATE_CONNECTED:
                animateToConnected();
                break;
        }
    }

    /**
     * Timings count from this call. The spring starts at once, the prompt line goes at 250 ms,
     * "ING" appears at 600 ms as the rings begin growing back, and the spin starts at 1000 ms,
     * after the spring's second phase ends at 600 + 300 = 900 ms. A switch to idle or connected
     * before 1000 ms drops whichever steps are still queued.
     */
    private void animateToConnecting() {
        animateSpring();
        handler.postDelayed(() -> tap_to_textView.setVisibility(View.GONE), 250);
        handler.postDelayed(() -> connectSuffixTextView.setVisibility(View.VISIBLE), 600);
        handler.postDelayed(() -> animateRotation(), 1000);
    }

    private void animateToConnected() {
        // Pending connecting steps go first; otherwise a queued animateRotation could make the
        // yellow and blue overlays visible and spinning again after they are hidden here.
        handler.removeCallbacksAndMessages(null);
        neonYellow.setVisibility(INVISIBLE);
        neonBlue.setVisibility(INVISIBLE);
        neonGreen.setVisibility(View.VISIBLE);
        // Only this state changes the word's colour. Both idle paths set it back to white.
        connectTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorConnected));
        connectTextView.setText("CONNECTED");
        tap_to_textView.setVisibility(View.GONE);
        connectSuffixTextView.setVisibility(GONE);
        // Stops the pulse so "CONNECTED" shows at full opacity.
        connectTextView.clearAnimation();
        connectSuffixTextView.clearAnimation();
        neonYellow.clearAnimation();
        neonBlue.clearAnimation();
        // The ring rotations start only when the inner ring has no rotation attached (a spring's
        // scale is replaced). Rotations already running from the connecting phase therefore carry
        // on without jumping back to 0 degrees.
        if (!(innerImage.getAnimation() instanceof RotateAnimation)) {

            // Same periods and directions as animateRotation, so the connected rings look the same
            // whether or not the view passed through connecting.
            RotateAnimation innerRotationAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            innerRotationAnimation.setDuration(15000);
            innerRotationAnimation.setInterpolator(new LinearInterpolator());
            innerRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
            innerRotationAnimation.setRepeatMode(Animation.RESTART);
            innerImage.startAnimation(innerRotationAnimation);

            RotateAnimation outerRotationAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            outerRotationAnimation.setDuration(10000);
            outerRotationAnimation.setInterpolator(new LinearInterpolator());
            outerRotationAnimation.setRepeatCount(Integer.MAX_VALUE);
            outerRotationAnimation.setRepeatMode(Animation.RESTART);
            outerImage.startAnimation(outerRotationAnimation);
        }

    }

    /**
     * Undoes the visuals of the other two states, then plays the spring as the return cue.
     * Clearing the queue first stops a pending connecting step, such as the spin due at 1000 ms,
     * from firing after the reset.
     */
    private void animateToIdle() {
        handler.removeCallbacksAndMessages(null);
        neonGreen.setVisibility(View.INVISIBLE);
        neonYellow.clearAnimation();
        neonBlue.clearAnimation();
        neonYellow.setVisibility(View.INVISIBLE);
        neonBlue.setVisibility(INVISIBLE);
        connectTextView.setTextColor(Color.WHITE);
        connectTextView.setText("CONNECT");
        tap_to_textView.setVisibility(View.VISIBLE);
        innerImage.clearAnimation();
        outerImage.clearAnimation();
        connectTextView.clearAnimation();
        connectSuffixTextView.clearAnimation();
        connectSuffixTextView.setVisibility(GONE);
        animateSpring();
    }


    /**
     * Applies a state without the spring and records it in currentState, so a later
     * setStateAnimated compares against it. STATE_CONNECTING is ignored here.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_IDLE:
                currentState = state;
                setToIdle();
                break;
            case STATE_CONNECTED:
                currentState = state;
                // Reuses the connected transition. Because that transition plays no spring, the
                // result is immediate apart from starting the ring rotations.
                animateToConnected();
                break;
        }
    }

    /**
     * Instant idle reset used only by setState. Unlike animateToIdle, it does not empty the
     * handler queue, hide the yellow and blue overlays, clear the text animations or hide the
     * suffix, and it plays no spring.
     */
    private void setToIdle() {
        neonGreen.setVisibility(View.INVISIBLE);
        connectTextView.setTextColor(Color.WHITE);
        connectTextView.setText("CONNECT");
        tap_to_textView.setVisibility(View.VISIBLE);
        tap_to_textView.setText("Tap to");
        innerImage.clearAnimation();
        outerImage.clearAnimation();
    }

}
