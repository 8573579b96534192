/*
 * Keeps a list of class names, one per line of the file named by the "mergedClass" config, and
 * matches import lines and type references against it. On a match it inserts "nsl." before the
 * name. It also asks a RewriteCheck whether any method header in a source array has a permitted
 * void or T method type. The constructor fills both the list and the RewriteCheck method scope, so
 * the lookup methods can be used straight after construction.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.filetransfer.SOPAReader;

public class ImportClassCheck extends SOPAObject {
	RewriteCheck rewriteCheck=new RewriteCheck();
	String[] mergedClassArray;
	private SOPAReader sopaReadFile=new SOPAReader();
	public ImportClassCheck(){
		// isToRewriteMethod loops over the permitted scope array, which stays null until this
		// call.
		rewriteCheck.setPermittedMethodScope();
		setClassArray();
	}
	
	public boolean checkImportClass(String importClass){
		for(int i=0; i<mergedClassArray.length;i++){
			if(importClass.equals(mergedClassArray[i])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true at the first method header whose getMethodType result is in either permitted
	 * list, and false otherwise.
	 */
	public boolean checkImportLogClass(String[] stdJavaDataArray) throws SOPAException{
		boolean importLogClass=false;
		String methodType=null;
		for(int i=0; i<stdJavaDataArray.length;i++){
			if(rewriteCheck.isToRewriteMethod(stdJavaDataArray[i])){
				methodType=rewriteCheck.getMethodType(stdJavaDataArray, i);
				if(rewriteCheck.isPermittedReturnVoidMethod(methodType) || rewriteCheck.isPermittedReturnTMethod(methodType)){
					importLogClass=true;
					return importLogClass;
				}
			}
		}
		return importLogClass;
	}
	
	
	public String changeContainsImportClass(String lineData){
		// Lines under 13 characters after trimming are returned unchanged, for example "import
		// a.B;", which has 11.
		if(lineData.trim().length()<13) return lineData;
		if(!lineData.contains(".")) {
			return lineData;
		}
		String changedStr=lineData.replaceAll("\t", " ");
		if(changedStr.startsWith("import ")){
			// The name runs from after "import " to the ';'. For "import a.b.C;" it is "a.b.C",
			// and the result becomes "import nsl.a.b.C;", with tabs turned into spaces.
			String importClass=lineData.substring("import ".length(), lineData.indexOf(";")).trim();
			for(int i=0; i<mergedClassArray.length;i++){
				if(importClass.equals(mergedClassArray[i])){
					changedStr=changedStr.substring(0, changedStr.indexOf(mergedClassArray[i]))+"nsl."+changedStr.substring(changedStr.indexOf(mergedClassArray[i]));
					return changedStr;
				}
			}
		}else{
			// On other lines, each listed name that is followed by a space in the original line
			// gets "nsl." inserted before its first occurrence in the working copy.
			for(int i=0; i<mergedClassArray.length;i++){
				if(lineData.contains(mergedClassArray[i]+" ")){
					changedStr=changedStr.substring(0, changedStr.indexOf(mergedClassArray[i]))+"nsl."+changedStr.substring(changedStr.indexOf(mergedClassArray[i]));
					// Stops early once the result length, minus the name length, minus 4, is below
					// 13.
					if(changedStr.length()-(mergedClassArray[i]).length()-4<13){
						return changedStr;
					}
				}
			}
		}
		return changedStr;
	}
	
	/**
	 * Exact, case-sensitive match against the loaded list.
	 */
	public boolean checkExist(String className){
		for(int i=0; i<mergedClassArray.length;i++){
			if(className.equals(mergedClassArray[i])){
				return true;
			}
		}
		return false;
	}
	
	public void setClassArray(){
		// Java's split drops trailing empty strings, so a final newline in the file adds no empty
		// entry.
		mergedClassArray=sopaReadFile.read(this.getSopaConfig("mergedClass")).split("\n");
	}
}
