/*
 * Byte-array encoding contract on the generic Encoder; failures raise EncoderException.
 */
package com.easemob.xxdd.md5;

public abstract interface BinaryEncoder extends Encoder
{
  public abstract byte[] encode(byte[] source)
    throws EncoderException;
}
