/*
 * Repairs an XML log string that dom4j cannot parse by adding or removing tags based only on how
 * many of each tag name are open. modify returns the input untouched when it parses; otherwise it
 * copies it into one StringBuffer and runs two passes over it in a fixed order. The forward pass
 * deletes closing tags that have no earlier opening tag left to match. The backward pass then
 * inserts a closing tag right after each opening tag that no later closing tag matches. Tag names
 * are the text after "<" up to the first space, or after "</" up to the first ">".
 */
package org.brivaro.ui.analysis.impl;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.brivaro.ui.adapter.IModifyWrongXml;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.filetransfer.SOPAReader;
import org.brivaro.ui.pub.filetransfer.SOPAWriter;

/**
 * xml格式修正
 */
public class RepairXmlImpl implements IModifyWrongXml {

    @Override
    public String modify(String xmlLog) {
        System.out.println("RepaireXmlLog begin");
        try {
            // The parse result is discarded; it only serves as a test, and any DocumentException
            // sends the text down the repair path.
            DocumentHelper.parseText(xmlLog);
            // ok, no need repair, return directly
            return xmlLog;
        } catch (DocumentException e) {
            // need repair
            StringBuffer xmlLogBuf = new StringBuffer(xmlLog);
            // 1. from begin
            modifyXmlLogFromBegin(xmlLogBuf);

            // 2. from end
            modifyXmlLogFromEnd(xmlLogBuf);

            return xmlLogBuf.toString();
        }

    }

    /**
     * 从头开始遍历xml
     * 
     * @param xmlLogBuf
     */
    private void modifyXmlLogFromBegin(StringBuffer xmlLogBuf) {
        // Counts, per tag name, the opening tags seen so far that no closing tag has used up yet;
        // only totals are kept, not nesting order.
        Map<String, Integer> tagLayerMap = new HashMap<String, Integer>();

        String tagName = null;
        int blankIndex = -1;
        int startTagIndex = -1;
        int searchIndex = 0;
        int endTagIndex = -1;

        while (true) {
            startTagIndex = xmlLogBuf.indexOf("<", searchIndex);
            if (startTagIndex == -1) {
                // 没有更多的<符号可查找了
                break;
            } else {
                // 有<符号
                if (xmlLogBuf.charAt(startTagIndex + 1) == '/') {
                    // 以</开头的结束符标签

                    // 找到>符号,再截取标签尖括号中间的内容
                    endTagIndex = xmlLogBuf.indexOf(">", startTagIndex);
                    tagName = xmlLogBuf.substring(startTagIndex + 2,
                            endTagIndex);

                    Integer layer = tagLayerMap.get(tagName);
                    // Example: in "<a k='1'></b></a>" the "</b>" finds no entry and is removed,
                    // while "</a>" finds a count of 1, lowers it to 0 and is kept.
                    if (layer == null || layer == 0) {
                        // 没有与之配对的开始符，这个结尾符是“多余”的, 删掉它
                        System.out.println("RepairXmlImpl: delete: " + tagName);
                        // Removes from "<" through ">" inclusive; the text after it shifts left
                        // onto startTagIndex, which is why the next search restarts at that same
                        // index.
                        xmlLogBuf.delete(startTagIndex, endTagIndex + 1);
                        // Stored as 0 so a later closing tag of this name is also treated as
                        // surplus unless another opening tag comes first.
                        tagLayerMap.put(tagName, 0);

                        // 从startTagIndex的位置继续下一个循环
                        searchIndex = startTagIndex;
                    } else {
                        // 与之前的开始符相匹配,向后移动，寻找下一个
                        layer = layer - 1;
                        tagLayerMap.put(tagName, layer);

                        searchIndex = startTagIndex + 1;

                    }
                } else {
                    // 以<开头的开始符标签，用<符号结尾位置，找到后面第一个空格
                    blankIndex = xmlLogBuf.indexOf(" ", startTagIndex);
                    tagName = xmlLogBuf.substring(startTagIndex + 1, blankIndex);
                    // 在Map中对标签的次数进行累加
                    Integer layer = tagLayerMap.get(tagName);
                    if (layer == null) {
                        // 第一次出现
                        tagLayerMap.put(tagName, 1);
                    } else {
                        layer = layer + 1;
                        tagLayerMap.put(tagName, layer);
                    }

                    searchIndex = startTagIndex + 1;
                }
            }
        }
    }

