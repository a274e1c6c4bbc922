/*
 * A splash screen that animates a logo and title over a gradient while InitDatabaseTask prepares
 * the database and remote configuration. That task reads sqlHandler and mBundle from this
 * activity, then opens HomeActivity after a delay. Both fields must be set on the main thread
 * before the task uses them.
 */
package com.bratetix.activity;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.analytics.Tracking;
import com.bratetix.englishgrammar.R;
import com.bratetix.security.MaxDBAdapter;
import com.bratetix.utils.FirebaseExceptionHandler;
import com.bratetix.utils.PathDrawable;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class SplashScreenActivity extends AppCompatActivity {
    Bundle mBundle = null;
    RelativeLayout rootLayot;
    ImageView imagelogo;
    TextView welcome_text;
    MaxDBAdapter sqlHandler;
    Tracking tracking;

    /**
     * The logo shrinks from five times its size to normal size and fades in over 1200 ms, starting
     * 500 ms after the set starts. The title fade has its own 1500 ms delay on top of that, so it
     * begins at about 2000 ms, after the logo finishes at 1700 ms.
     */
    private void animation() {


        ObjectAnimator scaleXTitle = ObjectAnimator.ofFloat(imagelogo
                , "scaleX", 5f, 1f);
        scaleXTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXTitle.setDuration(1200);

        ObjectAnimator scaleYTitle = ObjectAnimator.ofFloat(imagelogo, "scaleY",
                5f, 1f);
        scaleYTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYTitle.setDuration(1200);

        ObjectAnimator alphaLogo = ObjectAnimator.ofFloat(imagelogo, "alpha", 0f, 1f);
        alphaLogo.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaLogo.setDuration(1200);

        ObjectAnimator alphaWelcome = ObjectAnimator.ofFloat(welcome_text, "alpha", 0f, 1f);
        alphaWelcome.setStartDelay(1500);
        alphaWelcome.setDuration(500);
        alphaWelcome.start();

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXTitle).with(scaleYTitle).with(alphaLogo).with(alphaWelcome);
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    /**
     * The title shrinks from five times its size and fades in over 500 ms after a 500 ms delay.
     * The logo is made fully opaque and slides in with translate_top_to_center. View.setAlpha
     * exists only from Honeycomb (API 11), hence the check.
     */
    private void setAnimation() {
        ObjectAnimator scaleXTitle = ObjectAnimator.ofFloat(findViewById(R.id.welcome_text)
                , "scaleX", 5f, 1f);
        scaleXTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXTitle.setDuration(500);

        ObjectAnimator scaleYTitle = ObjectAnimator.ofFloat(findViewById(R.id.welcome_text), "scaleY",
                5f, 1f);
        scaleYTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYTitle.setDuration(500);

        ObjectAnimator alphaTitle = ObjectAnimator.ofFloat(findViewById(R.id.welcome_text), "alpha", 0f, 1f);
        alphaTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaTitle.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXTitle).with(scaleYTitle).with(alphaTitle);
        animatorSet.setStartDelay(500);
        animatorSet.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.imagelogo).setAlpha(1);
        }

        Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        findViewById(R.id.imagelogo).startAnimation(animationTop);

    }

    /**
     * Asks for a 32-bit RGBA window surface once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is set before the layout is inflated, so this colour shows while
        // the content loads.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f57c00")));
        Thread.setDefaultUncaughtExceptionHandler(new FirebaseExceptionHandler(this));
        setContentView(R.layout.activity_splash_screen);
        rootLayot = (RelativeLayout)findViewById(R.id.rootLayout);
        imagelogo = (ImageView)findViewById(R.id.imagelogo);
        welcome_text = (TextView)findViewById(R.id.welcome_text);
        welcome_text.setText("Grammar Ultimate");
        welcome_text.setTextSize(26);
        welcome_text.setShadowLayer(5,2,2, Color.parseColor("#80000000"));
        animation();
        tracking = new Tracking(this);
        tracking.LogEventScreen("Splash");
        PathDrawable drawable = new PathDrawable(this, R.xml.dynamic_gradient);
            if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayot.setBackgroundDrawable(drawable);
            } else {
                rootLayot.setBackground(drawable);
            }

        }else {
                rootLayot.setBackgroundColor(Color.parseColor("#FFFFBB33"));
        }
        // Must be assigned before execute, because doInBackground opens this adapter on the worker
        // thread.
        sqlHandler = new MaxDBAdapter(this);
        new InitDatabaseTask(this).execute();
        // Copied after execute, but the task reads mBundle only in onPostExecute, on the main
        // thread after onCreate returns, so the extras are in place by then.
        if(getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
    }

}
