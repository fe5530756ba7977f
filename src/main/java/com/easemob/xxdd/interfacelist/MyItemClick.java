/*
 * Click callback that passes the clicked item's MyDisCountData.
 */
package com.easemob.xxdd.interfacelist;

import com.easemob.xxdd.model.data.MyDisCountData;

public interface MyItemClick {
	public void itemClick(MyDisCountData data);
}
