/*
 * Activity that shows an announcement as a card, filling its subject and detail text from intent
 * extras. Tapping the view button or the card's sub layout runs toggleFullscreen, which grows the
 * card to the display size; when that animation ends, swipe handling is added to the scroll view.
 * A right swipe on the sub layout, or on the scroll view once it is set up, slides the card off to
 * the right and then finishes the activity. The close button finishes it at once.
 * OnSwipeTouchListener turns raw touches into the tap and swipe callbacks that each anonymous
 * subclass overrides.
 */
package com.melrerex.eastbourne.Activity.Dashboard.Popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.Logger;

public class AnouncementPopup extends AppCompatActivity {
    /**
     * Keys for the extras a caller puts on the launching intent; onCreate reads the title and
     * detail keys.
     */
    public static final String ANOUNCEMENT_TITLE    = "AnouncementPopup.ANOUNCEMENT_TITLE";
    public static final String ANOUNCEMENT_DETAIL   = "AnouncementPopup.ANOUNCEMENT_DETAIL";
    public static final String ANOUNCEMENT_DATE     = "AnouncementPopup.ANOUNCEMENT_DATE";

    /**
     * Starting translation for the slide-out, so the card moves from its laid-out position.
     */
    private final float INITIAL_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_p_anouncement);

        TextView title = findViewById(R.id.txtSubject);
        title.setText(getIntent().getStringExtra(ANOUNCEMENT_TITLE));

        TextView detail = findViewById(R.id.txtDetail);
        detail.setText(getIntent().getStringExtra(ANOUNCEMENT_DETAIL));

        // Clipping to the outline keeps the card's content inside the shape of its background.
        findViewById(R.id.background).setClipToOutline(true);
        findViewById(R.id.btnTapClose).setOnClickListener(v -> finish());
        findViewById(R.id.btnTapToView).setOnClickListener(v -> toggleFullscreen());
        initSetupGestureDetector();
    }

    public void toggleFullscreen() {
        // Resources.getSystem() supplies the display's metrics, so the targets are the full screen
        // width and height in pixels.
        float maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        float maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        View background = findViewById(R.id.background);
        // Both animations start from the card's current layout-param size; after onResume that
        // width is 80% of the screen.
        float width = background.getLayoutParams().width;
        float height = background.getLayoutParams().height;

        ValueAnimator widthAnimator = ValueAnimator.ofFloat(width, maxWidth);
        widthAnimator.setInterpolator(new AccelerateInterpolator());
        widthAnimator.setDuration(500);
        widthAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
            layoutParams.width = (int) value;
            background.setLayoutParams(layoutParams);
            // The background is set to plain white on every width frame, so the card turns white
            // as it grows.
            background.setBackground(getDrawable(R.color.white));
        });

        ValueAnimator heightAnimator = ValueAnimator.ofFloat(height, maxHeight);
        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.setDuration(500);
        heightAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
            layoutParams.height = (int) value;
            background.setLayoutParams(layoutParams);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Width and height animate together over the same 500 ms, each with an accelerating curve.
        animatorSet.playTogether(heightAnimator, widthAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                findViewById(R.id.btnTapToView).setVisibility(View.GONE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the card is expanded, swipe handling is added to the scroll view. The sub
                // layout's listener stays in place, so a later tap on it runs this expansion again
                // from the current size.
                resetGestureDetector();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    public void initSetupGestureDetector() {
        // Only tap and right swipe are overridden here; left, up and down swipes reach the base
        // class's empty methods and do nothing.
        findViewById(R.id.subLayout).setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onTap() {
                toggleFullscreen();
            }

            @Override
            public void onSwipeRight() {
                float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                AnimatorSet animatorSet = new AnimatorSet();

                // The card slides from translation 0 to one screen width to the right over 500 ms.
                // finish() runs only in onAnimationEnd, so the activity closes after the card has
                // left the screen.
                ValueAnimator translateAnimator = ValueAnimator.ofFloat(INITIAL_VALUE, screenWidth);
                translateAnimator.setInterpolator(new AccelerateInterpolator());
                translateAnimator.setDuration(500);
                translateAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    Logger.shared().i(value);
                    findViewById(R.id.background).setTranslationX(value);
                });

                animatorSet.play(translateAnimator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                animatorSet.start();
            }
        });
    }
    public void resetGestureDetector() {
        // Unlike the sub layout's listener, this one overrides only the right swipe, so a tap on
        // the scroll view does not run the expansion.
        findViewById(R.id.scrollView).setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                AnimatorSet animatorSet = new AnimatorSet();

                ValueAnimator translateAnimator = ValueAnimator.ofFloat(INITIAL_VALUE, screenWidth);
                translateAnimator.setInterpolator(new AccelerateInterpolator());
                translateAnimator.setDuration(500);
                translateAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    Logger.shared().i(value);
                    findViewById(R.id.background).setTranslationX(value);
                });

                animatorSet.play(translateAnimator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                animatorSet.start();
            }
        });
    }

    @Override
    protected void onResume() {
        View background = findViewById(R.id.background);
        // Until the card is expanded, its width is set to 80% of the screen on every resume, for
        // example 864 px on a 1080 px screen.
        double maxWidth = 0.8 * Resources.getSystem().getDisplayMetrics().widthPixels;

        // The view button is set to GONE when expansion starts, so this check stops a resume from
        // narrowing an already expanded card.
        if (findViewById(R.id.btnTapToView).getVisibility() != View.GONE) {
            ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
            layoutParams.width = (int) maxWidth;
            background.setLayoutParams(layoutParams);
        }

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Wraps a GestureDetectorCompat so that a view's touch stream becomes tap and four-direction
     * swipe callbacks.
     */
    class OnSwipeTouchListener implements View.OnTouchListener {
        private final float DISTANCE_THRESHOLD = 100.0f;
        private final float VELOCITY_THRESHOLD = 100.0f;

        private GestureDetectorCompat detectorCompat;

        public OnSwipeTouchListener (Context context){
            detectorCompat =  new GestureDetectorCompat(context, new AnouncementPopup.OnSwipeTouchListener.SwipeDetector());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector's result is returned to the view as whether the event was consumed.
            return detectorCompat.onTouchEvent(event);
        }

        class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true here consumes the down event, so the view keeps receiving the
                // rest of the gesture and the detector can report taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Each delta is start minus end, so a positive deltaX means the finger moved left.
                // If either event is null, the catch leaves both deltas at 0, which passes no
                // threshold, and the method returns false.
                float deltaX = 0;
                float deltaY = 0;

                try {
                    deltaX = event1.getX() - event2.getX();
                    deltaY = event1.getY() - event2.getY();
                } catch (NullPointerException e) {}

                Logger.shared().i(deltaX);
                Logger.shared().i(deltaY);

                // Only a horizontal swipe consumes the fling
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Distance must exceed 100 px and speed 100 px per second. For example, a
                    // fling from x 500 to x 300 at 800 px/s gives a deltaX of 200 and calls
                    // onSwipeLeft, while the same fling from 300 to 500 calls onSwipeRight.
                    if (Math.abs(deltaX) > DISTANCE_THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
                        if (deltaX > 0) {
                            onSwipeLeft();
                        } else {
                            onSwipeRight();
                        }
                        return true;
                    }
                } else {
                    if (Math.abs(deltaY) > DISTANCE_THRESHOLD && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
                        if (deltaY > 0) {
                            onSwipeUp();
                        } else {
                            onSwipeDown();
                        }
                    }
                }
                return false;
            }
        }

        /**
         * The callbacks do nothing by default, so the detector can call each of them whether or
         * not a subclass overrides it.
         */
        public void onTap() {}
        public void onSwipeRight() {}
        public void onSwipeLeft() {}
        public void onSwipeUp() {}
        public void onSwipeDown() {}
    }


}
