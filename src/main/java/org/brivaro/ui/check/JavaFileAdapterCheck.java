/*
 * Reads the comma-separated PERMITTED_METHOD_SCOPE config once, trims each entry and adds a
 * trailing space, then runs line-based tests on arrays of Java source lines. It tells whether a
 * line is a method header to rewrite and whether the file declares a class. It also finds the line
 * where a block comment ends or where a brace-balanced block closes.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAObject;

public class JavaFileAdapterCheck extends SOPAObject{
	
	private String[] permittedMethodScope=null;
	
	
	public JavaFileAdapterCheck(){
		// The trailing space lets "public" match "public void f() {" but not "publicX".
		this.permittedMethodScope=this.getSopaConfig("PERMITTED_METHOD_SCOPE").split(",");
		for(int i=0;i<permittedMethodScope.length;i++){
			permittedMethodScope[i]=permittedMethodScope[i].trim()+" ";
		}
	}
	
	public boolean permitRewriteMethod(String str){
		boolean flag=false;
		for(int i=0;i<permittedMethodScope.length;i++){
			if(str.startsWith(permittedMethodScope[i])){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public boolean isClassJavaFile(String[] javaDataArray){
		for(int i=0;i<javaDataArray.length;i++){
			// Lines that start with "//" after tabs become spaces and the line is trimmed are
			// skipped.
			if(javaDataArray[i].replaceAll("\t", " ").trim().startsWith("//")){
				continue;
			}
			if((javaDataArray[i].contains(" class ")) ||javaDataArray[i].startsWith("class ")){
				return true;
			}
		}
		return false;
	}
	
	public boolean isToRewriteMethod(String str){
		// A header must start with a permitted scope and have a '('. It must have no " abstract "
		// before that '(', no " class ", no '=' and no trailing ';'. So "public int x = f();" is
		// rejected by its '='.
		if(permitRewriteMethod(str) && str.contains("(") && !str.substring(0,str.indexOf("(")).contains(" abstract ") && !str.contains(" class ")&&!str.contains("=") && !str.endsWith(";") ){
			return true;
		}else{
			return false;
		}
	}
	
	public int getNoteEndIndex(String[] stdJavaDataArray, int methodBeginIndex) throws SOPAException{
		if(!stdJavaDataArray[methodBeginIndex].contains("/*")) throw new SOPAException("多行注释不正确 !");
		if(stdJavaDataArray[methodBeginIndex].substring(stdJavaDataArray[methodBeginIndex].indexOf("/*")+2).contains("*/")){
			return methodBeginIndex;
		}
		for(int i=methodBeginIndex+1; i<stdJavaDataArray.length; i++){
			if(stdJavaDataArray[i].contains("*/")){
				return i;
			}
		}
		return -1;
	}
	
	public int getIfHeadEndIndex(String[] stdJavaDataArray, int methodBeginIndex) throws SOPAException{
		int layout=0;
		String dataI=null;
		char[] dataIcharArray=null;
		// Depth starts at 0 on the line after methodBeginIndex and is tested after every
		// character. The first line holding any character at depth 0 is returned. Empty lines have
		// no characters and are passed over, and -1 comes back if no such line exists.
		for(int i=methodBeginIndex+1; i<stdJavaDataArray.length; i++){
			dataI=stdJavaDataArray[i];
			dataIcharArray=dataI.toCharArray();
			for(int j=0; j<dataIcharArray.length;j++){
				if(dataIcharArray[j]=='{'){
					layout++;
				}else if(dataIcharArray[j]=='}'){
					layout--;
				}
				if(layout==0){
					return i;
				}
			}
		}
		
		return -1;
	}
}
