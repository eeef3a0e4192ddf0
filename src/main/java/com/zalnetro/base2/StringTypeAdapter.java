/*
 * Gson String adapter, registered by ApiClient.createGson, that writes strings unchanged and reads
 * JSON null as an empty string.
 */
package com.zalnetro.base2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            // a JSON null is read as an empty string
            return "";
        }
        // A JSON number comes back as its text, so 42 becomes "42"; objects, arrays and booleans
        // throw.
        return in.nextString();
    }
}
