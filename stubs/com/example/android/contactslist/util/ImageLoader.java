// Stand-in for the contacts-list sample's ImageLoader: makes bitmaps off the UI thread through
// the subclass's processBitmap and keeps them in a memory cache.
package com.example.android.contactslist.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ImageLoader {

    private final int imageSize;
    private LruCache<String, Bitmap> memoryCache;
    // The key each ImageView waits for, so a recycled view only gets its latest image.
    // Touched on the UI thread only.
    private final Map<ImageView, String> pendingKeys = new WeakHashMap<ImageView, String>();
    private final Object pauseLock = new Object();
    private boolean pauseWork;

    public ImageLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    /** Makes the bitmap for data; runs on a background thread. */
    protected abstract Bitmap processBitmap(Object data);

    public int getImageSize() {
        return imageSize;
    }

    /** Sizes the memory cache as the given fraction of the heap limit, counted in KB. */
    public void addImageCache(FragmentManager fragmentManager, float memCacheSizePercent) {
        int maxKb = Math.round(memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return (bitmap.getByteCount() + 1023) / 1024;
            }
        };
    }

    /** Shows the cached bitmap at once, or clears the view and loads the bitmap in the background. */
    public void loadImage(Object data, ImageView imageView) {
        String key = String.valueOf(data);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            pendingKeys.remove(imageView);
            imageView.setImageBitmap(bitmap);
            return;
        }
        pendingKeys.put(imageView, key);
        imageView.setImageDrawable(null);
        new LoadTask(data, key, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** While true, background loads wait before making their bitmaps. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        private final Object data;
        private final String key;
        private final ImageView imageView;

        LoadTask(Object data, String key, ImageView imageView) {
            this.data = data;
            this.key = key;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (pauseLock) {
                while (pauseWork) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            return processBitmap(data);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The cache takes no null values.
            if (bitmap == null) {
                return;
            }
            memoryCache.put(key, bitmap);
            if (key.equals(pendingKeys.get(imageView))) {
                pendingKeys.remove(imageView);
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
