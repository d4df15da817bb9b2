package com.raltalix.energyfly.core.enums;

/** The backend environment the modules build their addresses for. */
public enum Environment {
    LOCAL, QA, PRODUCT, EXPERIMENT
}
