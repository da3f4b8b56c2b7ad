/*
 * Represents the JSON null literal as an element, serialized by its own dedicated serializer and
 * rendered as the unquoted text null.
 */
package app.json;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonNullSerializer.class)
public final class JsonNull extends JsonElement {
    @NotNull
    public static final JsonNull INSTANCE = new JsonNull();
    @NotNull
    public static final String nullText = "null";

    public JsonNull() {
        super(null);
    }

    @NotNull
    public final KSerializer<JsonNull> serializer() {
        return JsonNullSerializer.INSTANCE;
    }

    /**
     * Returns false so callers treat the content as a bare literal rather than a quoted string.
     */
    @Override
    public boolean isString() {
        return false;
    }

    @Override
    @NotNull
    public String getContent() {
        return nullText;
    }
}
