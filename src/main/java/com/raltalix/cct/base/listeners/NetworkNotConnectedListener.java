/*
 * Single-method callback interface; implementers supply onNotConnected, which takes no arguments.
 */
package com.raltalix.cct.base.listeners;

/**
 * 无网络连接监听器
 */
public interface NetworkNotConnectedListener {
    void onNotConnected();
}
