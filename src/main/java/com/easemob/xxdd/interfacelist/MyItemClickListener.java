/*
 * Click callback that passes only the clicked item's position.
 */
package com.easemob.xxdd.interfacelist;

public interface MyItemClickListener {
    public void onItemClick(int position);
}
