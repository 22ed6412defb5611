/*
 * Mipmap drawable ids as int constants, inlined into callers at compile time, so a changed value
 * needs every user to be rebuilt.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * These are ten consecutive compile-time constants, 2131689472 to 2131689481, assigned in the
 * names' sort order.
 */
public final class MipmapIds
{
    public static final int color_picker_b      = 2131689472;
    public static final int color_picker_s      = 2131689473;
    public static final int color_picker_w      = 2131689474;
    public static final int ic_check_circle     = 2131689475;
    public static final int ic_remove           = 2131689476;
    public static final int iconn               = 2131689477;
    public static final int imageframe          = 2131689478;
    public static final int overlayadd          = 2131689479;
    public static final int screenadd           = 2131689480;
    public static final int topadd              = 2131689481;
}
