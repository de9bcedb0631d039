/*
 * Supplies the application Context once, by reflectively calling the static getInstance of
 * XfbApplication. The holder class builds the single instance on the first getInstance call.
 */
package com.calmero.xinfenbao.nativeruntime;

import android.content.Context;

import java.lang.reflect.Method;

class ApplicationProvider {

    public static ApplicationProvider getInstance() {
        return Holder.PROVIDER;
    }

    private Context context;

    private ApplicationProvider() {
        // Any failure, including a null result, is swallowed and leaves context null for
        // getContext.
        try {
            Class<?> clazz = Class.forName("com.calmero.xinfenbao.XfbApplication");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            if (object == null) {
                throw new RuntimeException("XfbApplication.getInstance() return null!");
            }
            context = (Context) object;
        } catch (Exception e) {
            // Ignore
        }
    }

    public Context getContext() {
        return context;
    }

    private static class Holder {
        public static final ApplicationProvider PROVIDER = new ApplicationProvider();
    }

}
