/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.alpha.book.ui.activity.login;

public final class EmptyLoginHolder {}
