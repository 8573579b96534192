package org.brivaro.ui.regedit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.osgi.framework.Bundle;

public class IdentityVerification {
	private Shell shell=null;
	
	public IdentityVerification(Shell shell){
		this.shell=shell;
		
	}
	
	/**
	 * generating Register string
	 * @Param String  the userName in resgeditDialog
	 */
	
	public static String getRegister(String userName){
		String transNum_String = "";
		BigInteger d;				 
	   	BigInteger n;   
	   	BigInteger codeStringBigint = BigInteger.ZERO;
	   	int count = 0; 
	   	try {
	   			Bundle bundle = Platform.getBundle("org.brivaro.ui.ide");//get plug-in
				URL url = bundle.getResource("/sopa.config");				//get file path
				InputStream input = FileLocator.toFileURL(url).openStream();	
				
				ObjectInputStream objInput = new ObjectInputStream(input);		 	//create ObjectInputStream for reading Key from file
				RSAPrivateKey prik = (RSAPrivateKey)objInput.readObject();		 	//read private Key from file			
				d = prik.getPrivateExponent();								//get d
				n = prik.getModulus();   
				  									//get n
				byte[] userNameByte = userName.getBytes("UTF8");			 	// create user name byte[] and BigInteger
				BigInteger userNameNum = new BigInteger(userNameByte);
				codeStringBigint = userNameNum.modPow(d, n);		 				// Execencrypt
				String msg = String.valueOf(codeStringBigint);
				
				StringBuffer sb = new StringBuffer();
			
				//各个数字的表示范围（ASCII码）：A~Z=65~90,a~z=97~122,0~9=48~57
				for(int i = 0;i<msg.length() && count<20;i+=2){
					String strTemp = msg.substring(i,i+2);
					int intTemp = Integer.parseInt(strTemp);
					if((intTemp>=48 && intTemp<=57) || (intTemp>=65 && intTemp<=90) || (intTemp>=97 && intTemp<=122)){
						
						sb.append((char)intTemp);
						count++;
					}
				}
				System.out.println(sb.toString());
				msg = sb.toString();
				for(int i=0;i<msg.length()/4;i++){
					if(i == msg.length()/4 - 1){
						
						transNum_String += msg.substring(i*4, (i+1)*4);
						
					}else{
						transNum_String += msg.substring(i*4, (i+1)*4);
						transNum_String += "-";
						count++;
					}
					
				}
			
				objInput.close();
	   } catch (Exception e) {

	         e.printStackTrace();     
	   }			
		return transNum_String.toUpperCase();	
	}
	
	/**
	 * read the public key file and decrypt data.
	 * 1、read the public key from sopa.ini in the plug-in.
	 * 2、create bigInteger from the register code .
	 * 3、decrypt the data
	 * 4、convert the bytes to characters
	 * @return -the string from register code after decript
	 */
	public  String Execdecrypt(String registrationCode){
			BigInteger d;
		   	BigInteger n;
		   	BigInteger codeString;
		   // define initialization data, where there is the registration code (codeString)  
		   String msgReturn="";

		   try {
			   	  codeString = new BigInteger(registrationCode);  						
		   	      
		   	      try {
						Bundle bundle = Platform.getBundle("org.brivaro.ui.ide");//get plug-in
						URL url = bundle.getResource("sopa.ini");							//get file path
						InputStream input = FileLocator.toFileURL(url).openStream();			//read data
						//读取的顺序必须与写入的时候一致
						ObjectInputStream objInput = new ObjectInputStream(input);		 	//create ObjectInputStream for reading Key from file
						RSAPublicKey puik = (RSAPublicKey)objInput.readObject();		 	//读取公钥
						d = puik.getPublicExponent();
						n = puik.getModulus();   //get n
						
						// Decrypt
						codeString = codeString.modPow(d, n);
						
						byte[] codeBytes = codeString.toByteArray();
						//convert character data
						msgReturn = "";
						for(int i = 0; i < codeBytes.length; i++){
							msgReturn += (char)codeBytes[i];
						}
						//close the file
					objInput.close();
					return msgReturn;
		         } catch (Exception e) {
		         
		         	e.printStackTrace();     	
		   	      }
		   }catch(Exception e){
		   	msgReturn = "";
		   }
		  return msgReturn;
	}
	
	
	/**
	 * After read the sopa.reg's data, 
	 * access to MAC address, the current date, registration date,
	 * analyze and determine whether or not to use,
	 * or display the corresponding information
	 * @Return
	 * boolean 
	 */
	
