/*
 * Merges a ProcessElement call tree so that children sharing a class name and method name under
 * one parent become a single node, whose children are merged in turn, and renders such trees as
 * tab-separated text. simplifyProcess copies the root's names into a new element and lets
 * mergeProcessElement rebuild the tree recursively. getProcessChildElement finds an existing child
 * to merge into. getStringProcessByProcessElement first writes one line per node, indented by
 * depth, then getXmlStringToPrint folds those lines into rows of tab-separated cells.
 * getElementArrange indents a dom4j Element tree the same way, using its method attribute.
 */
package org.brivaro.ui.pub.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.brivaro.ui.analysis.ProcessElement;

public class SOPAXmlUtils {
	
	/**
	 * 
	 * <p>Description: 简化ProcessElement元素，能将同样的调用方法（或同样的方法）只显示一个（即合并同样的元素及其子元素）</p>
	 * @param processElement	需要简化的元素
	 * @return ProcessElement	简化后的元素，需要保证右结构的完整性
	 */
	public static ProcessElement simplifyProcess(ProcessElement processElement) {
		ProcessElement simProcessElement = simplifyProcessElement(processElement);
		return simProcessElement;
	}
	
	/**
	 * <p>Description: 简化ProcessElement元素，能将同样的调用方法（或同样的方法）只显示一个（即合并同样的元素及其子元素）</p>
	 * @param rootElement		需要简化的元素
	 * @return ProcessElement	简化后的元素，需要保证右结构的完整性
	 */
	private static ProcessElement simplifyProcessElement(ProcessElement rootElement) {
		//1.创建需要的根元素的初始版本
		ProcessElement aimRootElement = new ProcessElement(rootElement.getClassName(), rootElement.getMethodName());
		// The new root holds only the two names and every child comes from the merge, so
		// duplicates collapse at each depth: source children b(x), b(y), c give b(x, y) and c.
		mergeProcessElement(aimRootElement, rootElement);
		return aimRootElement;
		
	}

	
	/**
	 * <p>Description: 将源元素的子元素合并到合并目的元素上，能将同样的调用方法（或同样的方法）只显示一个（即合并同样的元素及其子元素）</p>
	 * @param aimElement		合并的目的元素
	 * @param srcElement		合并的源元素
	 */
	private static void mergeProcessElement(ProcessElement aimElement, ProcessElement srcElement) {
		List<ProcessElement> srcElementList = srcElement.getElementList();
		ProcessElement tempElement;
		String tempElementMethod = null;
		// Children are handled in source order, so the first occurrence fixes each merged node's
		// position and later duplicates, including ones added earlier in this loop, fold into it.
		for(int i = 0; i < srcElementList.size(); i++) {
			tempElement = srcElementList.get(i);
			tempElementMethod = tempElement.getMethodName();
			ProcessElement aimChildElement = getProcessChildElement(aimElement, tempElement.getClassName(), tempElementMethod);
			//1.在合并目的元素中找到了该子元素
			if (aimChildElement != null) {
				//所以就只要合并两个子元素即可
				mergeProcessElement(aimChildElement, tempElement);
			}
			//2.未找到相同的子元素，将添加源元素来合并到目的元素上
			else {
				// A fresh node is built and filled recursively instead of attaching tempElement,
				// so duplicates beneath it are merged too and source nodes are not placed in the
				// result tree.
				ProcessElement addedElement = new ProcessElement(tempElement.getClassName(), tempElement.getMethodName());
				aimElement.addElement(addedElement);
				mergeProcessElement(addedElement, tempElement);
			}
		}
	}
	
	/**
	 * <p>Description: 从某个程序调用元素中查找是否含有某个子元素，若有则返回该子元素，若无则返回null</p>
	 * @param searchElement		需要查找的元素
	 * @param elementName		见ProcessElement中className
	 * @param methodName		见ProcessElement中methodName
	 */
	private static ProcessElement getProcessChildElement(ProcessElement searchElement, String elementName, String methodName) {
		List<ProcessElement> searchElementList = searchElement.getElementList();
		ProcessElement tempElement;
		for(int i = 0; i < searchElementList.size(); i++) {
			tempElement = searchElementList.get(i);
			// Both names must match, and the first such child in list order is returned.
			if (tempElement.getClassName().equals(elementName) && tempElement.getMethodName().equals(methodName)) {
				return tempElement;
			}
		}
		return null;
	}
	
	public static void main(String[] args) throws DocumentException {
		String xml = "<student method='a'>" +
				 		"<name method='b'>" +
				 			"<name method='b'>" +
				 				"<name method='b'>" +
				 					"<name method='c'>" +
				 					"</name>" +
				 					"<name method='d'>" +
				 					"</name>" +
				 				"</name>" +
				 			"</name>" +
				 		"</name>" +
				 		"<name method='b'>" +
				 		"</name>" +
					 "</student>";
		new SOPAXmlUtils();
	}
	
