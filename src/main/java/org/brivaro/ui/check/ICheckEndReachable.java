/*
 * Contract returning a boolean verdict on Java source text, possibly throwing SOPAException.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.exceptions.SOPAException;

public interface ICheckEndReachable {
	public boolean checkEndReachable(String javaData)throws SOPAException;
}
