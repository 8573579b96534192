package org.brivaro.ui.regedit;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.interfaces.RSAPrivateKey;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class Encrypt{
		/**
		 * read the private key file and Execencrypt data.
		 * 1、read the private key from sopa.config in the plug-in.
		 * 2、create bigInteger from the given string .
		 * 3、Execencrypt the data
		 * @return -the decimal string of the data after Execencrypt
		 */
		public  String Execencrypt(String MACAddress){
			    							//define initialization data for Execencrypt.
			   	BigInteger d;				//private exponent, part of the key (d n)
			   	BigInteger n;				//n is public modulus, part of the key (d n)
			   	BigInteger codeStringBigint = BigInteger.ZERO;  	
			   	try {
						Bundle bundle = Platform.getBundle("org.brivaro.ui.ide");//get plug-in
						URL url = bundle.getResource("sopa.config");							//get file path
						InputStream input = FileLocator.toFileURL(url).openStream();			//read data
						//读取的顺序必须与写入的时候一致
						ObjectInputStream objInput = new ObjectInputStream(input);		 	//create ObjectInputStream for reading Key from file
						RSAPrivateKey prik = (RSAPrivateKey)objInput.readObject();		 	//read private Key from file

						d = prik.getPrivateExponent();	 									//get d
						n = prik.getModulus();   
				  			  									//get n
						byte[] macAddressByte = MACAddress.getBytes("UTF8");			 	// create byte[] and BigInteger from the input
						BigInteger macAddressNum = new BigInteger(macAddressByte);
						//进行验证加密
						codeStringBigint = macAddressNum.modPow(d, n);		 				// Execencrypt
						//关闭文件
						objInput.close();
						
				   } catch (Exception e) {

				         e.printStackTrace();     
				   	}
				   return String.valueOf(codeStringBigint);
		}
	
}
