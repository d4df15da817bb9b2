/*
 * One shared instance keeps a list of open activities in the order they were pushed, so the last
 * element is the newest page. Single pages are removed with popOneActivity, which also finishes
 * the page if it is not already finishing. The bulk closers all go through popAllActivityExcept,
 * which walks a copy of the list and pops every activity whose class name is not in its keep list.
 * Every list operation is synchronized on the instance; the background flag is a separate static
 * volatile field outside that lock.
 */
package com.raltalix.cct.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：TccBaseActivity在onCreate时入栈、onDestroy时出栈，栈顶为最后打开的页面。
 */
public class TccActivityManager {

    /** 登录页面，退出登录时保留 */
    private static final String[] LOGIN_ACTIVITIES = {
            "com.raltalix.cct.user.activity.PasswordLoginActivity",
            "com.raltalix.cct.user.activity.loginActivity"};
    /** 首页(Tab页) */
    private static final String MAIN_ACTIVITY = "com.raltalix.cct.main.activity.MainActivity";

    /**
     * Created lazily on first getInstance; the method is synchronized on the class, so only one
     * instance is ever built.
     */
    private static TccActivityManager instance;
    /** 应用是否处于后台 */
    private static volatile boolean backgroudMode = false;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private TccActivityManager() {
    }

    public static synchronized TccActivityManager getInstance() {
        if (instance == null) {
            instance = new TccActivityManager();
        }
        return instance;
    }

    /**
     * The field is volatile, so a value set on one thread is seen by others without taking the
     * lock.
     */
    public static void setBackgroudMode(boolean mode) {
        backgroudMode = mode;
    }

    public static boolean isBackgroudMode() {
        return backgroudMode;
    }

    /** 入栈，同一个页面只记录一次 */
    public synchronized void pushOneActivity(Activity activity) {
        // contains compares by equals, which for Activity is identity, so pushing the same object
        // twice keeps one entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 出栈并关闭该页面(在onDestroy中调用时只出栈) */
    public synchronized void popOneActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        // Skipping finish for pages already finishing or destroyed lets onDestroy call this to
        // only drop the entry.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /** 关闭栈中所有该类名的页面 */
    public synchronized void popOneActivity(String className) {
        // Iterates a copy because popOneActivity removes from activityStack, and removing while
        // iterating the list itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact runtime class name, so subclasses of the named class are not
            // closed.
            if (activity.getClass().getName().equals(className)) {
                popOneActivity(activity);
            }
        }
    }

    /** 栈顶页面，栈为空时为null */
    public synchronized Activity getLastActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /** 该类名的页面是否在栈中 */
    public synchronized boolean activityIsOpen(String className) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** 关闭所有页面 */
    public synchronized void finishAllActivity() {
        // No names are passed, so nothing is kept and every page is popped.
        popAllActivityExcept();
    }

    /** 关闭除登录页面以外的所有页面 */
    public synchronized void popNonTabLoginActivity() {
        popAllActivityExcept(LOGIN_ACTIVITIES);
    }

    /** 关闭除首页以外的所有页面 */
    public synchronized void popNonTabMainActivity() {
        popAllActivityExcept(MAIN_ACTIVITY);
    }

    /**
     * 公交模块首页销毁时调用：只清除栈中已关闭或已销毁页面的记录，仍在显示的页面不受影响。
     */
    public synchronized void destroyActivityManager() {
        // Removes stale entries from a copy for the same reason as above, and calls no finish.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * For example, with the stack [MainActivity, A, B] and the keep list MAIN_ACTIVITY, A and B
     * are finished and removed while MainActivity stays.
     */
    private void popAllActivityExcept(String... keepClassNames) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            boolean keep = false;
            for (String name : keepClassNames) {
                if (activity.getClass().getName().equals(name)) {
                    // One matching name is enough to keep the page, so the inner loop stops early.
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                popOneActivity(activity);
            }
        }
    }
}
