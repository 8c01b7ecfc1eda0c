/*
 * Loads bitmaps from the app's assets on a background thread and hands them to callers on the
 * thread that built the loader. load() answers at once from a soft-reference memory cache, or else
 * queues a Request in a shared pending list and makes sure a worker thread is running. The worker
 * drains the list in order, decoding each asset, caching it and posting a drawable to the
 * request's callback through the Handler. When the list empties, the worker swaps in a fresh,
 * unstarted thread so the next load() can start it.
 */
package com.mivorio.dev698072.app764804;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private static final String TAG = ImageLoader.class.getName();
    /**
     * Held weakly so the loader does not keep an activity alive; once the context is collected,
     * new requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    final Cache cache;
    private final ArrayList<Request> pending;
    /**
     * A Handler built with no arguments posts to the Looper of the constructing thread, so
     * callbacks run there.
     */
    private final Handler handler = new Handler();
    private final LoadWorker worker = new LoadWorker();
    private Thread thread = new Thread(worker);

    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Returns a drawable only on a cache hit whose bitmap is still held; otherwise it returns null
     * and the drawable arrives later through the callback, if loading succeeds.
     */
    public final BitmapDrawable load(String path, Callback callback) {
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        Request request = new Request(path, callback);
        synchronized (pending) {
            pending.add(request);
            // Both the start check and the add happen under the pending lock, the same lock the
            // worker holds when it sees an empty list, so a request cannot be queued unseen while
            // a worker is deciding to stop.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }
        return null;
    }

    protected interface Cache {

        Bitmap get(String key);

        void put(String key, Bitmap bitmap);

        boolean contains(String key);
    }

    public interface Callback {
        void onLoaded(BitmapDrawable drawable);
    }

    final class Request {
        final String path;
        final Callback callback;

        public Request(String path, Callback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    protected static final class MemoryCache implements Cache {
        private final HashMap<String, SoftReference<Bitmap>> map =
                new HashMap<>();

        public MemoryCache() {
        }

        @Override
        public final synchronized Bitmap get(String key) {
            SoftReference<Bitmap> ref = map.get(key);
            // The soft reference may already be cleared, so this can return null even after
            // contains() was true; callers here check contains() first and then test for null.
            return ref.get();
        }

        @Override
        public final synchronized boolean contains(String key) {
            return map.containsKey(key);
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap) {
            map.put(key, new SoftReference<>(bitmap));
        }
    }

    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            // Locks the worker so one thread at a time runs this loop; the pending list is locked
            // only around each add and remove.
            synchronized (this) {
                while (true) {
                    final Request request;
                    synchronized (pending) {
                        // On an empty list a fresh thread is left for load() to start, as this
                        // one may not have terminated yet when the next request arrives.
                        if (pending.size() == 0) {
                            thread = new Thread(worker);
                            break;
                        }
                        request = pending.remove(0);
                    }
                    if (request == null) {
                        break;
                    }
                    if (cache.contains(request.path)) {
                        Bitmap bitmap = cache.get(request.path);
                        if (bitmap != null) {
                            // The bitmap is read again on the handler thread because the soft
                            // reference may be cleared before the post runs; if it has been, the
                            // callback is not called.
                            handler.post(new Runnable() {
                                public final void run() {
                                    if (request.callback != null) {
                                        final Bitmap bitmap = cache.get(request.path);
                                        if (bitmap != null) {
                                            final BitmapDrawable drawable =
                                                    new BitmapDrawable(bitmap);
                                            request.callback.onLoaded(drawable);
                                        }
                                    }
                                }
                            });
                            // A usable cache hit skips the asset read entirely.
                            continue;
                        }
                    }

                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    if (context != null) {
                        try {
                            InputStream in =
                                    context.getResources().getAssets().open(request.path);
                            try {
                                // If decoding gives null, nothing is cached and the callback never
                                // fires.
                                final Bitmap bitmap = BitmapDecoder.decode(in);
                                if (bitmap != null) {
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable =
                                            new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
}
