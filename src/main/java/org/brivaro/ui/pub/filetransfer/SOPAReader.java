package org.brivaro.ui.pub.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;

/**
 * Reads a whole text file into one string.
 */
public class SOPAReader {
	
	/**
	 * 使用默认的编码格式
	 * @param file
	 * @return
	 */
	public String read(File file){
		// The default encoding is the REWRITE_ENCODING property.
		return read(file, SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
	}

	/**
	 * 使用指定的编码格式
	 * @param file
	 * @param encoding
	 * @return
	 */
	public String read(File file, String encoding) {
		
		StringBuilder dataStr = new StringBuilder();
		// An unknown encoding name raises an IOException, which is thrown on below.
		try (FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis, encoding)) {
			char[] temp = new char[2048];
			int len = 0;
			while((len=isr.read(temp)) != -1){
				dataStr.append(temp, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.err.println("找不到文件："+file.getAbsolutePath());
		} catch (IOException e) {
			throw new UncheckedIOException("读取文件失败："+file.getAbsolutePath(), e);
		}
		
		// A missing file gives empty text, never null.
		return dataStr.toString();
	}

	/**
	 * 指定的文件路径，默认的编码格式
	 * @param filePath
	 * @return
	 */
	public String read(String filePath) {
		File file = new File(filePath);
		return read(file, SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
	}

	/**
	 * 指定的文件路径，和编码格式
	 * @param filePath
	 * @param encoding
	 * @return
	 */
	public String read(String filePath, String encoding) {
		File file = new File(filePath);
		return read(file, encoding);
	}


	/**
	 * Manual check that prints one file.
	 */
	public static void main(String[] args){
		SOPAReader reader = new SOPAReader();
		String s = "C:\\Users\\demo\\Desktop\\record_2.txt";
		System.out.println(reader.read(s));
	}



}
