// Plain stand-in for the Eros framework host (written from the project's calls): hands out one shared object per manager class.
package com.eros.framework.manager;

import java.util.HashMap;
import java.util.Map;

public class ManagerFactory {
    private static final Map<Class<?>, Object> sManagers = new HashMap<>();

    public static synchronized <T> T getManagerService(Class<T> managerClass) {
        Object manager = sManagers.get(managerClass);
        if (manager == null) {
            try {
                manager = managerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + managerClass.getName(), e);
            }
            sManagers.put(managerClass, manager);
        }
        return managerClass.cast(manager);
    }
}
