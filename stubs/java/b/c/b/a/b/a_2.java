package b.c.b.a.b;

/**
 * Stand-in for the Google Mobile Ads SDK's object wrapper (the SDK can't be had here): the
 * handle under which a native ad object is passed to an ad delegate.
 */
public interface a_2 {
}
