/*
 * Instruments a Java source with SOPALogger calls: a begin log at the start of each method in the
 * outline, an end log before the closing brace of void methods whose end is reachable, and end
 * logs before the return and throw statements of methods the rewrite rule accepts. rewrite copies
 * the full text and the remark-free text into two buffers and edits both at the same offsets:
 * first the method bodies, then every return, then every throw. After every insertion its offset
 * and length are passed to resetIndex on the outline document, from which later steps read brace
 * and element positions. The class name written into each log joins the enclosing class names with
 * '$'.
 */
package org.brivaro.ui.rewrite.impl;

import java.util.List;

import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.check.ICheckEndReachable;
import org.brivaro.ui.check.impl.CheckEndReachableImpl;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.outline.IDocumentHandler;
import org.brivaro.ui.outline.beans.SOPAClassElement;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.beans.SOPAElement;
import org.brivaro.ui.outline.beans.SOPAMethodElement;
import org.brivaro.ui.outline.impl.GetJavaOutlineDocumentImpl;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;
import org.brivaro.ui.rewrite.ISOPARewrite;

public class RewriteMethodImpl implements ISOPARewrite {
	
	/**
	 * Rule passed to rewrite; checkMethod decides which methods get end logs before their return
	 * and throw statements.
	 */
	private SOPARewriteRegular regular;
	/**
	 * Outline of the source set by rewrite; it supplies brace positions and is told of every
	 * insertion.
	 */
	private SOPADocument javaDoc;
	IDocumentHandler documentHandler = new GetJavaOutlineDocumentImpl();
	ICheckEndReachable checkEndReachable = new CheckEndReachableImpl();
	/**
	 * Only printed in diagnostics when a keyword has no enclosing method.
	 */
	String fileName;
	
	@Override
	public void rewrite(SOPAJavaContext context, SOPARewriteRegular regular) throws Exception {
		this.regular = regular;
		StringBuffer classOrgnStrBuf = new StringBuffer(context.getJavaDataStr());
		StringBuffer classNoRemarkStrBuf = new StringBuffer(context.getJavaNoRemarkStr());
		this.javaDoc = context.getJavaDoc();
		this.fileName = context.getJavaFileName();
		// The return and throw passes then run on text that already holds the begin and end logs.
		rewriteMethodStartAndEnd(classOrgnStrBuf, classNoRemarkStrBuf);
		
		rewriteReturnOrThrow(classOrgnStrBuf, classNoRemarkStrBuf, "return");
		rewriteReturnOrThrow(classOrgnStrBuf, classNoRemarkStrBuf, "throw");
		context.setJavaDataStr(classOrgnStrBuf.toString());
		context.setJavaNoRemarkStr(classNoRemarkStrBuf.toString());
		return;
	}

	public void rewriteMethodStartAndEnd(StringBuffer classOrgnStrBuf,
			StringBuffer classNoRemarkStrBuf) throws SOPAException {
		// Each top-level element is cast to a class element, so a top-level element of any other
		// type raises ClassCastException.
		List<SOPAElement> classList = this.javaDoc.elements();
		for (int i=0; i<classList.size(); i++) {
			rewriteMethodStartAndEnd((SOPAClassElement)classList.get(i), classOrgnStrBuf, classNoRemarkStrBuf);
		}
		return;
	}

