package com.easemob.xxdd.interfacelist;

/**
 * The system cached information；
 * 缓存接口设计，便于后续对接不同的缓存策略；
 *
 */
public interface ICache<K,V> {
	/**
	 * 获取系统的缓存信息；
	 * @param key 创建的key；
	 * @return 对应缓存的值；
	 */
	public V getCache(K key);
	
	/**
	 * 添加缓存；
	 * @param key 创建的key；
	 * @param value 需要添加的缓存信息；
	 */
	public void put(K key,V value);
	
	/**
	 * 对缓存数目限制；
	 * @param limit 限制数目
	 */
	public void limitCache(int limit);
	
	/**
	 * 清空系统缓存；
	 */
	public void clearCache();
	
	/**
	 * 移除对应的key和value；
	 * @param key 对应的key
	 */
	public void remove(K key);
}
