// Stand-in for com.bumptech.glide.RequestBuilder (shrunk b.c.a.h): loads an image from an app asset,
// a file path, a content/file URI or a web address into an ImageView; a failure goes to the listeners.
// Fields: I = thumbnail request, H = request listeners.
package b.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import b.c.a.m.a_2;
import b.c.a.m.u.r;
import b.c.a.q.d_2;
import b.c.a.q.e;

public class h<T> extends b.c.a.q.a<h<T>> {
    public static final String ASSET_PREFIX = "file:///android_asset/";
    public final Context context;
    public final String model;
    public h<T> I;
    public List<d_2<T>> H;

    public h(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    /** apply(options) */
    public h<T> a(e options) {
        return apply(options);
    }

    /** into(ImageView): shows the thumbnail first, then the image; listeners may take over the result. */
    @SuppressWarnings("unchecked")
    public void v(ImageView view) {
        if (I != null) I.v(view);
        b.c.a.q.i.h<T> target = resource -> view.setImageDrawable((BitmapDrawable) resource);
        T resource;
        try {
            resource = (T) new BitmapDrawable(context.getResources(), decode(view));
        } catch (IOException | RuntimeException ex) {
            r error = new r("Failed to load resource " + model, ex);
            if (H != null) for (d_2<T> listener : H) if (listener.b(error, model, target, true)) return;
            return;
        }
        if (H != null) for (d_2<T> listener : H) if (listener.a(resource, model, target, a_2.LOCAL, true)) return;
        target.a(resource);
    }

    /** Decodes the model, scaled down to fit the override size or (unless dontTransform) the view. */
    public Bitmap decode(ImageView view) throws IOException {
        Uri uri = Uri.parse(model);
        InputStream stream;
        if (model.startsWith(ASSET_PREFIX)) {
            stream = context.getAssets().open(model.substring(ASSET_PREFIX.length()));
        } else if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            stream = context.getContentResolver().openInputStream(uri);
        } else if (uri.getScheme() == null && !model.isEmpty()) {
            stream = new FileInputStream(model);
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            stream = new java.net.URL(model).openStream();
        } else {
            throw new IOException("No loader for " + model);
        }
        Bitmap bitmap;
        try (InputStream in = stream) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("Cannot decode " + model);
        int w = width > 0 ? width : dontTransform ? 0 : view.getWidth();
        int ht = height > 0 ? height : dontTransform ? 0 : view.getHeight();
        float scale = w > 0 && ht > 0 ? Math.min((float) w / bitmap.getWidth(), (float) ht / bitmap.getHeight()) : 1;
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