	// inserts end logs before the return or throw statements of checked methods
	public void rewriteReturnOrThrow(StringBuffer classOrgnStrBuf,
			StringBuffer classNoRemarkStrBuf,
			String returnOrThrow) throws SOPAException {
		// Starts before the text; after each occurrence it is moved past that occurrence, so the
		// search advances through a text that keeps growing.
		int searchStartIndex = -1;
		int returnOrThrowIndex = 0;
		String returnOrThrowSentence = "";
		String declare = null;
		String javaNoRemarkStr = null;
		// Ends only when no further whole-word occurrence follows searchStartIndex.
		while (true) {
			//update returnOrThrowIndex
			javaNoRemarkStr = classNoRemarkStrBuf.toString();
			// Snapshot of the buffer for this occurrence, retaken each turn because earlier turns
			// insert text.
			char[] javaNoRemarkCharArray = javaNoRemarkStr.toCharArray();
			returnOrThrowIndex = SOPASentenceUtils.getNextIndexByWholeWord(javaNoRemarkStr, returnOrThrow, searchStartIndex);
			if (returnOrThrowIndex == -1) {
				break;
			}
			SOPAMethodDeclare method = null;
			//check this returnOrThrowIndex whether setmethod or getmethod
			int searchMethodLayerIndex = returnOrThrowIndex;
			// Climbs outward one brace layer at a time until the text before a brace reads as a
			// method declaration; if the top is reached first, method stays null and the location
			// is printed.
			while (true) {
				int oneUpperLayerStartIndex = SOPALayerUtils.getOneUpperLayerBeginIndex(javaNoRemarkCharArray, searchMethodLayerIndex);
				if (oneUpperLayerStartIndex == -1) {
					System.out.println("returnOrThrowIndex = " + returnOrThrowIndex);
					System.out.println("fileName = " + fileName);
					returnOrThrowSentence = SOPASentenceUtils.getSentenceOfPoint(javaNoRemarkStr, returnOrThrowIndex);
					System.out.println("returnOrThrowSentence0 = "+returnOrThrowSentence);
					break;
				} else {
					declare = SOPADeclareUtil.getDeclareByBigBracket(javaNoRemarkStr, oneUpperLayerStartIndex);
					if (!SOPADeclareUtil.isMethod(declare)) {
						//go to next layer
						searchMethodLayerIndex = oneUpperLayerStartIndex;
					} else {
						method = new SOPAMethodDeclare(declare);
						// For set and get methods the body between the braces is handed to the
						// declaration; a failure to find the closing brace is printed and ignored.
						if (method.isSetMethod()) {
							try {
								int layerEndIndex=SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkStr, oneUpperLayerStartIndex);
								String methodContent = javaNoRemarkStr.substring(oneUpperLayerStartIndex+1, layerEndIndex);
								method.resetBasicSetMethod(methodContent);
							} catch (SOPAException e) {
								e.printStackTrace();
							}
						} else if (method.isGetMethod()) {
							try {
								int layerEndIndex=SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkStr, oneUpperLayerStartIndex);
								String methodContent = javaNoRemarkStr.substring(oneUpperLayerStartIndex+1, layerEndIndex);
								method.resetBasicGetMethod(methodContent);
							} catch (SOPAException e) {
								e.printStackTrace();
							}
						}
						// is method
						break;
					}
				}
			}
			// Adding 5 moves the next search past the start of this keyword so the same occurrence
			// is not found again, e.g. a keyword at 120 resumes the search at 125.
			if (!this.regular.checkMethod(method)) {
				searchStartIndex = returnOrThrowIndex+5;
				continue;
			}
			// Finds the method element holding this offset; a null result dumps diagnostics and
			// the occurrence is skipped.
			SOPAMethodElement returnOrThrowElement = documentHandler.getReturnOrThrowMethodElement(javaDoc, returnOrThrowIndex);
			if (returnOrThrowElement == null) {
				System.err.println("---------------------------------------------------1");
				System.err.println("javaNoRemarkStr = ["+javaNoRemarkStr+"]");
				System.err.println("RewriteMethodImpl2 returnOrThrowIndex = " + returnOrThrowIndex);
				System.err.println("RewriteMethodImpl2: returnOrThrowSentence1 = "+returnOrThrowSentence);
				returnOrThrowSentence = SOPASentenceUtils.getSentenceOfPoint(javaNoRemarkStr, returnOrThrowIndex);
				System.err.println("RewriteMethod2: declare = "+declare);
				System.err.println("RewriteMethodImpl2: returnOrThrowSentence2 = "+returnOrThrowSentence);
				documentHandler.printAllIndex(javaDoc);
				searchStartIndex = returnOrThrowIndex+5;
				System.err.println("---------------------------------------------------2");
				continue;
			}
			// Builds the logged name from outermost to innermost class, e.g. a method of Inner
			// nested in Outer logs Outer$Inner.
			SOPAElement parentEle = returnOrThrowElement.getParent();
			String className = parentEle.getName();
			while (true) {
				parentEle = parentEle.getParent();
				if (parentEle instanceof SOPADocument) {
					break;
				}
				className = parentEle.getName() + "$" + className;
			}
			// Start of the line holding the keyword, or 0 on the first line.
			int previewChangeRowIndex = classNoRemarkStrBuf.substring(0, returnOrThrowIndex).lastIndexOf('\n') + 1;
			
