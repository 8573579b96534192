/*
 * Builds an outline tree from Java source whose comments are already removed, then answers which
 * method encloses a given offset. getDocument scans top-level brace layers and turns each class,
 * enum or interface into a class element; addClassElement then walks inside it, recursing into
 * nested classes and adding the methods the regular object accepts. The source string, its char
 * array and the regular object sit in fields shared by these methods, so getDocument must set them
 * before addClassElement runs, and one instance builds one document at a time. Lookup descends
 * through class elements by brace range and then picks a method directly under the class it lands
 * in.
 */
package org.brivaro.ui.outline.impl;

import java.util.List;

import org.brivaro.ui.beans.SOPAClassDeclare;
import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.outline.IDocumentHandler;
import org.brivaro.ui.outline.beans.SOPAClassElement;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.beans.SOPAElement;
import org.brivaro.ui.outline.beans.SOPAMethodElement;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

public class GetJavaOutlineDocumentImpl implements IDocumentHandler {
	private String javaNoRemarkStr;
	private char[] javaNoRemarkCharArray;
	private SOPARewriteRegular regular;
	
	@Override
	public SOPADocument getDocument(String javaNoRemarkStr,
			SOPARewriteRegular regular) {
		this.javaNoRemarkStr = javaNoRemarkStr;
		this.javaNoRemarkCharArray = javaNoRemarkStr.toCharArray();
		this.regular = regular;
		SOPADocument doc = new SOPADocument();
		// -1 marks "not found" for both offsets.
		int bigBracketBeginIndex = -1;
		int bigBracketEndIndex = -1;
		int searchIndex = 0;
		String bigBracketDeclare = null;
		while(true){
			// Finds the next opening brace at or after searchIndex; -1 means none is left, which
			// ends the scan and returns the document built so far.
			bigBracketBeginIndex = SOPAGeneralUtils.getNextStartLayerIndex(javaNoRemarkCharArray, searchIndex);
			if (bigBracketBeginIndex != -1){
				try {
					bigBracketEndIndex = SOPALayerUtils.getLayerEndIndexByStartIndex(
							javaNoRemarkCharArray, bigBracketBeginIndex);
					if (bigBracketEndIndex != -1){
						// The declaration text before the brace decides the kind; anything other
						// than class, enum or interface stops the scan but keeps the elements
						// already added.
						bigBracketDeclare = SOPADeclareUtil.getDeclareByBigBracket(
								javaNoRemarkStr, bigBracketBeginIndex);
						// The class, enum and interface branches do the same work, so each kind
						// becomes a class element named from its declaration.
						if (SOPADeclareUtil.isClass(bigBracketDeclare)){
							SOPAClassDeclare clazz = new SOPAClassDeclare(bigBracketDeclare);
							SOPAClassElement classElement = new SOPAClassElement();
							classElement.setName(clazz.getClassName());
							classElement.setBigBracketBeginIndex(bigBracketBeginIndex);
							classElement.setBigBracketEndIndex(bigBracketEndIndex);
							doc.addElement(classElement);
							this.addClassElement(classElement, bigBracketBeginIndex, bigBracketEndIndex);
							// Resuming past the closing brace keeps nested layers from being read
							// as top-level ones.
							searchIndex = bigBracketEndIndex + 1;
						}else if (SOPADeclareUtil.isEnum(bigBracketDeclare)){
							SOPAClassDeclare clazz = new SOPAClassDeclare(bigBracketDeclare);
							SOPAClassElement classElement = new SOPAClassElement();
							classElement.setName(clazz.getClassName());
							classElement.setBigBracketBeginIndex(bigBracketBeginIndex);
							classElement.setBigBracketEndIndex(bigBracketEndIndex);
							doc.addElement(classElement);
							this.addClassElement(classElement, bigBracketBeginIndex, bigBracketEndIndex);
							searchIndex = bigBracketEndIndex + 1;
						}else if (SOPADeclareUtil.isInterface(bigBracketDeclare)){
							SOPAClassDeclare clazz = new SOPAClassDeclare(bigBracketDeclare);
							SOPAClassElement classElement = new SOPAClassElement();
							classElement.setName(clazz.getClassName());
							classElement.setBigBracketBeginIndex(bigBracketBeginIndex);
							classElement.setBigBracketEndIndex(bigBracketEndIndex);
							doc.addElement(classElement);
							this.addClassElement(classElement, bigBracketBeginIndex, bigBracketEndIndex);
							searchIndex = bigBracketEndIndex + 1;
						}else {
							break;
						}
					}else {
						// An end index of -1 for a top-level layer, like a failure, yields no
						// document at all, unlike the breaks, which return what was built.
						return null;
					}
					
				} catch (SOPAException e) {
					// A failure anywhere, including one propagated out of addClassElement,
					// discards the whole document.
					e.printStackTrace();
					return null;
				}
			}else {
				break;
			}
		}
		return doc;
	}

