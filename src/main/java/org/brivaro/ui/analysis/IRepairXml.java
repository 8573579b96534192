package org.brivaro.ui.analysis;

import java.util.List;

/**
 * 功能描述：把一个list<Tag> 形成树形结构的 ProcessElement 树
 */

public interface IRepairXml {

	/**
	 * 
	 * @param theTagList 标签列表
	 * @return 根元素
	 */
	public abstract ProcessElement repair(List<Tag> theTagList);
}
