package lib.pelvonor.com.gifsharelib;

/**
 * Fallback load posted to the UI thread. stillFallback picks loadStill with "-rj", otherwise "=s200"
 * with no Uri.
 */
class ImageLoadRunnable implements Runnable {

    ImageLoadRunnable(GifFileListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        if (holder.stillFallback) {
            ImageLoader.loadStill(false,holder.url+"-rj", holder.imageView,holder.activity,holder.callback);
        } else {

            ImageLoader.loadGif(holder.url+"=s200",holder.imageView,holder.activity,holder.callback,null);
        }
    }

    final GifFileListener holder;
}
