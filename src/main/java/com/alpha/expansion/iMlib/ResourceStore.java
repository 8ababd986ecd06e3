/*
 * Two static maps of strings looked up by key, one for texts and one for image urls, shared by the
 * whole process.
 */
package com.alpha.expansion.iMlib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts and image urls the IM kit shows on its chat screens, by key (see app.constants.ChatKeys).
 * A key with no entry reads as null.
 */
public final class ResourceStore {

    /**
     * ConcurrentHashMap rejects a null key, so getText(null) or getImageUrl(null) throws
     * NullPointerException.
     */
    private static final Map<String, String> texts = new ConcurrentHashMap<>();
    private static final Map<String, String> imageUrls = new ConcurrentHashMap<>();

    private ResourceStore() {
    }

    public static String getText(String key) {
        return texts.get(key);
    }

    public static String getImageUrl(String key) {
        return imageUrls.get(key);
    }
}
