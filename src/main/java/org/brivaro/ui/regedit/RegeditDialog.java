/*
 * Runs the registration dialog that collects a user name and a registration code and records the
 * result in the system registry through ReadWriteRegisty, encrypting each stored value with
 * Encrypt. OK compares the entered code with the one IdentityVerification.getRegister derives from
 * the trimmed user name. On a match it stores the "Registered" state and this machine's MAC, then
 * closes. Cancel starts a probation, but only on a first run with no stored values and no config
 * file. After open() returns, callers read getRegeditState to learn whether registration
 * succeeded.
 */
package org.brivaro.ui.regedit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.internal.ide.IDEWorkbenchPlugin;

public class RegeditDialog extends TitleAreaDialog {
	private Button finishBtn;
	private Image titleImage;
	private Text registrationCode;
	private Text userName;
	private String titleMessage = "";
	/**
	 * Set to true only after a code match in okPressed, so it stays false after Cancel or a closed
	 * window.
	 */
	private boolean states = false;

	public RegeditDialog(Shell parentShell) {
		super(parentShell);
		
	}
	public RegeditDialog(Shell parentShell, String message) {
		super(parentShell);
		titleMessage = message;		
	}

	protected Control createDialogArea(Composite parent) {
		setTitle("Register Sopa Plug-in Wizard");
		// An empty message means the one-argument constructor was used, which gives the generic
		// prompt; IdentityVerification passes a probation or expiry text instead.
		if(titleMessage.equals("")){
			setMessage("Please enter User Name and Registration Code.");
		} else {
			setMessage(titleMessage);
		}
		
		titleImage = IDEWorkbenchPlugin.getIDEImageDescriptor("wizban/warning.gif").createImage();
		setTitleImage(titleImage);
		
		//create the top level composite for the dialog area
        Composite area = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginTop = 10;
        area.setLayout(gridLayout);
       
        Label userNameLabel = new Label(area, SWT.NONE);
        userNameLabel.setText("User Name:");
       
        userName = new Text(area, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.widthHint = 400;
        userName.setLayoutData(gridData);
	    
        Label subscriptionLabel = new Label(area, SWT.NONE);
        subscriptionLabel.setText("Registration Code:");
       
        registrationCode = new Text(area, SWT.BORDER);
        GridData subscriptionTextGridData = new GridData();
        subscriptionTextGridData.widthHint = 400;
        registrationCode.setLayoutData(subscriptionTextGridData);
        
        // Both fields get the same listener, so the Register button is re-checked whenever either
        // one changes.
        userName.addModifyListener(new ModifyListener(){
        	public void modifyText(ModifyEvent e){
        		updateFinishBtn();
        	}
        });
        
        registrationCode.addModifyListener(new ModifyListener(){
        	public void modifyText(ModifyEvent e){
        		updateFinishBtn();
        	}
        });
        
		return area;
	}
	
	/**
	 * finishBtn is built in createButtonsForButtonBar; JFace builds the button bar after the
	 * dialog area, so the button exists before the user can type.
	 */
	protected void updateFinishBtn() {
		if(userName.getText().equals("") || registrationCode.getText().equals("")){
			finishBtn.setEnabled(false);
		} else {
			finishBtn.setEnabled(true);
		}
	}
	
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Register Sopa");
    }	
    
    protected void createButtonsForButtonBar(Composite parent){
    	finishBtn = createButton(parent, IDialogConstants.OK_ID, "Register",
				true);
		// Starts disabled because both text fields are empty when the dialog opens.
		finishBtn.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	
    }
    
	protected void cancelPressed() {

    	String regeditConfigPath = System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE)
    		+File.separator+SOPAFilePathConstants.SOPA_REGEDIT_CONFIG_FILE;
    	File regedit = new File(regeditConfigPath);
		//If be the first time to use sopa, create the default var in the registry	
		if(ReadWriteRegisty.ReadValue("sopa", "state").equals("null") && 
		ReadWriteRegisty.ReadValue("sopa", "registrationdate").equals("null") && 
		ReadWriteRegisty.ReadValue("sopa", "lastdate").equals("null")&& !regedit.exists()){
			//首先确保文件夹的存在，再确保文件的存在
			File sopaRootFile = 
			new File(System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE) + File.separator + SOPAFilePathConstants.SOPA_USER_ROOT_FILE);
			if(sopaRootFile.exists()){
				// A plain file with the folder's name is deleted and replaced with a directory, so
				// the config file can be written inside it.
				if(!sopaRootFile.isDirectory()){
					sopaRootFile.delete();
					sopaRootFile.mkdir();
				}
			}else {
				sopaRootFile.mkdir();
			}
			//Writting the data into the sopa.reg from FileWriter

			try {
				 // IdentityVerification later decrypts the first line of this file and checks that
				 // it contains the current MAC.
				 String regeditConfigData = new Encrypt().Execencrypt("used@"+RegisterMark.getMAC());
				 System.out.println("要写入的数据"+regeditConfigData);
				FileWriter fileWrite = new FileWriter(regedit,false);
				fileWrite.write(regeditConfigData);
				System.out.println("写入成功");
				fileWrite.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}				
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

			String regeditState = new Encrypt().Execencrypt("probation");
			// Uses the same GMT+08:00 zone as the probation checks; both dates are set to today,
			// so the 30-day deadline counts from this first cancel.
			Calendar calNow = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"));
			ReadWriteRegisty.WriteValue("sopa", "state", regeditState);
			ReadWriteRegisty.WriteValue("sopa", "registrationdate", new Encrypt().Execencrypt(dateFormat.format(calNow.getTime())));
			ReadWriteRegisty.WriteValue("sopa", "lastdate", new Encrypt().Execencrypt(dateFormat.format(calNow.getTime())));			
		}		
		// Runs even when the first-use branch is skipped, so Cancel always closes the dialog.
		super.cancelPressed();		
	}

    
    protected void okPressed(){
    	
		// getRegister returns four-character groups joined by dashes in upper case, and the
		// entered code must equal that exactly after trimming.
		if(IdentityVerification.getRegister(userName.getText().trim()).equals(registrationCode.getText().trim())){
			System.out.println("用户名与注册码一致！");
			String regeditState = new Encrypt().Execencrypt("Registered");	
			// The stored value is the encrypted MAC, which the Registered branch of verification
			// decrypts and compares with RegisterMark.getMAC().
			String localRegistrationCode = new Encrypt().Execencrypt(RegisterMark.getMAC());	
			ReadWriteRegisty.WriteValue("sopa", "state", regeditState);		
	    	ReadWriteRegisty.WriteValue("sopa", "registrationcode", localRegistrationCode);
			states = true;
			super.okPressed();
		} else{
			userName.setFocus();
			// On a mismatch super.okPressed is not called, so the dialog stays open for another
			// try.
			setMessage("The registration code does not match with the user name! Please enter again!");
		}	
    }

	public boolean getRegeditState() {
		return states;
	}

    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#isHelpAvailable()
	 */
	public boolean isHelpAvailable() {
		// Returning false hides the help control in the button bar.
		return false;
	}
}
