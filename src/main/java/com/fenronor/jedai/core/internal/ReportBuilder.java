package com.fenronor.jedai.core.internal;

import android.support.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ReportBuilder {
    public abstract void writeBody(Writer writer, DataStore dataStore, @Nullable String optionalValue, String value) throws IOException;

    public final String render(DataStore dataStore, @Nullable String optionalValue, String value) {
        StringWriter stringWriter = new StringWriter();
        BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
        try {
            writeBody(bufferedWriter, dataStore, optionalValue, value);
            bufferedWriter.close();
            stringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }
}
