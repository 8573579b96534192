/*
 * Tells, by scanning text, whether a loop or a switch holds a break that leaves that statement
 * itself rather than one nested inside it. Both methods find each "break" outside quotes, climb
 * enclosing braces to the nearest loop or switch header, and compare that header's brace with the
 * statement's own first "{".
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ICheckHasBreak;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPALayerUtils;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;

public class CheckHasBreakImpl implements ICheckHasBreak {

	@Override
	public boolean checkLoopHasBreak(String loopBlock) throws SOPAException {
		// Only brace-bodied while, for and do-while forms are scanned; anything else returns
		// false.
		if(loopBlock.matches("\\s*while\\s*\\([\\s\\S]*\\)\\s*\\{[\\s\\S]*") 
		|| loopBlock.matches("\\s*for\\s*\\([\\s\\S]*\\)\\s*\\{[\\s\\S]*")
		|| loopBlock.matches("\\s*do\\s*\\{[\\s\\S]*\\}\\s*while\\s*\\([\\s\\S]*\\)\\s*;\\s*")
		){
			
			// The loop's first "{" identifies this loop when a break's enclosing header is
			// compared.
			int leftBracketIndex = loopBlock.indexOf("{");
			int breakIndex = 0 ;
			int oneUpperLeftBracketIndex = 0;
			String oneUpperDeclare = null;
			int searchBreakIndex = 0;
			continueBREAK_B:
			while(true){
				// Each search starts just past the previous hit; -1 means no break leaves the
				// loop, so the answer is false.
				breakIndex = SOPASentenceUtils.getNextDataIndexWhichNotInQuote(loopBlock, "break", searchBreakIndex);
				if(breakIndex==-1){
					return false;
				}else{
					int oneUpperSearchIndex = breakIndex;
					continueBREAK_B_1:
					while(true){
						// Climbs one brace level at a time, reading the declaration before each
						// brace, until a loop or switch header is met, since a plain break leaves
						// the nearest of these.
						oneUpperLeftBracketIndex = SOPALayerUtils.getOneUpperLayerBeginIndex(loopBlock, oneUpperSearchIndex);
						oneUpperDeclare = SOPADeclareUtil.getDeclareByBigBracket(loopBlock, oneUpperLeftBracketIndex);
						if(oneUpperDeclare.matches("\\s*while\\s*\\([\\s\\S]*\\)\\s*\\{") 
							|| oneUpperDeclare.matches("\\s*for\\s*\\([\\s\\S]*\\)\\s*\\{")
							|| oneUpperDeclare.matches("\\s*do\\s*\\{")
							|| oneUpperDeclare.matches("\\s*switch\\s*\\([\\s\\S]*\\)\\s*\\{")
								){
							break continueBREAK_B_1;
						}else{
							oneUpperSearchIndex = oneUpperLeftBracketIndex;
							continue continueBREAK_B_1;
						}
					}
					// A match means the break leaves this loop; a break inside a nested loop or
					// switch, such as in a case of an inner switch, has a different brace and is
					// skipped.
					if(oneUpperLeftBracketIndex==leftBracketIndex){
						return true;
					}else{
						searchBreakIndex = breakIndex+"break".length();
						continue continueBREAK_B;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean checkSwitchHasBreak(String switchBlock) throws SOPAException {
		if(switchBlock.matches("\\s*switch\\s*\\([\\s\\S]*\\)\\s*\\{[\\s\\S]*\\}\\s*")){
			
			int leftBracketIndex = switchBlock.indexOf("{");
			int breakIndex = 0 ;
			int oneUpperLeftBracketIndex = 0;
			String oneUpperDeclare = null;
			int searchBreakIndex = 0;
			continueBREAK_B:
			while(true){
				breakIndex = SOPASentenceUtils.getNextDataIndexWhichNotInQuote(switchBlock, "break", searchBreakIndex);
				if(breakIndex==-1){
					return false;
				}else{
					int oneUpperSearchIndex = breakIndex;
					continueBREAK_B_1:
					while(true){
						oneUpperLeftBracketIndex = SOPALayerUtils.getOneUpperLayerBeginIndex(switchBlock, oneUpperSearchIndex);
						oneUpperDeclare = SOPADeclareUtil.getDeclareByBigBracket(switchBlock, oneUpperLeftBracketIndex);
						
						// A switch header ends the climb: if it is this switch the break leaves
						// it, otherwise the break leaves an inner switch and the next break is
						// tried.
						if(oneUpperDeclare.matches("\\s*switch\\s*\\([\\s\\S]*\\)\\s*\\{")){
							if(oneUpperLeftBracketIndex==leftBracketIndex){
								return true;
							}else{
								//在内层switch跳出的
								break continueBREAK_B_1;
							}
						}else if(
							oneUpperDeclare.matches("\\s*while\\s*\\([\\s\\S]*\\)\\s*\\{") 
								|| oneUpperDeclare.matches("\\s*for\\s*\\([\\s\\S]*\\)\\s*\\{")
								|| oneUpperDeclare.matches("\\s*do\\s*\\{")
								|| oneUpperDeclare.matches("\\s*switch\\s*\\([\\s\\S]*\\)\\s*\\{")
									){
							break continueBREAK_B_1;
						}else{
							oneUpperSearchIndex = oneUpperLeftBracketIndex;
							continue continueBREAK_B_1;
						}
					}
					searchBreakIndex = breakIndex+"break".length();
					continue continueBREAK_B;
				}
			}
		}
		return false;
	}

}