	/**
	 * Fills classElement with the nested classes and accepted methods found between its braces,
	 * recursing for each nested class; a failing end-offset lookup for a nested class or a method
	 * propagates to getDocument.
	 */
	private void addClassElement(SOPAClassElement classElement, int classBeginIndex, int classEndIndex) throws SOPAException{
		int bigBracketBeginIndex = classBeginIndex;
		int bigBracketEndIndex = -1;
		// Starting one past the class's own opening brace keeps that brace from being found again.
		int searchIndex = classBeginIndex + 1;
		String layerDeclare = null;
		while(true){
			bigBracketBeginIndex = SOPAGeneralUtils.getNextStartLayerIndex(javaNoRemarkCharArray, searchIndex);
			// A brace after classEndIndex belongs to a later layer, so the walk stops there.
			if (bigBracketBeginIndex <= classEndIndex && bigBracketBeginIndex != -1){
				layerDeclare = SOPADeclareUtil.getDeclareByBigBracket(javaNoRemarkStr, bigBracketBeginIndex);
				if (SOPADeclareUtil.isClass(layerDeclare)){
					SOPAClassDeclare innerClass = new SOPAClassDeclare(layerDeclare);
					bigBracketEndIndex = SOPALayerUtils.getLayerEndIndexByStartIndex(javaNoRemarkCharArray, bigBracketBeginIndex);
					SOPAClassElement innerClassElement = new SOPAClassElement();
					innerClassElement.setName(innerClass.getClassName());
					innerClassElement.setBigBracketBeginIndex(bigBracketBeginIndex);
					innerClassElement.setBigBracketEndIndex(bigBracketEndIndex);
					classElement.addElement(innerClassElement);
					this.addClassElement(innerClassElement, bigBracketBeginIndex, bigBracketEndIndex);
					// Jumping past the nested class's closing brace keeps its members from being
					// added to the outer class as well.
					searchIndex = bigBracketEndIndex + 1;
				}else{
					if (SOPADeclareUtil.isMethod(layerDeclare)){
						SOPAMethodDeclare method = new SOPAMethodDeclare(layerDeclare);
						// Set and get methods pass their body text to the declare object; a
						// failure there is only printed, and the method still goes on to the
						// regular check.
						if (method.isSetMethod()){
							try {
								int layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(
										javaNoRemarkCharArray, bigBracketBeginIndex);
								// The body runs from just after the opening brace and stops before
								// layerEndIndex, so the brace itself is excluded.
								String methodContent = javaNoRemarkStr.substring(bigBracketBeginIndex + 1, layerEndIndex);
								method.resetBasicSetMethod(methodContent);
							} catch (SOPAException e) {
								e.printStackTrace();
							}
						}else if (method.isGetMethod()){
							try {
								int layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(
										javaNoRemarkCharArray, bigBracketBeginIndex);
								String methodContent = javaNoRemarkStr.substring(bigBracketBeginIndex + 1, layerEndIndex);
								method.resetBasicGetMethod(methodContent);
							} catch (SOPAException e) {
								e.printStackTrace();
							}
						}
						bigBracketEndIndex = SOPALayerUtils.getLayerEndIndexByStartIndex(javaNoRemarkCharArray, bigBracketBeginIndex);
						// A method the regular object rejects gets no element, but the search
						// still moves past its brace.
						if (regular.checkMethod(method)){
							SOPAMethodElement methodElement = new SOPAMethodElement();
							methodElement.setReturnType(method.getMethodReturnObject());
							methodElement.setMethodName(method.getMethodName());
							methodElement.setBigBracketBeginIndex(bigBracketBeginIndex);
							methodElement.setBigBracketEndIndex(bigBracketEndIndex);
							methodElement.setVoid(method.isVoid());
							methodElement.setConstructure(method.isConstructure());
							classElement.addElement(methodElement);
						}
						// Unlike a nested class, the search resumes just inside the method's
						// brace, so braces in its body are examined next and any block there that
						// passes as a class or method is added to this same class element.
						searchIndex = bigBracketBeginIndex + 1;					
					}else {
						// Any other block is stepped into by one character, so the braces inside
						// it are still examined.
						searchIndex = bigBracketBeginIndex + 1;
					}
				}
			}else{
				break;
			}
		}
	}

