/*
 * Holds one compile-time animation id, inlined into callers like the other id constants.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Animation resource ids for AnimationUtils.loadAnimation. 2130837516 is 0x7F02000C, entry 12 of
 * the anim type, after the library animations whose names sort before it.
 */
public final class AnimationIds
{
    public static final int bouce = 2130837516;
}
