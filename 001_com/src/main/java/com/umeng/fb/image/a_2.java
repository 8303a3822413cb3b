/*
 * Lazily created singleton that shows images from urls in ImageViews, keeping the bitmaps in an
 * in-memory LruCache. On a cache hit the bitmap is posted to a Handler straight away. On a miss, a
 * new thread loads the bitmap through b_2.a, caches it and posts it. The Handler sets the bitmap
 * only if the view's tag still equals the url.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.umeng.fb.util.c;

public class a_2 {
    private static final String a = a_2.class.getName();

    private LruCache<String, Bitmap> c_3;
    private Handler d;
    private static a_2 b;

    private a_2() {
        b();
    }

    /**
     * Double-checked locking makes concurrent first calls share one instance. The constructor
     * creates the Handler on the calling thread's Looper, so the first call must come from a
     * thread with a Looper.
     */
    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    private void b() {
        // For example, a 64 MB heap gives a cache limit of 8 MB.
        int maxSize = (int) Runtime.getRuntime().maxMemory();
        // Memory cache sized to an eighth of the heap, measured in bytes.
        c_3 = new LruCache<String, Bitmap>(maxSize / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return a(key, bitmap);
            }

            protected int a(String key, Bitmap bitmap) {
                // Counts bytes of pixel data. For example, a bitmap 100 rows high with 400 row
                // bytes counts 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        // Shows a loaded bitmap if the view still waits for the same url.
        d = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                a_3 holder = (a_3) msg.obj;
                // The tag check drops bitmaps for a url the view no longer shows, such as in a
                // reused list row. A null bitmap that passes the check is still set.
                if (holder.b != null && holder.c.equals(holder.b.getTag())) {
                    holder.b.setImageBitmap(holder.a);
                }
            }
        };
    }

    /**
     * Shows the image of the url in the view, from the memory cache
     * or loaded in the background.
     */
    public void a(String url, ImageView view, int minSize) {
        if (url != null && c.c(url) && view != null) {
            // The tag is set before any load, so later results for an older url fail the Handler's
            // check.
            view.setTag(url);
            Bitmap bitmap = this.a(url);
            if (bitmap != null) {
                this.a(url, view, bitmap);
            } else {
                this.b(url, view, minSize);
            }
        }
    }

    private void b(final String url, final ImageView view, final int minSize) {
        // Each miss starts its own thread, so two requests for one url both load it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = a(url, minSize);
                a(url, bitmap);
                a(url, view, bitmap);
            }
        }).start();
    }

    private Bitmap a(String url, int minSize) {
        return b_2.a(url, minSize);
    }

    private void a(String url, ImageView view, Bitmap bitmap) {
        // Hits also go through the Handler, so the view is always updated on the Handler's thread.
        Message message = Message.obtain();
        a_3 msg = new a_3();
        msg.a = bitmap;
        msg.c = url;
        msg.b = view;
        message.obj = msg;
        d.sendMessage(message);
    }

    private void a(String url, Bitmap bitmap) {
        // Keeps the first bitmap cached for a url; null results are not cached.
        if (this.a(url) == null) {
            if (bitmap != null) {
                c_3.put(url, bitmap);
            }
        }
    }

    private Bitmap a(String url) {
        return c_3.get(url);
    }

    class a_3 {
        Bitmap a;
        ImageView b;
        String c;

        private a_3() {
        }
    }
}
