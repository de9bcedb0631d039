/*
 * Loads native libraries by name, first through System.loadLibrary. If that throws, it copies the
 * matching lib/armeabi entry out of the app's package file into a private libs directory and loads
 * it by absolute path. Two static sets, shared by all instances and each guarded by its own lock,
 * record which names loaded and which failed after extraction; the getters return copies. create
 * binds an instance to the Context from ApplicationProvider, which must be non-null before the
 * fallback path runs.
 */
package com.calmero.xinfenbao.nativeruntime;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeRuntime {

    public static final boolean DEBUG = false;

    /**
     * Only this ABI directory is searched inside the package by the fallback.
     */
    private static final String LIBRARY_PATH_PRE = "lib/armeabi/";

    private static final Set<String> loadedLibraries = new HashSet<String>();
    /**
     * Holds names whose extracted copy failed in System.load; a missing entry or failed copy is
     * not recorded.
     */
    private static final Set<String> failLoaderLibraries = new HashSet<String>();

    public static NativeRuntime create() {
        return new NativeRuntime(ApplicationProvider.getInstance().getContext());
    }

    private Context context;

    protected NativeRuntime(Context context) {
        this.context = context;
    }

    /**
     * A name already recorded returns true at once. Any Throwable from System.loadLibrary, such as
     * UnsatisfiedLinkError, drops to the extraction path. The method lock serialises loads on one
     * instance, while the set locks cover all instances.
     */
    public synchronized boolean loadLibrary(String library) {
        try {
            // Check Loaded
            synchronized (loadedLibraries) {
                if (loadedLibraries.contains(library)) {
                    return true;
                }
            }

            // Load Library
            System.loadLibrary(library);
            synchronized (loadedLibraries) {
                // Mark Loaded
                loadedLibraries.add(library);
            }
            return true;
        } catch (Throwable e) {
            // Fall back to the copy extracted from the APK
        }

        // Customize Load Library
        return loadCustomizeNativeLibrary(library);
    }

    public Set<String> getSuccessLoaderLibraries() {
        synchronized (loadedLibraries) {
            return new HashSet<String>(loadedLibraries);
        }
    }

    public Set<String> getFailLoaderLibraries() {
        synchronized (failLoaderLibraries) {
            return new HashSet<String>(failLoaderLibraries);
        }
    }

    protected boolean loadCustomizeNativeLibrary(String library) {
        // Maps the short name to the platform file name; for example "foo" becomes "libfoo.so" on
        // Android.
        String fileName = System.mapLibraryName(library);
        if (copyNativeLibrary(fileName)) {
            try {
                // System.load needs an absolute path, so the extracted file is addressed through
                // the libs directory.
                System.load(new File(getCustomizeNativePath(), fileName).getAbsolutePath());
                synchronized (loadedLibraries) {
                    // Mark Loaded
                    loadedLibraries.add(library);
                }
                return true;
            } catch (Throwable e) {
                synchronized (failLoaderLibraries) {
                    // Mark Fail Loader
                    failLoaderLibraries.add(library);
                }
            }
        }

        // Reached when the copy fails; that case is not added to the failure set.
        return false;
    }

    protected boolean copyNativeLibrary(String libName) {
        String entryName = LIBRARY_PATH_PRE + libName;
        ZipFile zipfile = null;
        try {
            // Opens the installed package file as a zip; below FROYO, getCodePath gives an empty
            // path instead.
            zipfile = new ZipFile(getCodePath());
            // An existing file with this name is truncated and overwritten by the copy below.
            File libFile = new File(getCustomizeNativePath(), libName);

            ZipEntry zipEntry = zipfile.getEntry(entryName); // 根据entry名称，获取entry
            if (zipEntry == null) {
                return false;
            }

            InputStream inputStream = zipfile.getInputStream(zipEntry);
            FileOutputStream outputStream = new FileOutputStream(libFile);

            // copyStream closes both streams, also when it throws.
            copyStream(inputStream, outputStream);

            return true;
        } catch (Exception e) {
            // Copy failed
        } finally {
            // The zip is closed on every path, including the early false return.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    protected String getCodePath() {
        return Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT ? context.getPackageCodePath() : "";
    }

    protected String getCustomizeNativePath() {
        // mkdirs runs on every call and leaves an existing directory as it is.
        File filesDir = new File(context.getFilesDir(), "libs");
        filesDir.mkdirs();
        return filesDir.getAbsolutePath();
    }

    protected final void copyStream(final InputStream inputStream, final OutputStream oustream)
            throws IOException {
        byte[] buf = new byte[4096];
        try {
            int n;
            // read returns -1 only at end of stream; each chunk of up to 4096 bytes is written as
            // it is read.
            while ((n = inputStream.read(buf)) != -1) {
                oustream.write(buf, 0, n);
            }
            oustream.flush();
        } finally {
            // Close errors are ignored so one failing close does not skip the other or replace an
            // earlier exception.
            try {
                inputStream.close();
            } catch (IOException e) {
                // ignore
            }

            try {
                oustream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

}
