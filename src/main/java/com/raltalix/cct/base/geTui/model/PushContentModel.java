/*
 * Carries the details of a bus-trip push: user and driver names, bus number, direction, acceptance
 * flag, and driver, route and order ids. All fields are public and also have getters and setters.
 * Code that writes a field directly and code that uses the accessors therefore read and change the
 * same value. Both `dir` and `accept` are plain ints, so an unset one reads as 0.
 */
package com.raltalix.cct.base.geTui.model;

import java.io.Serializable;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM computes the stream
 * identity from the class shape, and adding, removing or renaming fields stops older serialized
 * copies from being read back.
 */
public class PushContentModel implements Serializable{
	// 用户名
	public String userName;
	// 司机名字
	public String driverName;
	// 公交车号
	public String busNo;
	// 上下行
	public int dir;
	// 是否接受
	public int accept;
	// 司机id
	public String driverId;
	// 线路Id
	public String roadId;
	// 订单id
	public String orderId;
	
	public String getBusNo() {
		return busNo;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getAccept() {
		return accept;
	}

	public void setAccept(int accept) {
		this.accept = accept;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
