package org.brivaro.ui.adapter;

/**
 * Takes an XML string and returns a changed copy of it.
 */
public interface IModifyWrongXml {
	
	/**
	 * 修改目标xmlStr
	 * @param xmlStr
	 * @return
	 */
	public String modify(String xmlStr);
	
}
