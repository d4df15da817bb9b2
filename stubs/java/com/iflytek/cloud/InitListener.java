// Stand-in for iFlytek's InitListener: told the engine's start-up result (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
