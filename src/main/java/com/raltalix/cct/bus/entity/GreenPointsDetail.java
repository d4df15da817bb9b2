/*
 * Carries float figures for saved money, mileage, carbon emission and points in three groups
 * (running totals, today's values and maxima), plus a user id string. It has plain getters and
 * setters and does no computation or checking.
 */
package com.raltalix.cct.bus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value and stops older serialized forms from being read back.
 */
public class GreenPointsDetail implements Serializable {

    private float totalSaveMoney;
    private float totalMileage;
    private float totalCarbonEmission;
    private float totalPoints;
    private String userId;

    public float getTodayPoints() {
        return todayPoints;
    }

    public void setTodayPoints(float todayPoints) {
        this.todayPoints = todayPoints;
    }

    public float getTodaySaveMoney() {
        return todaySaveMoney;
    }

    public void setTodaySaveMoney(float todaySaveMoney) {
        this.todaySaveMoney = todaySaveMoney;
    }

    public float getTodayMileage() {
        return todayMileage;
    }

    public void setTodayMileage(float todayMileage) {
        this.todayMileage = todayMileage;
    }

    public float getTodayCarbonEmission() {
        return todayCarbonEmission;
    }

    public void setTodayCarbonEmission(float todayCarbonEmission) {
        this.todayCarbonEmission = todayCarbonEmission;
    }

    /**
     * Today's figures sit beside the totals. Nothing here keeps today's values at or below the
     * totals or maxima, so callers must supply consistent numbers.
     */
    private float todayPoints;
    private float todaySaveMoney;
    private float todayMileage;
    private float todayCarbonEmission;

    /**
     * Maxima exist only for money, mileage and carbon emission; points have a total and a today
     * value but no maximum.
     */
    private float maxSaveMoney;
    private float maxMileage;
    private float maxCarbonEmission;

    public float getMaxSaveMoney() {
        return maxSaveMoney;
    }

    public void setMaxSaveMoney(float maxSaveMoney) {
        this.maxSaveMoney = maxSaveMoney;
    }

    public float getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(float maxMileage) {
        this.maxMileage = maxMileage;
    }

    public float getMaxCarbonEmission() {
        return maxCarbonEmission;
    }

    public void setMaxCarbonEmission(float maxCarbonEmission) {
        this.maxCarbonEmission = maxCarbonEmission;
    }

    public float getTotalSaveMoney() {
        return totalSaveMoney;
    }

    public void setTotalSaveMoney(float totalSaveMoney) {
        this.totalSaveMoney = totalSaveMoney;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public float getTotalCarbonEmission() {
        return totalCarbonEmission;
    }

    public void setTotalCarbonEmission(float totalCarbonEmission) {
        this.totalCarbonEmission = totalCarbonEmission;
    }

    public float getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(float totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
