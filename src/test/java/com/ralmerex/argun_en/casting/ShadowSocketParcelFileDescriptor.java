/*
 * Gives Robolectric's ParcelFileDescriptor a fromSocket that wraps the JVM socket's real
 * descriptor. fromSocket reads the descriptor out of the socket's implementation with Unsafe,
 * builds a ParcelFileDescriptor around it and records the pair in SOCKETS. getFileDescriptor and
 * close look the wrapper up there, to return that descriptor and to leave closing it to the
 * socket.
 */
package com.ralmerex.argun_en.casting;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.util.Map;
import java.util.WeakHashMap;

import sun.misc.Unsafe;

/**
 * Robolectric's ParcelFileDescriptor has no fromSocket (Android takes the socket's descriptor
 * through libcore); this one wraps the JVM socket's own descriptor, as a device does.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowSocketParcelFileDescriptor extends ShadowParcelFileDescriptor {
    /**
     * Weak keys let unused wrappers be collected; every access synchronizes on the map because
     * WeakHashMap is not thread-safe.
     */
    private static final Map<ParcelFileDescriptor, FileDescriptor> SOCKETS = new WeakHashMap<>();
    @RealObject
    private ParcelFileDescriptor self;

    @Implementation
    protected static ParcelFileDescriptor fromSocket(Socket socket) throws Exception {
        // Unsafe reads the private impl and fd fields of java.net classes without setAccessible on
        // them, which the module system may refuse.
        Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Unsafe unsafe = (Unsafe) unsafeField.get(null);
        Object impl = unsafe.getObject(socket, unsafe.objectFieldOffset(Socket.class.getDeclaredField("impl")));
        long fdOffset = unsafe.objectFieldOffset(SocketImpl.class.getDeclaredField("fd"));
        FileDescriptor fd = (FileDescriptor) unsafe.getObject(impl, fdOffset);
        if (fd == null) { // the platform's plain socket is held by a delegating one
            Field delegate = Class.forName("java.net.DelegatingSocketImpl").getDeclaredField("delegate");
            fd = (FileDescriptor) unsafe.getObject(unsafe.getObject(impl, unsafe.objectFieldOffset(delegate)), fdOffset);
        }
        ParcelFileDescriptor pfd = ReflectionHelpers.callConstructor(ParcelFileDescriptor.class,
                ReflectionHelpers.ClassParameter.from(FileDescriptor.class, fd));
        synchronized (SOCKETS) {
            SOCKETS.put(pfd, fd);
        }
        return pfd;
    }

    @Implementation
    @Override
    protected FileDescriptor getFileDescriptor() {
        synchronized (SOCKETS) {
            // A wrapper made by fromSocket returns the socket's descriptor; any other instance
            // falls through to the normal shadow.
            FileDescriptor fd = SOCKETS.get(self);
            if (fd != null) {
                return fd;
            }
        }
        return super.getFileDescriptor();
    }

    /** The socket's descriptor is closed with the socket. */
    @Implementation
    @Override
    protected void close() throws java.io.IOException {
        synchronized (SOCKETS) {
            if (SOCKETS.containsKey(self)) {
                return;
            }
        }
        // Descriptors not made by fromSocket are closed as usual.
        super.close();
    }
}
