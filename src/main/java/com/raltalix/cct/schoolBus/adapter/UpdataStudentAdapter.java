/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltalix.cct.schoolBus.adapter;

public class UpdataStudentAdapter {
}
