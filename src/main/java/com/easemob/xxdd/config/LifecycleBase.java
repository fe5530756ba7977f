/*
 * Abstract base that only takes on VoidCallback and leaves its methods to subclasses.
 */
package com.easemob.xxdd.config;

import com.easemob.xxdd.callback.VoidCallback;

public abstract class LifecycleBase implements VoidCallback {}
