/*
 * Generic object encoding contract; failures raise EncoderException.
 */
package com.easemob.xxdd.md5;

public abstract interface Encoder
{
  public abstract Object encode(Object source)
    throws EncoderException;
}
