/*
 * File-output helpers that report every failure as SOPAException. One writes a string to a text
 * file in a given encoding, creating missing parent directories and the file first; the other
 * copies a file byte for byte.
 */
package org.brivaro.ui.pub.filetransfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.brivaro.ui.exceptions.SOPAException;

public class SOPAWriter {
	/**
	 * 将内容输出到Txt中
	 * @param aimFilePath
	 * @param content
	 * @param encoding
	 * @throws SOPAException
	 */
	public void writeContentToTextFile(String aimFilePath, String content, String encoding)
			throws SOPAException {
		
		File aimFile = new File(aimFilePath);
		File parentFile = aimFile.getParentFile();
		// getParentFile is null for a bare file name, which is then created relative to the
		// working directory.
		if(parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		// Failure to create or to write the file raises SOPAException.
		if(!aimFile.exists()) {
			try {
				boolean createFile = aimFile.createNewFile();
				if(!createFile) {
					throw new SOPAException("create aim file "+aimFile.getAbsolutePath()+"failed! ");
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new SOPAException("create aim file "+aimFile.getAbsolutePath()+" failed! ");
			}
		}
		
		try {
			// A FileOutputStream opened this way truncates an existing file, so the content
			// replaces what was there rather than being appended.
			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(aimFile), encoding);
			osw.append(content);
			osw.flush();
			osw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SOPAException("write aim file "+aimFile.getAbsolutePath()+" failed! ");
		} catch (IOException e) {
			e.printStackTrace();
			throw new SOPAException("write aim file "+aimFile.getAbsolutePath()+" failed! ");
		}
	}
	
	/**
	 * 拷贝文件到对应的位置
	 * @param srcPath
	 * @param aimPath
	 * @throws SOPAException
	 */
	public void copyFile(String srcPath, String aimPath) throws SOPAException {
		try {
			File file = new File(srcPath);
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			
			
			File aimFile = new File(aimPath);
			FileOutputStream fos = new FileOutputStream(aimFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			
			int len = 0;
			byte[] tempByteArray = new byte[1024];
			
			// Copies in 1024-byte chunks and overwrites an existing target. Errors raise
			// SOPAException.
			while((len = bis.read(tempByteArray)) != -1) {
				bos.write(tempByteArray, 0, len);
			}
			
			bis.close();
			fis.close();
			// Closing the buffered stream writes out its last buffered bytes, so the target is
			// only complete once this close has run.
			bos.close();
			fos.close();
		}catch(FileNotFoundException e) {
			e.printStackTrace();
			System.err.println("Copy file failed : "+srcPath);
			throw new SOPAException("Copy file failed : "+srcPath);
		} catch (IOException e) {
			e.printStackTrace();
			throw new SOPAException("Copy file failed : "+srcPath);
		}
	}
}
