package lib.pelvonor.com.gifsharelib.editor.frames;

import android.view.View;
import android.widget.ProgressBar;

import b.a.a.f.a.h;
import b.a.a.f.g;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;
import com.bumptech.glide.load.d.e.c_2;

/**
 * Hides the progress bar whichever of the two callbacks arrives. Both overloads return false.
 */
final class ProgressHidingListener implements g<c_2> {
    final ProgressBar progressBar;

    ProgressHidingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean a(B e, Object model, h<c_2> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(c_2 resource, Object model, h<c_2> target, a_2 dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
