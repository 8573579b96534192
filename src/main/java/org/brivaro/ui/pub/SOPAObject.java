/*
 * Base for objects that carry a Properties configuration, taken from SOPAProperties on
 * construction, with the process's working directory added under ECLIPSE_PATH.
 */
package org.brivaro.ui.pub;

import java.io.File;
import java.util.Properties;

import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;

public class SOPAObject {

	/**
	 * The field initializer runs before this body, so loadSopaConfig replaces that empty
	 * Properties and the path is put into the loaded one.
	 */
	public SOPAObject(){
		loadSopaConfig();
		sopaConfig.put(SOPAFieldsConstants.ECLIPSE_PATH, new File("").getAbsolutePath());//eclipse启动的文件夹
	}
	
	private Properties sopaConfig = new Properties();
	
	public Properties getSopaConfig() {
		return sopaConfig;
	}

	public void setSopaConfig(Properties sopaConfig) {
		this.sopaConfig = sopaConfig;
	}
	
	public void putSopaConfig(String key, String value){
		sopaConfig.put(key, value);
	}
	
	public void loadSopaConfig(){
		sopaConfig = SOPAProperties.getProp();
	}
	
	public String getSopaConfig(String key) {
		return sopaConfig.getProperty(key);
	}
}
