/*
 * Wraps a Glide bitmap request so that a caller sees only three events: start, a decoded Bitmap,
 * or failure. load builds the request and a CustomTarget that passes each of Glide's target
 * callbacks to the matching Callback method.
 */
package s6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads an image URL into a Bitmap with Glide and reports through a Callback on the main thread.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public interface Callback {
        void onStart();

        void onReady(Bitmap bitmap);

        void onFailed();
    }

    public static void load(Context context, String url, Callback callback) {
        // The application context ties the request to the app's lifetime, so it is not cancelled
        // when an Activity stops.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onStart();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailed();
            }

            // Clearing is not passed on, so the Callback gets no notice when Glide releases the
            // Bitmap it delivered.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
