/*
 * Checked exception carrying a message about a failed decode.
 */
package com.easemob.xxdd.md5;

public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
