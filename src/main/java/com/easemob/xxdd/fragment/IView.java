/*
 * Something that exposes its controller and an integer type code.
 */
package com.easemob.xxdd.fragment;

import com.easemob.xxdd.interfacelist.IViewController;

public interface IView {
    IViewController getController();
    int getType();
}
