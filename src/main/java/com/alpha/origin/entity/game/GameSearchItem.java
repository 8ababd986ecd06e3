/*
 * Declares no fields, so instances carry no data beyond their type.
 */
package com.alpha.origin.entity.game;

public class GameSearchItem {
}
