// Stand-in for badgeview's Badge: the chainable settings of a number badge.
package q.rorbin.badgeview;

public interface Badge {

    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);
}
