/*
 * Two boolean checks on Java source text, one for loops and one for switch statements, each
 * possibly throwing SOPAException.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.exceptions.SOPAException;

public interface ICheckHasBreak {
	public boolean checkLoopHasBreak(String javaData)throws SOPAException;
	
	public boolean checkSwitchHasBreak(String javaData)throws SOPAException;
}
