package com.selrotor;

/**
 * Writes header fields into a {@link PacketBuffer}.
 */
final class HeaderWriter extends CharsetHolders {

    /**
     * Writes the header to the buffer.
     *
     * @param buffer        the {@link PacketBuffer} the header is written to.
     * @param schemaVersion the schemaVersion field.
     * @param userType      the userType field.
     * @return the value returned by the buffer once the fields are ended.
     */
    static int writeHeader(PacketBuffer buffer, long schemaVersion, int userType, int publishApi, int sessionHandle) {
        buffer.startFields(4);
        buffer.putLong(schemaVersion);
        buffer.putIntField(3, sessionHandle);
        buffer.putIntField(2, publishApi);
        buffer.putInt(userType);
        return buffer.endFields();
    }
}
