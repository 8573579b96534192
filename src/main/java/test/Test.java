/*
 * Splitting an empty string yields one empty element, so this prints a blank line.
 */
package test;

public class Test extends TT {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		String str = "";
		System.out.println(str.split(";")[0]);
		
	}
	
	

}
