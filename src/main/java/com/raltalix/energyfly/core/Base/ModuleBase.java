package com.raltalix.energyfly.core.Base;

/**
 * Base of the backend modules (Hera, Poseidon, Minos, ...). AppBase creates each module once and
 * calls init() after the application exists; Scheduler then calls the module's methods by name.
 */
public class ModuleBase {
    protected AppBase appBase = AppBase.getInstance();

    public void init() {
        appBase = AppBase.getInstance();
    }
}