	/**
	 * Finds the innermost class containing the offset, then a method directly under it whose
	 * braces strictly contain the offset; null comes back when either search finds nothing.
	 */
	@Override
	public SOPAMethodElement getReturnOrThrowMethodElement(
			SOPADocument javaDoc, int returnOrThrowIndex) {
		SOPAClassElement classElement = this.getReturnOrThrowClassElement(javaDoc, returnOrThrowIndex);
		// A class element named java is treated the same as no match.
		if (classElement == null || classElement.getName().equals("java")){
			return null;
		}
		SOPAMethodElement methodElement = this.getReturnOrThrowMethodElement(classElement, returnOrThrowIndex);
		return methodElement;
	}
	
	/**
	 * Only methods directly under the element are checked, and the bounds are strict: with braces
	 * at 40 and 90, offsets 41 to 89 match, while 40 and 90 match nothing.
	 */
	private SOPAMethodElement getReturnOrThrowMethodElement(
			SOPAElement classElement, int returnOrThrowIndex){
		List<SOPAElement> eleList = classElement.elements();
		for (int i = 0;i < eleList.size();i++){
			if (eleList.get(i) instanceof SOPAMethodElement){
				SOPAMethodElement innerElement = (SOPAMethodElement) eleList.get(i);
				int beginIndex = innerElement.getBigBracketBeginIndex();
				int endIndex = innerElement.getBigBracketEndIndex();
				if (returnOrThrowIndex > beginIndex
						&& returnOrThrowIndex < endIndex){
					return innerElement;
				}
			}
		}
		return null;
	}
	
	/**
	 * Descends into the first child class that strictly contains the index, and returns the given
	 * element itself when no child does, or null when that element is the document.
	 */
	private SOPAClassElement getReturnOrThrowClassElement(
			SOPAElement classElement, int returnOrThrowIndex) {
		List<SOPAElement> eleList = classElement.elements();
		SOPAClassElement belongsClassElement = null;
		for (int i = 0;i < eleList.size();i++){
			SOPAElement innerElement = eleList.get(i);
			int beginIndex = innerElement.getBigBracketBeginIndex();
			int endIndex = innerElement.getBigBracketEndIndex();
			if (innerElement instanceof SOPAClassElement
					&& returnOrThrowIndex > beginIndex
					&& returnOrThrowIndex < endIndex){
				// Children are tried in list order, so when two class ranges both contain the
				// offset, the first child wins.
				belongsClassElement = this.getReturnOrThrowClassElement(innerElement, returnOrThrowIndex);
				if (belongsClassElement != null){
					return belongsClassElement;
				}
			}
		}
		return classElement instanceof SOPAClassElement ? (SOPAClassElement) classElement : null;
	}
	/**
	 * Prints depth first: each element's begin offset and type on entry, then its end offset and
	 * type on exit, so nesting reads as matched pairs; the document node itself is not printed.
	 */
	@Override
	public void printAllIndex(SOPADocument javaDoc) {
		List<SOPAElement> list = javaDoc.getEleList();
		for (int i = 0;i < list.size();i++){
			this.printElementIndex(list.get(i));
		}
	}
	
	private void printElementIndex(SOPAElement element){
		System.out.println(element.getBigBracketBeginIndex()
				+ ", " + element.getClass().getSimpleName());
		List<SOPAElement> eleList = element.getEleList();
		for (int i = 0;i < eleList.size();i++){
			this.printElementIndex(eleList.get(i));
		}
		System.out.println(element.getBigBracketEndIndex()
				+ ", " + element.getClass().getSimpleName());
	}
}
