/*
 * Stand-in for Android-PickerView's OnItemSelectedListener (wheelview, not served): told the
 * index the wheel stopped on after the user turned it.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
