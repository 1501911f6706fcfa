// Stand-in for the core of the com.tm monitoring SDK (not a public package): reads the
// configuration text handed to ROContext as java.util.Properties lines ("core.flag.tmplus=true").
package com.tm.monitoring;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public final class ConfigParser {

    public static final class Config {
        private final Properties values;

        Config(final Properties values) {
            this.values = values;
        }

        public boolean getBoolean(final String key, final boolean defaultValue) {
            final String value = values.getProperty(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        }
    }

    private ConfigParser() {
    }

    public static Config parse(final Context context, final String config) throws IOException {
        final Properties values = new Properties();
        if (config != null) {
            values.load(new StringReader(config));
        }
        return new Config(values);
    }
}
