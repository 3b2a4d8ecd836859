/*
 * Defines the user preference and settings API and a JNI proxy for it. CppProxy holds a handle to
 * a native object and forwards each interface call to a private native method, passing the handle
 * first. Getters return model objects straight from native code. Update methods return a long, and
 * the two save methods return nothing. The handle stays usable until destroy releases it, which
 * happens only once; finalize calls destroy as a fallback.
 */
package com.weldera.rush.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户偏好设置
 */
public interface IPreferenceManager {

    XUserPreference getUserPreference();

    long updateUserPreference(XUserPreference pref);

    XRushClientInfo getClientInfo();

    long updateAvatar(String fid, String avtarPath);

    long updatePassword(String oldPwd, String newPwd);

    XUserSettings getUserSettings();

    long updateUserSettings(XUserSettings settings);

    void saveFilePath(String opId, String fileName, XRushFileSource fileSource);

    void saveWebPage(String opId, String url, String title, String webType, String webUrl, XWebPageStatus webPageStatus);

    final class CppProxy implements IPreferenceManager
    {
        /**
         * Handle to the native object. It is final, never changes, and is passed to every native
         * call.
         */
        private final long nativeRef;
        /**
         * Shared flag that makes the release happen only once. It is atomic so that two callers of
         * destroy cannot both see false.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every proxy starts with a non-zero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the old value and sets true in one step. The first call sees false
            // and frees the native object; any later call, whether from user code or from
            // finalize, sees true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            // Releases the native object if destroy was never called; the flag stops an earlier
            // explicit destroy from being repeated.
            destroy();
            super.finalize();
        }

        @Override
        public XUserPreference getUserPreference()
        {
            // This guard is a Java assert, so it runs only when assertions are enabled. The same
            // check opens each forwarding method.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getUserPreference(this.nativeRef);
        }
        private native XUserPreference native_getUserPreference(long _nativeRef);

        @Override
        public long updateUserPreference(XUserPreference pref)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateUserPreference(this.nativeRef, pref);
        }
        private native long native_updateUserPreference(long _nativeRef, XUserPreference pref);

        @Override
        public XRushClientInfo getClientInfo()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getClientInfo(this.nativeRef);
        }
        private native XRushClientInfo native_getClientInfo(long _nativeRef);

        @Override
        public long updateAvatar(String fid, String avtarPath)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAvatar(this.nativeRef, fid, avtarPath);
        }
        private native long native_updateAvatar(long _nativeRef, String fid, String avtarPath);

        @Override
        public long updatePassword(String oldPwd, String newPwd)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updatePassword(this.nativeRef, oldPwd, newPwd);
        }
        private native long native_updatePassword(long _nativeRef, String oldPwd, String newPwd);

        @Override
        public XUserSettings getUserSettings()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getUserSettings(this.nativeRef);
        }
        private native XUserSettings native_getUserSettings(long _nativeRef);

        @Override
        public long updateUserSettings(XUserSettings settings)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateUserSettings(this.nativeRef, settings);
        }
        private native long native_updateUserSettings(long _nativeRef, XUserSettings settings);

        @Override
        public void saveFilePath(String opId, String fileName, XRushFileSource fileSource)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_saveFilePath(this.nativeRef, opId, fileName, fileSource);
        }
        private native void native_saveFilePath(long _nativeRef, String opId, String fileName, XRushFileSource fileSource);

        @Override
        public void saveWebPage(String opId, String url, String title, String webType, String webUrl, XWebPageStatus webPageStatus)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_saveWebPage(this.nativeRef, opId, url, title, webType, webUrl, webPageStatus);
        }
        private native void native_saveWebPage(long _nativeRef, String opId, String url, String title, String webType, String webUrl, XWebPageStatus webPageStatus);

        /**
         * Frees the native object. It is reached only through destroy, which guards it with the
         * flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
