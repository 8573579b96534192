/*
 * A checked exception that carries only a message.
 */
package org.brivaro.ui.exceptions;

/**
 * SOPA的异常
 */
public class SOPAException extends Exception {

	private static final long serialVersionUID = 1L;

	public SOPAException(String message) {
		super(message);
	}
}