			int previewNonBlankIndex = SOPAGeneralUtils.getPreviewNonBlankIndex(javaNoRemarkCharArray, returnOrThrowIndex);
			//look up inner blank
			int innerBankBeginIndex = previewChangeRowIndex > previewNonBlankIndex+1 ? previewChangeRowIndex : previewNonBlankIndex + 1;			
			String endInnerBlank = classNoRemarkStrBuf.substring(innerBankBeginIndex, returnOrThrowIndex);
			String coreEndLog = "SOPALogger.log(\"" + className + "\", \"" + returnOrThrowElement.getName() + "\", \"end\");\n";
			String returnOrThrowEndLog = null;
			String suffix = null;
			// Keyword first on its line: the log takes the keyword's place and the indentation is
			// repeated after it, e.g. \t\treturn x; becomes \t\tSOPALogger.log(...);\n\t\treturn
			// x;.
			if (previewChangeRowIndex >= previewNonBlankIndex+1) {
				//self direct blanks before return
				returnOrThrowEndLog = coreEndLog + endInnerBlank;
				suffix = endInnerBlank;
			} else {
				if (endInnerBlank.isEmpty()) {
					returnOrThrowEndLog = "\n\t\t" + coreEndLog + endInnerBlank + "\t\t";
					suffix = endInnerBlank+"\t\t";
				} else {
					returnOrThrowEndLog = "\n\t\t" + coreEndLog + endInnerBlank;
					suffix = endInnerBlank;
				}
			}
			