	public boolean  registrationCodeVerification(){
		boolean verificationMessage = false;
		//read state value from the registry of the system
		
		String regeditStateCipher = ReadWriteRegisty.ReadValue("sopa", "state");
		String regeditState = Execdecrypt(regeditStateCipher);		
		//if sopa is Registered that show the following right information
		if(regeditState.equals("Registered")){
			
			File newFile = new File("sample.txt");
			//判断文件是否已经存在，
			if(!newFile.exists()){
				try {
					//如果文件不存在，在根目录下生成一个.txt文件
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			//get registe data from the system registry
			String registrationCodeCipher = ReadWriteRegisty.ReadValue("sopa", "registrationcode");
			String registrationCode = Execdecrypt(registrationCodeCipher);
			//如果当前mac地址等于注册文件中存储的内容，则显示可以使用
			
			if(registrationCode.equals(RegisterMark.getMAC())){
				
				System.out.println("MAC地址与本机一致！");
				verificationMessage = true;
				return verificationMessage;
			}
		}
		
		//if sopa is probation version,it show following information.
		if(regeditState.equals("probation")){
			String regeditConfigPath = System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE)
				+File.separator+SOPAFilePathConstants.SOPA_REGEDIT_CONFIG_FILE;	
			File regedit = new File(regeditConfigPath);
			if(!regedit.exists()){
				RegeditDialog regeditDialog = new RegeditDialog(shell,"Your probation is expired, Please register for continuing using !");
				regeditDialog.open();
				verificationMessage = false;
				return verificationMessage;
			}
			try {				
				FileReader fileReader = new FileReader(regedit);	
				//ReadValue the data from BufferedReader
				BufferedReader reader = new BufferedReader(fileReader);
				String macAddressCipher = reader.readLine();
				String macAddresss = this.Execdecrypt(macAddressCipher);
				if(macAddresss.contains(RegisterMark.getMAC())){
					
					String lastDateCipher = ReadWriteRegisty.ReadValue("sopa", "lastdate");
					String registrationDateCipher = ReadWriteRegisty.ReadValue("sopa", "registrationdate");
					// If registration information is failure, then return a probation message
					if(lastDateCipher.equals("null") || registrationDateCipher.equals("null") ){
						reader.close();
						return verificationMessage;
						
					}
					String lastDate = Execdecrypt(lastDateCipher);
					String registrationDate = Execdecrypt(registrationDateCipher);
					
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						Calendar calLast = java.util.Calendar.getInstance();
						Calendar calRegedit = java.util.Calendar.getInstance();
						Calendar calNow = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"));
						
						calLast.setTime(dateFormat.parse(lastDate));
						calRegedit.setTime(dateFormat.parse(registrationDate));
						Calendar calDeadline = Calendar.getInstance();
						calDeadline.setTime(dateFormat.parse(registrationDate));
						calDeadline.add(Calendar.DATE, 30);

						System.out.println("上次运行时间： "+dateFormat.format(calLast.getTime())+"********************");
						System.out.println("注册时间 ： "+dateFormat.format(calRegedit.getTime())+"********************");
						System.out.println("当前时间 ： "+dateFormat.format(calNow.getTime())+"********************");
						System.out.println("到期时间 ： "+dateFormat.format(calDeadline.getTime())+"********************");						
						
						//判断是否在注册时间有效期内
						if(calNow.after(calRegedit) && calNow.after(calLast) && calNow.before(calDeadline)){
							System.out.println("更新运行时间！ ********************");
							String latestSOPARunDate = dateFormat.format(calNow.getTime());
							//write the latest run date into the registry
							ReadWriteRegisty.WriteValue("sopa", "lastdate", new Encrypt().Execencrypt(latestSOPARunDate));
							long nowTimeInMillis = calNow.getTimeInMillis();
							long deadTimeInMillis = calDeadline.getTimeInMillis();

							long between_days = (deadTimeInMillis - nowTimeInMillis)/(24*3600*1000);
							RegeditDialog regeditDialog = new RegeditDialog(shell,"Your SOPA will be valid for "+String.valueOf(between_days)+" days, Please register for continuing using !");
							regeditDialog.open();
							verificationMessage = true;
						}
						else {
							if(calNow.before(calRegedit) || calNow.after(calDeadline) || calNow.before(calLast)){//判断当前时间是否超出试用期的30天
								RegeditDialog regeditDialog = new RegeditDialog(shell,"Your probation is expired, Please register to continuing using !");
								regeditDialog.open();
								if(regeditDialog.getRegeditState()){
									verificationMessage = true;
								}else{
									verificationMessage = false;
								}
							}
							if(calNow.after(calLast)){//比较当前日期与上次使用日期
								System.out.println("更新运行时间！********************");
								String latestSOPARunDate = dateFormat.format(calNow.getTime());
								//write the latest run date into the registry
								ReadWriteRegisty.WriteValue("sopa", "lastdate", new Encrypt().Execencrypt(latestSOPARunDate));
							}
						}
					
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}	
				//close the BufferedReader				
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();			
			}
		
		}
		
		//if sopa is new install，and popup the new RegeditDialog		
	
		if(regeditState.equals("")){
								
			RegeditDialog regeditDialog = new RegeditDialog(shell);	
			regeditDialog.open();
	        verificationMessage=true;
			return verificationMessage;
		}
		
		return verificationMessage;
			
	}

	/**
	 * After read the sopa.reg's data,
	 * access to MAC address, the current date
	 * And open this plugin, don't popup two kind information for warning;
	 * @Return
	 * boolean 
	 */
	
	public boolean  codeVerificationNoProbationWarning(){
		boolean verificationMessage = false;
		//read state value from the registry of the system
		
		String regeditStateCipher = ReadWriteRegisty.ReadValue("sopa", "state");
		String regeditState = Execdecrypt(regeditStateCipher);
		//if sopa is Registered that return true
		if(regeditState.equals("Registered")){
					
			//get registe data from the system registry
			String registrationCodeCipher = ReadWriteRegisty.ReadValue("sopa", "registrationcode");
			String registrationCode = Execdecrypt(registrationCodeCipher);
			//如果当前mac地址等于注册文件中存储的内容，则显示可以使用
			if(registrationCode.equals(RegisterMark.getMAC())){				
				System.out.println("MAC地址与本机一致！");
				verificationMessage = true;
				return verificationMessage;
			}
		}
		
		//if sopa is probation version,it show following information.
		if(regeditState.equals("probation")){
			String regeditConfigPath = System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE)
				+File.separator+SOPAFilePathConstants.SOPA_REGEDIT_CONFIG_FILE;	
			File regedit = new File(regeditConfigPath);
	
			if(!regedit.exists()){
				verificationMessage = false;
				return verificationMessage;
			}
			try {				
				FileReader fileReader = new FileReader(regedit);	
				//ReadValue the data from BufferedReader
				BufferedReader reader = new BufferedReader(fileReader);
				String macAddressCipher = reader.readLine();
				String macAddresss = this.Execdecrypt(macAddressCipher);
				
				if(macAddresss.contains(RegisterMark.getMAC())){
					
					String lastDateCipher = ReadWriteRegisty.ReadValue("sopa", "lastdate");
					String registrationDateCipher = ReadWriteRegisty.ReadValue("sopa", "registrationdate");
					// If registration information is failure, then return a probation message				
					if(lastDateCipher.equals("null") || registrationDateCipher.equals("null") ){
						reader.close();
						return verificationMessage;
						
					}
					String lastDate = Execdecrypt(lastDateCipher);
					String registrationDate = Execdecrypt(registrationDateCipher);
					
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						Calendar calLast = java.util.Calendar.getInstance();
						Calendar calRegedit = java.util.Calendar.getInstance();
						Calendar calNow = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"));
						
						calLast.setTime(dateFormat.parse(lastDate));
						calRegedit.setTime(dateFormat.parse(registrationDate));
						Calendar calDeadline = Calendar.getInstance();
						calDeadline.setTime(dateFormat.parse(registrationDate));
						calDeadline.add(Calendar.DATE, 30);
						
						System.out.println("上次运行时间： "+dateFormat.format(calLast.getTime())+"********************");
						System.out.println("注册时间 ： "+dateFormat.format(calRegedit.getTime())+"********************");
						System.out.println("当前时间 ： "+dateFormat.format(calNow.getTime())+"********************");
						System.out.println("到期时间 ： "+dateFormat.format(calDeadline.getTime())+"********************");
						//if current time is after the register time set that regedit is true;
						//判断当前系统时间和注册时间之间是否在30天的时间段上
						if(calNow.after(calRegedit)  && calNow.after(calLast) && calNow.before(calDeadline)){
							//write latest sopa excute date into the registry
							String latestSOPARunDate = dateFormat.format(calNow.getTime());
							ReadWriteRegisty.WriteValue("sopa", "lastdate", new Encrypt().Execencrypt(latestSOPARunDate));
							System.out.println("更新运行时间！ ********************");
							verificationMessage = true;							
						}
						else if(calNow.after(calLast) ){
							String latestSOPARunDate = dateFormat.format(calNow.getTime());
							//write the latest run date into the registry
							ReadWriteRegisty.WriteValue("sopa", "lastdate", new Encrypt().Execencrypt(latestSOPARunDate));
							System.out.println("更新运行时间！********************");
						}
					
					}catch(ParseException e) {	
					
						e.printStackTrace();
					}
				}		
				reader.close();
			}catch(FileNotFoundException e) {				
				e.printStackTrace();						
			}catch(Exception e){
				e.printStackTrace();
			}
			return verificationMessage;
	}	
	return verificationMessage;
	}
	
	public static void main(String args[]){
		System.out.println(getRegister("df"));
	}
}
