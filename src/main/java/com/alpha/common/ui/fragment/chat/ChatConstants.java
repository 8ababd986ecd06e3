/*
 * Declares a final class with no fields, methods or constants.
 */
package com.alpha.common.ui.fragment.chat;

public final class ChatConstants {
}
