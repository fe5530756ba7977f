package com.easemob.xxdd.rx.network2;

public interface HttpResultFailed {

	/**
	 * 网络请求基础返回值的判定处理
	 * @param result 网络请求返回的封装实体
	 */
	boolean checkResult(HttpResult result);

}
