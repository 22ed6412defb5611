package b.b.a.a.a.c;

import b.b.a.a.a.b.q;

/**
 * Stand-in for another spinner style of the loading-spinner library (the library can't be had
 * here); it draws as the plain spinner of q.
 */
public class b_2 extends q {
}
