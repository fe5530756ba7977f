package com.easemob.xxdd.utils;

public class BitConverter {

	/**
	 * 从 startIndex 起的 4 个字节 (低位在前) 转为 int
	 */
	public static int ToInt32(byte[] value, int startIndex) {
		return (value[startIndex] & 0xff)
				| (value[startIndex + 1] & 0xff) << 8
				| (value[startIndex + 2] & 0xff) << 16
				| (value[startIndex + 3] & 0xff) << 24;
	}
}