	public static String getStringProcessByProcessElement(ProcessElement rootElement) {
		// The root starts at depth 0, which sets the cell counts getXmlStringToPrint sees.
		String arrangedStr = getProcessElementArrange(rootElement, 0);
		arrangedStr = getXmlStringToPrint(arrangedStr);
		return arrangedStr;
	}
	
	/**
	 * <p>Description: ProcessElement元素输出为格式化字符串，所需要的格式为树状格式，每一层比上一层缩进一个"\t"（Tab）</p>
	 * @param element	需要的ProcessElement元素
	 * @param indent	层数
	 * @return String	需要输出的元素的字符串
	 */
	private static String getProcessElementArrange(ProcessElement element, int indent) {
		StringBuffer neededStr = new StringBuffer();
		String indentStr = "";
		for(int i = 0; i < indent; i++) {
			indentStr += "\t";
		}
		String methodName = element.getMethodName();
		/**
		 * methodName = "" || null： 1.该元素为非方法节点
		 * 							 2.该元素为方法节点，但未含有前方法节点和方法调节
		 */
		neededStr.append(indentStr).append(element.getClassName()).append(": ").append(methodName).append("\n");
		List<ProcessElement> childEleList = element.getElementList();
		for(int i = 0; i < childEleList.size(); i++) {
			ProcessElement childElement = childEleList.get(i);
			neededStr.append(getProcessElementArrange(childElement, indent + 1));
		}
		return neededStr.toString();
	}
	
	/**
	 * <p>Description: dom4j的element元素输出为格式化字符串，所需要的格式为树状格式，每一层比上一层缩进一个"\t"（Tab）</p>
	 * @param element	需要的element元素
	 * @param indent	层数
	 * @return String	需要输出的元素的字符串
	 */
	private static String getElementArrange(Element element, int indent) {
		StringBuffer neededStr = new StringBuffer();
		String indentStr = "";
		for(int i = 0; i < indent; i++) {
			indentStr += "\t";
		}
		// The XPath "@method" selects the element's method attribute; without one only the element
		// name is written.
		Node methodNode = element.selectSingleNode("@method");
		String methodData;
		if (methodNode == null) {
			methodData = "";
		}
		else {
			methodData = ": " + methodNode.getText();
		}
		neededStr.append(indentStr + element.getName() + methodData + "\n");
		List<Element> childEleList = element.elements();
		for(int i = 0; i < childEleList.size(); i++) {
			Element childElement = childEleList.get(i);
			neededStr.append(getElementArrange(childElement, indent + 1));
		}
		return neededStr.toString();
	}
	
	/**
	 * <p>Description: 将按"\t"缩进的树状字符串转变为较为顺带的格式化字符串，一层与另外一层之间采用一个"\t"相区别，处于同样层的元素将尽量在同一竖列（但因为方法等元素的原因，部分元素的竖列对齐属性可能无法得到满足）</p>
	 * @param xmlData	每行一个元素、每层缩进一个"\t"的字符串
	 * @return String	格式化后的字符串
	 */
	private static String getXmlStringToPrint(String xmlData) {
		String[] data = xmlData.split("\n");
		List<String[]> elementsList = new ArrayList<>();
		for(int i = 0; i < data.length; i++) {
			// A line at depth d splits into d empty cells followed by its text, so the array
			// length is depth plus one: "root: m" gives 1 cell and "\tA: x" gives 2.
			String[] nodeArray = data[i].split("\t");
			elementsList.add(nodeArray);
		}
		for(int i = 0; i < elementsList.size();) {
			//后一行恰好深一层，则合并到当前行
			if (i + 1 < elementsList.size() && elementsList.get(i).length + 1 == elementsList.get(i + 1).length ) {
				String[] elementsArray = new String[elementsList.get(i).length + 1];
				for(int j = 0; j < elementsList.get(i).length; j++) {
					elementsArray[j] = elementsList.get(i)[j];
				}
				elementsArray[elementsList.get(i + 1).length - 1] = elementsList.get(i + 1)[elementsList.get(i + 1).length - 1];
				elementsList.set(i, elementsArray);
				elementsList.remove(i + 1);
			}
			else {
				i++;
			}
		}
		for(int i = 0; i < elementsList.size(); i++) {
			String[] elementsArray = elementsList.get(i);
			String lastData = elementsArray[elementsArray.length - 1];
			// Each row's last cell gets "\t " appended and its first cell is dropped, so every
			// column shifts left by one and the root's text in the first row is not printed: the
			// rows above become [A, B + "\t "] and [X + "\t "].
			elementsArray[elementsArray.length - 1] = lastData + "\t ";
			elementsArray = Arrays.copyOfRange(elementsArray, 1, elementsArray.length);
			elementsList.set(i, elementsArray);
		}
		String termXmlString = getElementString(elementsList);
		return termXmlString;
	}
	
	private static String getElementString(List<String[]> data) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			for(int j = 0; j < data.get(i).length; j++) {
				strBuf.append(data.get(i)[j] + "\t");
			}
			strBuf.append("\n");
		}
		// Every cell is followed by a tab and every row by a newline; the final newline is
		// removed.
		return strBuf.deleteCharAt(strBuf.length() - 1).toString();
	}
}
