/*
 * Decides whether control can run past the end of a Java block by looking only at the last element
 * that SOPASentenceUtils.getBlockArray returns and matching its text against regular expressions.
 * A return or throw ends the block. Switch, else and catch or finally chains, endless loops,
 * synchronized and bare blocks are judged by recursing into their bodies, with checkHasBreak
 * deciding whether a break leaves an endless loop or a switch. Any last statement not recognised
 * counts as reachable.
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ICheckEndReachable;
import org.brivaro.ui.check.ICheckHasBreak;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;

public class CheckEndReachableImpl implements ICheckEndReachable {
	
	ICheckHasBreak checkHasBreak = new CheckHasBreakImpl();

	@Override
	public boolean checkEndReachable(String javaBlock) throws SOPAException {
		String[] javaBlockArray = SOPASentenceUtils.getBlockArray(javaBlock);
		// An empty block has nothing that can stop execution, so its end counts as reachable.
		if(javaBlockArray.length==0){
			return true;
		}
		String blockEndSentence = javaBlockArray[javaBlockArray.length-1];
		
		// The third pattern catches a return with no space after the keyword, such as
		// "return(a);", which the first pattern misses.
		if(blockEndSentence.matches("\\s*return\\s+[\\s\\S]*")
		|| blockEndSentence.matches("\\s*return;\\s*")
		|| blockEndSentence.matches("\\s*return\\s*\\([\\s\\S]*\\)\\s*;\\s*")
		|| blockEndSentence.matches("\\s*throw\\s+[\\s\\S]*")
		
		){
			return false;
		}
		//switch 如果没有被执行，程序认为是可以执行到的
		else if(blockEndSentence.matches("\\s*switch\\s*\\([\\s\\S]*")){
			// The body is taken between the last closing brace and the brace that matches it, so
			// the switch header is dropped.
			int bracketEndIndex = blockEndSentence.lastIndexOf("}");
			int bracketStartIndex = SOPALayerUtils.getAppointLayerBeginIndexByEnd(blockEndSentence, bracketEndIndex);
			String innerBlock = blockEndSentence.substring(bracketStartIndex+1,bracketEndIndex);
			String[] switchArray = SOPASentenceUtils.getBlockArray(innerBlock);
			// A break that leaves this switch itself means control reaches whatever follows the
			// switch.
			boolean checkSwitchHasBreak = checkHasBreak.checkSwitchHasBreak(blockEndSentence);
			
			if(checkSwitchHasBreak){
				return true;
			}
			
			if(switchArray.length ==0){
				return true;
			}
			
			// Without a default label the switch may match no case, and then its end is reached.
			boolean hasDefault = false;
			for(int i=0;i<switchArray.length;i++){
				if(switchArray[i].matches("\\s*default\\s*:[\\s\\S]*")){
					hasDefault = true;
				}
			}
			if(!hasDefault){
				return true;
			}
			
			// With a default label and no break, the last element of the switch body decides: its
			// text after the first colon outside quotes is checked, so "default: return 0;" gives
			// " return 0;" and the end is unreachable.
			int colonIndex = SOPASentenceUtils.getNextDataIndexWhichNotInQuote(switchArray[switchArray.length-1], ":", 0);
			String caseBlock = switchArray[switchArray.length-1].substring(colonIndex+1);
			return checkEndReachable(caseBlock);
		}
		//不考虑 else if，认为是可以执行到的
		else if(blockEndSentence.matches("\\s*else\\s+if\\s*\\{[\\s\\S]*")){
			return true;
		}
		else if(blockEndSentence.matches("\\s*else\\s*\\{[\\s\\S]*")
		|| blockEndSentence.matches("\\s*else\\s+[\\s\\S]*")){
			
			boolean reachable = false;
			// The branch after "else" is checked first; if it can complete, so can the whole
			// chain.
			int elseIndex = blockEndSentence.indexOf("else");
			int nextNonBlankIndex = SOPAGeneralUtils.getNextNonBlankIndex(blockEndSentence, elseIndex+4);
			reachable = checkEndReachable(blockEndSentence.substring(nextNonBlankIndex));
			if(reachable){
				return true;
			}
			
			int leftSmallBracketIndex = 0;
			int rightSmallBracketIndex = 0;
			// Earlier elements are walked backwards, each checked from just after its first
			// parenthesised condition, and the walk stops once the opening "if" element is done;
			// any branch that can complete makes the end reachable.
			for(int i=(javaBlockArray.length-2);i>=0;i--){
				leftSmallBracketIndex = javaBlockArray[i].indexOf("(");
				rightSmallBracketIndex = SOPALayerUtils.getSmallBracketEndIndexByStartIndex(javaBlockArray[i], leftSmallBracketIndex);
				reachable = checkEndReachable(javaBlockArray[i].substring(rightSmallBracketIndex+1));
				if(reachable){
					return true;
				}
				if(javaBlockArray[i].matches("\\s*if\\s*\\([\\s\\S]*")){
					break;
				}
			}
			return false;
		}
		else if(blockEndSentence.matches("\\s*do\\s*\\{[\\s\\S]*\\}\\s*while\\s*\\(\\s*true\\s*\\)\\s*;\\s*$")){
			boolean checkLoop = checkHasBreak.checkLoopHasBreak(blockEndSentence);
			return checkLoop;
		}else if(blockEndSentence.matches("\\s*while\\s*\\(\\s*true\\s*\\)[\\s\\S]*")
				|| blockEndSentence.matches("\\s*for\\s*\\(\\s*;\\s*;\\s*\\)[\\s\\S]*")){
			boolean check = checkHasBreak.checkLoopHasBreak(blockEndSentence);
			return check;
		}
		else if(blockEndSentence.matches("\\s*\\w*\\s*:\\s*while\\s*\\(\\s*true\\s*\\)[\\s\\S]*")
				|| blockEndSentence.matches("\\s*\\w*\\s*:\\s*for\\s*\\(\\s*;\\s*;\\s*\\)[\\s\\S]*")){
			// The label is cut off, so the loop itself is checked.
			boolean check = checkHasBreak.checkLoopHasBreak(blockEndSentence.substring(blockEndSentence.indexOf(":")+1));
			return check;
		}
		
		// finally/catch：向前检查到 try 为止，任一块可执行到结尾即认为可执行到
		else if(blockEndSentence.matches("\\s*finally\\s*\\{[\\s\\S]*") || blockEndSentence.matches("\\s*catch\\s*\\([\\s\\S]*\\)[\\s\\S]*")){
			boolean reachable = false;
			// A finally body that cannot complete makes the end unreachable. Otherwise, for
			// finally, the scan starts at the element before it. For catch, the catch body itself
			// is checked first. The scan stops after the try block.
			if(blockEndSentence.matches("\\s*finally\\s*\\{[\\s\\S]*") && !checkEndReachable(
					blockEndSentence.substring(blockEndSentence.indexOf("{")+1, blockEndSentence.lastIndexOf("}")))){
				return false;
			}
			int checkStartIndex = blockEndSentence.matches("\\s*finally\\s*\\{[\\s\\S]*")?(javaBlockArray.length-2):(javaBlockArray.length-1);
			for(int i=checkStartIndex;i>=0;i--){
				// Each element's last brace pair gives the body to check, walking from the catch
				// or the element before finally back to the try block.
				int bracketEndIndex = javaBlockArray[i].lastIndexOf("}");
				int bracketStartIndex = SOPALayerUtils.getAppointLayerBeginIndexByEnd(javaBlockArray[i], bracketEndIndex);
				String innerBlock = javaBlockArray[i].substring(bracketStartIndex+1,bracketEndIndex);
				reachable = checkEndReachable(innerBlock);
				if(reachable){
					return true;
				}
				if(javaBlockArray[i].matches("\\s*try\\s*[\\{\\(][\\s\\S]*")){
					break;
				}
			}
			return false;
		}else if(blockEndSentence.matches("\\s*synchronized\\s*\\([\\s\\S]*\\{[\\s\\S]*")){
			// A synchronized statement completes exactly when its body does, so its inner block
			// decides.
			int bracketEndIndex = blockEndSentence.lastIndexOf("}");
			int bracketStartIndex = SOPALayerUtils.getAppointLayerBeginIndexByEnd(blockEndSentence, bracketEndIndex);
			String innerBlock = blockEndSentence.substring(bracketStartIndex+1,bracketEndIndex);
			return checkEndReachable(innerBlock);
		}else if(blockEndSentence.matches("\\s*\\{[\\s\\S]*\\}\\s*")){
			// A bare block is unwrapped between its first "{" and last "}" and judged by its
			// contents.
			int bracketStartIndex = blockEndSentence.indexOf("{");
			int bracketEndIndex = blockEndSentence.lastIndexOf("}");
			String innerBlock = blockEndSentence.substring(bracketStartIndex+1,bracketEndIndex);
			return checkEndReachable(innerBlock);
		}
		
		// Any other statement, including a plain if or a loop with a real condition, is taken to
		// complete normally.
		return true;
	}

}