			returnOrThrowSentence = SOPASentenceUtils.getSentenceOfPoint(javaNoRemarkStr, returnOrThrowIndex);
			// The patterns accept a bare return, a return of a value ending in a semicolon, a
			// return whose expression opens a brace, and a return of a parenthesised expression.
			if (returnOrThrowSentence.matches("\\s*return;$") 
					|| returnOrThrowSentence.matches("\\s*return\\s+[\\s\\S]*\\s*;\\s*")
					|| returnOrThrowSentence.matches("\\s*return\\s+[\\s\\S]*\\{[\\s\\S]*")
					|| returnOrThrowSentence.matches("\\s*return\\s*\\([\\s\\S]*\\)\\s*;\\s*")) {
				// A returned expression containing a parenthesis is first stored in a variable of
				// the method's return type, so its calls run before the return; this branch adds
				// no log itself, and the inserted return of the variable lies after the next
				// search start.
				if (returnOrThrowSentence.contains("(")) {
					String variableName = "sopa_return_variable" + returnOrThrowElement.getNextReturnNum();
					String declareVariable = returnOrThrowElement.getReturnType() + " " + variableName + " = ";
					int declareLength = declareVariable.length();
					String returnVariable = "\n" + suffix + "return " + variableName + ";";
					// Length from the keyword to the sentence end, e.g. sentence \t\treturn
					// foo(x); of length 16 with return at 2 gives keyword index plus 14, just past
					// the semicolon.
					int returnEndIndex = returnOrThrowIndex + returnOrThrowSentence.length() - returnOrThrowSentence.indexOf("return");
					// Replaces return and the character after it, 7 in all, with the declaration,
					// e.g. int sopa_return_variable1 = of 28 characters, moving later text by 21.
					classOrgnStrBuf.replace(returnOrThrowIndex, returnOrThrowIndex+7, declareVariable);
					classNoRemarkStrBuf.replace(returnOrThrowIndex, returnOrThrowIndex+7, declareVariable);
					javaDoc.resetIndex(returnOrThrowIndex, declareLength - 7);
					// The statement end moves by the same difference as the replaced keyword.
					returnEndIndex = returnEndIndex + declareLength - 7;
					classOrgnStrBuf.insert(returnEndIndex, returnVariable);
					classNoRemarkStrBuf.insert(returnEndIndex, returnVariable);
					javaDoc.resetIndex(returnEndIndex, returnVariable.length());
					searchStartIndex = returnOrThrowIndex+5;
				} else {
					classOrgnStrBuf.insert(returnOrThrowIndex, returnOrThrowEndLog);
					classNoRemarkStrBuf.insert(returnOrThrowIndex, returnOrThrowEndLog);
					javaDoc.resetIndex(returnOrThrowIndex, returnOrThrowEndLog.length());
					// The keyword now sits the log's length further on, so the search resumes 5
					// past its new start.
					searchStartIndex = returnOrThrowIndex+returnOrThrowEndLog.length()+5;
				}
			} else if (returnOrThrowSentence.matches("\\s*throw\\s+[\\s\\S]*;$")) {
				// A throw inside a try block of the same method gets no end log, since the
				// exception may be caught within the method.
				if (isInTry(javaNoRemarkStr, returnOrThrowElement.getBigBracketBeginIndex(), returnOrThrowIndex)) {
					searchStartIndex = returnOrThrowIndex +5;
					continue;
				} else {
					classOrgnStrBuf.insert(returnOrThrowIndex, returnOrThrowEndLog);
					classNoRemarkStrBuf.insert(returnOrThrowIndex, returnOrThrowEndLog);
					javaDoc.resetIndex(returnOrThrowIndex, returnOrThrowEndLog.length());
					searchStartIndex = returnOrThrowIndex+returnOrThrowEndLog.length()+5;
				}
			} else {
				// Other statements are wrapped in a new brace block holding the log and the
				// statement, so a statement that is the unbraced body of a preceding if or loop
				// keeps the log under the same condition.
				String returnOrThrowEndFirstLog = "{\n"+endInnerBlank+coreEndLog+endInnerBlank;
				classOrgnStrBuf.insert(returnOrThrowIndex, returnOrThrowEndFirstLog);
				classNoRemarkStrBuf.insert(returnOrThrowIndex, returnOrThrowEndFirstLog);
				javaDoc.resetIndex(returnOrThrowIndex, returnOrThrowEndFirstLog.length());
				// The statement end is searched from the keyword's new position, after the opening
				// part was inserted.
				int returnOrThrowEndIndex = SOPASentenceUtils.getSentenceEndIndexByBeginIndex(classNoRemarkStrBuf.toString(), returnOrThrowIndex+returnOrThrowEndFirstLog.length());
				String returnOrThrowEndSecondLog = "\n"+endInnerBlank+"}";
				classOrgnStrBuf.insert(returnOrThrowEndIndex+1, returnOrThrowEndSecondLog);
				classNoRemarkStrBuf.insert(returnOrThrowEndIndex+1, returnOrThrowEndSecondLog);
				javaDoc.resetIndex(returnOrThrowEndIndex+1, returnOrThrowEndSecondLog.length());
				// Skips both inserted parts and the keyword.
				searchStartIndex = returnOrThrowIndex+returnOrThrowEndFirstLog.length()+returnOrThrowEndSecondLog.length()+5;
			}
		}
		return;
	}

	// inserts begin logs into methods and end logs at the reachable end of void methods
	public void rewriteMethodStartAndEnd(SOPAClassElement classElement,
			StringBuffer classOrgnStrBuf, StringBuffer classNoRemarkStrBuf) throws SOPAException {
		List<SOPAElement> elementList = classElement.elements();
		// Remark-free characters used to find blanks; rebuilt after every insertion, including
		// those made inside a nested class, so offsets stay current.
		char[] javaNoRemarkCharArray = classNoRemarkStrBuf.toString().toCharArray();
		for (int i=0; i<elementList.size(); i++) {
			if (elementList.get(i) instanceof SOPAMethodElement) {
				SOPAMethodElement innerElement = (SOPAMethodElement)elementList.get(i);
				//begin
				int methodBeginIndex = innerElement.getBigBracketBeginIndex();
				int nextNonBlankIndex = SOPAGeneralUtils.getNextNonBlankIndex(javaNoRemarkCharArray, methodBeginIndex+1);
				String beginInnerBlank = classNoRemarkStrBuf.substring(methodBeginIndex+1, nextNonBlankIndex);
				int changeRowCount = SOPAGeneralUtils.countCharOutOfQuote(beginInnerBlank, '\n');
				// Several line breaks collapse to the text before the first break plus the last
				// break and its indentation; an empty body adds a tab, e.g. {\n\n\t} gives the
				// prefix \n\t\t.
				if (changeRowCount > 1) {
					int firstChangeRowIndex = beginInnerBlank.indexOf('\n');
					int lastChangeRowIndex = beginInnerBlank.lastIndexOf('\n');
					if (classNoRemarkStrBuf.charAt(nextNonBlankIndex) == '}') {
						beginInnerBlank = beginInnerBlank.substring(0, firstChangeRowIndex) + beginInnerBlank.substring(lastChangeRowIndex) + "\t";
					} else {
						beginInnerBlank = beginInnerBlank.substring(0, firstChangeRowIndex) + beginInnerBlank.substring(lastChangeRowIndex);
					}
				} else if (changeRowCount == 0) {
					beginInnerBlank = "\n\t\t" + beginInnerBlank;
				}
				
				SOPAElement parentEle = innerElement.getParent();
				String className = parentEle.getName();
				while (true) {
					parentEle = parentEle.getParent();
					if (parentEle instanceof SOPADocument) {
						break;
					}
					className = parentEle.getName() + "$" + className;
				}
				innerElement.setClassName(className);
				// The prefix goes right after the brace while the original blanks stay after the
				// log, so with one line break {\n\t\tint a; becomes
				// {\n\t\tSOPALogger.log(...);\n\t\tint a;.
				String beginLog = beginInnerBlank + "SOPALogger.log(\"" + className + "\", \"" + innerElement.getName() + "\", \"begin\");";
				// Java requires an explicit this(...) or super(...) call to be a constructor's
				// first statement, so the begin log goes after the first sentence when it is such
				// a call.
				if (innerElement.isConstructure()) {
					// the begin log goes after a leading this(...) or super(...) call
					int sentenceStartIndex = methodBeginIndex + 1;
					int sentenceEndIndex = SOPASentenceUtils.getSentenceEndIndexByBeginIndex(classNoRemarkStrBuf.toString(), sentenceStartIndex);
					String sentence = classNoRemarkStrBuf.substring(sentenceStartIndex, sentenceEndIndex+1);
					if (sentence.matches("\\s*([\\s\\S]*\\.){0,1}\\s*this\\s*\\([\\s\\S]*\\)\\s*;$")
							|| sentence.matches("\\s*([\\s\\S]*\\.){0,1}\\s*super\\s*\\([\\s\\S]*\\)\\s*;$")) {
						sentenceStartIndex = sentenceEndIndex+1;
					}
					classOrgnStrBuf.insert(sentenceStartIndex, beginLog);
					classNoRemarkStrBuf.insert(sentenceStartIndex, beginLog);
					javaNoRemarkCharArray = classNoRemarkStrBuf.toString().toCharArray();
					javaDoc.resetIndex(sentenceStartIndex, beginLog.length());
				} else {
					classOrgnStrBuf.insert(methodBeginIndex+1, beginLog);
					classNoRemarkStrBuf.insert(methodBeginIndex+1, beginLog);
					javaNoRemarkCharArray = classNoRemarkStrBuf.toString().toCharArray();
					javaDoc.resetIndex(methodBeginIndex+1, beginLog.length());
				}
				//end
				if (!innerElement.isVoid()){
					continue;
				}
				// Read after the begin insertion was passed to resetIndex; the opening brace index
				// is unchanged because all inserts came after it.
				int methodEndIndex = innerElement.getBigBracketEndIndex();
				// No end log when the check on the body text reports the closing brace
				// unreachable.
				boolean check = checkEndReachable.checkEndReachable(classNoRemarkStrBuf.substring(methodBeginIndex+1, methodEndIndex));
				if (!check) {
					continue;
				}
				String endLog = "SOPALogger.log(\"" + className + "\", \"" + innerElement.getName() + "\", \"end\");";
				int previewChangeRowIndex = classNoRemarkStrBuf.lastIndexOf("\n", methodEndIndex) + 1;
				int sentenceBeginIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkCharArray, methodEndIndex);
				// The later of the brace's line start and the start of the text before it bounds
				// the brace's indentation.
				int innerBankBeginIndex = previewChangeRowIndex >= sentenceBeginIndex ? previewChangeRowIndex : sentenceBeginIndex;			
				String endInnerBlank = classNoRemarkStrBuf.substring(innerBankBeginIndex, methodEndIndex);
				// Brace alone on its line: the log goes one tab deeper and the brace's indentation
				// is repeated before the brace, e.g. \t} becomes \t\tSOPALogger.log(...);\n\t}.
				if (previewChangeRowIndex >= sentenceBeginIndex) {
					endLog = "\t" + endLog + "\n" + endInnerBlank;
				} else {
					if (endInnerBlank.isEmpty()) {
						endLog = "\n\t\t" + endLog + "\n\t" + endInnerBlank;
					} else {
						endLog = "\n\t\t" + endLog + "\n" + endInnerBlank;
					}
				}
				classOrgnStrBuf.insert(methodEndIndex, endLog);
				classNoRemarkStrBuf.insert(methodEndIndex, endLog);
				javaNoRemarkCharArray = classNoRemarkStrBuf.toString().toCharArray();
				javaDoc.resetIndex(methodEndIndex, endLog.length());
			} else {
				// Non-method elements are taken as nested classes and handled recursively with the
				// same buffers.
				rewriteMethodStartAndEnd((SOPAClassElement)elementList.get(i), classOrgnStrBuf, classNoRemarkStrBuf);
				javaNoRemarkCharArray = classNoRemarkStrBuf.toString().toCharArray();
			}
		}
		return;
	}

	/**
	 * Reports whether pointIndex lies inside a try block that opens after the method's opening
	 * brace, walking back through earlier brace layers until one starts before that brace.
	 */
	private boolean isInTry(String classNoRemarkStr, int bigBracketBeginIndex, int pointIndex) throws SOPAException {
		int previewLayerBeginIndex = -1;
		int previewLayerEndIndex = -1;
		int curPointIndex = pointIndex;
		while (true) {
			previewLayerBeginIndex = SOPALayerUtils.getPreviewLayerBeginIndex(classNoRemarkStr, curPointIndex);
			if (previewLayerBeginIndex < bigBracketBeginIndex) {
				return false;
			}
			String declareStr = SOPADeclareUtil.getDeclareByBigBracket(classNoRemarkStr, previewLayerBeginIndex);
			// The declaration minus its last character, trimmed, must be exactly try; the block
			// counts only if it ends at or after pointIndex, so a throw after the try or in its
			// catch does not.
			if (declareStr.substring(0, declareStr.length()-1).trim().equals("try")) {
				previewLayerEndIndex = SOPALayerUtils.getAppointLayerEndIndexByBegin(classNoRemarkStr, previewLayerBeginIndex);
				if (previewLayerEndIndex >= pointIndex) {
					return true;
				}
			}
			// Continues the walk just before this layer's brace.
			curPointIndex = previewLayerBeginIndex-1;
		}
	}

}