    /**
     * 从尾部遍历xml
     * 
     * @param xmlLogBuf
     */
    private void modifyXmlLogFromEnd(StringBuffer xmlLogBuf) {
        // Balance per tag name while walking backwards: each closing tag lowers it, so a negative
        // value means closing tags are still waiting for their opening tag.
        Map<String, Integer> tagLayerMap = new HashMap<String, Integer>();

        String tagName = null;
        int startTagIndex = 0;
        int blankIndex = 0;
        int searchIndex = xmlLogBuf.length();
        while (true) {
            startTagIndex = xmlLogBuf.lastIndexOf("<", searchIndex);
            if (startTagIndex == -1) {
                // 没有更多的<符号可查找了
                break;
            } else {
                // 有<符号
                if (xmlLogBuf.charAt(startTagIndex + 1) == '/') {
                    // 以</开头的结束符标签
                    tagName = xmlLogBuf.substring(startTagIndex + 2,
                            xmlLogBuf.indexOf(">", startTagIndex));

                    Integer layer = tagLayerMap.get(tagName);
                    if (layer == null) {
                        tagLayerMap.put(tagName, -1);
                    } else {
                        layer = layer - 1;
                        tagLayerMap.put(tagName, layer);
                    }

                } else {
                    // 以<开头的开始符标签，用<符号结尾位置，找到后面第一个空格
                    blankIndex = xmlLogBuf.indexOf(" ", startTagIndex);
                    tagName = xmlLogBuf.substring(startTagIndex + 1, blankIndex);

                    Integer layer = tagLayerMap.get(tagName);

                    // Example: for "<a k='1'><b k='2'>text</a>" the walk sees "</a>" (a = -1),
                    // then "<b" with no entry, so "</b>" goes right after "<b k='2'>", giving "<b
                    // k='2'></b>text</a>" with the text left outside b; then "<a" brings a back to
                    // 0.
                    if (layer == null || layer == 0) {
                        // 该标签没有配对的结束符，插入一个这个标签的结束符
                        // 在startTagIndex右侧第一个>符号
                        xmlLogBuf.insert(xmlLogBuf.indexOf(">", startTagIndex)
                                + 1, "</" + tagName + ">");
                        System.out.println("RepairXmlImpl: insert: " + tagName);
                        tagLayerMap.put(tagName, 0);
                    } else {

                        layer = layer + 1;
                        tagLayerMap.put(tagName, layer);
                    }
                }
                // Insertions land after startTagIndex, so the text still to be scanned keeps its
                // positions; from index 0 this becomes -1, lastIndexOf then returns -1 and the
                // loop ends.
                searchIndex = startTagIndex - 1;
            }
        }
    }

    /**
     * Manual run: reads one log file, repairs it and writes the result to another file in the
     * encoding configured under REWRITE_ENCODING.
     */
    public static void main(String[] args) {
        SOPAReader reader = new SOPAReader();
        String xml = reader
                .read("D:\\workspace\\ProgrammingEasy\\src\\record\\record_3.xml");
        RepairXmlImpl repair = new RepairXmlImpl();
        String repairedXml = repair.modify(xml);
        SOPAWriter writer = new SOPAWriter();
        try {
            writer.writeContentToTextFile(
                    "D:\\workspace\\ProgrammingEasy\\src\\record\\record_4.xml",
                    repairedXml,
                    SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
        } catch (SOPAException e) {
            e.printStackTrace();
        }
    }

}
