package com.raltalix.cct.base.common;

/**
 * Chooses how a bus marker is rendered; NO_DRAW hides it entirely.
 */
public enum ZXBusDrawType {
  NORMAL, //正常绘制Bus动画
  DRAW_ON_LINE,//直接绘制在公交线路上
  NO_DRAW//不绘制
}
