/*
 * Stores field values keyed by FieldDescriptorType in a FieldMap and checks each value's Java type
 * against its descriptor when it is set. setField copies repeated lists and validates every
 * element through verifyType, and clone rebuilds a set by replaying setField over both the array
 * entries and the overflow entries of the map. makeImmutable freezes nested messages and then the
 * map, and its flag turns later calls into no-ops. The static helpers computeFieldSize,
 * computeElementSizeNoTag and writeElement measure or write one element in the protocol buffer
 * wire format, choosing the encoding by the FieldType ordinal.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FieldSet {
    /**
     * Shared empty set, frozen when the boolean constructor runs.
     */
    private static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);
    /**
     * Entries sit in two parts, indexed array entries read with getEntryAt and overflow entries; a
     * walk over the set has to cover both or it skips fields.
     */
    final FieldMap fields;
    /**
     * Set once by makeImmutable and never cleared in this class.
     */
    boolean isImmutable;
    /**
     * Copied by clone and not otherwise read here.
     */
    boolean hasNestedBuilders;

    private FieldSet() {
        this.fields = new ArrayFieldMap();
    }

    /**
     * The tag is sized with wire type 0, and that gives the same varint length as any wire type
     * because the low three bits never add a byte: field 1 gives tag 8 (one byte) and field 16
     * gives tag 128 (two bytes). A group carries a start tag and an end tag, so its tag size
     * counts twice, which makes two bytes for field 1 plus the body.
     */
    static int computeFieldSize(FieldType type, int number, Object value) {
        int sizeNoTag = CodedOutputStream.computeUInt32SizeNoTag((number << 3) | 0);
        if (type == FieldType.GROUP) {
            sizeNoTag += sizeNoTag;
        }
        return sizeNoTag + computeElementSizeNoTag(type, value);
    }

    /**
     * Returns the payload size without the tag. Fixed-width cases still unbox the value, so a
     * value of the wrong type fails with ClassCastException, or NullPointerException for null,
     * before the constant size is returned.
     */
    static int computeElementSizeNoTag(FieldType type, Object value) {
        switch (type.ordinal()) {
            case 0:
                double doubleValue = (Double) value;
                return 8;
            case 1:
                float floatValue = (Float) value;
                return 4;
            case 2:
                return CodedOutputStream.computeUInt64SizeNoTag((Long)value);
            case 3:
                return CodedOutputStream.computeUInt64SizeNoTag((Long)value);
            case 4:
                // The cast unboxes an Integer and widens it to long, so a negative value counts as
                // a full ten-byte varint.
                return CodedOutputStream.computeUInt64SizeNoTag((int) value);
            case 5:
                long fixed64Value = (Long) value;
                return 8;
            case 6:
                int fixed32Value = (Integer) value;
                return 4;
            case 7:
                boolean boolValue = (Boolean) value;
                return 1;
            case 8:
                // Text and byte fields may arrive as ByteString, which is sized as its length
                // varint plus its bytes.
                if (value instanceof ByteString) {
                    ByteString byteStringValue = (ByteString) value;
                    return CodedOutputStream.computeUInt32SizeNoTag(byteStringValue.size()) + byteStringValue.size();
                } else {
                    return CodedOutputStream.computeStringSizeNoTag((String) value);
                }
            case 9:
                // No length prefix here, because this body is delimited by start and end tags
                // instead.
                MessageLite messageValue = (MessageLite) value;
                return messageValue.getSerializedSize();
            case 10:
                MessageLite messageLiteValue = (MessageLite) value;
                // A length-prefixed message: the size varint plus the body.
                return CodedOutputStream.computeMessageSizeNoTag(messageLiteValue);
            case 11:
                if (value instanceof ByteString) {
                    ByteString byteStringValue2 = (ByteString) value;
                    return CodedOutputStream.computeUInt32SizeNoTag(byteStringValue2.size()) + byteStringValue2.size();
                } else {
                    byte[] byteArrayValue = (byte[]) value;
                    return CodedOutputStream.computeUInt32SizeNoTag(byteArrayValue.length) + byteArrayValue.length;
                }
            case 12:
                int intValue = (Integer) value;
                return CodedOutputStream.computeUInt32SizeNoTag(intValue);
            case 13:
                int enumValue = (Integer) value;
                return CodedOutputStream.computeUInt64SizeNoTag(enumValue);
            case 14:
                int fixed32Value2 = (Integer) value;
                return 4;
            case 15:
                long fixed64Value2 = (Long) value;
                return 8;
            case 16:
                int intValue2 = (Integer) value;
                // ZigZag mapping, where n + n equals n << 1: -1 becomes (-2) ^ (-1) = 1 and 1
                // becomes 2, so small negatives stay one byte.
                return CodedOutputStream.computeUInt32SizeNoTag((intValue2 + intValue2) ^ (intValue2 >> 31));
            case 17:
                long longValue = (Long) value;
                return CodedOutputStream.computeUInt64SizeNoTag((longValue + longValue) ^ (longValue >> 63));
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    /**
     * A group is written as a start tag with wire type 3, the body with no length, and an end tag
     * with wire type 4. Every other type writes its tag with the wire type from FieldType and then
     * the payload chosen by ordinal.
     */
    static void writeElement(CodedOutputStream outputStream, FieldType type, int number, Object value) {
        if (type == FieldType.GROUP) {
            MessageLite messageValue = (MessageLite) value;
            outputStream.writeTag(number, 3);
            messageValue.writeTo(outputStream);
            outputStream.writeTag(number, 4);
        } else {
            outputStream.writeTag(number, type.getWireType());
            switch (type.ordinal()) {
                case 0:
                    // Raw bit conversion keeps the exact bit pattern of the float and double
                    // values, NaN payloads included.
                    outputStream.writeFixed64(Double.doubleToRawLongBits((Double) value));
                    return;
                case 1:
                    outputStream.writeFixed32(Float.floatToRawIntBits((Float) value));
                    return;
                case 2:
                    outputStream.writeUInt64((Long) value);
                    return;
                case 3:
                    outputStream.writeUInt64((Long) value);
                    return;
                case 4:
                    outputStream.writeInt32((int) value);
                    return;
                case 5:
                    outputStream.writeFixed64((Long) value);
                    return;
                case 6:
                    outputStream.writeFixed32((int) value);
                    return;
                case 7:
                    outputStream.writeBool(((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0);
                    return;
                case 8:
                    if (value instanceof ByteString) {
                        outputStream.writeBytes((ByteString) value);
                        return;
                    } else {
                        outputStream.writeString((String) value);
                        return;
                    }
                case 9:
                    MessageLite messageValue = (MessageLite) value;
                    messageValue.writeTo(outputStream);
                    return;
                case 10:
                    outputStream.writeMessage((MessageLite) value);
                    return;
                case 11:
                    if (value instanceof ByteString) {
                        outputStream.writeBytes((ByteString) value);
                        return;
                    } else {
                        byte[] byteArray = (byte[]) value;
                        outputStream.writeByteArray(byteArray, 0, byteArray.length);
                        return;
                    }
                case 12:
                    outputStream.writeUInt32((Integer) value);
                    return;
                case 13:
                    outputStream.writeInt32((int) value);
                    return;
                case 14:
                    outputStream.writeFixed32((int) value);
                    return;
                case 15:
                    outputStream.writeFixed64((Long) value);
                    return;
                case 16:
                    int intValue = (Integer) value;
                    // Same ZigZag mapping as the size computation, so -1 is written as 1.
                    outputStream.writeUInt32((intValue + intValue) ^ (intValue >> 31));
                    return;
                case 17:
                    long longValue = (Long) value;
                    outputStream.writeUInt64((longValue + longValue) ^ (longValue >> 63));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Nested GeneratedMessageLite values are frozen before the map itself; values of any other
     * type, lists included, are not visited. The flag makes repeat calls return at once.
     */
    public final void makeImmutable() {
        if (!this.isImmutable) {
            FieldMap fieldMap = this.fields;
            for (int i = 0; i < fieldMap.size(); i++) {
                Map.Entry entryAt = fieldMap.getEntryAt(i);
                Object value = entryAt.getValue();
                if (value instanceof GeneratedMessageLite) {
                    ((GeneratedMessageLite) value).makeImmutable();
                }
            }
            // Overflow entries need their own loop; the indexed loop above covers only the array
            // part.
            for (Map.Entry entry : (Iterable<Map.Entry>) fieldMap.getOverflowEntries()) {
                Object value = entry.getValue();
                if (value instanceof GeneratedMessageLite) {
                    ((GeneratedMessageLite) value).makeImmutable();
                }
            }
            fieldMap.makeImmutable();
            this.isImmutable = true;
        }
    }

    /**
     * The copy starts mutable whatever the state of the source. Going through setField re-checks
     * each value and puts repeated lists into fresh ArrayLists, but single values and list
     * elements are shared by reference, so nested messages are not copied.
     */
    @Override
    public final Object clone() {
        FieldSet fieldSet = new FieldSet();
        FieldMap fieldMap = this.fields;
        for (int i = 0; i < fieldMap.size(); i++) {
            Map.Entry entryAt = fieldMap.getEntryAt(i);
            FieldDescriptorType key = (FieldDescriptorType) ((MapEntry) entryAt).getKey();
            fieldSet.setField(key, entryAt.getValue());
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) fieldMap.getOverflowEntries()) {
            FieldDescriptorType key = (FieldDescriptorType) entry.getKey();
            fieldSet.setField(key, entry.getValue());
        }
        fieldSet.hasNestedBuilders = this.hasNestedBuilders;
        return fieldSet;
    }

    /**
     * A repeated field must be given a List, or IllegalArgumentException is thrown; copying it
     * into a new ArrayList means later changes to the caller's list do not reach this set. An
     * empty list is stored as an empty list, and a null value or null element fails with
     * NullPointerException in verifyType.
     */
    public final void setField(FieldDescriptorType fieldDescriptorType, Object value) {
        Object storedValue;
        if (fieldDescriptorType.isRepeated()) {
            if (value instanceof List) {
                ArrayList newList = new ArrayList();
                newList.addAll((List) value);
                int size = newList.size();
                for (int i = 0; i < size; i++) {
                    Object element = newList.get(i);
                    verifyType(fieldDescriptorType, element);
                }
                storedValue = newList;
            } else {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
        } else {
            verifyType(fieldDescriptorType, value);
            storedValue = value;
        }
        this.fields.put(fieldDescriptorType, storedValue);
    }

    /**
     * Only the stored fields decide equality; isImmutable and hasNestedBuilders are ignored, and
     * hashCode uses the same basis, so equal sets hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FieldSet) {
            return this.fields.equals(((FieldSet) obj).fields);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }

    /**
     * The check works on the JavaType ordinal of the descriptor's lite type. Ordinal 6 accepts
     * either ByteString or byte[], and any ordinal not listed is rejected.
     */
    private static final void verifyType(FieldDescriptorType descriptor, Object value) {
        boolean isValid = true;
        FieldType literalType = descriptor.getLiteType();
        // This call throws NullPointerException for a null value before any type test runs.
        value.getClass();
        switch (literalType.getJavaType().ordinal()) {
            case 0:
                isValid = value instanceof Integer;
                break;
            case 1:
                isValid = value instanceof Long;
                break;
            case 2:
                isValid = value instanceof Float;
                break;
            case 3:
                isValid = value instanceof Double;
                break;
            case 4:
                isValid = value instanceof Boolean;
                break;
            case 5:
                isValid = value instanceof String;
                break;
            case 6:
                if (!(value instanceof ByteString) && !(value instanceof byte[])) {
                    isValid = false;
                }
                break;
            case 7:
                if (!(value instanceof Integer)) {
                    isValid = false;
                }
                break;
            case 8:
                if (!(value instanceof MessageLite)) {
                    isValid = false;
                    break;
                }
                break;
            default:
                isValid = false;
                break;
        }
        if (!isValid) {
            // The message names the field number, the expected Java type and the actual class, to
            // point to the bad setField call.
            throw new IllegalArgumentException(String.format("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n", Integer.valueOf(descriptor.getNumber()), descriptor.getLiteType().getJavaType(), value.getClass().getName()));
        }
    }

    /**
     * Builds an empty map and freezes it at once; in this class it is used only for
     * DEFAULT_INSTANCE.
     */
    private FieldSet(boolean immutable) {
        this.fields = new ArrayFieldMap();
        makeImmutable();
        makeImmutable();
    }
}
