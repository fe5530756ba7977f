/*
 * Generic object decoding contract; failures raise DecoderException.
 */
package com.easemob.xxdd.md5;

public abstract interface Decoder
{
  public abstract Object decode(Object source)
    throws DecoderException;
}
