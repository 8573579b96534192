package org.brivaro.ui.constants;

/**   
 * 类名称：SOPAConstants   
 * 类描述：用于定位标记的常量   
 */
public class SOPAConstants {
	
	/**
	 * 用于保存rewrite.jar文件路径的域
	 */
	public static final String  REWRITE_JAR_FILE_PATH = "REWRITE_JAR_FILE_PATH";
	/**
	 * 指定项目路径
	 */
	public static final String  AIM_PROJECT_PATH = "AIM_PROJECT_PATH";
	/**
	 * 方法特征数量
	 */
	public static final int TOTAL_NORMS = 7;
	/**
	 * 大括号位置
	 */
	public static final int BIG_BRACKET_POSITION = 0;
	/**
	 * 中括号位置
	 */
	public static final int MIDDLE_BRACKET_POSITION = 1;
	/**
	 * 小括号位置
	 */
	public static final int SMALL_BRACKET_POSITION = 2;
	/**
	 * 尖括号位置
	 */
	public static final int ANGLE_BRACKET_POSITION = 3;
	/**
	 * 双引号位置
	 */
	public static final int DOUBLE_QUOTATION_POSITION = 4;
	/**
	 * 单引号位置
	 */
	public static final int SINGLE_QUOTATION_POSITION = 5;
	/**
	 * 分号位置
	 */
	public static final int SEMICOLON_POSITION = 6;
	/**
	 * file path
	 */
    public static final String  JAVA_FILE_PATH = "javaFilePath";

}
