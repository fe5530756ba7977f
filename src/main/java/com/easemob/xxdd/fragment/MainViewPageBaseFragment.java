package com.easemob.xxdd.fragment;

import com.easemob.xxdd.interfacelist.InitTitle;

/**
 * 所有主界面（viewpage中）的fragment基类
 */
public abstract class MainViewPageBaseFragment extends BaseOprationFragment implements InitTitle {


}
