/*
 * Decides whether a parsed method declaration should be rewritten, using ten switches set through
 * the setters. checkMethod requires the method's scope string to match one of the four
 * MethodScopeConstants values whose switch is on. Each of the other switches can only veto methods
 * that have the matching trait. All switches start true, so a new instance accepts every method
 * whose scope is one of the four values.
 */
package org.brivaro.ui.dialogs;

import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.constants.MethodScopeConstants;

/**   
 * 类名称：SOPARewriteRegular   
 * 类描述：重写方法的规则类
 */
public class SOPARewriteRegular {
	
	/**
	 * Each switch defaults to true; turning one off only excludes matching methods and never
	 * admits extra ones.
	 */
	private  boolean isRewritePublicMethod = true;
	
	private  boolean isRewriteDefaultMethod = true;
	
	private  boolean isRewriteProtectedMethod = true;
	
	private  boolean isRewritePrivateMethod = true;
	
	private  boolean isRewriteConstructrue = true;
	
	private  boolean isRewriteSetMethod = true;
	
	private  boolean isRewriteGetMethod = true;
	
	private  boolean isRewriteStaticMethod = true;
	
	private  boolean isRewriteFinalMethod = true;
	
	private  boolean isRewriteSynchronizedMethod = true;
	
	public boolean isRewritePublicMethod() {
		return isRewritePublicMethod;
	}

	public void setRewritePublicMethod(boolean isRewritePublicMethod) {
		this.isRewritePublicMethod = isRewritePublicMethod;
	}

	public boolean isRewriteDefaultMethod() {
		return isRewriteDefaultMethod;
	}

	public void setRewriteDefaultMethod(boolean isRewriteDefaultMethod) {
		this.isRewriteDefaultMethod = isRewriteDefaultMethod;
	}

	public boolean isRewriteProtectedMethod() {
		return isRewriteProtectedMethod;
	}

	public void setRewriteProtectedMethod(boolean isRewriteProtectedMethod) {
		this.isRewriteProtectedMethod = isRewriteProtectedMethod;
	}

	public boolean isRewritePrivateMethod() {
		return isRewritePrivateMethod;
	}

	public void setRewritePrivateMethod(boolean isRewritePrivateMethod) {
		this.isRewritePrivateMethod = isRewritePrivateMethod;
	}
	
	public boolean isRewriteConstructrue() {
		return isRewriteConstructrue;
	}

	public void setRewriteConstructrue(boolean isRewriteConstructrue) {
		this.isRewriteConstructrue = isRewriteConstructrue;
	}
	
	public boolean isRewriteSetMethod() {
		return isRewriteSetMethod;
	}

	public void setRewriteSetMethod(boolean isRewriteSetMethod) {
		this.isRewriteSetMethod = isRewriteSetMethod;
	}

	public boolean isRewriteGetMethod() {
		return isRewriteGetMethod;
	}

	public void setRewriteGetMethod(boolean isRewriteGetMethod) {
		this.isRewriteGetMethod = isRewriteGetMethod;
	}

	public boolean isRewriteStaticMethod() {
		return isRewriteStaticMethod;
	}

	public void setRewriteStaticMethod(boolean isRewriteStaticMethod) {
		this.isRewriteStaticMethod = isRewriteStaticMethod;
	}

	public boolean isRewriteFinalMethod() {
		return isRewriteFinalMethod;
	}

	public void setRewriteFinalMethod(boolean isRewriteFinalMethod) {
		this.isRewriteFinalMethod = isRewriteFinalMethod;
	}

	public boolean isRewriteSynchronizedMethod() {
		return isRewriteSynchronizedMethod;
	}

	public void setRewriteSynchronizedMethod(boolean isRewriteSynchronizedMethod) {
		this.isRewriteSynchronizedMethod = isRewriteSynchronizedMethod;
	}

	/**
	 * 验证该方法是否符合规则
	 * @param method
	 * @return 		boolean
	 */
	public boolean checkMethod(SOPAMethodDeclare method){
		// A null method is rejected with false rather than causing an exception.
		if(method == null){
			return false;
		}
		// The scope check starts failed and must be proven, while the trait checks start passed
		// and can only be cleared. A null or unknown scope string therefore rejects the method
		// whatever the other switches say.
		boolean checkScope = false;
		boolean checkStatic = true;
		boolean checkFinal = true;
		boolean checkSetMethod	  = true;
		boolean checkGetMethod	  = true;
		boolean checkConstructureMethod  = true;
		boolean checkSynchronizedMethod  = true;
		
		/* 1 判断该方法的访问域是否在重写范围内 */
		if((MethodScopeConstants.SCOPE_PUBLIC.equals(method.getMethodScope()) && isRewritePublicMethod)
				||(MethodScopeConstants.SCOPE_PROTECTED.equals(method.getMethodScope()) && isRewriteProtectedMethod)
				|| (MethodScopeConstants.SCOPE_DEFAULT.equals(method.getMethodScope()) && isRewriteDefaultMethod)
				|| (MethodScopeConstants.SCOPE_PRIVATE.equals(method.getMethodScope()) && isRewritePrivateMethod)){
			// Example: a protected method passes here only while isRewriteProtectedMethod is true;
			// a scope value such as "package" matches none of the four constants and leaves this
			// false.
			checkScope =  true;
		}
		
		/* 3 判断该方法是否是构造方法 */
		if(!isRewriteConstructrue && method.isConstructure()){
			// Each trait check fails only when its switch is off and the method has that trait;
			// while the switch is on, the trait is ignored.
			checkConstructureMethod = false;
		}
		
		/* 4 判断该方法是否是set方法 */
		if(!isRewriteSetMethod && method.isSetMethod()){
			checkSetMethod = false;
		}

		/* 5 判断该方法是否是get方法 */
		if(!isRewriteGetMethod && method.isGetMethod()){
			checkGetMethod = false;
		}
		
		/* 6 判断该方法是否是静态方法 */
		if(!isRewriteStaticMethod && method.isStatic()){
			checkStatic = false;
		}
		
		/* 7 判断该方法是否是final方法 */
		if(!isRewriteFinalMethod && method.isFinal()){
			checkFinal = false;
		}
		
		/* 8 判断该方法是否是同步方法 */
		if(!isRewriteSynchronizedMethod && method.isSynchronized()){
			checkSynchronizedMethod = false;
		}
		
		// Every check must pass, so the traits act as vetoes. For a public static get method with
		// isRewriteGetMethod true but isRewriteStaticMethod false, checkStatic is false and the
		// method is rejected.
		if(checkScope &&
				checkConstructureMethod &&
				checkStatic &&
				checkFinal &&
				checkSetMethod &&
				checkGetMethod &&
				checkSynchronizedMethod){
			return true;
		}
		
		return false;
	}
}
