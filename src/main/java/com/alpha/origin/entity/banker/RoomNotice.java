package com.alpha.origin.entity.banker;

/**
 * An empty class with no fields, accessors or behaviour of its own.
 */
public class RoomNotice {
}
