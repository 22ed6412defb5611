/*
 * Attaches a native ad object to a weakly held container view. Both public overloads unwrap their
 * argument and pass it to the private a. That method registers this holder in the static
 * WeakHashMap a under the view and forwards the object to b. Because a is a WeakHashMap, an entry
 * can go once its view is otherwise unreachable.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import b.c.b.a.b.a_2;

import com.google.android.gms.internal.ads.Dm;
import com.google.android.gms.internal.ads.Pa;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f {
    public static WeakHashMap<View, f> a = new WeakHashMap();
    private Pa b;
    private WeakReference<View> c;

    private final void a(a_2 nativeAdObject) {
        WeakReference container = this.c;
        View view = null;
        if (container != null) {
            view = (View) container.get();
        }

        if (view == null) {
            Dm.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
        } else {
            // The first holder registered for a view is kept, and a later holder for the same view
            // does not replace it. With no view, nothing is registered or forwarded.
            if (!a.containsKey(view)) {
                a.put(view, this);
            }

            if (this.b != null) {
                try {
                    this.b.d(nativeAdObject);
                } catch (RemoteException e) {
                    Dm.b("Unable to call setNativeAd on delegate", (Throwable) e);
                }
            }

        }
    }

    public final void a(c_2 nativeAd) {
        this.a((a_2) nativeAd.a());
    }

    public final void a(k nativeAd) {
        this.a((a_2) nativeAd.k());
    }
}
