/*
 * Locates bracket positions in Java source text that has had its remarks removed. It walks the
 * characters and keeps a running nesting depth. Forward scans from index 0 raise the depth on each
 * '{' and lower it on each '}', so depth 1 means just inside an outermost brace. Scans that start
 * at a known opening character count until the depth returns to 0. Backward scans from a closing
 * character count the other way. Many methods skip brackets for which SOPAGeneralUtils.isInQuote
 * reports true. Searches return -1 when nothing matches.
 */
package org.brivaro.ui.pub.utils;

import org.brivaro.ui.constants.SOPAErrorConstants;
import org.brivaro.ui.exceptions.SOPAException;

/**
 * 数据层面的部分处理逻辑(目前只是针对java的字符串数组)
 */
public class SOPALayerUtils {
	
	/**
	 * 查找在指定位置之后(包括startIndex),指定层级中下一层级的开始位置
	 * 
	 * @param javaNoRemarkStr：java文件字符串,去除备注
	 * @param layer：指定层级
	 * @param startIndex：指定位置
	 * @return
	 */
	public static int getDownLayerBeginIndex(String javaNoRemarkStr, int layer,
			int startIndex) {
		// Depth is counted from the start of the text, not from startIndex, so each brace is
		// judged by its true nesting. For "{a{b}{c}}" with layer 2 and startIndex 5, the braces at
		// 2 and 5 both reach depth 2, and 5 is returned because 2 lies before startIndex.
		int curLayer = 0;// 当前层级

		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for (int i = 0; i < javaCharArray.length; i++) {
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				// The pre-increment makes the depth include the brace being tested, so a brace at
				// layer 1 is an outermost '{'.
				if (layer == ++curLayer && i >= startIndex) {
					return i;
				}
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				curLayer--;
			}
		}
		return -1;// 未找到符合条件的字符位置
	}

    /**
     * 查找在startIndex与endIndex之间(包括两端),指定层级的开始位置
     * 
     * @param javaNoRemarkStr
     * @param layer
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static int getDownLayerBeginIndex(String javaNoRemarkStr, int layer,int startIndex, int endIndex) {
        // Same search as the three-argument form, but bounded above by endIndex and with braces
        // counted without the quote check. A matching brace outside the range is skipped and the
        // scan goes on, so the result is the first qualifying brace inside the range, or -1.
        int curLayer = 0;// 当前层级

        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        for (int i = 0; i < javaCharArray.length; i++) {
            if (javaCharArray[i] == '{') {
                if (layer == ++curLayer && i >= startIndex && i<=endIndex) {
                    return i;
                }
            } else if (javaCharArray[i] == '}') {
                curLayer--;
            }
        }
        return -1;// 未找到符合条件的字符位置
    }
    

	/**
	 * 查找在指定位置之前,上一层级中下一层级的开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param endIndex
	 * @return
	 */
	public static int getUpLayerBeginIndex(String javaNoRemarkStr, int layer,
			int endIndex) {
		// Holds the last brace seen before endIndex that opens the given layer; it stays -1 until
		// one is found.
		int previewLayerIndex = -1;
		int curLayer = 0;// 当前层级

		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for (int i = 0; i < javaCharArray.length; i++) {
			if (javaCharArray[i] == '{') {
				++curLayer;
				if (layer == curLayer) {
					// The first brace at this layer at or past endIndex decides the result: if it
					// sits exactly on endIndex it is returned, otherwise the latest one before
					// endIndex is returned. For "{a}{b}" with layer 1 and endIndex 2, the brace at
					// 0 is recorded and the brace at 3 lies past 2, so 0 is returned. If no such
					// brace lies at or past endIndex, the loop ends with -1 even when one was
					// recorded.
					if (i >= endIndex) {
						if (i == endIndex) {
							return i;
						}
						return previewLayerIndex;
					} else {
						previewLayerIndex = i;
					}
				}
			} else if (javaCharArray[i] == '}') {
				--curLayer;
			}
		}
		return -1;// 未找到符合条件的字符位置
	}

	/**
	 * 在startIndex之后(包括这个位置),且在layer层级之中的指定层级之外的位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param startIndex
	 * @return
	 */
	public static int getDownLayerEndIndex(String javaNoRemarkStr, int layer,
			int startIndex) {
	    // Prints startIndex, and the depth after every counted '}', to standard output on each
	    // call.
	    System.out.println("SOPALayerUtils: startIndex = "+startIndex);
	    int curLayer = 0;// 当前层级
		
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for(int i=0;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
	            curLayer++;
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
	            curLayer--;
	            System.out.println("SOPALayerUtils: curLayer = "+curLayer);
	            // Returns the first closing brace at or after startIndex that brings the depth
	            // back to layer-1, which ends a block opened at layer. For "{{}}" with layer 2 and
	            // startIndex 0, the '}' at 2 lowers the depth from 2 to 1 and is returned.
	            if(curLayer == layer-1 && i >= startIndex){
	                return i;
	            }
	        }		    
		}
		return -1;// 未找到
	}

	/**
	 * 通过层级开始位置获取层级结束位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layerBeginIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getDownLayerEndIndexByBeginIndex(String javaNoRemarkStr, int layerBeginIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getDownLayerEndIndexByBeginIndex(javaCharArray, layerBeginIndex);
	}
	
	/**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaCharArray
     * @param layerBeginIndex
     * @return
     * @throws SOPAException
     */
    public static int getDownLayerEndIndexByBeginIndex(char[] javaCharArray, int layerBeginIndex) throws SOPAException {
        // The given index must hold '{'. An index outside the array raises
        // ArrayIndexOutOfBoundsException before this check is reached.
        if (javaCharArray[layerBeginIndex] != '{') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        // Counting starts at the opening brace itself, so the depth is 1 there and the '}' that
        // brings it back to 0 is its partner. For "{a{b}c}" from index 0, the inner '}' at 4
        // leaves depth 1 and the '}' at 6 is returned. -1 means the text ends before the block
        // closes.
        for(int i=layerBeginIndex;i<javaCharArray.length;i++){
            if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                ++curLayer;
            } else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                --curLayer;
                if(curLayer == 0){
                    return i;
                }
            }
        }
        return -1;// 未找到
    }

	/**
	 * 在pointIndex之后,且在layer层级之中的指定层级之内的那个开始的位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param pointLayer
	 * @param pointIndex
	 * @return
	 */
	public static int getJavaDownLayerBeginIndexFromPoint(String javaNoRemarkStr, int layer,
			int pointLayer, int pointIndex) {
		// The caller supplies the depth in effect at pointIndex, because the scan starts just
		// after it and never looks back; a wrong pointLayer shifts every comparison. The first '{'
		// that raises the depth to layer is returned, and it can lie in a later block once the
		// scan has climbed back out.
		int curLayer = pointLayer;// 当前层级
		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for(int i=pointIndex+1;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				++curLayer;
				if(layer == curLayer){
					return i;
				}
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				--curLayer;
			}
		}
        return -1;//不符合条件
	}
	
	/**
	 * 通过层级开始位置获取层级结束位置
	 * 
	 * @param javaNoRemarkStr
	 * @param startIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getLayerEndIndexByStartIndex(String javaNoRemarkStr, int startIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getLayerEndIndexByStartIndex(javaCharArray, startIndex);
    }
	
	/**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaCharArray
     * @param startIndex
     * @return
     * @throws SOPAException
     */
    public static int getLayerEndIndexByStartIndex(char[] javaCharArray, int startIndex) throws SOPAException {
        // Same brace matching as getDownLayerEndIndexByBeginIndex: the depth starts at 1 on the
        // given brace, and the '}' that returns it to 0 is the result.
        if (javaCharArray[startIndex] != '{') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        for(int i=startIndex;i<javaCharArray.length;i++){
            if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                ++curLayer;
            } else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                --curLayer;
                if(curLayer == 0){
                    return i;
                }
            }
        }
        return -1;// 未找到
    }
	
	/**
	 * 通过层级结束位置获取层级开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param endLayerIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getSmallBracketBeginIndexByEndIndex(String javaNoRemarkStr, int endLayerIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getSmallBracketBeginIndexByEndIndex(javaCharArray, endLayerIndex);
    }
	
	/**
     * 通过层级结束位置获取层级开始位置
     * 
     * @param javaCharArray
     * @param endLayerIndex
     * @return
     * @throws SOPAException
     */
    public static int getSmallBracketBeginIndexByEndIndex(char[] javaCharArray, int endLayerIndex) throws SOPAException {
        // Scans backward from the ')', so closers lower the depth and openers raise it. The given
        // ')' sets the depth to -1, and the '(' that brings it back to 0 is its partner. For
        // "(a(b))" with index 5, the depth is -2 at 4, -1 at 2 and 0 at 0, so 0 is returned.
        if (javaCharArray[endLayerIndex] != ')') {
            throw new SOPAException(SOPAErrorConstants.POINT_END_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        for(int i=endLayerIndex;i>=0;i--){
            if (javaCharArray[i] == '(' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                ++curLayer;
                if(curLayer == 0){
                    return i;
                }
            } else if (javaCharArray[i] == ')' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                --curLayer;
            }
        }
        return -1;
    }
    
    /**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaNoRemarkStr
     * @param startIndex
     * @return
     * @throws SOPAException
     */
    public static int getAngleBracketEndIndexByStartIndex(String javaNoRemarkStr, int startIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getAngleBracketEndIndexByStartIndex(javaCharArray, startIndex);
    }
    
    /**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaCharArray
     * @param startIndex
     * @return
     * @throws SOPAException
     */
    public static int getAngleBracketEndIndexByStartIndex(char[] javaCharArray, int startIndex) throws SOPAException {
        // Angle brackets are matched like braces: the '<' at startIndex sets depth 1 and the '>'
        // that returns it to 0 is the result, so "<a<b>>" from 0 gives 5.
        if (javaCharArray[startIndex] != '<') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        for(int i=startIndex;i<javaCharArray.length;i++){
            if (javaCharArray[i] == '<' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                ++curLayer;
            } else if (javaCharArray[i] == '>' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                --curLayer;
                if(curLayer == 0){
                    return i;
                }
            }
        }
        return -1;// 未找到
    }
    
    /**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaNoRemarkStr
     * @param startIndex
     * @return
     * @throws SOPAException
     */
    public static int getSmallBracketEndIndexByStartIndex(String javaNoRemarkStr, int startIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getSmallBracketEndIndexByStartIndex(javaCharArray, startIndex);
    }
    
    /**
     * 通过层级开始位置获取层级结束位置
     * 
     * @param javaCharArray
     * @param startIndex
     * @return
     * @throws SOPAException
     */
    public static int getSmallBracketEndIndexByStartIndex(char[] javaCharArray, int startIndex) throws SOPAException {
        // Round brackets are matched forward from '(' in the same way; -1 when the text ends
        // first.
        if (javaCharArray[startIndex] != '(') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        for(int i=startIndex;i<javaCharArray.length;i++){
            if (javaCharArray[i] == '(' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                ++curLayer;
            } else if (javaCharArray[i] == ')' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
                --curLayer;
                if(curLayer == 0){
                    return i;
                }
            }
        }
        return -1;// 未找到
    }

	/**
	 * 通过层级结束位置获取层级开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param endLayerIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getLayerBeginIndexByEndIndex(String javaNoRemarkStr, int endLayerIndex) throws SOPAException {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        
        // Backward brace matching, the mirror of getSmallBracketBeginIndexByEndIndex: the '}' at
        // endLayerIndex makes the depth -1, and the '{' that raises it to 0 is returned.
        if (javaCharArray[endLayerIndex] != '}') {
            throw new SOPAException(SOPAErrorConstants.POINT_END_CHAR_ERROR);
        }

        int curLayer = 0;// 当前层级
        
        for(int i=endLayerIndex;i>=0;i--){
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				++curLayer;
				if(curLayer == 0){
					return i;
				}
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				--curLayer;
			}
		}
		return -1;
	}

	/**
	 * 查找指定位置之前,上一层级的开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param pointIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getOneUpperLayerBeginIndex(String javaNoRemarkStr, int pointIndex) throws SOPAException {
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getOneUpperLayerBeginIndex(javaCharArray, pointIndex);
    }
    
    /**
     * 查找指定位置之前,上一层级的开始位置
     * 
     * @param javaCharArray
     * @param pointIndex
     * @return
     * @throws SOPAException
     */
    public static int getOneUpperLayerBeginIndex(char[] javaCharArray, int pointIndex) throws SOPAException {
		// Walking backward from just before pointIndex, each '}' closes a block the point is not
		// inside and lowers the depth. The first '{' that lifts it to 1 encloses pointIndex. For
		// "{a{b}c" with pointIndex 5, the depth is -1 at 4, 0 at 2 and 1 at 0, so 0 is returned. A
		// pointIndex of 0, or a point at top level, gives -1.
		int curLayer = 0;// 当前层级

		for(int i=pointIndex-1;i>=0;i--){
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				++curLayer;
				if(curLayer == 1){
					return i;
				}
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				--curLayer;
			}
		}
		return -1;
	}

	/**
	 * 在pointIndex之后,且在layer层级之中的指定层级之内的那个结束的位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param currentIndexLayer
	 * @param pointIndex
	 * @return
	 */
	public static int getJavaDownLayerEndIndexFromPoint(String javaNoRemarkStr, int layer,
			int currentIndexLayer, int pointIndex) {
		// As in getJavaDownLayerBeginIndexFromPoint, the caller passes the depth at pointIndex.
		// The first '}' after it that lowers the depth to layer-1 closes a block at layer and is
		// returned.
		int curLayer = currentIndexLayer;// 当前层级
		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for(int i=pointIndex+1;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				++curLayer;
			} else if (javaCharArray[i] == '}' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				--curLayer;
				if(curLayer == layer - 1){
					return i;
				}
			}
		}
        return -1;//不符合条件
	}
	
	/**
	 * 在pointIndex之后,且在指定层级的开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param neededLayer
	 * @param pointLayer
	 * @param pointIndex
	 * @return
	 */
    public static int getTextDownLayerBeginIndexFromPoint(String javaNoRemarkStr, int neededLayer,
            int pointLayer, int pointIndex) {
        // Same forward search as getJavaDownLayerBeginIndexFromPoint, but every brace counts and
        // no quote check is made.
        int curLayer = pointLayer;// 当前层级
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        for(int i=pointIndex+1;i<javaCharArray.length;i++){
            if (javaCharArray[i] == '{') {
                ++curLayer;
                if(neededLayer == curLayer){
                    return i;
                }
            } else if (javaCharArray[i] == '}') {
                --curLayer;
            }
        }
        return -1;//不符合条件
    }
	
	/**
	 * 在pointIndex之后,且在指定层级的结束位置
	 * 
	 * @param textStr
	 * @param neededLayer
	 * @param currentIndexLayer
	 * @param pointIndex
	 * @return
	 */
    public static int getTextDownLayerEndIndexFromPoint(String textStr, int neededLayer,
            int currentIndexLayer, int pointIndex) {
        // Closing counterpart of getTextDownLayerBeginIndexFromPoint, also without the quote
        // check.
        int curLayer = currentIndexLayer;// 当前层级
        char[] textCharArray = textStr.toCharArray();// 分割为字符数组
        for(int i=pointIndex+1;i<textCharArray.length;i++){
            if (textCharArray[i] == '{') {
                ++curLayer;
            } else if (textCharArray[i] == '}') {
                --curLayer;
                if(curLayer == neededLayer - 1){
                    return i;
                }
            }
        }
        return -1;//不符合条件
    }

	/**
	 * 在startIndex与endIndex之间(包括两端),且减少后层级等于layer的结束位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static int getDownLayerEndIndex(String javaNoRemarkStr, int layer,
			int startIndex, int endIndex) {
		// The depth after the '}' is counted must equal layer itself, not layer-1 as in the
		// three-argument form, and braces are counted without the quote check. For "{{}}" with
		// layer 1 and range 0..3, the '}' at 2 drops the depth from 2 to 1 and is returned.
		int curLayer = 0;// 当前层级
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组   
		for(int i=0;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{'){
	            curLayer++;
			} else if (javaCharArray[i] == '}'){
	        //try to find the large bracket
	            if(layer == --curLayer){
	                if(i >= startIndex && i<=endIndex){
	                    return i;
	                }
	            }
	        }      
		}
		return -1;// 未找到
	}
	
	/**
	 * 在endIndex位置之前(包括这个位置),且在layer所指定层级的更上一个层级,的结束位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layer
	 * @param endIndex
	 * @return
	 */
	public static int getUpLayerEndIndex(String javaNoRemarkStr, int layer,
			int endIndex) {
		// Works like getUpLayerBeginIndex but on closing braces, testing the depth after the
		// decrement. A '}' before endIndex that leaves the depth at layer is remembered. The first
		// such '}' at or past endIndex returns itself on an exact hit, otherwise the last
		// remembered one. -1 results when none lies at or past endIndex.
		int previewLayerIndex = -1;
		int curLayer = 0;// 当前层级

		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		for(int i=0;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{'){
				++curLayer;
			}else if(javaCharArray[i] == '}'){
				if(layer == --curLayer){
					if (i >= endIndex) {
						if (i == endIndex) {
							return i;
						}
						return previewLayerIndex;
					}else{
						previewLayerIndex = i;
					}
				}
			}
		}
        return -1;
	}
	
	/**
	 * 根据指定位置，计算层级
	 * @param javaNoRemarkStr
	 * @param index
	 * @return 层级，-1为计算错误
	 */
	public int calculateLayer(String javaNoRemarkStr, int index){
		// Counting runs through index inclusive, so a '{' at index counts toward its own depth and
		// a '}' at index has already been subtracted. For "{a}", index 0 gives 1 and index 2 gives
		// 0. The method is not static, so it needs an instance, and it counts braces without the
		// quote check.
		int curLayer = 0;// 当前层级

		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
		if(index < 0 || index >= javaCharArray.length){
			return -1;
		}
		for (int i = 0; i <= index; i++) {
			if (javaCharArray[i] == '{') {
				curLayer++;
			} else if (javaCharArray[i] == '}') {
				curLayer--;
			}
		}
		return curLayer;
	}
	
	/**
	 * 通过层级结束位置获取层级开始位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layerEndIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getAppointLayerBeginIndexByEnd(String javaNoRemarkStr, int layerEndIndex) throws SOPAException {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        // Same backward matching as getLayerBeginIndexByEndIndex; a character other than '}' at
        // layerEndIndex throws SOPAException.
        if (javaCharArray[layerEndIndex] != '}') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

		int layer = 0;// 当前层级

		for(int i=layerEndIndex;i>=0;i--){
			if (javaCharArray[i] == '{'  && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				++layer;
				if(layer == 0){
					return i;
				}
			} else if (javaCharArray[i] == '}'  && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				--layer;
			}
		}
		return -1;
	}
	
	/**
	 * 通过层级开始位置获取层级结束位置
	 * 
	 * @param javaNoRemarkStr
	 * @param layerBeginIndex
	 * @return
	 * @throws SOPAException
	 */
	public static int getAppointLayerEndIndexByBegin(String javaNoRemarkStr, int layerBeginIndex) throws SOPAException {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        // Forward matching like getDownLayerEndIndexByBeginIndex, but braces inside quotes are
        // counted too.
        if (javaCharArray[layerBeginIndex] != '{') {
            throw new SOPAException(SOPAErrorConstants.POINT_BEGIN_CHAR_ERROR);
        }

		int layer = 0;// 当前层级

		for(int i=layerBeginIndex;i<javaCharArray.length;i++){
			if (javaCharArray[i] == '{') {
				layer++;
			} else if (javaCharArray[i] == '}') {
				layer--;
				if(layer == 0){
					return i;
				}
			}
		}
		return -1;
	}
	
	public static int getPreviewLayerBeginIndex(String javaNoRemarkStr, int pointIndex){
        char[] javaCharArray = javaNoRemarkStr.toCharArray();// 分割为字符数组
        return getPreviewLayerBeginIndex(javaCharArray, pointIndex);
    }
	
	public static int getPreviewLayerBeginIndex(char[] javaCharArray, int pointIndex) {
		// Returns the nearest '{' before pointIndex, ignoring nesting and quotes. For "{a{b}c"
		// with pointIndex 5 it returns 2, where getOneUpperLayerBeginIndex returns 0.
		for(int i=pointIndex-1;i>=0;i--){
			if (javaCharArray[i] == '{') {
				return i;
			}
		}
		return -1;
	}
}
