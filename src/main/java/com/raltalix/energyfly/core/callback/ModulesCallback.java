package com.raltalix.energyfly.core.callback;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * What a module hands its reply to. The model type tells the module which bean to parse the JSON
 * reply into.
 */
public abstract class ModulesCallback<T extends CallbackBeanBase> {
    private final Class<T> modelType;

    public ModulesCallback(Class<T> modelType) {
        this.modelType = modelType;
    }

    public Class<T> getModelType() {
        return modelType;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(int code, String msg);
}
