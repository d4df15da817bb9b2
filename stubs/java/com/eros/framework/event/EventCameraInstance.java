// Plain stand-in for the Eros framework host (written from the project's calls): the camera request a page waits on while permission is asked.
package com.eros.framework.event;

/**
 * A page's camera call is held here until the camera permission is answered. No page script runs
 * in this host, so no call is ever held and both answers find nothing to do.
 */
public class EventCameraInstance {
    private static final EventCameraInstance sInstance = new EventCameraInstance();

    public static EventCameraInstance getInstance() {
        return sInstance;
    }

    /** Permission granted: the held camera call would go ahead. */
    public void postWeexEvent() {
    }

    /** Permission refused: the held camera call would be dropped. */
    public void deleteWeexEvent() {
    }
}
