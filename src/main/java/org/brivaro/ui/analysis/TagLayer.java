/*
 * Pairs a tag name with a layer number and a layerIndex. The layer can be set directly or moved up
 * or down by one, and layerIndex stays 0 until it is set.
 */
package org.brivaro.ui.analysis;

/**
 * 存放在一个tag list中的时候，描述一个标签属于一个树形结构的第几层
 */

public class TagLayer {

	private String tagName;
	private int layer;
	private int layerIndex;
	
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String theTagName) {
		this.tagName = theTagName;
	}
	public int getLayer() {
		return layer;
	}
	public void setLayer(int theLayer) {
		this.layer = theLayer;
	}
	
	public TagLayer(String theTagName, int theLayer){
		this.tagName = theTagName;
		this.layer = theLayer;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setLayerIndex(int theLayerIndex) {
		this.layerIndex = theLayerIndex;
	}
	
	public void increaseOneLayer(){
		layer++;
	}
	
	public void decreaseOneLayer(){
		layer--;
	}
}
