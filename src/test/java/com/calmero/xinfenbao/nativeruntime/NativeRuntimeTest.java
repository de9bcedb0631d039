package com.calmero.xinfenbao.nativeruntime;

import static org.junit.Assert.*;

import android.app.Application;

import com.calmero.xinfenbao.XfbApplication;
import com.calmero.xinfenbao.XfbTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeRuntimeTest extends XfbTestSupport {

	@Test
	public void loadsTheCopyFromTheApk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NativeRuntime made = NativeRuntime.create();
		assertEquals(app.getPackageCodePath(), made.getCodePath());
		assertEquals(new File(app.getFilesDir(), "libs").getPath(), made.getCustomizeNativePath());
		final File apk = new File(app.getCacheDir(), "app.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("lib/armeabi/" + System.mapLibraryName("xfbcopy")));
		zip.write(Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", System.mapLibraryName("jsig"))));
		zip.putNextEntry(new ZipEntry("lib/armeabi/" + System.mapLibraryName("xfbbad")));
		zip.write("not a library".getBytes());
		zip.close();
		NativeRuntime rt = new NativeRuntime(XfbApplication.getInstance()) {
			@Override
			protected String getCodePath() {
				return apk.getPath();
			}
		};
		assertTrue(rt.loadLibrary("xfbcopy"));
		assertTrue(new File(app.getFilesDir(), "libs/" + System.mapLibraryName("xfbcopy")).isFile());
		assertTrue(rt.getSuccessLoaderLibraries().contains("xfbcopy"));
		assertFalse(rt.loadLibrary("xfbmissing"));
		assertFalse(rt.getFailLoaderLibraries().contains("xfbmissing"));
		assertFalse(rt.loadLibrary("xfbbad"));
		assertTrue(rt.getFailLoaderLibraries().contains("xfbbad"));
		assertFalse(rt.getSuccessLoaderLibraries().contains("xfbbad"));
		apk.delete();
		assertTrue(rt.loadLibrary("xfbcopy"));
	}
}
