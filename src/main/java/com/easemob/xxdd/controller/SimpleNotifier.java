/*
 * Holds a set of view controllers and passes each broadcast message to every one of them.
 */
package com.easemob.xxdd.controller;

import android.os.Message;

import com.easemob.xxdd.interfacelist.INotifier;
import com.easemob.xxdd.interfacelist.IViewController;

import java.util.HashSet;
import java.util.Set;

public class SimpleNotifier implements INotifier<IViewController> {
    /**
     * A HashSet, so adding a target twice keeps one entry, and the call order is unspecified.
     */
    protected Set<IViewController> mTargets = new HashSet<IViewController>();



    @Override
    public void notifyAllTargets(Message msg) {
        // Targets run in turn on the caller's thread; adding or removing a target inside
        // handleMessage would break this iteration.
        for(IViewController controller : mTargets){
            if(controller != null){
                controller.handleMessage(msg);
            }
        }
    }

    @Override
    public void addNotifyTarget(IViewController object) {
        // Null targets are ignored rather than stored.
        if(object == null){
            return;
        }
        mTargets.add(object);
    }

    @Override
    public void removeNotifyTarget(IViewController object) {
        if(object == null){
            return;
        }
        mTargets.remove(object);
    }

}
