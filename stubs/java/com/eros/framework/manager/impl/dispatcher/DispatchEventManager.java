// Plain stand-in for the Eros framework host (written from the project's calls): the framework's event bus.
package com.eros.framework.manager.impl.dispatcher;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class DispatchEventManager {
    private final Bus mBus = new Bus(ThreadEnforcer.ANY);

    public Bus getBus() {
        return mBus;
    }
}
