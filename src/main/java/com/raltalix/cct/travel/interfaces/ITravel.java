package com.raltalix.cct.travel.interfaces;

public interface ITravel {
	/**
	 * 去加载获取的URL
	 * @param url
	 */
	void loadingTaravelUrl(String url);
	
	/**
	 * 酒店，行程请求失败显示的异常信息。
	 * @param msg
	 */
	void taravelToast(String msg);
}
