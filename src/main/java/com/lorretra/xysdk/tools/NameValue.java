/*
 * One name and value pair, which getContentSignature sorts and signs.
 */
package com.lorretra.xysdk.tools;

public interface NameValue {
    String getName();

    String getValue();
}
