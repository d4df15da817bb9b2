/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.raltalix.cct.main.interfaces;

public interface IHomePage_V {
}
