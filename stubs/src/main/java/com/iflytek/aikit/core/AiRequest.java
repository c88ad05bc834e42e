// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiRequest (not served): the input of one
// engine call: custom texts (key, value, index), parameters and audio payloads.
package com.iflytek.aikit.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AiRequest {

    /** A custom text: for keyword data, the path of the keyword file. */
    public static final class CustomText {
        public final String key;
        public final String value;
        public final int index;

        CustomText(String key, String value, int index) {
            this.key = key;
            this.value = value;
            this.index = index;
        }
    }

    final List<CustomText> texts;
    final Map<String, Object> params;
    final List<AiAudio> payloads;

    private AiRequest(Builder builder) {
        texts = Collections.unmodifiableList(new ArrayList<>(builder.texts));
        params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        payloads = Collections.unmodifiableList(new ArrayList<>(builder.payloads));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<CustomText> texts = new ArrayList<>();
        private final Map<String, Object> params = new LinkedHashMap<>();
        private final List<AiAudio> payloads = new ArrayList<>();

        public Builder customText(String key, String value, int index) {
            texts.add(new CustomText(key, value, index));
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, boolean value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, int value) {
            params.put(key, value);
            return this;
        }

        public Builder payload(AiAudio audio) {
            if (audio != null) {
                payloads.add(audio);
            }
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
