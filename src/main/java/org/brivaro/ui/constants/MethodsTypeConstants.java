/*
 * Defines two-character string codes for kinds of method, such as constructor, void,
 * value-returning, static, enum and synchronized; every name and value here matches
 * RewriteConstants. The codes are strings, so "20" must be compared with equals, not as the number
 * 20.
 */
package org.brivaro.ui.constants;

public class MethodsTypeConstants {

	/**
	 * 未知类型的方法
	 */
	public static String OTHER_METHOD = "00";
	/**
	 * 构造方法
	 */
	public static String SCOPE_BUILD_METHOD = "20";
	/**
	 * 无返回值方法
	 */
	public static String SCOPE_VOID_METHOD = "30";
	/**
	 * 有返回值方法
	 */
	public static String SCOPE_T_METHOD = "31";
	/**
	 * 实例化方法
	 */
	public static String SCOPE_VOID_SET_METHOD = "32";
	/**
	 * 获取实例属性方法
	 */
	public static String SCOPE_T_GET_METHOD = "33";
	/**
	 * 无返回值静态方法
	 */
	public static String SCOPE_STATIC_VOID_METHOD = "40";
	/**
	 * 有返回值静态方法
	 */
	public static String SCOPE_STATIC_T_METHOD = "41";
	/**
	 * 枚举方法
	 */
	public static String SCOPE_STATIC_ENUM = "42";
	/**
	 * 同步方法
	 */
	public static String SCOPE_SYNCHRONIZED_METHOD = "43";
	/**
	 * 静态常量方法
	 */
	public static String SCOPE_STATIC_FINAL_VOID_METHOD = "50";
	/**
	 * 初始化静态文件方法
	 */
	public static String SCOPE_STATIC_FILE_T_METHOD = "51";
	/**
	 * 获取静态实例属性方法
	 */
	public static String SCOPE_SYNCHRONIZED_STATIC_T_METHOD = "55";
}
