package org.brivaro.ui.beans;

/**
 * java文件中的一条备注
 */
public class SOPARemark {

}
