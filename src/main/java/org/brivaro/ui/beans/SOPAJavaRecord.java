/*
 * Loads a record file and rebuilds from it a list of classes, each with its listed methods and a
 * remark for every class and method. The constructor walks the file one top-level group at a time;
 * each group starts at "(" and ends where the layer utility reports. createClass reads the group's
 * "(name,remark)" header before the first "{" and splits the body into method entries, which
 * createMethod turns into SOPAMethodDeclare objects. Names and remarks are stored Base64-encoded
 * and are decoded with the REWRITE_ENCODING setting; getMethodRemark answers lookups by class and
 * method name.
 */
package org.brivaro.ui.beans;

import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.filetransfer.SOPAReader;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

public class SOPAJavaRecord extends SOPAObject{
	private List<SOPAClassDeclare> classList = new ArrayList<SOPAClassDeclare>();
	
	public SOPAJavaRecord(String javaRecordFilePath){
		SOPAReader reader = new SOPAReader();
		String sopaRecordData = reader.read(javaRecordFilePath);
		int layer1BeginIndex = 0;
		int layer1EndIndex = 0;
		while(true){
			// physical search
			layer1BeginIndex = sopaRecordData.indexOf("(", layer1EndIndex);
			if(layer1BeginIndex == -1){
				break;
			}
			layer1EndIndex = SOPALayerUtils.getTextDownLayerEndIndexFromPoint(sopaRecordData, 1, 0, layer1BeginIndex);
			String sopaClassData = sopaRecordData.substring(layer1BeginIndex, layer1EndIndex + 1);
			addClass(createClass(sopaClassData));
		}
	}
	
	private SOPAClassDeclare createClass(String sopaClassData){
		// The header is the text before the first "{", expected in the form "(name,remark)" with
		// both parts Base64-encoded.
		String smallBracketCont = sopaClassData.substring(0, sopaClassData.indexOf("{"));
		int layer1BeginIndex = SOPALayerUtils.getDownLayerBeginIndex(sopaClassData, 1 , 0);
		int layer1EndIndex = SOPALayerUtils.getTextDownLayerEndIndexFromPoint(sopaClassData, 1, 1, layer1BeginIndex);
		String[] classDataArray = this.getSmallBracketData(smallBracketCont);
		SOPAClassDeclare clazz = new SOPAClassDeclare();
		clazz.setClassName(classDataArray[0]);
		clazz.setClassRemark(classDataArray[1]);
		String classContent = sopaClassData.substring(layer1BeginIndex + 1, layer1EndIndex);
		int startIndex = -1;
		int endIndex = -1;
		while(true){
			// each method entry in classContent ends with ";",
			// so the next ";" after "(" is used as the split keyword.
			startIndex = classContent.indexOf("(", endIndex + 1);
			if(startIndex == -1){
				break;
			}
			endIndex = classContent.indexOf(";", startIndex);
			String innderStr = classContent.substring(startIndex,endIndex);
			clazz.addMethod(createMethod(innderStr));
		}
		return clazz;
	}
	
	private SOPAMethodDeclare createMethod(String sopaMethodData){
		String[] methodDataArray = this.getSmallBracketData(sopaMethodData);
		SOPAMethodDeclare method = new SOPAMethodDeclare();
		method.setMethodName(methodDataArray[0]);
		method.setMethodRemark(methodDataArray[1]);
		return method;
	}
	
	private String[] getSmallBracketData(String smallBracketContent){
		// The split is at the first comma, which works because the Base64 alphabet has no comma.
		// If decoding fails, the trace is printed and any part not yet decoded stays as raw text.
		// Input not wrapped in parentheses gives null.
		if(smallBracketContent.startsWith("(") && smallBracketContent.endsWith(")")){
			int commaIndex = smallBracketContent.indexOf(",");
			String firstData = smallBracketContent.substring(1,commaIndex);
			String secondData = smallBracketContent.substring(commaIndex + 1,smallBracketContent.length() - 1);
			try {
				firstData = new String(Base64.decode(firstData),getSopaConfig(SOPAFieldsConstants.REWRITE_ENCODING));
				secondData = new String(Base64.decode(secondData),getSopaConfig(SOPAFieldsConstants.REWRITE_ENCODING));
			} catch (Base64DecodingException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new String[]{firstData, secondData};
		}
		return null;
	}
	
	/**
	 * Returns the remark from the first class whose name matches. If that class lacks the method,
	 * the result is null and later classes with the same name are not checked.
	 */
	public String getMethodRemark(String className, String methodName){
		for(int i = 0; i < classList.size(); i++){
			SOPAClassDeclare clazz = classList.get(i);
			if(className.equals(clazz.getClassName())){
				return this.getMethodRemark(clazz, methodName);
			}
		}
		return null;
	}
	
	private String getMethodRemark(SOPAClassDeclare clazz, String methodName){
		List<SOPAMethodDeclare> methodList = clazz.getMethodList();
		for(int i = 0; i < methodList.size(); i++){
			SOPAMethodDeclare method = methodList.get(i);
			if(methodName.equals(method.getMethodName())){
				return method.getMethodRemark();
			}
		}
		return null;		
	}
	
	public List<SOPAClassDeclare> getClassList() {
		return classList;
	}

	public void setClassList(List<SOPAClassDeclare> classList) {
		this.classList = classList;
	}
	
	public void addClass(SOPAClassDeclare clazz) {
		classList.add(clazz);
	}
}
