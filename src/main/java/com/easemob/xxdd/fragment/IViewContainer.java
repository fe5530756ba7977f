/*
 * Adds, replaces, removes, shows and hides IView instances by view id, with overloads taking extra
 * in and out ints.
 */
package com.easemob.xxdd.fragment;

public interface IViewContainer {
    void add(IView view, int viewId);
    void replace(IView view, int viewId);
    void replace(IView view, int viewId, int in, int out);
    void add(IView view, int viewId, int in, int out);
    void remove(int viewId);
    void show(int viewId);
    void hide(int viewId);
}
