package lib.pelvonor.com.gifsharelib;

import android.content.Context;

import b.a.a.d.a_2;
import b.a.a.f_2;

public class CacheModule extends a_2 {
    public CacheModule() {
    }

    @Override
    public void a(Context context, f_2 builder) {
        // 1048576000 = 1000 × 1024 × 1024.
        int diskCacheSize = 1048576000;
        builder.a(new ExternalCacheFactory(context, diskCacheSize));
    }
}
