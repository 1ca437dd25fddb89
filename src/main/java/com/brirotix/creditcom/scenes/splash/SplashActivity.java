/*
 * Shows a splash screen with a login button that opens AuthenticateActivity in a cleared task. On
 * the first onResume only, it starts the logo's animated vector drawable and posts startAnimation.
 * That runnable resets the drawable and plays the entrance: the motto animator set starts, the
 * logo slides up from 65dp after a one-second delay and restarts the vector animation when it
 * lands, and the footer fades in and rises from 50dp after three seconds.
 */
package com.brirotix.creditcom.scenes.splash;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.creditcom.R;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;

public class SplashActivity extends CcomActivity{

    @BindView(R.id.vFooter)
    ViewGroup vFooter;

    @BindView(R.id.ivLogo)
    ImageView logo;

    @BindView(R.id.btnLogin)
    Button btnSplashLogIn;

    @BindView(R.id.tvMotto)
    TextView tvMotto;

    AnimatedVectorDrawable logoAnimation;

    /**
     * Set once the entrance has been queued, so returning to this activity does not replay it.
     */
    boolean animationStarted = false;

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btnLogin){
                openAuthenticate();
            }
        }
    };

    /**
     * Scales by system density, where 160 dpi equals 1px per dp, and rounds the result. For
     * example, 50dp at 480 dpi gives 50 × 3 = 150px.
     */
    public static float dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (displayMetrics.densityDpi / 160f);
        return Math.round(px);
    }

    private void openAuthenticate(){
        Intent intent = new Intent(this, AuthenticateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void playEntranceAnimations(){

        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.motto_animator);
        set.setTarget(tvMotto);

        // The starting offsets and zero alpha are set first so the animations below move the views
        // back to their laid-out positions.
        vFooter.setAlpha(0f);
        vFooter.setTranslationY(dpToPx(50));
        logo.setTranslationY(dpToPx(65));

        logo.animate()
                .translationY(0)
                .setDuration(1000)
                .setStartDelay(1000)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The vector animation runs again once the slide finishes, which the reset
                        // in startAnimation had stopped.
                        logoAnimation.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        set.start();
        // The footer starts at 3000ms, one second after the logo's slide ends at 2000ms.
        vFooter.animate().alpha(1f).translationY(0).setDuration(1000).setStartDelay(3000).setInterpolator(new DecelerateInterpolator(3)).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // This cast throws ClassCastException unless the logo's drawable is an
        // AnimatedVectorDrawable.
        logoAnimation = (AnimatedVectorDrawable) logo.getDrawable();
        InstrumentationCallbacks.setOnClickListenerCalled(btnSplashLogIn,loginClickListener);
    }

    Runnable startAnimation = new Runnable() {
        @Override
        public void run() {
            logoAnimation.reset();
            playEntranceAnimations();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // run the entrance animation only once per activity instance
        if(!animationStarted) {
            logoAnimation.reset();
            logoAnimation.start();
            // Queued on the logo's message queue, so startAnimation runs after this callback
            // returns and resets the drawable started just above.
            logo.post(startAnimation);
            animationStarted = true;
        }
    }

}
