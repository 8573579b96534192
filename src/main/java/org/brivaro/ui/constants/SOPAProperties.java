/*
 * Loads the SOPA client settings into one shared static Properties object, creating the file under
 * AllUsersProfile/Sopa with defaults if it is missing. The static block runs init on first use of
 * the class. A later init call loads into the same object without clearing the keys already there.
 */
package org.brivaro.ui.constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;

import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.filetransfer.SOPAWriter;

/**   
 * 类名称：SOPAProperties   
 * 类描述：用于维护SOPA客户端配置文件   
 */
public class SOPAProperties {

	/**
	 * getProp returns this live object, so a change made through it is seen by every caller of
	 * get.
	 */
	private static Properties prop = new Properties();
	
	static {
		init();
	}
	
	/**
	 * 初始化属性文件
	 */
	public static void init(){
		System.out.println("initialize SOPAProperties");
		// 获取用户配置文件路径 
		String sopaConfigPath = null;
		File sopaConfigFile = null;
		try {
			sopaConfigPath = System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE)+File.separator+SOPAFilePathConstants.SOPA_USER_CONFIG_FILE;
			sopaConfigFile = new File(sopaConfigPath);
			if(!sopaConfigFile.exists()){
				// 如果目录不存在， 则创建目录
				File sopaRootFile = new File(System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE)+File.separator+SOPAFilePathConstants.SOPA_USER_ROOT_FILE);
				if(sopaRootFile.exists()){
					// 如果文件存在，但不为目录
					if(!sopaRootFile.isDirectory()){
						// A plain file named Sopa would block the directory, so it is deleted
						// before mkdir.
						sopaRootFile.delete();
						sopaRootFile.mkdir();
					}
				} else {
					sopaRootFile.mkdir();
				}
				
				// Backslashes are doubled because Properties.load treats a backslash as an escape;
				// for example, C:\work is written as C:\\work and read back as C:\work.
				String sopaConfigData = SOPAFieldsConstants.REWRITE_ENCODING+"=UTF-8"+"\n"
						+ SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT + "=" + new File("").getAbsolutePath().replace("\\", "\\\\");
				SOPAWriter writer = new SOPAWriter();
				writer.writeContentToTextFile(sopaConfigPath, sopaConfigData, "UTF-8");
			}
			InputStreamReader reader = new InputStreamReader(
				new FileInputStream(sopaConfigFile), "UTF-8");
			prop.load(reader);
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SOPAException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取属性值
	 * @param key
	 * @return
	 */
	public static String get(String key){
		return prop.getProperty(key);
	}
	
	/**
	 * 返回属性集
	 */
	public static Properties getProp() {
		return prop;
	}

	/**
	 * 获取属性文件字符串
	 * @return
	 */
	public static String getPropertiesString(){
		StringBuffer strBuf = new StringBuffer();
		Iterator<?> iter = prop.keySet().iterator();
		while(iter.hasNext()){
			String key = (String)iter.next();
			// Doubles backslashes for the same reason as init, so Properties.load can read this
			// text back unchanged.
			strBuf.append(key+"="+prop.getProperty(key).replace("\\", "\\\\")+"\n");
		}
		return strBuf.toString();
	}
	
	public static void main(String[] args) {
		System.out.println(getProp());
	}

}
