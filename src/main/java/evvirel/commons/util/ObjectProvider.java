/*
 * Lets one process hand a Serializable value to a content provider in another process and get a
 * Serializable back, using the query channel as a call. The static execute wraps the value in
 * InterSign, serializes it, Base64-encodes it and sends the text as the first selection argument.
 * The provider's query decodes and deserializes it, passes the inner value to the subclass's
 * execute, and puts the serialized, wrapped result into a one-row, one-column MatrixCursor blob.
 * The client then reads that blob back and unwraps it. Delete, insert and update always throw.
 */
package evvirel.commons.util;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 * 高级特性，这个类为了使用一台机器上的多个进程之间可以进行对象的交互而提供存在
 * 建议：除非确实有本类所提供的特殊需求的功能，否则慎用
 *
 * 典型的一次调用过程：
 * 端侧(可在Activity中)：
 * ObjectProvider.execute(context, uri, request);
 * 服侧(在一个ContentProvider中):
 * execute(uri, request);
 *
 */
public abstract class ObjectProvider extends ContentProvider {

    /**
     * Thrown by the three unsupported operations, and by query whenever a request is missing,
     * unreadable as a serialized object, or not an InterSign.
     */
    private UnsupportedOperationException unsupported = new UnsupportedOperationException("current Provider can only be called by ObjectProvider API.");

    @Override
    public boolean onCreate() {
        // There is no state to set up, and returning true reports the provider as loaded.
        return true;
    }

    @Override
    public final String getType(Uri uri) {
        // For example, authority "a.b" gives "vnd.android.cursor.item/vnd.a.b.item".
        return "vnd.android.cursor.item/vnd." + uri.getAuthority() + ".item";
    }

    /**
     * not supported here.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw unsupported;
    }

    /**
     * not supported here.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        throw unsupported;
    }

    /**
     * not supported here.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw unsupported;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // ContentProvider's default for this overload forwards to the five-argument query, so both
        // overloads reach the same decoding path below.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    /**
     * may not friendly for user's invoke.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Object requestObj = null;

        // Only the first selection argument carries the request. If it is absent or null, the call
        // did not come from the static execute.
        if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0] != null) {

            byte[] data = Base64.decode(selectionArgs[0]);

            try {

                ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(data));

                requestObj = objStream.readObject();

            } catch (OptionalDataException e) {
                // Input that is not a serialized object stream is reported as unsupported, while
                // other I/O failures and unknown classes are rethrown unchecked.
                throw unsupported;
            } catch (StreamCorruptedException e) {
                throw unsupported;
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }

            // Serialized objects of any type other than InterSign are refused before execute runs.
            if (requestObj instanceof InterSign) {

                InterSign request = (InterSign) requestObj;

                // The subclass sees only the inner value, which may be null.
                Serializable val = execute(uri, request.getData());

                // The client reads column 0 by index, so the column name plays no part.
                MatrixCursor cursor = new MatrixCursor(new String[] {"DEFAULT"});

                ByteArrayOutputStream valStream = new ByteArrayOutputStream();

                try {
                    // The result is wrapped even when it is null, so the client can tell a null
                    // result from a foreign reply.
                    new ObjectOutputStream(valStream).writeObject(new InterSign(val));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // The reply travels as a blob in the only row, and the client reads it with
                // getBlob(0).
                cursor.newRow().add(valStream.toByteArray());

                return cursor;

            } else {
                throw unsupported;
            }
        } else {
            throw unsupported;
        }
    }

    /**
     * 服侧需要实现的方法
     *
     * @param uri
     * @param data
     * @return
     */
    public abstract Serializable execute(Uri uri, Serializable data);

    /**
     * @param context context
     * @param uri should be an ObjectProvider like [content://<ObjectProvider-Authority>]. when the uri is not the ObjectProvider's authority.
     *            this method will throw an Exception which like the remote provider is not exists.
     * @param data param
     * @return execute() of the ObjectProvider will return would be returned, maybe null.
     */
    public static Serializable execute(Context context, Uri uri, Serializable data) {

        // The client side mirrors query: it serializes an InterSign, sends it, and unwraps the
        // InterSign it gets back.
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

        try {
            new ObjectOutputStream(dataStream).writeObject(new InterSign(data));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The bytes are encoded as text because selection arguments are strings.
        String dataStr = Base64.encode(dataStream.toByteArray());

        // There is no projection, selection or sort order, so the encoded request is the only
        // argument.
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[] {dataStr}, null);

        try {

            // The numbered suffixes [1] to [6] show which check on the reply failed.
            String uriEDesc = "the uri should assign to a Provider which extends ObjectProvider";

            if (cursor == null) {
                // ContentResolver returns a null cursor, for example when no provider is
                // registered for the uri.
                throw new RemoteTooLargeOrConfigException();
            }
            // An empty cursor means some provider answered, but not with an ObjectProvider reply
            // row.
            if (!cursor.moveToFirst()) {
                throw new IllegalArgumentException(uriEDesc + "[1].");
            }
            if (cursor.getColumnCount() > 0) {

                byte[] val = cursor.getBlob(0);

                if (val != null) {

                    Object valObj = null;

                    try {

                        ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(val));

                        valObj = objStream.readObject();

                    } catch (OptionalDataException e) {
                        throw new IllegalArgumentException(uriEDesc + "[4].", e);
                    } catch (StreamCorruptedException e) {
                        throw new IllegalArgumentException(uriEDesc + "[5].", e);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }

                    if (valObj instanceof InterSign) {

                        return ((InterSign) valObj).getData();

                    } else {
                        throw new IllegalArgumentException(uriEDesc + "[6].");
                    }

                } else {
                    throw new IllegalArgumentException(uriEDesc + "[3].");
                }

            } else {
                throw new IllegalArgumentException(uriEDesc + "[2].");
            }

        } finally {
            // The cursor is closed on every path, including each of the throws above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Both sides test for this envelope with instanceof, so a payload of any other type is
     * refused. The wrapper also lets a null payload be serialized.
     */
    static class InterSign implements Serializable {

        private static final long serialVersionUID = 1L;

        private Serializable data;

        public InterSign(Serializable data) {
            this.data = data;
        }

        public Serializable getData() {
            return data;
        }
    }

    /**
     * Thrown by the client when the resolver returns no cursor.
     */
    public static class RemoteTooLargeOrConfigException extends RuntimeException {}
}
