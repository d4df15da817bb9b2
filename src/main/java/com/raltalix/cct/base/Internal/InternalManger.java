/*
 * Keeps one shared list of AbIRegularBusInternal listeners and passes events on to them. Only the
 * regular-bus driver-cancel event is dispatched here.
 */
package com.raltalix.cct.base.Internal;

import java.util.ArrayList;
import java.util.List;

public class InternalManger {
    private static InternalManger instance;

    private List<AbIRegularBusInternal> abIInternals;

    private InternalManger() {
    }

    /**
     * Creates the single instance on first call; the second null check inside the lock stops a
     * thread that waited from creating another.
     */
    public static InternalManger getInstance() {
        if (instance == null) {
            synchronized (InternalManger.class) {
                if (instance == null) {
                    instance = new InternalManger();
                }
            }

        }
        return instance;
    }

    public void setInternalListener(AbIRegularBusInternal abInternal) {
        if (abIInternals == null) {
            abIInternals = new ArrayList<>();
        }
        // Drops any entry equal to the new listener before adding it, so registering twice leaves
        // one copy. The i-- keeps the index on the element that shifted into the removed slot.
        for (int i = 0; i < abIInternals.size(); i++) {
            if (abIInternals.get(i).equals(abInternal)) {
                abIInternals.remove(i);
                i--;
            }
        }
        abIInternals.add(abInternal);
    }

    public void regularBusDriverCancelOrder() {
        // no listener registered yet
        if (abIInternals == null) {
            return;
        }
        for (AbIRegularBusInternal abIInternal : abIInternals) {
            abIInternal.onRegularBusDriverOrderCancel();
        }
    }
}
