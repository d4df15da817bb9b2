// Stand-in for badgeview's QBadgeView: draws a number badge over a target view through the view overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A positive number is drawn ("99+" above 99), 0 hides the badge and a negative number shows a dot.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private View mTarget;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mOffsetX = dp(1);
        mOffsetY = dp(1);
    }

    /**
     * Shows the badge over the target: in the target's own overlay when it is a ViewGroup, else in
     * its parent's overlay over the target's bounds.
     */
    public Badge bindTarget(final View target) {
        final ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (host == null) {
            throw new IllegalStateException("a badge target must be a ViewGroup or have a parent");
        }
        mTarget = target;
        // Here the badge is only drawn in the overlay, so the view tree stays as it was. The
        // library instead takes the target out of its parent and puts a container in its place,
        // holding the target and the badge. The library also needs the target to have a parent,
        // while this stub accepts a ViewGroup target that has none.
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeOver(host);
            }
        });
        placeOver(host);
        return this;
    }

    private void placeOver(ViewGroup host) {
        if (mTarget == host) {
            layout(0, 0, host.getWidth(), host.getHeight());
        } else {
            layout(mTarget.getLeft(), mTarget.getTop(), mTarget.getRight(), mTarget.getBottom());
        }
        invalidate();
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        mStrokePaint.setColor(color);
        mStrokePaint.setStrokeWidth(isDpValue ? dp(width) : width);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            mBackgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        String text = mBadgeNumber < 0 ? "" : mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = text.isEmpty() ? dp(8) : textHeight + dp(4);
        float width = text.isEmpty() ? height : Math.max(height, mTextPaint.measureText(text) + dp(8));
        Rect out = new Rect();
        Gravity.apply(mGravity, (int) width, (int) height, new Rect(0, 0, getWidth(), getHeight()),
                (int) mOffsetX, (int) mOffsetY, out, getLayoutDirection());
        mBadgeRect.set(out);
        float radius = height / 2;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBackgroundPaint);
        if (mStrokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(mBadgeRect, radius, radius, mStrokePaint);
        }
        if (!text.isEmpty()) {
            canvas.drawText(text, mBadgeRect.centerX(), mBadgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
