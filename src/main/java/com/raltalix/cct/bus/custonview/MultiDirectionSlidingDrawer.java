/*
 * Runs a vertical drawer whose handle toggles a content child by sliding it. Its shared state is
 * opened and animating. animateOpen and animateClose return early while a slide runs or when the
 * drawer is already in the target state. Otherwise they set opened at once and pass a
 * TranslateAnimation to slide(). slide() calls onScrollStarted before the animation begins. When
 * it ends, slide() clears animating, hides the content if closed, then calls onScrollEnded and
 * onAnimatingFinish in that order. Handle and content are bound in onFinishInflate, so they exist
 * only when the drawer is inflated.
 */
package com.raltalix.cct.bus.custonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer of two children laid out from top to bottom: the first is the handle, the second the
 * content. Tapping the handle (or animateOpen / animateClose) slides the content in or out;
 * listeners hear when the slide starts and ends.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    public interface OnDrawerScrollListener {
        void onScrollStarted();

        void onScrollEnded();
    }

    public interface OnAnimatingFinishListener {
        void onAnimatingFinish();
    }

    /**
     * Length in milliseconds of each open or close slide.
     */
    private static final long ANIMATION_MS = 250;

    private View handle;
    private View content;
    private boolean opened;
    private boolean animating;
    private OnDrawerScrollListener onDrawerScrollListener;
    private OnAnimatingFinishListener onAnimatingFinishListener;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position: index 0 is the handle, index 1 the content, and any
        // further children are ignored.
        handle = getChildAt(0);
        content = getChildAt(1);
        if (handle == null || content == null) {
            throw new IllegalStateException("MultiDirectionSlidingDrawer needs a handle and a content child");
        }
        // The starting state follows the content's visibility in the layout: visible means open.
        opened = content.getVisibility() == View.VISIBLE;
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    animateClose();
                } else {
                    animateOpen();
                }
            }
        });
    }

    public View getHandle() {
        return handle;
    }

    public View getContent() {
        return content;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        this.onDrawerScrollListener = listener;
    }

    public void setOnAnimatingFinishListener(OnAnimatingFinishListener listener) {
        this.onAnimatingFinishListener = listener;
    }

    public void animateOpen() {
        // A tap during a slide is dropped, so no new animation starts on top of a running one.
        if (opened || animating) {
            return;
        }
        // opened changes before the slide, so isOpened already reports the target state while
        // animating.
        opened = true;
        // The content must be visible for its slide-in to be drawn. It starts one full own height
        // below its place (Y value 1 relative to self) and moves to 0.
        content.setVisibility(View.VISIBLE);
        slide(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
    }

    public void animateClose() {
        if (!opened || animating) {
            return;
        }
        opened = false;
        // The content slides from its place down by its own height and stays visible until
        // onAnimationEnd hides it.
        slide(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
    }

    private void slide(Animation animation) {
        animating = true;
        animation.setDuration(ANIMATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Cleared before the listeners run, so a listener can start the next slide from
                // its callback.
                animating = false;
                // Only a closing slide hides the content; after opening it stays visible, as set
                // in animateOpen.
                if (!opened) {
                    content.setVisibility(View.GONE);
                }
                if (onDrawerScrollListener != null) {
                    onDrawerScrollListener.onScrollEnded();
                }
                if (onAnimatingFinishListener != null) {
                    onAnimatingFinishListener.onAnimatingFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        if (onDrawerScrollListener != null) {
            onDrawerScrollListener.onScrollStarted();
        }
        content.startAnimation(animation);
    }
}
