package com.cyvevel.zoulele.activity.zoulele;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The game tests' key to the answers. */
final class Games {

    /**
     * Holds only a static reader, so it has no instances.
     */
    private Games() {
    }

    /** The server stand-in's fixed content (questions, prizes), as the tests' key to the answers. */
    static JsonObject catalogue() {
        // The file is read as UTF-8 so its text matches the screen's strings. A missing resource
        // fails with a NullPointerException from the reader, not with the exception below.
        try (InputStreamReader in = new InputStreamReader(Games.class.getResourceAsStream("/appserver/catalogue.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
