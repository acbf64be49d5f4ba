// Stand-in for the Bukkit API (the host server).
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        // Keys are looked up as written at the top level only, whereas Bukkit's configuration
        // follows dotted paths into nested sections; a null map gives an empty configuration.
        this.values = values == null ? Map.of() : values;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        // A numeric string gives 0 here, where Bukkit's getInt parses it.
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        // Every element, null included, becomes its String.valueOf text, whereas Bukkit's
        // getStringList keeps only strings and primitive wrappers.
        return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }
}
