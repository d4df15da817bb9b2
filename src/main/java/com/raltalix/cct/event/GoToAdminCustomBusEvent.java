package com.raltalix.cct.event;

/**
 * 跳转到自定义班车管理界面
 */
public class GoToAdminCustomBusEvent {
}
