/*
 * Splits a byte array into consecutive 4-byte groups and converts each to an int; a length that is
 * not a multiple of four gives null, and an empty array gives an empty result.
 */
package com.easemob.xxdd.utils;

public class ByteArrayToIntArray {
 /**
  * 功能描述：byte[]转int[]
  */
 public static int[] ByteToIntArray(byte[] b) {
  int[] result = null;
  if (b.length % 4 != 0) {
   // 长度不是4的倍数，返回null
  } else {
   int m = b.length / 4;
   // 验证位数
   if (m * 4 != b.length) {
    // 位数不符，返回null
   } else {
    
    result = new int[m];
    
    for (int n = 0; n < m; n++) {
     byte[] bPoint = new byte[4];
     bPoint[0] = b[n * 4];
     bPoint[1] = b[n * 4 + 1];
     bPoint[2] = b[n * 4 + 2];
     bPoint[3] = b[n * 4 + 3];
     // Group n covers bytes 4n to 4n+3.
     result[n] = BitConverter.ToInt32(bPoint, 0);
    }
   }
  }
  return result;
 }


}
