/*
 * Classifies lines of Java source, held one header or statement per array entry, for rewriting.
 * The constructor loads the trimmed comma-separated lists of permitted void and T method types.
 * setPermittedMethodScope must be called separately before permitRewriteMethod or
 * isToRewriteMethod. getMethodType counts the words before '(' to choose a RewriteConstants
 * category, and calls getMethodEndIndex to inspect a body for setter or getter shape.
 * checkJavaRowStatus builds running per-line counts of opening brackets and quotes.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.constants.RewriteConstants;
import org.brivaro.ui.constants.SOPAConstants;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class RewriteCheck extends SOPAObject{
	
	private String[] permmitedReturnVoidMethod=null;
	
	private String[] permmitedReturnTMethod=null;
	
	public RewriteCheck(){
		// Entries are trimmed so that a config such as "a, b" matches "b".
		permmitedReturnVoidMethod=this.getSopaConfig("PERMITTED_RETURN_VOID_METHOD").split(",");
		permmitedReturnTMethod=this.getSopaConfig("PERMITTED_RETURN_T_METHOD").split(",");
		for(int i=0; i<permmitedReturnVoidMethod.length; i++){
			permmitedReturnVoidMethod[i]=permmitedReturnVoidMethod[i].trim();
		}
		for(int i=0; i<permmitedReturnTMethod.length; i++){
			permmitedReturnTMethod[i]=permmitedReturnTMethod[i].trim();
		}
	}
	
	
	/**
	 * Null until setPermittedMethodScope runs.
	 */
	private String[] permittedMethodScope=null;
	
	public void setPermittedMethodScope(){
		this.permittedMethodScope=this.getSopaConfig("PERMITTED_METHOD_SCOPE").split(",");
		for(int i=0;i<permittedMethodScope.length;i++){
			// The trailing space makes "public" match only as a whole leading word.
			permittedMethodScope[i]=permittedMethodScope[i].trim()+" ";
		}
	}
	
	public boolean permitRewriteMethod(String str){
		boolean flag=false;
		for(int i=0;i<permittedMethodScope.length;i++){
			if(str.startsWith(permittedMethodScope[i])){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public boolean isToRewriteMethod(String dataI){
		// Unlike JavaFileAdapterCheck, the header here must also contain ')' and end with '{' on
		// the same line.
		if(permitRewriteMethod(dataI) && !dataI.contains(" class ") && dataI.contains("(")&&dataI.contains(")")&&dataI.endsWith("{")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Exact match against the trimmed list; a null methodType yields false, since
	 * String.equals(null) is false.
	 */
	public boolean isPermittedReturnVoidMethod(String methodType){
		boolean flag=false;
		for(int i=0; i<permmitedReturnVoidMethod.length;i++){
			if(permmitedReturnVoidMethod[i].equals(methodType)){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public boolean isPermittedReturnTMethod(String methodType){
		boolean flag=false;
		for(int i=0; i<permmitedReturnTMethod.length;i++){
			if(permmitedReturnTMethod[i].equals(methodType)){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public int getMethodEndIndex(String[] stdJavaDataArray, int methodBeginIndex)throws SOPAException{
		// Depth starts at 1 because the header line is taken to hold the opening brace. The method
		// returns the line where depth reaches 0, or -1 if it never does.
		int layout=1;
		String dataI=null;
		char[] dataIcharArray=null;
		for(int i=methodBeginIndex+1; i<stdJavaDataArray.length; i++){
			// Only lines that begin with "//" at column 0 are skipped.
			if(stdJavaDataArray[i].startsWith("//")){//注释不做判断
				continue;
			}
			dataI=stdJavaDataArray[i];
			dataIcharArray=dataI.toCharArray();
			for(int j=0; j<dataIcharArray.length;j++){
				if(dataIcharArray[j]=='{'){
					// A '{' counts only when an even number of single and double quotes precede it
					// on the line. In s = "{"; one '"' comes before it, so it is ignored.
					if(SOPAGeneralUtils.countChar(stdJavaDataArray[i].substring(0, j),'\'')%2==0 && SOPAGeneralUtils.countChar(stdJavaDataArray[i].substring(0, j),'"')%2==0){
						layout++;
					}
				}else if(dataIcharArray[j]=='}'){
					// For '}', escaped quotes are subtracted first. In "a\"}" the prefix has two
					// '"' and one \", which leaves 1, odd, so the '}' is ignored.
					if(SOPAGeneralUtils.countChar(stdJavaDataArray[i].substring(0, j),'\'')%2==0 && (SOPAGeneralUtils.countChar(stdJavaDataArray[i].substring(0, j),'"')-SOPAGeneralUtils.countString(stdJavaDataArray[i].substring(0, j), "\\\""))%2==0){
						layout--;
					}
				}
				if(layout==0){
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * @param standardJavaDataArray
	 * @return
	 */
	public String getClassName(String[] standardJavaDataArray){
		// Takes the first line containing " class " or starting with "class ". The name ends at
		// the next space, or at '{' if there is no space, so "public class Foo extends Bar {"
		// gives "Foo". A line starting "class " makes indexOf return -1, and the start becomes 6,
		// just past "class ". Returns "" when no line matches.
		String className="";
		int classNameStartIndex=0;
		for(int i=0; i<standardJavaDataArray.length;i++){
			if(standardJavaDataArray[i].contains(" class ") || standardJavaDataArray[i].startsWith("class ")){
				classNameStartIndex=standardJavaDataArray[i].indexOf(" class ")+" class ".length();
				if(standardJavaDataArray[i].indexOf(" ", classNameStartIndex)==-1){
					className=standardJavaDataArray[i].substring(classNameStartIndex, standardJavaDataArray[i].indexOf("{", classNameStartIndex));
				}else{
					className=standardJavaDataArray[i].substring(classNameStartIndex, standardJavaDataArray[i].indexOf(" ", classNameStartIndex));
				}
				break;
			}
		}
		return className;
	}
	
	
	/**
	 * 方法类型
	 * 
	 * 修饰符个数为5时视为静态并且无返回值的类型，即 public static final XXX XXXX(xxx,xx)
	 *   
	 * @param stdJavaDataArray
	 * @param methodBeginIndex
	 * @return
	 * @throws SOPAException 
	 */
	public String getMethodType(String[] stdJavaDataArray, int methodBeginIndex) throws SOPAException{
		String javaStr=stdJavaDataArray[methodBeginIndex];
		int firstSpaceIndex=javaStr.indexOf(" ");
		int secondsSpaceIndex=javaStr.indexOf(" ", firstSpaceIndex+1);
		int thirdSpaceIndex=javaStr.indexOf(" ", secondsSpaceIndex+1);
		int leftCloseIndex=javaStr.indexOf("(");
		int lettersNum=0;
		
		try{
			
			// lettersNum is the number of space-separated words before '(', ignoring one space
			// directly before it. "public static void main(String[] a) {" gives 4.
			if(javaStr.charAt(leftCloseIndex-1)==' '){
				lettersNum=javaStr.substring(0, leftCloseIndex-1).split(" ").length;
			}else{
				lettersNum=javaStr.substring(0, leftCloseIndex).split(" ").length;
			}
			
		}catch(StringIndexOutOfBoundsException e){
			// A line with no '(' gives index -1 and charAt throws. lettersNum then stays 0, and
			// the line ends up as OTHER_METHOD.
			e.printStackTrace();

			System.out.println("firstSpaceIndex = "+firstSpaceIndex+
					", secondSpaceIndex = "+secondsSpaceIndex+
					", thirdSpaceIndex = "+thirdSpaceIndex+
					", leftCloseIndex = "+leftCloseIndex);
			System.out.println(javaStr);
		}
		// Two words, as in "public Foo(", mark a constructor.
		if(lettersNum==2){
			return RewriteConstants.SCOPE_BUILD_METHOD;
		}else if(lettersNum==3){//public String a(){}  or public void a(){}
			// Three words with "void" second: a name starting "set" is checked for setter shape.
			if(javaStr.substring(firstSpaceIndex+1, secondsSpaceIndex).equals("void")){//判断为void方法
				String methodName=javaStr.substring(secondsSpaceIndex+1, leftCloseIndex).trim();
				if(methodName.startsWith("set")){
					boolean isSetMethod=true;
					int endIndex=getMethodEndIndex(stdJavaDataArray, methodBeginIndex);
					// Body lines that are empty or start with "this." are skipped. Every other
					// line needs '=' with its left side equal, ignoring case, to the name after
					// "set", so setName accepts "name = n;". If the end index is -1 the loop does
					// not run and the setter result stands.
					for(int i=methodBeginIndex+1; i<endIndex; i++){
						if(stdJavaDataArray[i].equals("") || stdJavaDataArray[i].startsWith("this.") ){
							continue;
						}else if(!stdJavaDataArray[i].contains("=")) {
							isSetMethod=false;
							break;
						}else{
							if(!(stdJavaDataArray[i].substring(0, stdJavaDataArray[i].indexOf("=")).trim().equalsIgnoreCase(methodName.substring(3)))){
								isSetMethod=false;
								break;
							}
						}
					}
					if(isSetMethod) return RewriteConstants.SCOPE_VOID_SET_METHOD;
					return RewriteConstants.SCOPE_VOID_METHOD;
				}
				
				return RewriteConstants.SCOPE_VOID_METHOD;
			}else{
				
				String methodName=javaStr.substring(secondsSpaceIndex+1, leftCloseIndex).trim();
				if(methodName.startsWith("get")){
					boolean isGetMethod=true;
					int endIndex=getMethodEndIndex(stdJavaDataArray, methodBeginIndex);
					// A getter body may hold only "//" lines, empty lines and lines starting with
					// "return ".
					for(int i=methodBeginIndex+1; i<endIndex; i++){
						if(stdJavaDataArray[i].startsWith("//") || stdJavaDataArray[i].equals("") || stdJavaDataArray[i].startsWith("return ") ){
						}else {
							isGetMethod=false;
							break;
						}
					}
					if(isGetMethod) return RewriteConstants.SCOPE_T_GET_METHOD;
					return RewriteConstants.SCOPE_T_METHOD;
				}
				
				
				return RewriteConstants.SCOPE_T_METHOD;
			}
		}else if(lettersNum==4){
			// With four words, the checks run in order: a third word "void", then a second word
			// "synchronized", then a third word "enum", and otherwise a static T method.
			if(javaStr.substring(secondsSpaceIndex+1, thirdSpaceIndex).equals("void")){
				return RewriteConstants.SCOPE_STATIC_VOID_METHOD;
			}else if(javaStr.substring(firstSpaceIndex+1, secondsSpaceIndex).equals("synchronized")){
				return RewriteConstants.SCOPE_SYNCHRONIZED_METHOD;
			}else if(javaStr.substring(secondsSpaceIndex+1, thirdSpaceIndex).equals("enum")){
				return RewriteConstants.SCOPE_STATIC_ENUM;
			}else{
				return RewriteConstants.SCOPE_STATIC_T_METHOD;
			}
			
		}else if(lettersNum == 5){
			return RewriteConstants.SCOPE_STATIC_FINAL_VOID_METHOD;
		}else{
			// Any other count, including 0 after the exception above, is printed and classed as
			// OTHER_METHOD.
			System.out.println("其他的方法："+javaStr);
			return RewriteConstants.OTHER_METHOD;
		}
		
		
	}
	
	/**
	 * 先去掉括号前的空格，以便方法头部括号前有空格时也能取到完整方法名
	 * 
	 * @param dataI
	 * @return
	 */
	public String getMethodName(String dataI){
		dataI = dataI.replaceAll(" \\(", "\\(");
		String methodName="";
		int leftCloseIndex=dataI.indexOf("(");
		int rightCloseIndex=dataI.indexOf(")");
		int lastSpaceIndex=leftCloseIndex-1;
		// Walks back from just before '(' to the nearest space. "public int add (int a, int b) {"
		// gives "add(int a, int b)". With no space before the name, the index goes negative and
		// charAt throws.
		while(dataI.charAt(lastSpaceIndex)!=' '){
			lastSpaceIndex--;
		}
		methodName=dataI.substring(lastSpaceIndex+1, rightCloseIndex+1);
		return methodName;
	}
	
	/**
	 * 各行末尾状态判断
	 * @param stdJavaDataArray
	 */
	public int[][] checkJavaRowStatus(String[] stdJavaDataArray){
		// One row per line, with TOTAL_NORMS columns. Each cell is the running total of that
		// opening character up to and including line i. Closing characters are never subtracted,
		// so for the lines "a{" and "b{(" the brace counts are 1 and 2 and the parenthesis counts
		// are 0 and 1.
		int[][] statusArray=new int[stdJavaDataArray.length][SOPAConstants.TOTAL_NORMS];
		
		int bigBracketStatus=0;
		int middleBracketStatus=0;
		int smallBracketStatus=0;
		int angleBracketStatus=0;
		int doubleQuotationStatus=0;
		int singleQuotationStatus=0;
		
		for(int i=0; i<stdJavaDataArray.length; i++){
			bigBracketStatus+=SOPAGeneralUtils.countChar(stdJavaDataArray[i],'{');
			middleBracketStatus+= SOPAGeneralUtils.countChar(stdJavaDataArray[i],'[');
			smallBracketStatus+= SOPAGeneralUtils.countChar(stdJavaDataArray[i],'(');
			angleBracketStatus+= SOPAGeneralUtils.countChar(stdJavaDataArray[i],'<');
			doubleQuotationStatus+= SOPAGeneralUtils.countChar(stdJavaDataArray[i],'"');
			singleQuotationStatus+= SOPAGeneralUtils.countChar(stdJavaDataArray[i],'\'');
			statusArray[i][SOPAConstants.BIG_BRACKET_POSITION]=bigBracketStatus;
			statusArray[i][SOPAConstants.MIDDLE_BRACKET_POSITION]=middleBracketStatus;
			statusArray[i][SOPAConstants.SMALL_BRACKET_POSITION]=smallBracketStatus;
			statusArray[i][SOPAConstants.ANGLE_BRACKET_POSITION]=angleBracketStatus;
			statusArray[i][SOPAConstants.DOUBLE_QUOTATION_POSITION]=doubleQuotationStatus;
			statusArray[i][SOPAConstants.SINGLE_QUOTATION_POSITION]=singleQuotationStatus;
		}
		
		
		
		return statusArray;
	}
	
}
