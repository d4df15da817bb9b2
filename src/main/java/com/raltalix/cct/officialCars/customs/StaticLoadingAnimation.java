/*
 * A rotation that turns its view about its own centre every 800 ms, forever, in discrete jumps, so
 * a spinner drawn with petalCount petals ticks from petal to petal.
 */
package com.raltalix.cct.officialCars.customs;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

public class StaticLoadingAnimation extends RotateAnimation {
    public StaticLoadingAnimation(final int petalCount) {
        super(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); // 围绕自身中心旋转360度

        setInterpolator(new Interpolator() { // 设置插值器，按花瓣数分段跳转
            @Override
            public float getInterpolation(float i) {
                // Progress is floored to a multiple of 1/petalCount. With 12 petals, input 0.49
                // gives (int) 5.88 = 5, so 5/12 of 360, which is 150 degrees.
                return (int) (i * petalCount) / (float) petalCount;
            }
        });

        setRepeatMode(Animation.RESTART); // 重复模式

        setRepeatCount(Animation.INFINITE); // 重复的次数，这样动画就一直不会停止

        setDuration(800);
    }
}
