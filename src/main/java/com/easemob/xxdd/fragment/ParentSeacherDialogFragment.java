/*
 * Dialog fragment that gives its base class no controller (null) and type 0.
 */
package com.easemob.xxdd.fragment;

import com.easemob.xxdd.interfacelist.IViewController;

public class ParentSeacherDialogFragment extends BaseDialogFragmentV4{
    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
