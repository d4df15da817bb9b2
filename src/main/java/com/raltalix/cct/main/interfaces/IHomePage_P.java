/*
 * Single call telling the implementer to fetch information, with no parameters and no result.
 */
package com.raltalix.cct.main.interfaces;

public interface IHomePage_P {
    /**
     * 查询相关信息
     */
    void fetchInformations();
}
