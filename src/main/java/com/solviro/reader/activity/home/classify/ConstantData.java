/*
 * Shared keys, so the sender and receiver of a category intent use the same extra names.
 */
package com.solviro.reader.activity.home.classify;

/**
 * Intent extra keys for opening one category's book list.
 */
public class ConstantData {
    public static final String CLASSIFY_ID = "classifyId";
    public static final String CLASSIFY_NAME = "classifyName";
}
