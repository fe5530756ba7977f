/*
 * Empty abstract base tying subclasses to the ControllerDestroy interface, adding nothing.
 */
package com.easemob.xxdd.controller;

import com.easemob.xxdd.interfacelist.ControllerDestroy;

public abstract class BaseRxController implements ControllerDestroy {

}
