/*
 * Holds two separate sets of state. One builds a zj layout value from stored text inputs and
 * caches it per op1 direction. The other keeps an Executor, a DiagnosticsCallback, a family
 * string, a File and an SDK-dependent byte array for opening asset streams and posting messages.
 * The fields are typed Object, and each method casts them to the types that one constructor
 * stores. refresh therefore suits an instance from the first constructor, while openAssetStream
 * and postMessage suit one from the second.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;

public final class AssetFontLoader {
    /**
     * In refresh use this holds the last built zj. The second constructor stores the family string
     * here instead.
     */
    public Object cachedResult;
    /**
     * The op1 direction of the last rebuild, compared by reference in refresh.
     */
    public Serializable cachedSerializable;
    public boolean useFlag;
    public final Object callback;
    public final Object entries;
    public final Object executor;
    public final Object signature;
    public Object config;

    /**
     * Arguments land in fields crosswise: style in executor, density in signature, textStorage in
     * callback, textLayoutDirection in config and placeholder in entries. refresh reads them back
     * with those casts.
     */
    public AssetFontLoader(ae style, dh0 density, zy0 textLayoutDirection, w24 textStorage, List placeholder, boolean autoSizingEnabled) {
        this.executor = style;
        this.callback = textStorage;
        this.useFlag = autoSizingEnabled;
        this.signature = density;
        this.config = textLayoutDirection;
        this.entries = placeholder;
    }

    /**
     * config is not set here and stays null, and cachedSerializable starts null.
     */
    public AssetFontLoader(AssetManager fontMatcher, Executor executor, DiagnosticsCallback callback, String family, File style) {
        this.useFlag = false;
        this.executor = executor;
        this.callback = callback;
        this.cachedResult = family;
        this.entries = style;
        // byte sequence matching the running SDK level, or null when unsupported
        int sdkVer = Build.VERSION.SDK_INT;
        byte[] cachedSalt;
        // The branch is chosen by SDK level alone. For example, 33 takes hs0.p, 29 takes hs0.q, 27
        // takes hs0.r and 25 leaves null.
        if (sdkVer >= 31) {
            cachedSalt = hs0.p;
        } else if (sdkVer == 30) {
            cachedSalt = hs0.q;
        } else if (sdkVer == 29) {
            cachedSalt = hs0.q;
        } else if (sdkVer == 28) {
            cachedSalt = hs0.q;
        } else if (sdkVer == 27) {
            cachedSalt = hs0.r;
        } else if (sdkVer == 26) {
            cachedSalt = hs0.s;
        } else {
            cachedSalt = null;
        }
        this.signature = cachedSalt;
    }

    public void refresh(op1 direction) {
        zj cached = (zj) cachedResult;
        // rebuild when nothing is cached, the direction changed or the cached value reports it is stale
        if (cached == null || direction != (op1) cachedSerializable || cached.b()) {
            // The direction is recorded before the rebuild, so a later call with the same op1
            // reuses the cache unless cached.b() reports it stale.
            cachedSerializable = direction;
            ae text = (ae) executor;
            // c02.y combines the stored text storage with the new direction. Only this input
            // depends on the argument, and the others come from the constructor.
            w24 finalText = c02.y((w24) callback, direction);
            dh0 density = (dh0) signature;
            zy0 resolver = (zy0) config;
            List placeholders = (List) entries;
            boolean flag = useFlag;
            cached = new zj(text, density, resolver, finalText, placeholders, flag);
        }
        // The result is written back on both paths, so after any call cachedResult holds a zj.
        cachedResult = cached;
    }

    public FileInputStream openAssetStream(AssetManager assets, String fileName) throws IOException {
        try {
            // On Android, openFd throws FileNotFoundException for an asset stored compressed in
            // the package, which the catch below relies on.
            AssetFileDescriptor fileDescriptor = assets.openFd(fileName);
            FileInputStream inputStream = fileDescriptor.createInputStream();
            return inputStream;
        } catch (FileNotFoundException err) {
            String message = err.getMessage();
            // Only a not-found error whose message mentions "compressed" calls callback.logProfileCompressed(). Every
            // not-found case returns null, and other IOExceptions propagate.
            if (message != null && message.contains("compressed")) {
                ((DiagnosticsCallback) callback).logProfileCompressed();
            }
            return null;
        }
    }

    /**
     * Runs asynchronously on the stored executor. The ci0 carries this instance, what and message,
     * so the work happens on whatever thread the executor uses.
     */
    public void postMessage(int what, Serializable message) {
        ((Executor) executor).execute(new ci0(this, what, message));
    }
}
