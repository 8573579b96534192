package org.brivaro.ui.constants;

/**   
 * 类名称：MethodScopeConstants   
 * 类描述：用于存放方法访问域常量变量   
 */
public class MethodScopeConstants {

	/**
	 * 用于表示修饰符为public的常量
	 */
	public static final String SCOPE_PUBLIC = "public";
	/**
	 * 用于表示修饰符为空的常量
	 */
	public static final String SCOPE_DEFAULT = "default";
	/**
	 * 用于表示修饰符为protected的常量
	 */
	public static final String SCOPE_PROTECTED = "protected";
	/**
	 * 用于表示修饰符为private的常量
	 */
	public static final String SCOPE_PRIVATE = "private";
	
}
