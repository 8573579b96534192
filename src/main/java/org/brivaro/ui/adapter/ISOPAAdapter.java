package org.brivaro.ui.adapter;

/**
 * One pass over Java source text that returns it without comment content, as the adapte examples
 * show.
 */
public interface ISOPAAdapter {
	
	/**
	 * 将javaData修改为不包含 "异常数据" 的java数据
	 * 异常数据例： 修改前 {@code String a = "abc" /* --注释内容-- *}{@code / ;			修改后   {@code String a = "abc"            ;}
	 *           修改前 {@code String a = "abc" //净化前小注释		修改后   {@code String a = "abc"}
	 *           修改前 {@code String a = "a*b*c/ddefg"	+ //净化前注释*}{@code /}	修改后    {@code String a = "a*b*c/ddefg" + }
	 * @param javaData
	 * @return
	 */
	public String adapte(String javaData);
}
