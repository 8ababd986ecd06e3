package ijk;

/**
 * Stand-in for the video library's ijk player engine (not served by any registry; video playback
 * is a device renderer). It only names the engine a screen registers with player.Registry; there
 * is no decoder behind it.
 */
public class PlayerEvent {
}
