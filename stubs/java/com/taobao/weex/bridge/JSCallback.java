// Plain stand-in for the Weex SDK (written from the project's calls): the result channel back to a page's script.
package com.taobao.weex.bridge;

/**
 * Given by whoever calls a module method (the page's script); the module hands its result to it.
 */
public interface JSCallback {
    void invoke(Object data);
}
