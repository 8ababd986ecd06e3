/*
 * Declares an empty, final class with no members.
 */
package com.alpha.common.ui.fragment.chat;

public final class ChatUtils {
}
