/*
 * Holds string keys and names shared by the tool. SOPAProperties uses REWRITE_ENCODING and
 * THE_LATER_RUNNING_PROJECT as keys in the user config file, and ALL_USER_PROFILE as the
 * environment variable that locates that file. The other entries name index and flag fields, the
 * logger jar, the Eclipse path key and the suffix for rewritten projects.
 */
package org.brivaro.ui.constants;

/**   
 * 类名称：SOPAFieldsConstants   
 * 类描述：常量存放类
 */
public class SOPAFieldsConstants {

	/**
	 * 上次工程目录
	 */
	public static String THE_LATER_RUNNING_PROJECT = "THE_LATER_RUNNING_PROJECT";
	/**
	 * 重写之后文件的编码
	 */
	public static String REWRITE_ENCODING = "REWRITE_ENCODING";
	/**
	 * 所有用户配置文件目录的环境变量名
	 */
	public static String ALL_USER_PROFILE = "AllUsersProfile";
	/**
	 * 重写之后工程的名称后缀
	 */
	public static String REWRITE_PROJECT_SUFFIX = "-rewrited";
	/**
	 * bigBracketBeginIndex
	 */
	public static String BIG_BRACKET_BEGIN_INDEX = "bigBracketBeginIndex";
	/**
	 * The same name as BIG_BRACKET_BEGIN_INDEX with an '@' in front.
	 */
	public static String ATTRI_BIG_BRACKET_BEGIN_INDEX = "@bigBracketBeginIndex";
	/**
	 * bigBracketEndIndex
	 */
	public static String BIG_BRACKET_END_INDEX = "bigBracketEndIndex";
	/**
	 * The same name as BIG_BRACKET_END_INDEX with an '@' in front.
	 */
	public static String ATTRI_BIG_BRACKET_END_INDEX = "@bigBracketEndIndex";
	/**
	 * returnBeginIndex
	 */
	public static String RETURN_BEGIN_INDEX = "returnBeginIndex";
	/**
	 * throwBeginIndex
	 */
	public static String THROW_BEGIN_INDEX = "throwBeginIndex";
	/**
	 * isVoid
	 */
	public static String IS_VOID = "isVoid";
	/**
	 * isConstructure
	 */
	public static String IS_CONSTRUCTRUE = "isConstructure";
	/**
	 * 日志jar
	 */
	public static String LOGGER_FILE_NAME = "org.brivaro.sopa.logger.jar";
	/**
	 * eclipse 路径
	 */
	public static String ECLIPSE_PATH = "ECLIPSE_PATH";
	
}
