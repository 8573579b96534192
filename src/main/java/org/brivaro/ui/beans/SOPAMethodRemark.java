/*
 * Loads method remarks into a map from a file whose entries are separated by ";\n". For an entry
 * containing ")", the key runs from its second character to the last ")". The value is the Base64
 * text between the first "{" and the last "}", decoded with the platform default charset. Entries
 * without ")" or that fail to decode are skipped, a later duplicate key replaces an earlier one,
 * and unknown keys give null.
 */
package org.brivaro.ui.beans;

import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.util.HashMap;
import java.util.Map;

import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.filetransfer.SOPAReader;

public class SOPAMethodRemark extends SOPAObject{
	private Map<String, String> remarkMap = new HashMap<String, String>();
	
	public SOPAMethodRemark(String javaRecordFilePath){
		SOPAReader reader = new SOPAReader();
		String sopaRecordData = reader.read(javaRecordFilePath);
		String[] methodRemarkArray = sopaRecordData.split(";\n");
		for(int i = 0; i < methodRemarkArray.length; i++){
			try {
				if(methodRemarkArray[i].lastIndexOf(")") > - 1){
					remarkMap.put(methodRemarkArray[i].substring(1,methodRemarkArray[i].lastIndexOf(")")), new String(Base64.decode(methodRemarkArray[i].substring(methodRemarkArray[i].indexOf("{") + 1, methodRemarkArray[i].lastIndexOf("}")))));
				}
			} catch (Base64DecodingException e) {
				e.printStackTrace();
			}
		}
	}	
	
	public String getMethodRemark(String class_method){
		return remarkMap.get(class_method);
	}
}
