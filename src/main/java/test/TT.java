/*
 * Base class holding an int fixed at 1, exposed through getA.
 */
package test;

class TT {
	private int a = 1;
	
	public TT() {
		
	}

	public int getA() {
		return a;
	}
	
}
