/*
 * Debug helpers that write arrays, lists and strings to standard output, many framed between begin
 * and end banner lines. Nested lists of dom4j Elements, or of any objects by class name, print as
 * a tree through recursion, each nested List one tab deeper. None returns a value or modifies its
 * argument.
 */
package org.brivaro.ui.pub.utils;

import java.util.List;

import org.dom4j.Element;

public class SOPAPrintUtil {
	public static void prtArray(String[] strArray){
		System.out.println("---------------print string array---------------------begin");
		for(int i=0;i<strArray.length;i++){
			System.out.println("strArray["+ i +"]= " + strArray[i]);
		}
		System.out.println("---------------print string array---------------------end");
	}
	
	public static void prtArray(int[] intArray){
		System.out.println("----------------打印数字----------------begin");
		for(int i=0;i<intArray.length;i++){
			System.out.println(intArray[i]);
		}
		System.out.println("----------------打印数字----------------end");
	}
	
	public static void prtArrayWithoutIndex(String[] strArray){
		System.out.println("---------------print string array---------------------begin");
		for(int i=0;i<strArray.length;i++){
			System.out.println(strArray[i]);
		}
		System.out.println("---------------print string array---------------------end");
	}
	
	public static void prtArrayByDef(String[] array,int startPos,int addNum){
		System.out.println("---------------print string array---------------------begin");
		// Starts at startPos and steps by addNum, so addNum must be positive for the loop to end.
		// With startPos 1 and addNum 2, the odd indices are printed.
		for(int i=startPos;i<array.length;i=i+addNum){
			System.out.println("array["+ i +"] = \t" + array[i]);
		}
		System.out.println("---------------print string array---------------------end");
	}
	
	public static void prtArrayWithoutIndexByDef(String[] array,int startPos,int addNum){
		System.out.println("---------------print string array---------------------begin");
		for(int i=startPos;i<array.length;i=i+addNum){
			System.out.println(array[i]);
		}
		System.out.println("---------------print string array---------------------end");
	}
	
	public static void prtArrayWithoutIndexByDef(int[] array,int startPos,int addNum){
		System.out.println("---------------print int array---------------------begin");
		for(int i=startPos;i<array.length;i=i+addNum){
		    // A zero entry prints an empty line instead of 0.
		    if(array[i] == 0){
		        System.out.println();
		    }else{		    
		        System.out.println(array[i]);
		    }
		}
		System.out.println("---------------print ine array---------------------end");
	}
	
	public static void prtDataLength(String[] array){
	    for(int i=0;i<array.length;i++){
	        // Prints each string's length, one per line; a null entry throws NullPointerException.
	        System.out.println(array[i].length());
	    }
	}
	
	public static void prtString(String str){
		System.out.println("----------------prtString---------------begin");
		System.out.println(str);
		System.out.println("----------------prtString---------------end");
	}
	
	public static void prtStringList(List list){
		System.out.println("-----------prtStringList-------begin");
		for(int i=0;i<list.size();i++){
		}
		System.out.println("-----------prtStringList-------end");
	}
	

	public static void prtEleList(List list) {
		System.out.println("-----------prtEleList-------begin");
		// Starts the recursive printer at indent 0 between the banners.
		prtEleList(list,0);
		System.out.println("-----------prtEleList-------end");
	}

    private static void prtEleList(List list, int indent) {
        // The indent is rebuilt on each call as one tab per nesting level.
        String indentStr = "";
        for(int i=0;i<indent;i++){
            indentStr += "\t";
        }
        for(int i=0;i<list.size();i++){
            // Each item must be a dom4j Element, printed by name, or a List, printed one level
            // deeper; any other type throws ClassCastException.
            if(list.get(i) instanceof Element){
                System.out.println(indentStr+((Element)list.get(i)).getName());
            }else{
                prtEleList((List)list.get(i), indent+1);
            }
        }
    }
    
    public static void prtClassOfList(List list, int indent) {
        String indentStr = "";
        for(int i=0;i<indent;i++){
            indentStr += "\t";
        }
        for(int i=0;i<list.size();i++){
            // Unlike prtEleList, a nested List prints its own class name before its items are
            // printed one tab deeper.
            if(list.get(i) instanceof List){
                System.out.println(indentStr+list.get(i).getClass().getSimpleName());
                prtClassOfList((List)list.get(i), indent+1);
            }else{
                System.out.println(indentStr+list.get(i).getClass().getSimpleName());
            }
        }
    }
    
    public static void prtSimpleStrWithoutEmpty(String[] data) {
        System.out.println("------------prtSimpleStrWithoutEmpty---------begin");
        for(int i=0;i<data.length;i++){
        	// Entries that are empty or only whitespace are skipped; a null entry throws
        	// NullPointerException.
        	if(!data[i].trim().equals("")){
        		System.out.println(data[i]);
        	}            
        }
        System.out.println("------------prtSimpleStrWithoutEmpty---------end");
    }
    
    public static void prtSqlList(List sqlList){
        for(int i=0;i<sqlList.size();i++){
            System.out.println(sqlList.get(i));
        }
    }
    
}
