/*
 * Byte-array decoding contract on the generic Decoder; failures raise DecoderException.
 */
package com.easemob.xxdd.md5;

public abstract interface BinaryDecoder extends Decoder
{
  public abstract byte[] decode(byte[] source)
    throws DecoderException;
}
