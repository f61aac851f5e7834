/*
 * Stateless static helpers that play one-shot entry and exit animations on an Android View. Each
 * public method builds a fresh animation from the private factories, sets its interpolator and
 * duration, and starts it on the view, mostly through performAnim. slideAway starts its set
 * directly so it can attach a listener that hides the view.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class UiTransitionPerformer {

    //======================================= 进入动画 ===========================================


    public static void popFromBottomDI(View view) {
        // Starts one view height below its laid-out position and ends there, so a 200px tall view
        // rises from +200px to 0.
        TranslateAnimation ta = getPopUpTa();
        // Keeps the view at its final position after the animation ends.
        ta.setFillAfter(true);
        // A factor of 2 slows the motion more sharply than the default of 1, so most movement
        // happens early.
        ta.setInterpolator(new DecelerateInterpolator(2));
        ta.setDuration(1000);
        performAnim(view, ta);
    }

    public static void fadeIn(View view) {
        AlphaAnimation aa = getShowAnim();
        aa.setInterpolator(new DecelerateInterpolator(2));
        aa.setDuration(1000);
        performAnim(view, aa);
    }

    /**
     * Same as fadeIn(View), but the caller chooses the duration in milliseconds.
     */
    public static void fadeIn(View view, long durationMillis) {
        AlphaAnimation aa = getShowAnim();
        aa.setInterpolator(new DecelerateInterpolator(2));
        aa.setDuration(durationMillis);
        performAnim(view, aa);
    }


    //======================================= 退出动画 ==========================================

    public static void fadeOut(View view) {
        AlphaAnimation aa = getHideAnim();
        aa.setInterpolator(new DecelerateInterpolator(2));
        aa.setDuration(300);
        performAnim(view, aa);
    }

    public static void slideAway(View view) {
        // Passing true makes the set apply its own interpolator to both children.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation aa = getHideAnim();
        aa.setDuration(800);
        // Moves one view width to the right with no vertical shift, so a 300px wide view ends
        // 300px right.
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        ta.setDuration(800);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(ta);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, the view would snap back into view once the animation ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }


    //========================================  functions ============================================


    public static void performAnim(View view, Animation anim) {
        // Starting a new animation replaces any animation already running on the view.
        view.startAnimation(anim);
    }


    private static TranslateAnimation getPopUpTa() {
        return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
    }

    private static AlphaAnimation getShowAnim() {
        return new AlphaAnimation(0, 1);
    }

    private static AlphaAnimation getHideAnim() {
        return new AlphaAnimation(1, 0);
    }

}
