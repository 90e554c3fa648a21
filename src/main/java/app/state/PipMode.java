/*
 * One static flag, written through setActive or directly, read anywhere.
 */
package app.state;

/**
 * Whether the player is in picture-in-picture.
 */
public final class PipMode {

    public static boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
