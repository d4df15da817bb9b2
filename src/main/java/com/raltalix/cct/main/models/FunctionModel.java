/*
 * Serializable bean for one function entry: its name, an Integer icon, an Integer colour, a dot
 * flag, and an optional Drawable with a Boolean switch for showing it.
 */
package com.raltalix.cct.main.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FunctionModel implements Serializable {

    private String functionName;
    private Integer iconPath;//图片
    private Integer color;//背景颜色
    /**
     * Holds 1 for no dot and 2 for a dot. As a primitive it starts at 0, which matches neither.
     */
    private int numberDot;//是否需要标注小圆点 1不需要标注 2需要标注
    private Drawable drawable;
    /**
     * Boxed Boolean that stays null until setShowDrawable runs, so unboxing getShowDrawable() into
     * a boolean throws NullPointerException on an unset model.
     */
    private Boolean isShowDrawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Boolean getShowDrawable() {
        return isShowDrawable;
    }

    public void setShowDrawable(Boolean showDrawable) {
        isShowDrawable = showDrawable;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public Integer getIconPath() {
        return iconPath;
    }

    public void setIconPath(Integer iconPath) {
        this.iconPath = iconPath;
    }

    public int getNumberDot() {
        return numberDot;
    }

    public void setNumberDot(int numberDot) {
        this.numberDot = numberDot;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
