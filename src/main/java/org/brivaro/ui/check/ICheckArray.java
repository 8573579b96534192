/*
 * Contract for a check over a string array returning an Object.
 */
package org.brivaro.ui.check;

public interface ICheckArray {
	public Object check(String[] array);
}
