// Plain stand-in for the Eros framework host (written from the project's calls): the framework's shared settings.
package com.eros.framework;

import com.eros.framework.model.PlatformConfigBean;

public class BMWXEnvironment {
    public static PlatformConfigBean mPlatformConfig = new PlatformConfigBean();
}
