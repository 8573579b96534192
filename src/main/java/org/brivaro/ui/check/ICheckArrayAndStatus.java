/*
 * Declares no methods; implementers only gain this type.
 */
package org.brivaro.ui.check;

public interface ICheckArrayAndStatus {
}
