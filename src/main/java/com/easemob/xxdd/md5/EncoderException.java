/*
 * Checked exception carrying a message about a failed encode.
 */
package com.easemob.xxdd.md5;

public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }
}
