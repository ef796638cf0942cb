/*
 * Protobuf-lite style message with one optional int field and a repeated list of longs; bit 0 of
 * bitField records whether the int is set. The static setters write straight into a given message,
 * and before the first append they replace an immutable list with a mutable copy. dynamicMethod
 * answers the runtime's requests for new instances, builders, schema info, the default instance
 * and a lazily created shared parser.
 */
package unnamed;

import java.util.List;

public final class ValueList extends LiteMessage<ValueList, ValueList.Builder> implements LiteMessageOrBuilder {
    private static final ValueList DEFAULT_INSTANCE;
    /**
     * volatile so that the double-checked creation in dynamicMethod hands other threads a fully
     * built parser.
     */
    private static volatile LiteMessageParser<ValueList> PARSER;
    private int bitField;
    private int value;
    private LiteLongList values = LiteLongArrayList.EMPTY;

    static {
        ValueList valueList = new ValueList();
        DEFAULT_INSTANCE = valueList;
        LiteMessage.registerDefaultInstance(ValueList.class, valueList);
    }

    /**
     * Setting bit 0 makes hasValue true even when i is 0, which tells an explicit zero apart from
     * an unset value.
     */
    public static void setValue(ValueList message, int i) {
        message.bitField |= 1;
        message.value = i;
    }

    public static void addAllValues(ValueList message, List list) {
        LiteLongList current = message.values;
        // Copy the list before appending unless it is already mutable
        if (!((LiteAbstractList) current).isMutable) {
            message.values = LiteMessage.mutableCopy(current);
        }
        // Appends to the list that message.values holds now, which is the copy when one was just
        // made.
        LiteAbstractMessage.addAll(list, message.values);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ValueList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The index is checked against the list before the backing array is read directly as a
     * primitive long.
     */
    public final long getValueAt(int i) {
        LiteLongArrayList list = (LiteLongArrayList) this.values;
        list.ensureIndexInRange(i);
        return list.array[i];
    }

    public final int getValue() {
        return this.value;
    }

    public final List<Long> getValuesList() {
        // Returns the stored list object, not a copy.
        return this.values;
    }

    public final boolean hasValue() {
        return (this.bitField & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The method number, offset by one, is mapped through LiteMethodSwitch.ordinals to choose
        // a case; a number that maps to no case throws UnsupportedOperationException.
        switch (LiteMethodSwitch.ordinals[i - 1]) {
            case 1:
                return new ValueList();
            case 2:
                return new Builder();
            case 3:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                LiteMessageParser<ValueList> parser = PARSER;
                // Double-checked locking: the second read inside the lock stops two threads that
                // both saw null from creating separate parsers.
                if (parser == null) {
                    synchronized (ValueList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getValuesCount() {
        return this.values.size();
    }

    /**
     * Each builder starts from the shared default instance.
     */
    public static final class Builder extends LiteMessage.Builder<ValueList, Builder> implements LiteMessageOrBuilder {
        public Builder() {
            super(ValueList.getDefaultInstance());
        }
    }
}
