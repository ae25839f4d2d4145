// Stand-in for the Bukkit API: a YAML config whose dotted paths are nested keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's FileConfiguration is abstract and filled through YamlConfiguration. This one reads the
 * file in its constructor and offers only addDefault, copyDefaults, getBoolean and save.
 */
public class FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();
    private Map<String, Object> values;
    private boolean copyDefaults;

    /**
     * Reads the file when it is there.
     */
    public FileConfiguration(File file) {
        try {
            this.values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (this.values == null) {
            this.values = new LinkedHashMap<>();
        }
    }

    public void addDefault(String path, Object value) {
        this.defaults.put(path, value);
    }

    public Options options() {
        return this.options;
    }

    private Object get(String path) {
        Object node = this.values;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = this.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = this.values;
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }

    /**
     * Writes the values, with the defaults they lack when copyDefaults is on.
     */
    public void save(File file) {
        if (this.copyDefaults) {
            this.defaults.forEach((path, value) -> {
                if (this.get(path) == null) {
                    this.set(path, value);
                }
            });
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), new Yaml(dumperOptions).dump(this.values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            FileConfiguration.this.copyDefaults = value;
            return this;
        }
    }
}
