/*
 * Stand-in for Tencent's MMKV, a native key-value store that can't run on the JVM: a small working store
 * with only the members this app calls. Each store id keeps its values in memory and in
 * <files dir>/mmkv/<id>; a Parcelable is kept as the bytes of its Parcel.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static File root;
    private static final Map<String, Map<String, Object>> stores = new HashMap<>();

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** Opens the stores under the files dir of this context; stores opened before read from there too. */
    public static String initialize(Context context) {
        synchronized (stores) {
            root = new File(context.getFilesDir(), "mmkv");
            root.mkdirs();
            stores.clear();
            return root.getPath();
        }
    }

    public static MMKV mmkvWithID(String id) {
        return mmkvWithID(id, SINGLE_PROCESS_MODE);
    }

    /**
     * The mode is ignored. Each process caches a store in its own map after the first read of the
     * store's file, so, unlike MMKV's MULTI_PROCESS_MODE, one process does not see another
     * process's later writes.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (root == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(id);
    }

    private Map<String, Object> values() {
        synchronized (stores) {
            Map<String, Object> values = stores.get(id);
            if (values == null) {
                values = load(new File(root, id));
                stores.put(id, values);
            }
            return values;
        }
    }

    private static Map<String, Object> load(File file) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (!file.exists()) return values;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                switch (in.readByte()) {
                    case 'Z': values.put(key, in.readBoolean()); break;
                    case 'I': values.put(key, in.readInt()); break;
                    case 'J': values.put(key, in.readLong()); break;
                    case 'S': values.put(key, new String(readBytes(in), "UTF-8")); break;
                    default: values.put(key, readBytes(in));
                }
            }
        } catch (IOException e) {
            values.clear();
        }
        return values;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private boolean put(String key, Object value) {
        synchronized (stores) {
            Map<String, Object> values = values();
            if (value == null) values.remove(key); else values.put(key, value);
            return save(values);
        }
    }

    private boolean save(Map<String, Object> values) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(root, id)))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) { out.writeByte('Z'); out.writeBoolean((Boolean) v); }
                else if (v instanceof Integer) { out.writeByte('I'); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeByte('J'); out.writeLong((Long) v); }
                else {
                    byte[] bytes = v instanceof String ? ((String) v).getBytes("UTF-8") : (byte[]) v;
                    out.writeByte(v instanceof String ? 'S' : 'P');
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }

    public boolean encode(String key, Parcelable value) {
        if (value == null) return put(key, null);
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    private Object get(String key) {
        synchronized (stores) {
            return values().get(key);
        }
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object v = get(key);
        if (!(v instanceof byte[])) return null;
        byte[] bytes = (byte[]) v;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean containsKey(String key) {
        synchronized (stores) {
            return values().containsKey(key);
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public void clearAll() {
        synchronized (stores) {
            Map<String, Object> values = values();
            values.clear();
            save(values);
        }
    }
}
